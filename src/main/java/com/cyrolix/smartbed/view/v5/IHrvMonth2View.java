/*
 * Month counterpart of the ten-day HRV view. Each of the four series, Sdnn, Rmssd, Pnn50 and Lhf,
 * has one error-count setter, one Entry series setter with labels and Integer colours, and one min
 * and max limit call. An int flag completes the set.
 */
package com.cyrolix.smartbed.view.v5;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public interface IHrvMonth2View {
    void initData();

    void cleanCharts();

    void setSdnnError(String errorTimes);

    void setRmssdError(String errorTimes);

    void setPnn50Error(String errorTimes);

    void setLhfError(String errorTimes);

    void setMonthSdnn(List<Entry> entries, ArrayList<String> labels, List<Integer> gradientColors);

    void setMonthRmssd(List<Entry> entries, ArrayList<String> labels, List<Integer> gradientColors);

    void setMonthPnn50(List<Entry> entries, ArrayList<String> labels, List<Integer> gradientColors);

    void setMonthLhf(List<Entry> entries, ArrayList<String> labels, List<Integer> gradientColors);

    void showSdnnLimit(float min, float max);
    void showRmssdLimit(float min,float max);

    void showPnn50Limit(float min,float max);

    void showLhfLimit(float min,float max);

    void showExVisibility(int hasEx);
}
