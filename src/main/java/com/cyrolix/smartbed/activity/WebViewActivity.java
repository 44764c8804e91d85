package com.cyrolix.smartbed.activity;

/**
 * Shows the page of the "url" extra under the "title" extra: the CommonWebViewActivity screen
 * under the name the older screens open.
 */
public class WebViewActivity extends CommonWebViewActivity {
}
