// Stand-in for MPAndroidChart's IPieDataSet (not served here): what a pie chart draws from.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {

    float getSliceSpace();

    float getSelectionShift();

    boolean isUsingSliceColorAsValueLineColor();

    float getValueLinePart1OffsetPercentage();

    float getValueLinePart1Length();

    float getValueLinePart2Length();

    /** Where entry labels stand. */
    PieDataSet.ValuePosition getXValuePosition();

    /** Where values stand. */
    PieDataSet.ValuePosition getYValuePosition();
}
