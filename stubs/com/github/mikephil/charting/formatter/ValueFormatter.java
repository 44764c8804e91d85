// Stand-in for MPAndroidChart's ValueFormatter (not served here): turns axis values and data
// values into the text the chart draws. Subclasses override getFormattedValue(float) or one of
// the forms that also get the axis or the entry.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public abstract class ValueFormatter {

    /** Whole numbers without decimals, others with one. */
    public String getFormattedValue(float value) {
        // The library's ValueFormatter returns String.valueOf(value) here, so 5 becomes "5.0",
        // while this stub gives "5".
        return new DecimalFormat("###,###,##0.#").format(value);
    }

    /** Labels of an axis; the axis may be null. */
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    /** Labels drawn at the data points. */
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        return getFormattedValue(value);
    }
}
