/*
 * Declares a nap report contract. Fall-asleep and awake times arrive as Strings, while stage
 * durations, averages and turnover count arrive as ints. Charts are filled through BarEntry and
 * Entry lists, and a Joda DateTime list drives the calendar.
 */
package com.cyrolix.smartbed.view;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public interface ISiestaView{
        public void setFallAsleeepTime(String time);
        public void setAwakeTime(String time);
        public void setDeepDurationTime(int deepDuration);
        public void setShallowDurationTime(int shallowDuration);
        public void setLeftDurationTime(int leftDuration);
        public void setClearDurationTime(int clearDuration);
        public void setAvgHeart(int avgHeart);
        public void setAvgBreathe(int avgBreathe);
        public void setTuronOverTimes(int turnoverTimes);
        /**
         * The BarEntry lists come in the order deep, shallow, clear, left. ISleepDurationView's
         * showBarChartData uses deep, shallow, left, clear, so arguments must be matched by
         * position, not by copying between the two.
         */
        public void showDurationData(List<BarEntry> deepLY, List<BarEntry> shallowLY, List<BarEntry> clearLY, List<BarEntry> leftLY, ArrayList<String> xValues);
        /**
         * Takes nested lists: one String label list and one Entry list per line. The separate
         * leftBedTimes and countList go alongside them.
         */
        public void setLineChartData(List<ArrayList<String>> dates, List<List<Entry>> yValues, List<String> leftBedTimes, List<Integer> countList);
        public void initDate(String date);
        /**
         * Takes three int percentages for the deep, shallow and clear stages; no left-bed share is
         * passed.
         */
        public void setPercentDuration(int deevpPer, int shallowPer, int clearPer);
        public void init();
        public void dismissDialog();
        /**
         * Takes Joda DateTime values, while drawUnreadDates takes Strings.
         */
        public void showCalendar(List<DateTime> dates);
        public void initCP();
        public void showEfficiency(String efficiency);
        public void showLoadDialog();
        public void drawUnreadDates(List<String> list);
        public void clearCharts();
        public void showTokenError();
    }
