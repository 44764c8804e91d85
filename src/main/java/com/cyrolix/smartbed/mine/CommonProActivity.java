/*
 * Shows the common-questions web page in a WebView under a custom title bar. initView styles the
 * bars and then calls init, whose initWebView installs a chrome client and CommonWebViewClient and
 * loads the URL chosen by App.defaultEnvironment. Both the back icon and the hardware back key
 * step back through the WebView's history before leaving the screen. Full-screen video is handled
 * by showCustomView and hideCustomView, which share the customView, fullscreenContainer and
 * customViewCallback fields, and onDestroy tears the WebView down.
 */
package com.cyrolix.smartbed.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;

import unnamed.AppBuildType;
import unnamed.CommonUtils;
import unnamed.Logger;
import unnamed.StatusBarUtils;

public class CommonProActivity extends MyBaseActivity {
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;//沉浸式

    @BindView(R.id.tv_title)
    public TextView tv_title;


    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;

    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.html)
    public WebView wv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_pro;
    }

    /**
     * Needs the bound views, since it uses mFakeStatusBar, base_top_bar and tv_title; configuring
     * the WebView and starting the page load is the last step.
     */
    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(this, this.mFakeStatusBar);
        base_top_bar.setBackgroundColor(0xFF293C80);
        tv_title.setText(getString(R.string.normal_question));
        init();
    }

    /**
     * While the WebView has history, a tap goes back one page; the activity finishes only when
     * there is none or the WebView call throws.
     */
    @OnClick({R.id.iv_back})
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            try {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }


    public final void init() {
        initWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On API 21 to 24 the mask -49 (that is ~0x30) clears the night-mode bits of uiMode,
     * Configuration.UI_MODE_NIGHT_MASK, before the override is applied.
     */
    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        if (Build.VERSION.SDK_INT > 20 && Build.VERSION.SDK_INT < 25) {
            configuration.uiMode &= -49;
        }
        super.applyOverrideConfiguration(configuration);
    }

    /**
     * Key code 4 is KEYCODE_BACK: with WebView history the key is consumed and the page steps
     * back; any other key, a back press with no history, or an exception goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        try {
            if (i != 4 || !wv.canGoBack()) {
                return super.onKeyDown(i, keyEvent);
            }
            wv.goBack();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return super.onKeyDown(i, keyEvent);
        }
    }

    @SuppressLint("NewApi")
    public final void initWebView() {
        //WebView的基本配置
        if (Build.VERSION.SDK_INT >= 19) {
            wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                setTitle(getResources().getString(R.string.dialog_loading));
                setProgress(i * 100);
                if (i == 100) {
                    wv.setVisibility(View.VISIBLE);
                    setTitle(getString(R.string.normal_question));
                } else {
                    wv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                Logger.log("Error" + "errorCode" + "title" + s);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });

        wv.setWebViewClient(new CommonWebViewClient());
        wv.setVerticalScrollBarEnabled(false);//隐藏垂直滚动条
        wv.setBackgroundColor(getResources().getColor(R.color.transparent));
        wv.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条

        //获取webview内置设置
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // MIXED_CONTENT_ALWAYS_ALLOW lets an HTTPS page load HTTP subresources; the setter exists
        // only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Online, the normal HTTP cache rules apply; offline, cached copies are used even when
        // expired, and the network is tried only when nothing is cached.
        if (CommonUtils.isNetworkConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Any environment other than DEV or RELEASE falls back to the development URL.
        if (App.defaultEnvironment() == AppBuildType.DEV) {
            String s = "测试服: " + getString(R.string.url_common_dev);
            wv.loadUrl(getString(R.string.url_common_dev));
        } else if (App.defaultEnvironment() == AppBuildType.RELEASE) {
            String s = "正式服: " + getString(R.string.url_common_release);
            wv.loadUrl(getString(R.string.url_common_release));
        } else {
            String s = "测试服: " + getString(R.string.url_common_dev);
            wv.loadUrl(getString(R.string.url_common_dev));
        }

    }

    public View customView;
    public FrameLayout fullscreenContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;

    public static final FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Black container laid over the whole window during full-screen playback; it consumes every
     * touch it receives, so those touches never reach the views beneath.
     */
    public static class BlockingFrameLayout extends FrameLayout {
        public BlockingFrameLayout(@NonNull Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * FLAG_FULLSCREEN is passed as the mask, so only that bit changes: true clears it (flag 0) and
     * false sets it. showCustomView therefore calls setFullscreen(false) to hide the status bar.
     */
    public final void setFullscreen(boolean enabled) {
        int flag;
        if (enabled) {
            flag = 0;
        } else {
            flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A request while a custom view is already shown is declined at once through the new callback.
     * Otherwise the view is wrapped in a BlockingFrameLayout, the wrapper is put on top of the
     * decor view (a FrameLayout), and view and callback are kept for hideCustomView.
     */
    public final void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        View decorView = getWindow().getDecorView();

        fullscreenContainer = new BlockingFrameLayout(this);
        fullscreenContainer.addView(view, fullscreenParams);

        FrameLayout decorViewFrame = (FrameLayout) getWindow().getDecorView();
        decorViewFrame.addView(fullscreenContainer, fullscreenParams);

        customView = view;
        setFullscreen(false);
        customViewCallback = callback;
    }

    /**
     * Does nothing unless showCustomView stored a view; clearing customView lets a later
     * showCustomView be accepted, and the stored callback then tells the WebView full screen has
     * ended.
     */
    public final void hideCustomView() {
        if (customView == null) {
            return;
        }
        setFullscreen(true);

        FrameLayout decorViewFrame = (FrameLayout) getWindow().getDecorView();
        decorViewFrame.removeView(fullscreenContainer);
        fullscreenContainer = null;

        customView = null;
        customViewCallback.onCustomViewHidden();
        wv.setVisibility(View.VISIBLE);
    }

    /**
     * wv is null afterwards, so nothing may use the WebView after this; exceptions are only
     * printed so that super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            wv.stopLoading();
            wv.removeAllViews();
            wv.destroy();
            wv = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public class CommonWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            super.onPageStarted(webView, str, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            super.onPageFinished(webView, str);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String str, String str2) {
            super.onReceivedError(webView, i, str, str2);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            // Uri.getPath can return null, so a null path is absorbed by the catch block; a
            // subresource path ending in /favicon.ico returns at once.
            int statusCode = webResourceResponse.getStatusCode();
            String path = "";
            try {
                if (!webResourceRequest.isForMainFrame()) {
                    path = webResourceRequest.getUrl().getPath();
                    if (path.endsWith("/favicon.ico")) {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            //ssl错误时取消加载,不信任无效证书
            sslErrorHandler.cancel();
        }

        /**
         * Every link is loaded into this same WebView, and returning true marks it handled so no
         * other app is asked to open it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            webView.loadUrl(str);
            return true;
        }
    }
}
