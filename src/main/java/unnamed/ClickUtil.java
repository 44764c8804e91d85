/*
 * Tracks taps in static fields shared by every caller, so a tap on one screen can make the next
 * tap elsewhere count as fast.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Tells a repeated tap (within 500 ms of the last one) so that it can be ignored.
 */
public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;
    private static int lastViewId = -1;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the
        // interval holds even if the user changes the time.
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        // The time is stored even for a fast tap, so taps every 400 ms all stay fast after the
        // first one.
        lastClickTime = now;
        // Clearing the view id means the next per-view call is never fast, even on the same view.
        lastViewId = -1;
        return fast;
    }

    /** Only a repeated tap on the same view counts as fast. */
    public static synchronized boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        // Example: view 5 tapped at 0 ms and again at 300 ms is fast. View 7 tapped at 400 ms is
        // not, because the id differs.
        boolean fast = viewId == lastViewId && now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        lastViewId = viewId;
        return fast;
    }
}
