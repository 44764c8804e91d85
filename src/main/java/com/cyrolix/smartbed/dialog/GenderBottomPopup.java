/*
 * A bottom sheet lets the user pick one of two genders and hands the choice to a callback. The
 * constructor stores the starting value. onCreate() binds the views, wires the clicks and then
 * calls updateSelection() to paint the starting highlight. Each option's click handler rewrites
 * gender and repaints both options exactly as updateSelection() would. Confirm passes the popup,
 * the clicked view and the current gender to the listener and then dismisses; cancel only
 * dismisses.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.cyrolix.smartbed.R;

public class GenderBottomPopup extends BottomPopupView {

    public LinearLayout boyLayout;
    public ImageView boyImage;
    public TextView boyText;

    public LinearLayout girlLayout;
    public ImageView girlImage;
    public TextView girlText;

    public TextView confirmView;
    public TextView cancelView;

    // 0 = boy, 1 = girl
    public int gender = 0;

    /**
     * May be null, and then the confirm button does nothing.
     */
    public final OnGenderConfirmListener listener;

    public interface OnGenderConfirmListener {
        void onConfirm(GenderBottomPopup popup, View v, int gender);
    }

    /**
     * The initial gender sets which option is highlighted once onCreate() calls updateSelection().
     */
    public GenderBottomPopup(Context context, int gender,OnGenderConfirmListener listener) {
        super(context);
        this.listener = listener;
        this.gender = gender;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_gender_choose_bottom;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the current choice before dismiss() runs. Without a listener, dismiss() is
                // never reached from this button.
                if (listener != null) {
                    listener.onConfirm(GenderBottomPopup.this, v, gender);
                    dismiss();
                }
            }
        });
        boyImage = findViewById(R.id.img_boy);
        boyText = findViewById(R.id.tv_boy);
        boyLayout = findViewById(R.id.ll_boy);
        girlImage = findViewById(R.id.img_girl);
        girlText = findViewById(R.id.tv_girl);
        girlLayout = findViewById(R.id.ll_girl);
        boyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen option gets the same grey with full alpha (0xFF) and the other gets
                // alpha 0x80, about half opacity. This keeps the picture in step with gender
                // without calling updateSelection().
                gender = 0;
                boyImage.setBackgroundResource(R.mipmap.icon_boy_select);
                boyText.setTextColor(0xFFA2A7B5);
                girlImage.setBackgroundResource(R.mipmap.icon_girl_normal);
                girlText.setTextColor(0x80A2A7B5);

            }
        });
        girlLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;
                boyImage.setBackgroundResource(R.mipmap.icon_boy_normal);
                boyText.setTextColor(0x80A2A7B5);
                girlImage.setBackgroundResource(R.mipmap.icon_girl_select);
                girlText.setTextColor(0xFFA2A7B5);
            }
        });

        // This has to run after every findViewById above, because updateSelection() dereferences
        // all four image and text fields.
        updateSelection();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * This paints the same two states the click handlers set. It only works once onCreate() has
     * bound the views; before that the fields are null.
     */
    public final void updateSelection() {
        if (gender == 0) {
            boyImage.setBackgroundResource(R.mipmap.icon_boy_select);
            boyText.setTextColor(0xFFA2A7B5);
            girlImage.setBackgroundResource(R.mipmap.icon_girl_normal);
            girlText.setTextColor(0x80A2A7B5);
        } else if (gender == 1) {
            boyImage.setBackgroundResource(R.mipmap.icon_boy_normal);
            boyText.setTextColor(0x80A2A7B5);
            girlImage.setBackgroundResource(R.mipmap.icon_girl_select);
            girlText.setTextColor(0xFFA2A7B5);
        }
    }

}
