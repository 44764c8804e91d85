/*
 * Holds one day's sleep report in the same layout as SleepDayV7, with labels on most fields.
 * anti_snore_times and snore_times differ: they are plain int counts rather than IndexInfo
 * objects, so code that moves data between the two classes must convert those two fields. Only
 * reportDate and needRefreshDayReport are private. Every other field, including those of its own
 * nested SleepEfficiencyBean, is public and set directly, and no method computes or checks any
 * value.
 */
package com.cyrolix.smartbed.bean;

import java.util.Arrays;

public class SleepDayV7_2 {
    /**
     * 是否选床
     */
    public boolean is_select_bed;
    /**
     * 是否显示样例
     */
    public int is_show_sample;

    /**
     * 睡眠总结
     */
    public String sleep_summary;

    /**
     * 睡眠状态
     */
    public int sleep_status;

    /**
     * 睡眠得分
     */
    public int sleep_grade;

    /**
     * 和上次睡眠得分比较
     */
    public int compare_sleep_grade;

    /**
     * 睡眠阶段描述
     */
    public String sleep_stage;

    /**
     * 上床时间
     */
    public String go_bed_time;

    /**
     * 入睡时间
     */
    public String sleep_time;

    /**
     * 醒来时间
     */
    public String wake_time;

    /**
     * 上次睡觉时间
     */
    public String last_go_bed_time;

    /**
     * 睡眠时长
     */
    public IndexInfo sleep_duration;

    /**
     * 深睡时长
     */
    public IndexInfo deep_sleep_duration;

    /**
     * 浅睡时长
     */
    public IndexInfo shallow_sleep_duration;

    /**
     * 清醒时长
     */
    public IndexInfo clear_duration;

    /**
     * 肢体扭动次数
     */
    public IndexInfo twitch_times;

    /**
     * 疲劳程度
     */
    public IndexInfo fatigue_degree;

    /**
     * 恢复程度
     */
    public IndexInfo recover_degree;

    /**
     * 说梦话次数
     */
    public int anti_snore_times;

    /**
     * 打鼾次数
     */
    public int snore_times;

    /**
     * 睡眠效率
     */
    public float sleep_efficiency;

    /**
     * Carries no label; toString includes it, but not sleep_evaluate below.
     */
    public String sleep_synopsis;

    public String sleep_evaluate;

    /**
     * 睡眠建议
     */
    public String sleep_recommend;

    /**
     * 睡眠首页
     */
    public String zhimeng_sleep_home;

    /**
     * 超越所有
     */
    public float surpass_grade;

    /**
     * Neither snore_surpass_ratio nor snore_stage appears in the toString output.
     */
    public float snore_surpass_ratio;

    public int[] snore_stage;

    /**
     * The five IndexInfo fields from hrv_synthesize_indicator to LFHF_index print through
     * IndexInfo's own toString.
     */
    public IndexInfo hrv_synthesize_indicator;
    public IndexInfo SDNN_index;
    public IndexInfo RMSSD_index;
    public IndexInfo pNN50_index;
    public IndexInfo LFHF_index;

    /**
     * Printed with Arrays.toString, which gives the text null for an unset array.
     */
    public int[] heart_rate_stage;
    public int[] breath_rate_stage;
    public IndexInfo heart_rate;
    public IndexInfo long_interval_counts;
    public IndexInfo breath_rate;

    /**
     * Kept as strings, unlike the int arrays used for the other stage histories.
     */
    public String[] anti_snore_stage;//未打鼾状态原始值

    /**
     * 当前用户账号
     */
    public String curr_user_account;


    /**
     * Typed as this class's own nested SleepEfficiencyBean, a separate type from
     * SleepDayV7.SleepEfficiencyBean even though the fields match, so an instance of one cannot be
     * assigned to the other.
     */
    public SleepEfficiencyBean sleep_efficiency_object;//睡眠效率提示对象;


    /**
     * 报告日期
     */
    private String reportDate;

    /**
     * 是否需要刷新日报
     */
    private boolean needRefreshDayReport;


    //异常推送提示语
    public String abnormal_pushing_prompt;
    /**
     * Both abnormal pushing texts are public fields without accessors, and toString prints both.
     */
    public String abnormal_pushing_text;

    /**
     * These accessors mirror SleepDayV7; curr_user_account stays public, so its getter and setter
     * are not the only way to reach it.
     */
    public String getCurr_user_account() {
        return curr_user_account;
    }

    public String getReportDate() {
        return reportDate;
    }

    public boolean isNeedRefreshDayReport() {
        return needRefreshDayReport;
    }

    public void setCurr_user_account(String curr_user_account) {
        this.curr_user_account = curr_user_account;
    }

    public void setNeedRefreshDayReport(boolean needRefreshDayReport) {
        this.needRefreshDayReport = needRefreshDayReport;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    /**
     * Static nested, so instances need no outer SleepDayV7_2.
     */
    public static class SleepEfficiencyBean {

        public String cause;
        public String suggest;
        public String abnormal_status;
        public float percent;
        public float biggest_limit;
        public float smallest_limit;
        public int compare_last_day;
        public float value;

    }

    @Override
    public String toString() {
        // Builds the log line in the same field order as SleepDayV7.toString; here
        // anti_snore_times and snore_times print as plain numbers.
        return "SleepDayV7{" +
                "is_select_bed=" + is_select_bed +
                ", is_show_sample=" + is_show_sample +
                ", sleep_summary='" + sleep_summary + '\'' +
                ", sleep_status=" + sleep_status +
                ", sleep_grade=" + sleep_grade +
                ", sleep_stage='" + sleep_stage + '\'' +
                ", compare_sleep_grade=" + compare_sleep_grade +
                ", sleep_time='" + sleep_time + '\'' +
                ", wake_time='" + wake_time + '\'' +
                ", sleep_duration=" + sleep_duration +
                ", deep_sleep_duration=" + deep_sleep_duration +
                ", shallow_sleep_duration=" + shallow_sleep_duration +
                ", clear_duration=" + clear_duration +
                ", twitch_times=" + twitch_times +
                ", fatigue_degree=" + fatigue_degree +
                ", recover_degree=" + recover_degree +
                ", anti_snore_times=" + anti_snore_times +
                ", snore_times=" + snore_times +
                ", anti_snore_stage=" + Arrays.toString(anti_snore_stage) +
                ", hrv_synthesize_indicator=" + hrv_synthesize_indicator +
                ", SDNN_index=" + SDNN_index +
                ", RMSSD_index=" + RMSSD_index +
                ", pNN50_index=" + pNN50_index +
                ", LFHF_index=" + LFHF_index +
                ", heart_rate_stage=" + Arrays.toString(heart_rate_stage) +
                ", heart_rate=" + heart_rate +
                ", long_interval_counts=" + long_interval_counts +
                ", breath_rate_stage=" + Arrays.toString(breath_rate_stage) +
                ", breath_rate=" + breath_rate +
                ", abnormal_pushing_prompt='" + abnormal_pushing_prompt + '\'' +
                ", abnormal_pushing_text='" + abnormal_pushing_text + '\'' +
                ", sleep_efficiency=" + sleep_efficiency +
                ", sleep_synopsis='" + sleep_synopsis + '\'' +
                ", surpass_grade='" + surpass_grade + '\'' +
                '}';
    }
}
