/*
 * A centred popup plays a gif, shows an optional title, and closes itself when playback ends. The
 * constructor stores the message. onCreate() binds the title and gif views, styles the popup
 * surface, schedules the animated title update, and registers a play listener whose onPlayEnd() is
 * the only dismiss call in the class. onDismiss() clears and hides the title, so each show starts
 * from a hidden title that animateTitle() fills in again.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.lxj.xpopup.core.CenterPopupView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.GifImageView;

import unnamed.ShapeUtils;

/**
 * Centred popup that shows an optional title over a gif. dismiss() is called once the gif finishes
 * playing.
 */
public class GifAlarmOncePopupView extends CenterPopupView {

    public TextView titleView;
    public GifImageView gifView;

    public final CharSequence message;

    public GifAlarmOncePopupView(@NonNull Context context, String message) {
        super(context);
        this.message = message;
        addInnerContent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.tvTitle);
        gifView = findViewById(R.id.givLoad);
        // View.setElevation exists only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            getPopupImplView().setElevation(10f);
        }
        // only the default layout gets the rounded dark background
        if (bindLayoutId == 0) {
            getPopupImplView().setBackground(ShapeUtils.createDrawable(Color.parseColor("#E6172446"), popupInfo.borderRadius));
        }
        // This call is placed after titleView is bound, because animateTitle() returns early while
        // titleView is null.
        animateTitle();

        gifView.setOnPlayListener(new GifImageView.OnPlayListener() {
                    @Override
                    public void onPlayStart() {

                    }

                    @Override
                    public void onPlayEnd() {
                        // Of the five callbacks only the end of playback acts; start, pause,
                        // progress and restart are ignored.
                        GifAlarmOncePopupView.this.dismiss();
                    }

                    @Override
                    public void onPlayPause(boolean paused) {

                    }

                    @Override
                    public void onPlaying(float progress) {

                    }

                    @Override
                    public void onPlayRestart() {

                    }
                });

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_gif_alarm_once_loading_center;
    }

    @Override
    public void onDismiss() {
        // If the views were never bound, this returns early and super.onDismiss() is not reached.
        if (titleView == null) {
            return;
        }
        // Resetting here means a reused popup does not flash the previous message before
        // animateTitle() runs again.
        titleView.setText("");
        titleView.setVisibility(GONE);
        super.onDismiss();
    }

    public void animateTitle() {
        if (titleView == null) {
            return;
        }
        // The work is posted to the view's message queue and not done inline.
        // TransitionManager.beginDelayedTransition records the container's current state, and the
        // visibility and text changes that follow are animated with a fade plus bounds change.
        // Their length is the popup's animation duration.
        post(new Runnable() {
            @Override
            public void run() {
                TransitionManager.beginDelayedTransition(centerPopupContainer, new TransitionSet()
                        .setDuration(getAnimationDuration())
                        .addTransition(new Fade()).addTransition(new ChangeBounds()));
                // A null or zero-length message, for example "", hides the title instead of
                // showing an empty line.
                if (message == null || message.length() == 0) {
                    titleView.setVisibility(GONE);
                } else {
                    titleView.setVisibility(VISIBLE);
                    titleView.setText(message);
                }
            }
        });

    }

}
