/*
 * Bottom popup that offers to dial one phone number. onCreate shows the localized prompt followed
 * by the number. The call button hands the number to AppVersionUtils.dial and then closes the
 * popup, while the cancel button only closes it.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.cyrolix.smartbed.R;

import unnamed.AppVersionUtils;

public class CallPopup extends BottomPopupView {
    public String phone;

    public CallPopup(@NonNull Context context, String phone) {
        super(context);
        this.phone = phone;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView textView = findViewById(R.id.call_phone_text);
        // The label is the prompt string, a space, then the number; for example, prompt "Call" and
        // phone "123" give "Call 123".
        String string = getResources().getString(R.string.popup_call2) + " " + phone;
        textView.setText(string);
        findViewById(R.id.call_phone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button triggers a dial, and it closes the popup as cancel does.
                AppVersionUtils.dial(getContext(), phone);
                dismiss();
            }
        });
        findViewById(R.id.call_phone_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_call;
    }
}
