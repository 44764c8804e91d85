// Stand-in for MPAndroidChart's MPPointD (not served here): a double point between values and pixels.
package com.github.mikephil.charting.utils;

public class MPPointD {

    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** The library pools its points; this stand-in does not, so there is nothing to give back. */
    public static void recycle(MPPointD point) {
    }
}
