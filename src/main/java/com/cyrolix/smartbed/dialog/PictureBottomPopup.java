/*
 * A bottom sheet built on XPopup's BottomPopupView that offers an album option, a camera option
 * and a cancel row. The framework inflates the layout named by getImplLayoutId and then calls
 * onCreate, where the views are found and their click handlers set. Album and camera taps go to
 * the same listener callback and then close the popup, while cancel only closes it.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.cyrolix.smartbed.R;

public class PictureBottomPopup extends BottomPopupView {
    /**
     * Fixed at construction; if null, the album and camera options are inert.
     */
    public final PictureChooseListener listener;

    public PictureBottomPopup(Context context, PictureChooseListener listener) {
        super(context);
        this.listener = listener;
    }

    public RelativeLayout cancelLayout;
    public TextView albumText;
    public TextView cameraText;

    // Binds the views and click handlers once the popup content is inflated.
    @Override
    public void onCreate() {
        super.onCreate();
        cancelLayout = findViewById(R.id.ll_cancel);
        cancelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel runs dismiss() whether or not a listener is set.
                dismiss();
            }
        });

        albumText = findViewById(R.id.tv_album);
        albumText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, album and camera taps do nothing at all, and dismiss() is not
                // reached either.
                if (listener != null){
                    // The listener runs before dismiss(), so it receives a popup that is still
                    // showing. One callback serves both options, so the passed View (tv_album
                    // here, tv_camera below) is the only thing that tells which option was tapped.
                    listener.onPictureSelected(PictureBottomPopup.this, v);
                    dismiss();
                }
            }
        });

        cameraText = findViewById(R.id.tv_camera);
        cameraText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onPictureSelected(PictureBottomPopup.this, v);
                    dismiss();
                }
            }
        });
    }

    /**
     * onDismiss and onShow only defer to the base class.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_picture_choose_bottom;
    }

    /**
     * Single callback for both picture options, given the popup and the tapped view.
     */
    public interface PictureChooseListener {
        void onPictureSelected(PictureBottomPopup popup, View view);
    }
}
