/*
 * Centered feedback dialog like the one with a link, but with a tip line and a settable label for
 * tv_toKefuAct, which gets no click handler here. The constructors store the texts, the callback
 * and the host context, and onCreate copies them into the views. Submit blocks empty text with a
 * toast and keeps the popup open. Otherwise submit and cancel both dismiss and report the clicked
 * view and the current text to the callback.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.cyrolix.smartbed.R;

import unnamed.ToastUtils;

public class FeedBackPopup2 extends CenterPopupView {
    public final String contentText;
    public EditText feedbackEdit;

    // 这里可以根据需求设置默认文字
    public String confirmText = getResources().getString(R.string.submit);
    public String cancelText = getResources().getString(R.string.cancel);

    public TextView contentView;

    public TextView tipView;
    public TextView cancelView;

    public TextView confirmView;

    public TextView toKefuView;
    public final FeedBackWithTipCallback callback;
    public final Context hostContext;
    /**
     * kefuText and tipText are set only by the seven-argument constructor; with the three-argument
     * one they stay null, and a TextView shows null as empty.
     */
    public String kefuText;
    public String tipText;

    public FeedBackPopup2(Context host, String content, FeedBackWithTipCallback callback) {
        super(host);
        this.callback = callback;
        this.contentText = content;
        this.hostContext = host;
    }

    /**
     * Argument order is tip, kefu, content, then confirm and cancel labels; all are Strings, so a
     * swapped order still compiles.
     */
    public FeedBackPopup2(Context host, String tip, String kefu, String content, String confirmText, String cancelText, FeedBackWithTipCallback callback) {
        super(host);
        this.callback = callback;
        this.contentText = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.hostContext = host;
        this.kefuText = kefu;
        this.tipText = tip;
    }

    // 执行初始化操作，比如：findView，设置点击，或者任何你弹窗内的业务逻辑
    @Override
    public void onCreate() {
        super.onCreate();
        feedbackEdit = findViewById(R.id.et_feedback);
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText(confirmText);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setText(cancelText);
        contentView = findViewById(R.id.tv_content);
        contentView.setText(contentText);
        toKefuView = findViewById(R.id.tv_toKefuAct);
        tipView = findViewById(R.id.tv_tishi);

        // Label and tip are applied once here, and later changes to the fields do not reach the
        // views.
        toKefuView.setText(kefuText);
        tipView.setText(tipText);
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    // An empty field shows the toast and returns before dismiss, so the popup
                    // stays open; whitespace-only text is not rejected.
                    if (feedbackEdit.getText().toString().length() == 0) {
                        ToastUtils.show(hostContext, hostContext.getResources().getString(R.string.tran_enter_feedback));
                        return;
                    }
                    dismiss();
                    callback.onSubmit(v, feedbackEdit.getText().toString());
                }
            }
        });
        // Cancel dismisses and still reports the typed text; the callback tells it from submit by
        // the view.
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onSubmit(v, feedbackEdit.getText().toString());
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    // 返回自定义弹窗的布局
    @Override
    public int getImplLayoutId() {
        return R.layout.popup_custom_feed_back_confirm_center2;
    }

    /**
     * feedback is the field's text at click time; after cancel it may be empty.
     */
    public interface FeedBackWithTipCallback {
        void onSubmit(View view, String feedback);
    }
}
