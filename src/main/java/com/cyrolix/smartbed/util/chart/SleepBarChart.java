/*
 * Bar chart that adds nothing to the library's BarChart. Its three constructors pass through, so
 * it can be created in code, inflated from XML, or inflated with a style.
 */
package com.cyrolix.smartbed.util.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

/**
 * Bar chart of the ten-day sleep and heart pages; it draws as the library's bar chart does.
 */
public class SleepBarChart extends BarChart {

    public SleepBarChart(Context context) {
        super(context);
    }

    public SleepBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
