/*
 * Holds the activity that the web chat's native bridge object belongs to, as a public final field
 * set once in the constructor.
 */
package unnamed;

import android.app.Activity;

/**
 * The native object the customer-service web chat reaches as "tinetWebviewApi".
 */
public class WebApiBridge {
    public final Activity activity;

    public WebApiBridge(Activity activity) {
        this.activity = activity;
    }
}
