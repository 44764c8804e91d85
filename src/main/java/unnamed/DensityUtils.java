/*
 * Converts between dp and px by multiplying or dividing by the display density, rounding to the
 * nearest whole number.
 */
package unnamed;

import android.content.Context;

/**
 * Converts between dp and px with the given context's screen density.
 */
public class DensityUtils {

    public static int dp2px(Context context, double dp) {
        // Adding 0.5 before the cast rounds the result: 10 dp at density 2.75 is 27.5, which gives
        // 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, (double) dp);
    }

    public static int pxToDp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
