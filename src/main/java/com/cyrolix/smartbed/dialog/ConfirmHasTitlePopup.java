/*
 * Centered confirm dialog with a title, one content line, and confirm and cancel buttons. Title
 * and button texts default to localized strings read in field initializers. Those run inside each
 * constructor right after super(host), so the six-argument constructor overwrites them and the
 * three-argument one keeps them. onCreate fills the views and routes both buttons through dismiss
 * and then the single callback, which receives the clicked view.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.cyrolix.smartbed.R;

public class ConfirmHasTitlePopup extends CenterPopupView {
    public final String contentText;
    /**
     * Field initializers run after super(host) returns, so getResources() already has the host
     * context here.
     */
    public String confirmText = getResources().getString(R.string.confirm);
    public String cancelText = getResources().getString(R.string.cancel);
    public String titleText = getResources().getString(R.string.dialog_title);
    public TextView contentView;
    public TextView cancelView;
    public TextView confirmView;
    public TextView titleView;
    public final TitleCallback callback;

    public ConfirmHasTitlePopup(Context host, String content, TitleCallback callback) {
        super(host);
        this.callback = callback;
        this.contentText = content;
    }

    /**
     * Every text passed here replaces its default as given, including null, which a TextView shows
     * as empty.
     */
    public ConfirmHasTitlePopup(Context host, String title, String content, String confirmText, String cancelText, TitleCallback callback) {
        super(host);
        this.callback = callback;
        this.contentText = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.titleText = title;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.tv_title);
        titleView.setText(titleText);

        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText(confirmText);

        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setText(cancelText);

        contentView = findViewById(R.id.tv_content);
        contentView.setText(contentText);

        // A null callback makes confirm a no-op that leaves the popup open; otherwise the popup is
        // dismissed before the callback runs.
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    dismiss();
                    callback.onClick(v);
                }
            }
        });
        // Cancel reports its own view through the same callback, so the receiver distinguishes the
        // buttons by view id.
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onClick(v);
            }
        });

    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_custom_has_title_center;
    }

    /**
     * v is the clicked confirm or cancel view.
     */
    public interface TitleCallback {
        void onClick(View v);
    }
}
