package com.cyrolix.smartbed.activity;

/**
 * Shows the page of the "url" extra under the "title" extra, as CommonWebViewActivity does; the
 * name the v5 report pages open.
 */
public class WebViewActivity2 extends CommonWebViewActivity {
}
