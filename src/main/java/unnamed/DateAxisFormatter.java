/*
 * Maps axis values to list labels by truncating each value to an index; setLabels swaps in a new
 * list on an existing formatter.
 */
package unnamed;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels a chart's x axis (and its marker) with the dates or times of a list, one label per
 * entry index: x = 2 shows labels.get(2). Positions before the first or after the last label, and
 * negative ones, show nothing.
 */
public class DateAxisFormatter extends ValueFormatter {

    public final BarLineChartBase<?> chart;
    public List<String> labels;

    public DateAxisFormatter(BarLineChartBase<?> chart, List<String> labels) {
        this.chart = chart;
        // A null list becomes an empty one, so every value then shows "".
        this.labels = labels == null ? new ArrayList<>() : labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels == null ? new ArrayList<>() : labels;
    }

    @Override
    public String getFormattedValue(float value) {
        // The cast truncates, so 2.7 shows labels.get(2).
        int index = (int) value;
        // The float is checked for < 0 because -0.5 truncates to index 0 and would otherwise show
        // the first label.
        if (value < 0 || index >= labels.size()) {
            return "";
        }
        return labels.get(index);
    }
}
