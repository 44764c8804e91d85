// Stand-in for MPAndroidChart's AxisBase (not served here): an axis's range (from the data or set
// by hand), where its labels go, how they read, grid and axis lines, and limit lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    private ValueFormatter valueFormatter;
    private int gridColor = Color.GRAY;
    private float gridLineWidth = 1f;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean drawLimitLinesBehindData;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private boolean customAxisMin;
    private boolean customAxisMax;
    private float axisMinimum;
    private float axisMaximum;
    private float[] entries = new float[0];
    private int decimals;

    /** Formats labels with as many decimals as the label step needs. */
    private final ValueFormatter defaultFormatter = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            StringBuilder pattern = new StringBuilder("###,###,###,##0");
            for (int i = 0; i < decimals; i++) {
                pattern.append(i == 0 ? ".0" : "0");
            }
            return new DecimalFormat(pattern.toString()).format(value);
        }
    };

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    /** The number of labels aimed at, 2 to 25; the step is rounded to a plain number. */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    /** With force, exactly count labels evenly from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        forceLabels = force;
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : defaultFormatter;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return drawLimitLinesBehindData;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        axisMaximum = max;
    }

    /** The maximum follows the data again. */
    public void resetAxisMaximum() {
        customAxisMax = false;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** Values where labels and grid lines go, from the last calculate. */
    public float[] getEntries() {
        return entries;
    }

    public String getFormattedLabel(int index) {
        // An index outside the entries throws here, while the library returns an empty string.
        return getValueFormatter().getFormattedValue(entries[index], this);
    }

    /** Room kept below the data when the minimum follows the data. */
    protected float spaceBelow(float range) {
        return 0f;
    }

    /** Room kept above the data when the maximum follows the data. */
    protected float spaceAbove(float range) {
        return 0f;
    }

    /** Sets the range from the data's minimum and maximum (unless set by hand) and the labels. */
    public void calculate(float dataMin, float dataMax) {
        float min = customAxisMin ? axisMinimum : dataMin;
        float max = customAxisMax ? axisMaximum : dataMax;
        float range = Math.abs(max - min);
        if (!customAxisMin) {
            min -= spaceBelow(range);
        }
        if (!customAxisMax) {
            max += spaceAbove(range);
        }
        // Only ends that follow the data are widened here; the library widens both ends by 1 even
        // when they were set by hand.
        if (max - min == 0f) {
            if (!customAxisMax) {
                max += 1f;
            }
            if (!customAxisMin) {
                min -= 1f;
            }
        }
        axisMinimum = min;
        axisMaximum = max;
        computeEntries(min, max);
    }

    private void computeEntries(float min, float max) {
        double range = max - min;
        if (!(range > 0) || Double.isInfinite(range)) {
            entries = new float[0];
            decimals = 0;
            return;
        }
        if (forceLabels) {
            entries = new float[labelCount];
            double step = range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                entries[i] = (float) (min + i * step);
            }
            decimals = step < 1 ? (int) Math.ceil(-Math.log10(step)) : 0;
            return;
        }
        // A step of 1, 2 or 5 times a power of ten near range / labelCount.
        double raw = range / labelCount;
        // The library does not snap to 1, 2 or 5: it rounds the raw step to one significant digit
        // and moves up to ten times the magnitude only when that digit is above five.
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normal = raw / magnitude;
        double interval = (normal <= 1 ? 1 : normal <= 2 ? 2 : normal <= 5 ? 5 : 10) * magnitude;
        if (granularityEnabled && interval < granularity) {
            interval = granularity;
        }
        double first = Math.ceil(min / interval) * interval;
        int count = (int) Math.floor((max - first) / interval + 1e-6) + 1;
        entries = new float[Math.max(0, count)];
        for (int i = 0; i < entries.length; i++) {
            float value = (float) (first + i * interval);
            entries[i] = value == 0f ? 0f : value;
        }
        decimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }
}
