// Stand-in for dkplayer's ErrorView: over the video when playing failed; tap tries again.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.Gravity;

import xyz.doikki.videoplayer.player.VideoView;

public class ErrorView extends ComponentBase {

    public ErrorView(Context context) {
        super(context);
        setVisibility(GONE);
        setBackgroundColor(0xCC000000);
        addView(label("!  \u21BB"), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Unlike dkplayer's ErrorView, a tap retries via replay(false) without first hiding this
        // view.
        setOnClickListener(v -> {
            if (controlWrapper != null) {
                controlWrapper.replay(false);
            }
        });
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(playState == VideoView.STATE_ERROR ? VISIBLE : GONE);
    }
}
