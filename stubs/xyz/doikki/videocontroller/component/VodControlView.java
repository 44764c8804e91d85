// Stand-in for dkplayer's VodControlView: the bottom bar with play/pause, elapsed time, a seek bar
// and the length; shown with the other controls.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import xyz.doikki.videoplayer.player.VideoView;

public class VodControlView extends ComponentBase {
    private final TextView playButton;
    private final TextView positionView;
    private final TextView durationView;
    private final SeekBar seekBar;
    private boolean dragging;

    public VodControlView(Context context) {
        super(context);
        setVisibility(GONE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0x66000000);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        playButton = label("\u25B6");
        playButton.setOnClickListener(v -> {
            if (controlWrapper != null) {
                controlWrapper.togglePlay();
            }
        });
        positionView = label("00:00");
        durationView = label("00:00");
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                if (fromUser && controlWrapper != null) {
                    positionView.setText(time(controlWrapper.getDuration() * progress / Math.max(1, s.getMax())));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
                dragging = true;
                if (controlWrapper != null) {
                    controlWrapper.stopProgress();
                    controlWrapper.stopFadeOut();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                dragging = false;
                if (controlWrapper != null) {
                    controlWrapper.seekTo(controlWrapper.getDuration() * s.getProgress() / Math.max(1, s.getMax()));
                    controlWrapper.startProgress();
                    controlWrapper.startFadeOut();
                }
            }
        });
        bar.addView(playButton);
        bar.addView(positionView);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(durationView);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static String time(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // The anim argument is ignored here, while dkplayer's VodControlView starts the animation
        // when one is given.
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        playButton.setText(playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_BUFFERING
                ? "\u275A\u275A" : "\u25B6");
        if (playState == VideoView.STATE_PLAYING && controlWrapper != null) {
            // the served controller reports the progress only once a component starts it; it stops when play does
            controlWrapper.startProgress();
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        if (dragging) {
            return;
        }
        seekBar.setMax(Math.max(1, duration));
        // No secondary progress is set here, while dkplayer's VodControlView also marks the
        // buffered percentage on the bar.
        seekBar.setProgress(position);
        positionView.setText(time(position));
        durationView.setText(time(duration));
    }
}
