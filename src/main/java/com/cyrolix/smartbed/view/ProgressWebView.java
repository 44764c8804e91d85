/*
 * Web view that adds a horizontal progress bar as a child and installs its own chrome client. That
 * client moves the bar with loading progress and forwards page titles to a listener.
 */
package com.cyrolix.smartbed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin loading bar along its top edge; the bar hides when a page has loaded.
 * The page's title goes to the OnReceivedTitleListener.
 */
public class ProgressWebView extends WebView {

    public interface OnReceivedTitleListener {
        void onReceivedTitle(String title);
    }

    public final ProgressBar progressBar;
    public OnReceivedTitleListener onReceivedTitleListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style makes setProgress fill a bar from 0 to 100 rather than showing a
        // spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is full width, 8 pixels high, and placed at x 0 and y 0 of the web view.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));
        addView(progressBar);
        // A later setWebChromeClient call replaces this client, and the bar updates and title
        // forwarding stop with it.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden at 100 and shown again once a new load reports less.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The listener may be set through the public field or the setter. With none set,
                // titles are dropped.
                if (onReceivedTitleListener != null) {
                    onReceivedTitleListener.onReceivedTitle(title);
                }
            }
        });
    }

    public void setOnReceivedTitleListener(OnReceivedTitleListener listener) {
        this.onReceivedTitleListener = listener;
    }
}
