/*
 * A bottom popup offers confirm and cancel buttons that both close it and then report through the
 * same single-method listener. Both buttons pass the clicked view, so the receiver tells the two
 * apart by the view, for example by its id. The button labels are loaded from resources in the
 * constructor and applied in onCreate().
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.cyrolix.smartbed.R;

public class LocationPopup extends BottomPopupView {
    public final String cancelText;
    public final String confirmText;

    public TextView confirmView;
    public TextView cancelView;

    public final OnLocationSelectListener listener;

    public LocationPopup(Context context, OnLocationSelectListener listener) {
        super(context);
        this.listener = listener;
        cancelText = getResources().getString(R.string.cancel);
        confirmText = getResources().getString(R.string.confirm);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_custom_location_center;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText(confirmText);

        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setText(cancelText);
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The popup is dismissed before the callback runs, so the listener sees the
                    // popup already closing.
                    dismiss();
                    listener.onSelected(v);
                }
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel reports through onSelected as well, with the cancel view as the argument.
                listener.onSelected(v);

            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
    }


    public interface OnLocationSelectListener {
        void onSelected(View v);
    }

}
