/*
 * Shows a URL passed by Intent in an in-app WebView under a transparent top bar, and logs how long
 * the page stayed open. MyBaseActivity.onCreate calls initData before the layout is set, so the
 * url, title, needTitle, isClose, cmd and category extras are ready when initView runs after
 * ButterKnife binding. initView configures and loads the WebView only when url is non-empty.
 * onDestroy records the time on the page and then releases the WebView.
 */
package com.cyrolix.smartbed.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.view.ProgressWebView;

import unnamed.Analytics;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class BaseWebActivity extends MyBaseActivity {
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.iv_back)
    public ImageView iv_back;

    @BindView(R.id.container)
    public LinearLayout mLinearLayout;
    @BindView(R.id.web_webview)
    public ProgressWebView mWebView;
    /**
     * cmd and category must both be non-empty for onDestroy to log the page duration; title is
     * sent with that log as well.
     */
    public String category;
    public String command;
    public boolean isCloseIcon;
    public boolean needTitle;
    public String title;
    public String url;

    /**
     * Set at the end of initData; onDestroy measures the logged duration from it.
     */
    public long startTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        Intent intent = getIntent();
        // Without an Intent only a toast is shown; url stays null, so initView skips loading.
        if (intent == null) {
            ToastUtils.show(this, "no_url");
        } else {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            needTitle = intent.getBooleanExtra("needTitle", false);
            isCloseIcon = intent.getBooleanExtra("isClose", false);
            command = intent.getStringExtra("cmd");
            category = intent.getStringExtra("category");
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .setDarkFont(false)
                .setStatusBarColor(R.color.color_1E2D66)
                .apply();
    }

    @Override
    public void initView() {
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        int statusHeight = ScreenUtils.getStatusBarHeight(this);
        ((LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams()).topMargin = statusHeight;
        if (needTitle) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        if (isCloseIcon) {
            iv_back.setBackgroundResource(R.mipmap.icon_close_white);
        }
        // With an empty or missing url, the WebView is left unconfigured and blank.
        if (!TextUtils.isEmpty(url)) {
            WebSettings settings = this.mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            this.mWebView.setBackgroundColor(Color.TRANSPARENT);
            // Every link is loaded in this same WebView instead of being handed to another app;
            // only the WebResourceRequest variant, from API 21, is overridden.
            this.mWebView.setWebViewClient(new WebViewClient() {
                @RequiresApi(api = 21)
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    view.loadUrl(request.getUrl() + "");
                    return true;
                }
            });
            // Page titles replace the Intent title, though the text stays hidden when needTitle is
            // false.
            mWebView.setOnReceivedTitleListener(new ProgressWebView.OnReceivedTitleListener() {
                @Override
                public void onReceivedTitle(String webTitle) {
                    tv_title.setText(webTitle);
                }
            });
            // Pages whose URL equals the agreement or privacy string resource get a white
            // background instead of the transparent one set above.
            if (getResources().getString(R.string.url_agreement).equals(url) || getResources().getString(R.string.url_privacy).equals(url)) {
                mWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }
            this.mWebView.loadUrl(this.url);
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The duration is logged only when cmd and category are both non-empty; for example, a
        // page opened at 1000 ms and closed at 61000 ms sends 60000.
        if (!TextUtils.isEmpty(command) && !TextUtils.isEmpty(category)) {
            Analytics.logPageDuration(this, command, category, title, System.currentTimeMillis() - startTime);
        }
        super.onDestroy();
        // Clears history and cache and loads about:blank before dropping the reference, so the
        // WebView lets go of the page content.
        if (this.mWebView != null) {
            this.mWebView.clearHistory();
            this.mWebView.clearCache(true);
            this.mWebView.loadUrl("about:blank");
            this.mWebView.freeMemory();
            this.mWebView.onPause();
            this.mWebView = null;
        }
    }
}
