/*
 * Month sleep screen: a pie chart built from PieEntry values with an Integer colour list, and
 * start and end Entry series, each with labels and a Float limit list. It also takes averaged
 * start and end times as four strings, length, grade and an int flag.
 */
package com.cyrolix.smartbed.view.v5;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public interface ISleepDurationMonth2View {

    void initData();

    void cleanCharts();

    void setSleepLength(int hour, int min);

    void setSleepStartTime(String time,int hieght,String tip);

    void setSleepEndTime(String time,int hieght,String tip);

    void setAvgSleepStartAndEnd(String startHour,String startMin,String endHour,String endMin);

    void setSleepGrade(int grade,int hieght);

    void setPieSleepStatus(List<PieEntry> entries, ArrayList<Integer> colors);

    void setMonthStart(List<Entry> entries, ArrayList<String> labels, ArrayList<Float> limitList);

    void setMonthEnd(List<Entry> entries, ArrayList<String> labels, ArrayList<Float> limitList);

    void showExVisibility(int hasEx);
}
