/*
 * Receives anti-snore figures for display: MPAndroidChart bar entries with string labels for two
 * ten-day charts and one today chart, and gradient colours for the ten-day ones. It also takes
 * count text, bed and rise times, and a warning dialog.
 */
package com.cyrolix.smartbed.view.v5;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

public interface IAntiSnore2View {
    void initData();

    void cleanCharts();
    void setAntiSnoreTimes(String times,int hieght);

    void setSnoreTimes(String avgTimes,int hieght,boolean isShow);

    void setSleepTime(String goTobed,String getUp);

    void showTenDaysAntiSnore(List<BarEntry> values, ArrayList<String> labels, List<GradientColor> gradientColors);

    void showTenDaysSnore(List<BarEntry> values, ArrayList<String> labels, List<GradientColor> gradientColors);

    void showTodayAntiSnore(List<BarEntry> values,ArrayList<String> labels);


    void showExVisibility(int hasEx);
    void showWarmDiaog(String time,String tip);
}
