/*
 * Buzzes the device for 50 milliseconds when a remote key is pressed, and can stop the buzz.
 * vibrate keeps the Vibrator in a static field that cancel reuses, so cancel does nothing before
 * the first vibrate.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

/**
 * A short buzz for the remote's keys.
 */
public class VibrateUtils {
    private static Vibrator vibrator;

    @SuppressWarnings("deprecation")
    public static void vibrate(Context context) {
        // The Vibrator is looked up through the application context, so the static field never
        // holds on to the activity that called it.
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(50);
        }
    }

    public static void cancel() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
