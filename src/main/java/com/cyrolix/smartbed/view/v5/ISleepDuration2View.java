/*
 * Receives one night's sleep figures for display: three ten-day BarEntry charts with gradient
 * colours, and one chart fed four BarEntry lists sharing a single label list. It also takes grade,
 * body movement and efficiency text with a colour and a show flag, bed and rise times, length, and
 * wake, light and deep ints.
 */
package com.cyrolix.smartbed.view.v5;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

public interface ISleepDuration2View {

    void initData();

    void cleanCharts();

    void setGrade(String grade);

    void setBodyMove(String bodyMove,int color,boolean isShow);

    void setSleepEfficiency(String sleepEfficiency,int color,boolean isShow);

    void showTenDaysGrade(List<BarEntry> values, ArrayList<String> labels, List<GradientColor> gradientColors);

    void showTenDaysEfficiency(List<BarEntry> values,ArrayList<String> labels,List<GradientColor> gradientColors);

    void showTenDaysLength(List<BarEntry> values,ArrayList<String> labels,List<GradientColor> gradientColors);

    void showBarChartData(List<BarEntry> todayWake, List<BarEntry> sleepLight, List<BarEntry> sleepDeep, List<BarEntry> sleepAmount, ArrayList<String> labels);

    void setSleepTime(String goToBed, String getUp);

    void setGoBedTime(String goToBed);
    /**
     * Length arrives split into separate hour and min ints rather than one total.
     */
    void setSleepLength(int hour,int min);

    void setDetailTime(int wake,int light,int deep);

    void showExVisibility(int hasEx);

    void showSleepDurationTip(boolean hasSleep);
    void showWarmDiaog(String time,int hieght,String tip);

}
