/*
 * Month breathing screen: one MPAndroidChart Entry series with labels and Integer colours, a min
 * and max limit, an error-count string and an int flag.
 */
package com.cyrolix.smartbed.view.v5;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public interface IBreatheRateMonth2View {
    void initData();

    void cleanCharts();

    void setErrorTimes(String errorTimes);

    void setLimit(float min, float max);

    void showBreatheChart(List<Entry> entries, ArrayList<String> labels, List<Integer> gradientColors);

    void showExVisibility(int hasEx);
}
