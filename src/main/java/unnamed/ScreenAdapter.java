/*
 * Converts design pixel sizes to this device's pixels by the ratio of the screen's shorter side to
 * the design width, using the system display metrics. init only changes the stored design size.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales sizes given for the design screen (width x height px) to this screen.
 */
public class ScreenAdapter {
    private static int designWidth = 1080;
    private static int designHeight = 1920;

    public static void init(Activity activity, int width, int height) {
        designWidth = width;
        designHeight = height;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** A design size in px, as px on this screen (by width). */
    public static int scaleSize(int designPx) {
        // The shorter side keeps the ratio the same in both orientations. For example, with design
        // width 1080 and a 720x1280 screen, 100 becomes round(100·720/1080) = 67 px.
        return Math.round(designPx * (float) Math.min(metrics().widthPixels, metrics().heightPixels) / designWidth);
    }

    /** A design text size in px, in sp on this screen (TextView.setTextSize takes sp). */
    public static float scaleTextSize(int designPx) {
        // Continuing the example at scaledDensity 2, 67 px becomes 67 / 2 = 33.5 sp.
        return scaleSize(designPx) / metrics().scaledDensity;
    }

    public static int dp2px(int dp) {
        return Math.round(dp * metrics().density);
    }

    public static int getPx(int dp) {
        return dp2px(dp);
    }
}
