// Stand-in for MPAndroidChart's BarDataSet (not served here): a bar series, plain or gradient
// coloured, with an optional border around each bar.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private int barBorderColor = Color.BLACK;
    private float barBorderWidth;
    /**
     * This stub fixes the value at 120 and has no setter; the library's BarDataSet also starts at
     * 120 but lets setHighLightAlpha change it.
     */
    private final int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setBarBorderColor(int color) {
        barBorderColor = color;
    }

    @Override
    public int getBarBorderColor() {
        return barBorderColor;
    }

    /** Border width in dp; none is drawn unless it is above 0. */
    public void setBarBorderWidth(float width) {
        barBorderWidth = width;
    }

    @Override
    public float getBarBorderWidth() {
        return barBorderWidth;
    }

    @Override
    public int getHighLightAlpha() {
        return highLightAlpha;
    }
}
