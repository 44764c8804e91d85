/*
 * Holds one day's sleep report as a flat set of public fields with no methods, so callers read and
 * write values directly. Most metrics come as a family of fields: a current value, a compare_
 * delta, abnormal flag lists, advice and explain texts, a status string, and a list of ten-day
 * stage strings. Nothing in the code links these fields to each other, so whoever fills the object
 * must keep a value and its status, limits and history consistent.
 */
package com.cyrolix.smartbed.bean;

import java.util.List;

public class SleepDayData {
    public int sleep_status;
    public int is_show_sample;
    /**
     * Two flags in one declaration; an initializer written at the end here would apply only to
     * is_sleep_date.
     */
    public boolean is_select_bed, is_sleep_date;
    public int sleep_grade;
    public int compare_sleep_grade;
    /**
     * This delta is a double while anti_snore_times is an int, so reading it into an int needs a
     * cast.
     */
    public double compare_anti_snore_times;
    public String sleep_stage;//睡眠阶段描述
    public String date;//日期
    public String sleep_time;//入睡时间
    public String wake_time;//醒来时间
    public String last_go_bed_time;//上次睡觉时间
    public int sleep_duration;//睡眠时长
    /**
     * A double, while the other durations in this group are int.
     */
    public double clear_duration;//清醒时长
    public int compare_sleep_duration;//与上次睡眠时长比较
    public int shallow_sleep_duration;//浅睡时长
    public int deep_sleep_duration;//深睡时长
    public int left_bed_duration;
    public int twitch_times;//肢动次数
    public int fatigue_degree;//疲劳程度
    /**
     * Abnormal flags are Integer lists kept apart from the advice and explain texts; unboxing a
     * null element throws.
     */
    public List<Integer> fatigue_degree_abnormal_flag;
    public String fatigue_degree_abnormal_advice;
    public String fatigue_degree_abnormal_explain;
    public String fatigue_degree_status;
    public int compare_fatigue_degree;
    public int compare_recover_degree;
    public int recover_degree;//恢复程度
    public double snore_times;
    public double snore_times_ten_day;
    public int anti_snore_times;
    public int compare_avg_heart_rate;
    public int compare_avg_breath_rate;
    public int compare_snore_times;
    public int compare_twitch_times;
    public int compare_sleep_efficiency;
    public String snore_abnormal_advice;
    public String snore_abnormal_explain;
    public String twitch_abnormal_advice;
    public String twitch_abnormal_explain;
    public String sleep_efficiency_abnormal_advice;
    public String sleep_efficiency_abnormal_explain;
    public List<Integer> sleep_efficiency_abnormal_flag;
    public List<Integer> snore_abnormal_flag;
    public List<Integer> twitch_abnormal_abnormal_flag;
    public double sleep_efficiency;

    /**
     * Ten-day histories are held as strings, so entries must be parsed before they can be used as
     * numbers.
     */
    public List<String> sleep_grade_ten_day_stage;
    public List<String> snore_times_ten_day_stage;
    public List<String> anti_snore_times_ten_day_stage;
    public List<String> sleep_duration_ten_day_stage;
    public List<String> fatigue_degree_ten_day_stage;
    public List<String> recover_degree_ten_day_stage;
    public List<String> sleep_efficiency_ten_day_stage;

    public List<Integer> breath_rate_abnormal_flag;
    public List<Integer> heart_rate_abnormal_flag;

    public String breath_rate_status;
    /**
     * Breath limits are int while the heart limits below are double, so code that treats both
     * ranges alike has to convert one of them.
     */
    public int breath_smallest_limit;
    public int breath_biggest_limit;
    public double heart_smallest_limit;
    public double heart_biggest_limit;
    public int avg_heart_rate;
    public int avg_breath_rate;
    /**
     * Two independent lists in one statement; long_interval_counts_ten_day_stage belongs with the
     * long_interval_counts_ strings further down.
     */
    public List<String> breath_rate_stage, long_interval_counts_ten_day_stage;
    public List<String> heart_rate_stage;

    public List<String> anti_snore_stage;
    public int hrv_analyze_result;
    public String hrv_indicator_details;
    public String long_interval_counts_status;
    public String long_interval_counts_explain;
    public String long_interval_counts_advice;
    public String recover_degree_status;
    public String recover_degree_explain;
    public String recover_degree_advice;
    public int avg_heart_rate_ten_day;
    public int avg_breath_rate_ten_day;
    public List<String> avg_heart_rate_ten_day_stage;
    public List<String> avg_breath_rate_ten_day_stage;
    public String heart_rate_status;
    public String avg_heart_rate_abnormal_explain;
    public String avg_heart_rate_abnormal_advice;
    public String avg_breath_rate_abnormal_explain;
    public String avg_breath_rate_abnormal_advice;
    public int time_between_go_bed_and_fall_asleep;

    public String abnormal_type_text;
    public String abnormal_code;
    public int abnormal_class;

    public String abnormal_pushing_text;
    public String abnormal_pushing_prompt;
    public String abnormal_flag_app;

    public boolean rate_status_show;
    public boolean hrv_status_show;

    /**
     * SDNN, RMSSD, pNN50 and LFHF each have a status string, a double value, a limit list, a
     * ten-day stage list and a ten-day flag list, all held separately.
     */
    public String SDNN_status;
    public String RMSSD_status;
    public String pNN50_status;
    public String LFHF_status;
    public double SDNN;
    public double RMSSD;
    public double pNN50;
    public double LFHF;

    /**
     * Limits are string lists here, not the numeric smallest and biggest pairs used for heart and
     * breath rate above.
     */
    public List<String> LFHF_limit;
    public List<String> SDNN_limit;
    public List<String> RMSSD_limit;
    public List<String> pNN50_limit;

    public List<String> LFHF_ten_day_stage;
    public List<String> SDNN_ten_day_stage;
    public List<String> RMSSD_ten_day_stage;
    public List<String> pNN50_ten_day_stage;

    /**
     * These ten-day flags hold strings, unlike the Integer flag lists used for the other metrics.
     */
    public List<String> LFHF_abmormal_flag_ten_day_stage;
    public List<String> SDNN_abmormal_flag_ten_day_stage;
    public List<String> RMSSD_abmormal_flag_ten_day_stage;
    public List<String> pNN50_abmormal_flag_ten_day_stage;
}
