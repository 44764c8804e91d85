/*
 * Declares a sleep duration report contract. The total and the deep, shallow, leave and clear
 * phases each have a float setter and an int setter with the suffix 2, so the implementer accepts
 * both forms of each value.
 */
package com.cyrolix.smartbed.view;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public interface ISleepDurationView{
        public void setSleepDuration(float sleepDuration);
        public void setSleepDuration2(int time);
        public void setFallAsleeepTime(String time);
        public void setAwakeTime(String time);
        public void setDeepSleep(float deepSleep);
        public void setDeepSleep2(int time);
        public void setShallowSleep(float shallowSleep);
        public void setShallowSleep2(int time);
        public void setLeave(float leave);
        public void setLeave2(int time);
        public void setClear(float clear);
        public void setClear2(int time);
        public void initDate(String date);
        /**
         * The BarEntry lists come in the order deep, shallow, left, clear, followed by one shared
         * String label list.
         */
        public void showBarChartData(List<BarEntry> deepLY, List<BarEntry> shallowLY, List<BarEntry> leftLY, List<BarEntry> clearLY, ArrayList<String> xValues);
        public void setRecommendation(String recommendation);
    }
