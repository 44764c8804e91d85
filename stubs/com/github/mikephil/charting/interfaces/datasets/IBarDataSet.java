// Stand-in for MPAndroidChart's IBarDataSet (not served here): what a bar chart draws from.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;

public interface IBarDataSet extends IDataSet<BarEntry> {

    /** The gradient of the bar at this index, or null when the set has plain colours. */
    GradientColor getGradientColor(int index);

    int getHighLightAlpha();

    int getBarBorderColor();

    float getBarBorderWidth();
}
