/*
 * Chart marker that shows a duration label and the highlighted entry's x value formatted by the
 * supplied axis formatter, drawn centered above the point.
 */
package com.cyrolix.smartbed.report.other;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.cyrolix.smartbed.R;

import java.text.DecimalFormat;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 *
 * Custom implementation of the MarkerView.
 */
public class XYMarkerView extends MarkerView {

    public final TextView tvContent;

    public final DecimalFormat decimalFormat;
    public final ValueFormatter valueFormatter;

    public XYMarkerView(Context context, ValueFormatter xAxisValueFormatter) {
        super(context, R.layout.custom_marker_view);

        valueFormatter = xAxisValueFormatter;
        tvContent = (TextView) findViewById(R.id.tvContent);
        decimalFormat = new DecimalFormat("###.0");
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            // The cast truncates, so y = 2.9 selects case 2; values other than 1, 2 or 3 add no
            // label and show only the formatted x.
            int type = (int) e.getY();
            String value = "";
        switch (type) {
                case 3:
                    value = getResources().getString(R.string.deep_duration)+" ";
                    break;
                case 2:
                    value = getResources().getString(R.string.shallow_duration)+" ";
                    break;
                case 1:
                    value = getResources().getString(R.string.clear_duration)+" ";
                    break;
            }
            // The formatter receives a null axis; any exception from it is printed, and the text
            // keeps its previous content.
            value += valueFormatter.getFormattedValue(e.getX(), null);
            tvContent.setText(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs even after an exception, so the view is still measured and laid out for drawing.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Offsets by half the width and the full height so the marker sits centered above the
        // point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
