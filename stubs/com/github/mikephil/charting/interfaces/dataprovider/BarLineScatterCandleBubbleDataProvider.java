// Stand-in for MPAndroidChart's BarLineScatterCandleBubbleDataProvider (not served here): what a
// highlighter asks of a chart with axes.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Transformer;

public interface BarLineScatterCandleBubbleDataProvider {

    Transformer getTransformer(YAxis.AxisDependency axis);

    ChartData<?> getData();

    /** Touches farther than this (pixels) from every value highlight nothing. */
    float getMaxHighlightDistance();
}
