// Stand-in part of dkplayer's videocontroller: a control component built in code, with no-op
// defaults for the player's calls.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * Components are built in code as FrameLayouts; attach only stores the wrapper, and each player
 * callback does nothing unless a subclass overrides it.
 */
abstract class ComponentBase extends FrameLayout implements IControlComponent {
    protected ControlWrapper controlWrapper;

    ComponentBase(Context context) {
        super(context);
    }

    TextView label(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        return label;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
