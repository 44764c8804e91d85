// Stand-in for dkplayer's StandardVideoController: the served player's gesture controller that
// hosts the control components given to it; a tap shows or hides them.
package xyz.doikki.videocontroller;

import android.content.Context;
import android.view.MotionEvent;

import xyz.doikki.videoplayer.controller.GestureVideoController;

public class StandardVideoController extends GestureVideoController {

    public StandardVideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // dkplayer's controller returns its own layout here, while 0 makes the base inflate
        // nothing.
        return 0;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mControlWrapper != null) {
            mControlWrapper.toggleShowState();
        }
        return true;
    }
}
