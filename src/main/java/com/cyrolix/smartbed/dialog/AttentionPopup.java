/*
 * Shows a centered notice popup with a single button, built on the XPopup center popup. The
 * constructor only stores the title flag and the three texts. onCreate runs after the layout from
 * getImplLayoutId is inflated and copies those values into the views. The button only closes the
 * popup and gives the caller no callback.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.cyrolix.smartbed.R;

public class AttentionPopup extends CenterPopupView {

    public String title;
    public String content;
    public String buttonText;
    /**
     * Read once in onCreate to decide both whether the title row is shown and which background the
     * content text gets.
     */
    public boolean showTitle;

    public AttentionPopup(@NonNull Context context, boolean showTitle, String title, String content, String buttonText) {
        super(context);
        this.showTitle = showTitle;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_attention;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView textView = findViewById(R.id.tv_title);
        TextView contenText = findViewById(R.id.tv_content);
        // With a title, the content view gets a flat solid color. Without one, the title is
        // removed from the layout and the content view takes the drawable background instead.
        if (showTitle) {
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
            contenText.setBackgroundColor(Color.parseColor("#00263E"));
        } else {
            textView.setVisibility(View.GONE);
            contenText.setBackgroundResource(R.drawable.shape_dialog_top_radius_12_2);
        }
        contenText.setText(content);
        TextView button = findViewById(R.id.attention_btn);
        button.setText(buttonText);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
