// Stand-in for dkplayer's CompleteView: over the video when it has played to the end; tap replays.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.Gravity;

import xyz.doikki.videoplayer.player.VideoView;

public class CompleteView extends ComponentBase {

    public CompleteView(Context context) {
        super(context);
        setVisibility(GONE);
        setBackgroundColor(0x99000000);
        addView(label("\u21BB"), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (controlWrapper != null) {
                controlWrapper.replay(true);
            }
        });
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(playState == VideoView.STATE_PLAYBACK_COMPLETED ? VISIBLE : GONE);
    }
}
