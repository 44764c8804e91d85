/*
 * A bottom popup holds a number picker for choosing a language. The cancel and confirm labels are
 * read from resources in the constructor and applied once onCreate() binds the views. Confirm
 * dismisses and then reports the picker's current content string to the listener, and does nothing
 * when no listener was given. Cancel only dismisses.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.cyrolix.smartbed.R;

public class LanguageSelectPopup extends BottomPopupView {
    public final String cancelText;
    public final String confirmText;

    public NumberPickerView languagePicker;
    public TextView confirmView;
    public TextView cancelView;

    public final OnLanguageSelectListener listener;
    public final Context context;

    public interface OnLanguageSelectListener {
        void onSelected(View v, String content);
    }

    public LanguageSelectPopup(@NonNull Context context,OnLanguageSelectListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        cancelText = getResources().getString(R.string.cancel);
        // The confirm button shows the "save" string, not a generic confirm label.
        confirmText = getResources().getString(R.string.save);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_language_set;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText(confirmText);

        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setText(cancelText);
        // The picker's entries are not set in this class.
        languagePicker = findViewById(R.id.picker_language);

        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // dismiss() runs before the picker is read. The value is still taken from
                    // languagePicker afterwards.
                    dismiss();
                    // The listener receives the picker's display content for its current value,
                    // not the numeric value.
                    listener.onSelected(v, languagePicker.getContentByCurrValue());
                }
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
    }
}
