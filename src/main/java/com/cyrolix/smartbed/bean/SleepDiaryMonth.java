/*
 * Holds a month's diary summary: per-day fatigue and recovery records, averages and extremes,
 * abnormal counts, and day groupings as nested string lists.
 */
package com.cyrolix.smartbed.bean;

import java.util.ArrayList;

public class SleepDiaryMonth {
    public ArrayList<MonthlyFatigueRecover> monthly_fatigue_recover;
    public boolean is_sleep_date;
    public int diary_day;
    public int avg_fatigue_degree;
    public int avg_recover_degree;
    public int max_fatigue_degree;
    public int min_recover_degree;
    public int fatigue_abnormal;
    public int recover_abnormal;
    public SleepStatusPercent sleep_status_percent;
    public ArrayList<ArrayList<String>> sleeping_status_days;
    public ArrayList<ArrayList<String>> body_status;
    public ArrayList<ArrayList<String>> before_sleeping_habits_days;


    /**
     * Share of days in each of five sleep-state bands, as doubles; nothing checks that they add up
     * to a whole.
     */
    public static class SleepStatusPercent {

        public double very_bad;
        public double good;
        public double very_good;
        public double generic;
        public double difference;
    }
}
