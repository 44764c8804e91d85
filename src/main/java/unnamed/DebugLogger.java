/*
 * Logs debug and error lines under one fixed tag.
 */
package unnamed;

import android.util.Log;

/**
 * Debug log of the bed set-up and storage code.
 */
public class DebugLogger {
    private static final String TAG = "smartbed-debug";

    public static void log(String msg) {
        // String.valueOf writes a null message as "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
