/*
 * Presents a centered XPopup dialog without a title: a message plus confirm and cancel buttons,
 * whose texts and message color come from one of three constructors. onCreate binds the layout's
 * views, applies the stored strings and color, and routes both button clicks through dismiss()
 * followed by a single ConfirmListener callback that receives the clicked view.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.cyrolix.smartbed.R;

public class SingleConfirmPopup extends CenterPopupView {
    public TextView confirmView;
    public TextView cancelView;
    public TextView contentView;
    public final String content;
    /**
     * These defaults come from string resources and are overwritten only by the two longer
     * constructors; field initializers run after super(context), so getResources() is available.
     */
    public String confirmText = getResources().getString(R.string.confirm);
    public String cancelText = getResources().getString(R.string.cancel);

    public final ConfirmListener listener;
    /**
     * Message color, white unless the six-argument constructor passes another color int.
     */
    public int textColor = Color.WHITE;

    public SingleConfirmPopup(Context context, String content,  ConfirmListener listener) {
        super(context);
        this.listener = listener;
        this.content = content;
    }

    public SingleConfirmPopup(Context context, String content, String confirmText,
                              String cancelText, ConfirmListener listener) {
        super(context);
        this.listener = listener;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public SingleConfirmPopup(Context context, int textColor, String content,
                              String confirmText, String cancelText, ConfirmListener listener) {
        super(context);
        this.listener = listener;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.textColor = textColor;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.popup_custom_no_title_single_confirm_center;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText(confirmText);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setText(cancelText);
        contentView = findViewById(R.id.tv_content);
        contentView.setText(content);
        // Only the message gets textColor; the two button texts keep whatever color the layout
        // gives them.
        contentView.setTextColor(textColor);

        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes confirm a no-op, so the dialog is not dismissed.
                if (listener != null){
                    dismiss();
                    listener.onClick3(v);
                }
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick3(v);
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
    }


    public interface ConfirmListener{
        void onClick3(View view);
    }
}
