/*
 * Hands a web address to whatever app on the phone views it, usually a browser.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens web addresses outside the app.
 */
public class WebUtils {

    /** Opens the download page of a new version in the browser; nothing happens without one. */
    public static void updateWeb(Context context, String url) {
        // An empty or null address returns at once, before any Intent is built.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application, start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The address is opened only when some activity resolves it. When none does, the method
        // quietly does nothing and no ActivityNotFoundException is raised.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
