/*
 * Month counterpart with one MPAndroidChart bar chart, its labels and gradient colours, plus an
 * error-count string and an int flag passed to showExVisibility.
 */
package com.cyrolix.smartbed.view.v5;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

public interface IAntiSnoreMonth2View {

    void initData();

    void cleanCharts();

    void setErrorTimes(String errorTimes);

    void showSnoreChart(List<BarEntry> entries, ArrayList<String> labels, List<GradientColor> gradientColors);

    void showExVisibility(int hasEx);
}
