/*
 * Centered confirm dialog without a title, showing a content text with confirm and cancel buttons
 * from popup_custom_no_title_center. Button labels start as the localized confirm and cancel
 * strings, and the five-argument constructor replaces them. onCreate runs after XPopup inflates
 * the layout. It sets the texts and makes both buttons close the popup before passing the clicked
 * view to the one callback.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.cyrolix.smartbed.R;

public class ConfirmPopup extends CenterPopupView {
    /**
     * Final and set by both constructors, so the content cannot change after construction.
     */
    public final String contentText;

    // 这里可以根据需求设置默认文字
    public String confirmText = getResources().getString(R.string.confirm);
    public String cancelText = getResources().getString(R.string.cancel);

    public TextView contentView;

    public TextView cancelView;

    public TextView confirmView;
    public final ConfirmCallback callback;

    public ConfirmPopup(Context host, String content, ConfirmCallback callback) {
        super(host);
        this.callback = callback;
        this.contentText = content;
    }

    public ConfirmPopup(Context host, String content, String confirmText, String cancelText, ConfirmCallback callback) {
        super(host);
        this.callback = callback;
        this.contentText = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    // 执行初始化操作，比如：findView，设置点击，或者任何你弹窗内的业务逻辑
    @Override
    public void onCreate() {
        super.onCreate();
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText(confirmText);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setText(cancelText);
        contentView = findViewById(R.id.tv_content);
        contentView.setText(contentText);
        // With a null callback, confirm neither dismisses nor reports; otherwise dismiss comes
        // first, then the callback gets the confirm view.
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    dismiss();
                    callback.onClick(v);
                }
            }
        });
        // Cancel also dismisses and then reports, so the callback must check which view it
        // received to know the user's choice.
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

    // 返回自定义弹窗的布局
    @Override
    public int getImplLayoutId() {
        return R.layout.popup_custom_no_title_center;
    }

    /**
     * Single callback for both buttons; v identifies the one clicked.
     */
    public interface ConfirmCallback {
        void onClick(View v);
    }
}
