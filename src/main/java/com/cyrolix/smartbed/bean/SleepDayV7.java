/*
 * Holds one day's sleep report in a layout where most metrics are IndexInfo objects instead of
 * flat value fields, and stage histories are arrays. Public fields are read and written directly.
 * Only reportDate and needRefreshDayReport are private and reached through accessors.
 * curr_user_account is public and also has accessors, so both paths change the same field. The
 * nested SleepEfficiencyBean groups efficiency limits, comparison and advice text beside the plain
 * float sleep_efficiency, and toString gives a one-line dump for logging.
 */
package com.cyrolix.smartbed.bean;

import java.util.Arrays;

public class SleepDayV7 {

    public boolean is_select_bed;
    public int is_show_sample;
    public String sleep_summary;
    public String go_bed_time;
    public int sleep_status;
    public int sleep_grade;
    public int compare_sleep_grade;
    public String sleep_stage;//睡眠阶段描述
    public String last_go_bed_time;//上次睡觉时间
    public String sleep_time;//入睡时间
    public String wake_time;//醒来时间
    /**
     * IndexInfo fields are null until assigned; string concatenation in toString then prints the
     * text null for them.
     */
    public IndexInfo sleep_duration;
    public IndexInfo deep_sleep_duration;
    public IndexInfo shallow_sleep_duration;
    public IndexInfo clear_duration;
    public IndexInfo twitch_times;
    public IndexInfo fatigue_degree;//疲劳程度
    public IndexInfo recover_degree;//恢复程度
    public IndexInfo anti_snore_times;
    public IndexInfo snore_times;
    public float sleep_efficiency;
    public String sleep_synopsis;
    public String sleep_evaluate;
    public String sleep_recommend;
    public String zhimeng_sleep_home;
    public float surpass_grade;
    public float snore_surpass_ratio;
    /**
     * Stage histories are arrays here, int for snore, heart and breath, String for
     * anti_snore_stage, rather than the lists used in SleepDayData.
     */
    public int[] snore_stage;
    public IndexInfo hrv_synthesize_indicator;
    public IndexInfo SDNN_index;
    public IndexInfo RMSSD_index;
    public IndexInfo pNN50_index;
    public IndexInfo LFHF_index;
    public int[] heart_rate_stage;
    public int[] breath_rate_stage;
    public IndexInfo heart_rate;
    public IndexInfo long_interval_counts;
    public IndexInfo breath_rate;

    public String[] anti_snore_stage;//未打鼾状态原始值
    public String curr_user_account;//当前用户账号
    public SleepEfficiencyBean sleep_efficiency_object;//睡眠效率提示对象;
    /**
     * Private and left out of toString, so the report date and refresh state appear only through
     * the getter and setter pairs below.
     */
    private String reportDate;
    private boolean needRefreshDayReport;

    public String abnormal_pushing_prompt;//异常推送提示语
    public String abnormal_pushing_text;//异常推送提示语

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
     * Static nested, so it can be created without an outer SleepDayV7; every field is float except
     * compare_last_day and the three strings.
     */
    public static class SleepEfficiencyBean{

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
        // Arrays go through Arrays.toString so their contents print instead of an identity hash.
        // go_bed_time, last_go_bed_time, snore_stage, sleep_efficiency_object, curr_user_account
        // and the private report fields are not included. surpass_grade is wrapped in quotes like
        // the string fields.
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
