// Stand-in for MPAndroidChart's ChartTouchListener (not served here): only the gesture kinds that
// gesture callbacks name.
package com.github.mikephil.charting.listener;

/**
 * The library's class is also the chart's touch handler.
 */
public class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
