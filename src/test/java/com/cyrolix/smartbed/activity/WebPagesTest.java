/*
 * Opens WebViewActivity with "url" and "title" extras and uses ShadowWebView to check three
 * things. It checks the page loaded and the title shown. It checks that following a link keeps
 * loading in the same WebView. It checks that the back key walks the WebView history before
 * finishing the activity. Each test builds its own activity, so no state is shared.
 */
package com.cyrolix.smartbed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Uses an explicit intent so the extras are there at creation; setup() runs create, start and
     * resume, and by the time it returns the url has been loaded, as the first test checks.
     */
    private ActivityController<WebViewActivity> open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    /**
     * Sends a full press, down then up, through dispatchKeyEvent, so the activity's key handling
     * decides between history and finishing.
     */
    private static void pressBack(WebViewActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pageOfTheUrlExtraLoadsUnderItsTitle() {
        WebViewActivity activity = open("http://127.0.0.1:8080/article/1.html", "Privacy").get();
        assertEquals("http://127.0.0.1:8080/article/1.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Privacy", activity.tvTitle.getText().toString());
        // links stay in the same web view
        assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1:8080/article/2.html"));
        assertEquals("http://127.0.0.1:8080/article/2.html", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughThePagesBeforeClosing() {
        WebViewActivity activity = open("http://127.0.0.1:8080/a.html", "A").get();
        ShadowWebView web = shadowOf(activity.webView);
        // With history reported on the shadow, the first press goes back: goBack is counted once
        // and the activity stays open.
        web.setCanGoBack(true);
        pressBack(activity);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web.setCanGoBack(false);
        pressBack(activity);
        // With no history, the second press finishes the activity and the goBack count stays at 1,
        // so that path does not call goBack.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
