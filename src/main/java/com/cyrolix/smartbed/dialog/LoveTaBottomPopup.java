/*
 * A bottom popup shows a person's avatar and a masked phone number next to two choice buttons. The
 * constructor only stores the inputs; onCreate() fills in the views and wires the buttons. Both
 * buttons call the same listener with the popup and the clicked view and then dismiss, so the
 * receiver decides by which view was clicked. Without a listener neither button does anything.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.cyrolix.smartbed.R;

import unnamed.ImageLoader;
import unnamed.UrlUtils;

public class LoveTaBottomPopup extends BottomPopupView {

    public final String avatarUrl;
    public final String phone;
    public final Context context;

    public ImageView headImage;
    public TextView phoneView;
    public TextView loveTaView;
    public TextView notLoveTaView;

    public final OnLoveTaSelectListener listener;

    public interface OnLoveTaSelectListener {
        void onSelected(LoveTaBottomPopup popup, View v);
    }

    public LoveTaBottomPopup(Context context, String avatarUrl, String phone, OnLoveTaSelectListener listener) {
        super(context);
        this.listener = listener;
        this.avatarUrl = avatarUrl;
        this.phone = phone;
        this.context = context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_love_ta_bottom;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        phoneView = findViewById(R.id.tv_phone);
        // For example "5551234567" becomes "***4567" and "123" becomes "***123". A null phone
        // throws inside the try; the exception is only printed, the text keeps its layout value,
        // and binding carries on.
        try {
            // mask the number, showing only its last four digits
            phoneView.setText("***" + phone.substring(phone.length() > 4 ? phone.length() - 4 : 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        headImage = findViewById(R.id.img_head);
        // Both branches use the same head icon as the fallback, so an empty URL and a failed load
        // look alike.
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The URL is passed through UrlUtils.appendTimestamp with the current time in
            // milliseconds, so the address differs on each show.
            ImageLoader.loadUrl(context, UrlUtils.appendTimestamp(avatarUrl, String.valueOf(System.currentTimeMillis())),
                    headImage, R.mipmap.icon_head_glass_guy);
        } else {
            ImageLoader.loadResource(context, R.mipmap.icon_head_glass_guy,
                    headImage, R.mipmap.icon_head_glass_guy);
        }
        loveTaView = findViewById(R.id.tv_love_Ta);
        loveTaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The callback runs before dismiss(), so the listener can still use the popup
                    // while it is open.
                    listener.onSelected(LoveTaBottomPopup.this, v);
                    dismiss();
                }
            }
        });
        notLoveTaView = findViewById(R.id.tv_not_love_Ta);
        notLoveTaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(LoveTaBottomPopup.this, v);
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


}
