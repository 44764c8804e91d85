// Stand-in for xUtils 3's LogUtil: debug and error lines to logcat.
package org.xutils.common.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "xUtils";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
