/*
 * Centered feedback dialog with a text field, a content line, submit and cancel buttons, and a
 * further link view. The constructors store the texts, the callback and the host context. onCreate
 * finds the views and wires three click paths, each ending in callback.onSubmit with the clicked
 * view and the current field text. Only submit refuses empty input: it shows a toast from the host
 * context and leaves the popup open.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.cyrolix.smartbed.R;

import unnamed.ToastUtils;

public class FeedBackPopup extends CenterPopupView {
    public final String contentText;
    public EditText feedbackEdit;

    // 这里可以根据需求设置默认文字
    public String confirmText = getResources().getString(R.string.submit);
    public String cancelText = getResources().getString(R.string.cancel);

    public TextView contentView;

    public TextView cancelView;

    public TextView confirmView;

    public TextView toKefuView;
    public final FeedBackCallback callback;
    /**
     * Kept so submit can read the empty-input message and show its toast.
     */
    public final Context hostContext;

    public FeedBackPopup(Context host, String content, FeedBackCallback callback) {
        super(host);
        this.callback = callback;
        this.contentText = content;
        this.hostContext = host;
    }

    public FeedBackPopup(Context host, String content, String confirmText, String cancelText, FeedBackCallback callback) {
        super(host);
        this.callback = callback;
        this.contentText = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.hostContext = host;
    }

    // 跳转客服：关闭弹窗并回调当前输入内容
    private void onToKefuClick(View view) {
        dismiss();
        // This path has no empty-text check, so the callback may receive ""; the toKefuView passed
        // lets the callback tell this path from the others.
        callback.onSubmit(view, feedbackEdit.getText().toString());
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
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    // Only length 0 is rejected, so text of two spaces passes and is submitted as
                    // "  ".
                    if (feedbackEdit.getText().toString().length() == 0) {
                        ToastUtils.show(hostContext, hostContext.getResources().getString(R.string.tran_enter_feedback));
                        return;
                    }
                    // Dismiss comes before the callback, matching the cancel and link paths.
                    dismiss();
                    callback.onSubmit(v, feedbackEdit.getText().toString());
                }
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel also hands over the typed text, so the callback must check the view to
                // know whether this is a real submission.
                callback.onSubmit(v, feedbackEdit.getText().toString());
            }
        });
        // The lambda only forwards to onToKefuClick with the clicked view.
        toKefuView.setOnClickListener(v -> onToKefuClick(v));
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    // 返回自定义弹窗的布局
    @Override
    public int getImplLayoutId() {
        return R.layout.popup_custom_feed_back_confirm_center;
    }

    /**
     * view is the clicked button or link; feedback is the field's text at click time, possibly
     * empty.
     */
    public interface FeedBackCallback {
        void onSubmit(View view, String feedback);
    }
}
