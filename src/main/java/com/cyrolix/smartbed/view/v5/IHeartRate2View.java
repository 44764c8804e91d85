/*
 * Receives heart figures across several MPAndroidChart charts. These are today's Entry series and
 * a ten-day Entry series with Integer colours. A separate uncoloured error series and two ten-day
 * BarEntry series with gradient colours follow. It also takes averages, a limit pair, times and a
 * warning dialog.
 */
package com.cyrolix.smartbed.view.v5;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

public interface IHeartRate2View {

    void initData();

    void cleanCharts();

    void setAvgHeartToday(String heart,int hieght,boolean isShow);

    void setTenDayAvgHeart(String heart);

    void setFatigueToday(String heart,int hieght,boolean isShow);

    void setRecoverToday(String heart,int hieght);

    /**
     * Takes a float min and max, the same limit shape the breathing and HRV views use.
     */
    void setLimit(float min,float max);

    void setHeartTime(String goTo,String getUp);

    void setTodayHeart(ArrayList<Entry> entries,ArrayList<String> labels);

    void setTenDaysHeart(List<Entry> entries, ArrayList<String> labels, List<Integer> colors);

    void setTenDaysHeartError(List<Entry> entries, ArrayList<String> labels);

    void setTenDaysFatique(List<BarEntry> values, ArrayList<String> labels, List<GradientColor> gradientColors);

    void setTenDaysRecover(List<BarEntry> values, ArrayList<String> labels, List<GradientColor> gradientColors);

    void showWarmDiaog(String time,int hieght,String tip);

    void showExVisibility(int hasEx);
}
