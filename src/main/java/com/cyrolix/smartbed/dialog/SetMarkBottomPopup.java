/*
 * A bottom popup for entering a short remark, optionally prefilled, with cancel and confirm
 * buttons. XPopup inflates the layout from getImplLayoutId and calls onCreate, which loads
 * initialContent into the edit field and sets the button handlers. Confirm checks the text length
 * and either shows a toast and stays open, or passes the text to the listener and closes.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.cyrolix.smartbed.R;

import unnamed.ToastUtils;

public class SetMarkBottomPopup extends BottomPopupView {
    public final MarkConfirmListener listener;
    /**
     * Kept for the toasts and string resource lookups in the confirm handler.
     */
    public final Context context;

    public EditText contentEdit;
    public TextView cancelText;
    public TextView confirmText;

    /**
     * Defaults to "" so the two-argument constructor shows an empty field; the three-argument
     * constructor replaces it with whatever the caller passes.
     */
    public String initialContent = "";

    public SetMarkBottomPopup(Context context, MarkConfirmListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    public SetMarkBottomPopup(Context context, String content, MarkConfirmListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.initialContent = content;
    }

    // Binds the views and click handlers once the popup content is inflated.
    @Override
    public void onCreate() {
        super.onCreate();
        contentEdit = findViewById(R.id.et_content);
        cancelText = findViewById(R.id.tv_cancel);
        confirmText = findViewById(R.id.tv_confirm);

        try {
            // The cursor is placed at the end of the prefilled text, e.g. at index 4 for "Home".
            // Any exception from these two calls is printed and swallowed, so the button handlers
            // below are still set.
            contentEdit.setText(initialContent);
            contentEdit.setSelection(contentEdit.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark must be non-empty and at most six characters long.
                if (contentEdit.getText().toString().length() == 0) {
                    // On either validation failure the popup stays open so the text can be
                    // corrected.
                    ToastUtils.show(context, context.getResources().getString(R.string.input_remark));
                } else if (contentEdit.getText().toString().length() > 6) {
                    ToastUtils.show(context, context.getResources().getString(R.string.tran_mark_max_six));
                } else {
                    if (listener != null) {
                        // The text is read again after validation and passed on untrimmed.
                        listener.onMarkConfirmed(SetMarkBottomPopup.this, contentEdit.getText().toString());
                    }
                    // Unlike the picture popup, dismiss() runs after a valid entry even when no listener
                    // is set.
                    dismiss();
                }
            }
        });
    }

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
        return R.layout.popup_set_mark_bottom;
    }

    /**
     * Receives the popup and the text that passed the length checks.
     */
    public interface MarkConfirmListener {
        void onMarkConfirmed(SetMarkBottomPopup popup, String text);
    }
}
