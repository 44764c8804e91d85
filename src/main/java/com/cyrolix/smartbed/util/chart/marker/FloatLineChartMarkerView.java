/*
 * Line chart marker whose value keeps one decimal. After the parent fills the view, the text is
 * rewritten as the point's x label over the formatted value.
 */
package com.cyrolix.smartbed.util.chart.marker;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cyrolix.smartbed.report.other.CustomMPLineChartMarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

/**
 * The same marker as CustomMPLineChartMarkerView, but the value keeps one decimal (HRV values,
 * hours of sleep): 7.46 reads 7.5 instead of 7.
 */
public class FloatLineChartMarkerView extends CustomMPLineChartMarkerView {

    public FloatLineChartMarkerView(Context context, int chartType) {
        super(context, chartType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        super.refreshContent(entry, highlight);
        String date = "";
        try {
            // x is cast to an index into xVals. When that lookup throws, the date line is left out
            // and only the value shows.
            date = xVals.get((int) entry.getX()) + "\n";
        } catch (Exception ignored) {
        }
        tvValue.setText(date + new DecimalFormat("0.0").format(entry.getY()));
        // The replaced text can change the marker's size, so the marker is measured unconstrained
        // and laid out again before the chart draws it.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
