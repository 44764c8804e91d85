/*
 * Every method writes at debug, info, warn or error level. Most names are aliases of d or i under
 * the fixed tag, and logLong splits long text into pieces of CHUNK characters.
 */
package unnamed;

import android.util.Log;

/**
 * Debug log of the app, written to logcat.
 */
public class Logger {
    private static final String TAG = "smartbed";
    private static final int CHUNK = 3000;

    public static void d(String msg) {
        // String.valueOf logs a null message as the word null instead of passing null on.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String msg) {
        d(msg);
    }

    public static void logMessage(String msg) {
        d(msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void onError(Throwable e) {
        // e itself must not be null. A null message is logged as null, with the stack trace
        // attached.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /** Logcat cuts long lines: a long message goes out in pieces. */
    public static void logLong(String msg) {
        String s = String.valueOf(msg);
        // A 7000-character message goes out as characters 0–3000, 3000–6000 and 6000–7000; an
        // empty one logs nothing.
        for (int i = 0; i < s.length(); i += CHUNK) {
            Log.d(TAG, s.substring(i, Math.min(s.length(), i + CHUNK)));
        }
    }
}
