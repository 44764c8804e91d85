// Stand-in for MPAndroidChart's Transformer (not served here): maps chart values to pixels of the
// content rectangle and back, for one axis range.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {

    private final ViewPortHandler viewPortHandler;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** Sets the value ranges shown across the content width and height. */
    public void prepare(float xMin, float xMax, float yMin, float yMax) {
        this.xMin = xMin;
        this.xRange = xMax - xMin == 0f ? 1f : xMax - xMin;
        this.yMin = yMin;
        this.yRange = yMax - yMin == 0f ? 1f : yMax - yMin;
    }

    public float pixelX(float x) {
        RectF c = viewPortHandler.getContentRect();
        return c.left + (x - xMin) / xRange * c.width();
    }

    public float pixelY(float y) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - (y - yMin) / yRange * c.height();
    }

    /**
     * Maps values to pixels linearly over the prepared ranges and returns a new point. The
     * library's Transformer also applies the chart's zoom and pan, and hands back a pooled point.
     */
    public MPPointD getPixelForValues(float x, float y) {
        return new MPPointD(pixelX(x), pixelY(y));
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        RectF c = viewPortHandler.getContentRect();
        double valueX = c.width() == 0f ? xMin : xMin + (x - c.left) / c.width() * xRange;
        double valueY = c.height() == 0f ? yMin : yMin + (c.bottom - y) / c.height() * yRange;
        return new MPPointD(valueX, valueY);
    }
}
