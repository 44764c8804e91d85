/*
 * Clickable span that starts WebViewActivity with url and title extras taken from string
 * resources, and restyles the span's text.
 */
package com.cyrolix.smartbed.util.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.WebViewActivity;

/**
 * The privacy-policy link inside the protocol text: a tap opens the policy page, and the link is
 * drawn tinted, without underline, like the other links of the protocol dialogs.
 */
public class TextClick extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        // The activity is started from the context of the text view the span is shown in.
        Context context = widget.getContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", context.getResources().getString(R.string.url_privacy));
        intent.putExtra("title", context.getResources().getString(R.string.newlogin_privacy));
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The default link styling from super is applied first, and then its colour and underline
        // are overridden.
        super.updateDrawState(ds);
        ds.setColor(0xFF646C91);
        ds.setUnderlineText(false);
    }
}
