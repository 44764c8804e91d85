// Stand-in for litesuits' HandlerUtil: runs work on the main thread.
package com.litesuits.common.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
