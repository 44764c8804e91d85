/*
 * Receives breathing figures for display: today's Entry series with labels, and a ten-day Entry
 * series with an Integer colour list. It also takes a min and max limit pair, averages, bed and
 * rise times, and a warning dialog.
 */
package com.cyrolix.smartbed.view.v5;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public interface IBreathRate2View {

    void initData();

    void cleanCharts();
    void setAvgBreath(int breath,int hieght,boolean isShow);

    void setTenDayAvgBreath(String breath);

    void setLimit(float min,float max);

    void setBreathTime(String goTobed,String getUp);

    void setTodayBreathe(ArrayList<Entry> entries,ArrayList<String> labels);

    void setTenDaysBreath(List<Entry> entries, ArrayList<String> labels, List<Integer> colors);

    void showExVisibility(int hasEx);
    void showWarmDiaog(String time,String tip);
}
