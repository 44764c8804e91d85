// Stand-in for dkplayer's TitleView: the dark bar along the top, shown with the other controls.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;

public class TitleView extends ComponentBase {

    public TitleView(Context context) {
        super(context);
        setVisibility(GONE);
        setBackgroundColor(0x66000000);
        setMinimumHeight((int) (40 * getResources().getDisplayMetrics().density));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // dkplayer's TitleView shows only in fullscreen and runs anim, while this stub ignores
        // both.
        setVisibility(isVisible ? VISIBLE : GONE);
    }
}
