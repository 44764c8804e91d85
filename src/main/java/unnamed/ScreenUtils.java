/*
 * Reads the platform's status_bar_height dimension in pixels, giving 0 when the system defines no
 * such resource.
 */
package unnamed;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
