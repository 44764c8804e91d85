/*
 * Receives HRV data as four ten-day MPAndroidChart Entry series, each with labels and Integer
 * colours, and four matching min and max limit calls, one per series. It also takes a status
 * string, an int flag and two booleans for setHrvStatus.
 */
package com.cyrolix.smartbed.view.v5;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public interface IHrv2View {

    void initData();

    void cleanCharts();

    void setHrvStatus(boolean isHrv,boolean isNetHrv);

    void setTenDaysRmssd(List<Entry> entries, ArrayList<String> labels, List<Integer> colors);

    void setTenDaysPnn50(List<Entry> entries, ArrayList<String> labels, List<Integer> colors);

    void setTenDaysSdnn(List<Entry> entries, ArrayList<String> labels, List<Integer> colors);

    void setTenDaysLhf(List<Entry> entries, ArrayList<String> labels, List<Integer> colors);
    void showLhfLimit(float min, float max);

    void showRmssdLimit(float min,float max);

    void showSdnnLimit(float min,float max);

    void showPnn50Limit(float min,float max);

    void showStatus(String status);

    void showExVisibility(int hasEx);
}
