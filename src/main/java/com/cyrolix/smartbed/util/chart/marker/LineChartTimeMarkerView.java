/*
 * Line chart marker for time values. After the parent fills the view, its text becomes the point's
 * x label over the value passed through CommonUtils.formatHourMinute.
 */
package com.cyrolix.smartbed.util.chart.marker;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cyrolix.smartbed.report.other.CustomMPLineChartMarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import unnamed.CommonUtils;

/**
 * The same marker as CustomMPLineChartMarkerView for the sleep start and end charts, whose values
 * are times: the value reads as hours and minutes, as on their y axis.
 */
public class LineChartTimeMarkerView extends CustomMPLineChartMarkerView {

    public LineChartTimeMarkerView(Context context, int chartType) {
        super(context, chartType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        super.refreshContent(entry, highlight);
        String date = "";
        try {
            // An x that is not a valid index into xVals, or any other failure of the lookup, drops
            // the date line and keeps only the value.
            date = xVals.get((int) entry.getX()) + "\n";
        } catch (Exception ignored) {
        }
        tvValue.setText(date + CommonUtils.formatHourMinute(entry.getY()));
        // Measuring with no limit and laying out at the measured size lets the marker fit the new
        // text before it is drawn.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
