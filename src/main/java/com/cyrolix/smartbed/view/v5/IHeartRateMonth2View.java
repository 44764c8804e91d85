/*
 * Month heart screen: a coloured Entry series and an uncoloured error series, both with labels,
 * plus a min and max limit, an error-count string and an int flag.
 */
package com.cyrolix.smartbed.view.v5;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public interface IHeartRateMonth2View {
    void initData();

    void cleanCharts();

    void setErrorTimes(String errorTimes);

    void setLimit(float min, float max);

    void showHeartChart(List<Entry> entries, ArrayList<String> labels, List<Integer> gradientColors);

    void showErrorChart(List<Entry> entries, ArrayList<String> labels);

    void showExVisibility(int hasEx);
}
