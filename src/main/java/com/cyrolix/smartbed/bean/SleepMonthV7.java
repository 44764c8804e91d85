/*
 * Holds a month's sleep report as public fields: MonthInfo objects for each metric, per-day stage
 * lists, numeric limits, averages, and comparisons with the previous month. No method reads or
 * checks them, so any list may be null or of any length.
 */
package com.cyrolix.smartbed.bean;

import java.util.List;

public class SleepMonthV7 {
    public String last_sleep_time;
    public String last_wake_time;

    public MonthInfo heart_rate;
    public List<Integer> heart_rate_stage;
    public MonthInfo breath_rate;
    public List<Integer> breath_rate_stage;
    public MonthInfo SDNN_index;
    public MonthInfo RMSSD_index;
    public MonthInfo pNN50_index;
    public MonthInfo LFHF_index;
    public MonthInfo hrv_synthesize_indicator;
    /**
     * A String array, while the other per-day collections in this class are Lists.
     */
    public String[] hrv_synthesize_indicator_date;

    public int heart_rate_low;
    public int breath_rate_low;
    public MonthInfo long_interval_counts;
    public List<Integer> long_interval_stage;
    /**
     * Heart and breath limits are int here, unlike the double heart limits in SleepDayData.
     */
    public int heart_smallest_limit;
    public int heart_biggest_limit;
    public int breath_smallest_limit;
    public int breath_biggest_limit;

    //自主神经

    public int SDNN_smallest;
    /**
     * SDNN and RMSSD bounds are int, while the pNN50 and LFHF bounds below are float.
     */
    public int SDNN_biggest;
    public int RMSSD_smallest;
    public int RMSSD_biggest;
    public float pNN50_smallest;
    public float pNN50_biggest;
    public float LFHF_smallest;
    public float LFHF_biggest;

    public int month_sleep_grade_min;
    public int month_sleep_grade_max;

    public List<String> date;
    public String avg_sleep_time;
    public String avg_wake_time;

    public MonthInfo sleep_nimiety;
    public MonthInfo sleep_insufficient;
    public MonthInfo clear_duration;
    public MonthInfo deep_sleep_duration;
    public MonthInfo shallow_sleep_duration;
    public MonthInfo fatigue_degree;
    public MonthInfo recover_degree;
    public MonthInfo anti_snore_times;
    public MonthInfo snore_times;
    public List<Integer> snore_times_stage;//鼾声次数记录
    public List<Integer> anti_snore_stage;//说梦话次数记录
    /**
     * These indicator histories use Float, while the rate and snore histories above use Integer.
     */
    public List<Float> SDNN_index_stage;
    public List<Float> RMSSD_index_stage;
    public List<Float> pNN50_stage;
    public List<Float> LFHF_stage;

    public List<MonthSleepStage> month_sleep_stage;

    public int is_show_sample;
    /**
     * An int array here, whereas the daily report classes hold surpass_grade as a single float.
     */
    public int[] surpass_grade;
    public int avg_sleep_grade;
    public int sleep_efficiency;
    public int avg_sleep_duration;

    public int compare_heart_count;
    public int compare_breath_count;
    public int compare_heart_rate_low;
    public int compare_breath_rate_low;
    public int avg_last_month_sleep_duration;
    public int avg_last_month_sleep_grade;
    public int compare_sleep_grade;



}
