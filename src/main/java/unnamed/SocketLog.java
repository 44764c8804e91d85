/*
 * Writes socket messages to the Android log at warning level under the tag "Socket".
 */
package unnamed;

import android.util.Log;

public class SocketLog {
    public static void log(String message) {
        Log.w("Socket", message);
    }
}
