/*
 * Shows one web page in a transparent WebView, taking its toolbar title and address from the
 * "title" and "url" intent extras. JavaScript is on and file access is off. Links followed inside
 * the page load in the same view, and pages with certificate errors are cancelled. The hardware
 * Back key walks the page history before closing the screen. The cache mode is chosen from
 * connectivity when the view is set up, and onDestroy tears the WebView down before the activity
 * itself.
 */
package com.cyrolix.smartbed.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import unnamed.CommonUtils;

@ContentView(R.layout.activity_commonwebview)
@SuppressLint("SetJavaScriptEnabled")
public class CommonWebViewActivity extends BaseActivity   {

    /**
     * The same object as this activity, kept so the anonymous WebChromeClient can set the window
     * title and progress.
     */
    public Activity hostActivity;

    @ViewInject(R.id.wv_html)
    public WebView webView;

    @ViewInject(R.id.toolbar_title)
    public TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_commonwebview);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hostActivity = this;
        initWebView();
    }

    @SuppressLint("NewApi")
    public final void initWebView() {
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Also sets the background drawable's alpha to zero, so no colour shows behind the page.
        webView.getBackground().setAlpha(0);

        Intent data = getIntent();
        tvTitle.setText(data.getStringExtra("title"));
        // This no-cache mode is overwritten below once connectivity is checked, so the page loads
        // with the mode chosen there.
        if(Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                hostActivity.setTitle(getResources().getString(R.string.dialog_loading));
                // Window progress runs 0 to 10000, so page progress 0..100 is scaled by 100; for
                // example, 45 becomes 4500. At 100 the title switches from the loading text back
                // to the app name.
                hostActivity.setProgress(newProgress * 100);
                if (newProgress == 100) {
                    hostActivity.setTitle(R.string.app_name);
                }
            }
        });

        webView.setWebViewClient(new InAppWebViewClient());
        WebSettings webSettings = webView.getSettings();
        // When online, normal cache rules apply. When offline, cached copies are used even if
        // stale, falling back to the network.
        if (CommonUtils.isNetworkConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webView.loadUrl(data.getStringExtra("url"));
    }

    public class InAppWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Pages whose certificate fails validation are not loaded
            sslErrorHandler.cancel();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through page history. Only when there is no history does the key
        // reach the default handling, which closes the activity.
        if((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onDestroy() {
        // The WebView is stopped, emptied and destroyed before super.onDestroy, and the field is
        // cleared afterwards. Exceptions are only logged, so super.onDestroy still runs.
        try {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
