/*
 * Shows a centered XPopup dialog with a title, a message and two buttons, filled from fields that
 * a constructor sets. onCreate looks up the four text views, copies the strings into them and
 * wires both buttons so that each click dismisses the dialog and then passes the clicked view to
 * one ConfirmListener. The same callback serves both buttons, so the receiver must compare the
 * passed view with confirmView or cancelView to know which was pressed.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.cyrolix.smartbed.R;

public class SingleConfirmHasTitlePopup extends CenterPopupView {

    public final String content;
    public String title;
    public TextView titleView;
    public TextView confirmView;
    public TextView cancelView;
    public TextView contentView;
    /**
     * Field initializers run after super(context) returns, so getResources() works here; these
     * defaults are replaced only by the six-argument constructor.
     */
    public String confirmText = getResources().getString(R.string.confirm);
    public String cancelText = getResources().getString(R.string.cancel);

    public final ConfirmListener listener;

    public SingleConfirmHasTitlePopup(Context context, String content, ConfirmListener listener) {
        super(context);
        // The short constructor always shows the dialog_title string resource as the title.
        title = getResources().getString(R.string.dialog_title);
        this.listener = listener;
        this.content = content;
    }

    public SingleConfirmHasTitlePopup(Context context, String title, String content,
                                      String confirmText, String cancelText, ConfirmListener listener) {
        super(context);
        this.title = getResources().getString(R.string.dialog_title);
        this.listener = listener;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        // This later assignment wins, so the title passed in replaces the resource default set
        // above.
        this.title = title;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_custom_has_title_single_confirm_center;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Views exist only once onCreate runs, so the public view fields stay null until the popup
        // has been created.
        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText(confirmText);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setText(cancelText);
        contentView = findViewById(R.id.tv_content);
        contentView.setText(content);
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a confirm click does nothing and the dialog stays open.
                if (listener != null){
                    // dismiss() runs before the listener is called.
                    dismiss();
                    listener.onClick2(v);
                }
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick2(v);
            }
        });

    }

    @Override
    public void onShow() {
        super.onShow();
    }

    public interface ConfirmListener{
        void onClick2(View view);
    }
}
