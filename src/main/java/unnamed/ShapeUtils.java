/*
 * Both methods return a new GradientDrawable on each call: a filled rectangle with equal corner
 * radii. createDrawable only forwards to createBackground.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds the rounded backgrounds of the popups in code, so no shape resource is needed.
 */
public class ShapeUtils {

    /** A rectangle filled with color, its corners rounded by radius px. */
    public static GradientDrawable createBackground(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // The radius is in pixels and applies to all four corners; 0 gives square corners.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createDrawable(int color, float radius) {
        return createBackground(color, radius);
    }
}
