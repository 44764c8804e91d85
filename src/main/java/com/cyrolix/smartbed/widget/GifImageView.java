/*
 * Playback hangs on the window callbacks: attaching calls play, which fixes the duration, restarts
 * a frame animation as one-shot, records the start uptime, calls onPlayStart and posts the tick.
 * The tick reports progress every TICK_MILLIS and, at 1, clears playing and calls onPlayEnd.
 * Detaching clears playing and removes the pending tick, so no callback follows. A listener set
 * after attach misses that play's onPlayStart.
 */
package com.cyrolix.smartbed.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that plays its animation once when it is put on screen and tells its OnPlayListener
 * when the play starts, how far it has got, and when it ends. A frame animation plays for the sum
 * of its frames; a still image stands for PLAY_MILLIS.
 */
public class GifImageView extends AppCompatImageView {
    private static final long PLAY_MILLIS = 2000;
    private static final long TICK_MILLIS = 100;

    private OnPlayListener onPlayListener;
    private long startTime;
    private long duration;
    private boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            // Example: 500 ms into a 2000 ms play gives 0.25; the clamp makes the last report
            // exactly 1.
            float progress = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
            if (onPlayListener != null) {
                onPlayListener.onPlaying(progress);
            }
            if (progress >= 1f) {
                // There is no repost in this branch, so the tick chain ends with onPlayEnd.
                playing = false;
                if (onPlayListener != null) {
                    onPlayListener.onPlayEnd();
                }
            } else {
                postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a new play from the beginning.
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        playing = false;
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void play() {
        Drawable drawable = getDrawable();
        // A still image, or frames totalling zero time, keeps PLAY_MILLIS.
        duration = PLAY_MILLIS;
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable frames = (AnimationDrawable) drawable;
            long total = 0;
            for (int i = 0; i < frames.getNumberOfFrames(); i++) {
                total += frames.getDuration(i);
            }
            if (total > 0) {
                duration = total;
            }
            frames.setOneShot(true);
            // Calling stop, then start, runs the frames from the first one again.
            frames.stop();
            frames.start();
        }
        startTime = SystemClock.uptimeMillis();
        playing = true;
        if (onPlayListener != null) {
            onPlayListener.onPlayStart();
        }
        // Drops a pending tick first, so two plays never run two tick chains at once.
        removeCallbacks(tick);
        postDelayed(tick, TICK_MILLIS);
    }

    public interface OnPlayListener {
        void onPlayStart();

        void onPlayEnd();

        void onPlayPause(boolean paused);

        void onPlaying(float progress);

        void onPlayRestart();
    }
}
