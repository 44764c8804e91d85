/*
 * Holds one date's v5 sleep report, which Gson reads from the @SerializedName keys and Realm
 * stores with date as primary key. Most measures follow one pattern: the day's value, a compare_
 * int, a _ten_day_stage list text, and optional abnormal flag, explain and advice strings. setDate
 * is the only setter; every other value arrives through Gson's reflection or from Realm. A key
 * missing from the JSON leaves its field at 0, 0.0, false or null, so callers can't tell a missing
 * count from a true zero.
 */
package com.cyrolix.smartbed.entity.v2;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Daily sleep report (v5) of one date, stored in Realm. Durations are minutes; every stage, flag
 *  and limit list is kept as a "[a,b,...]" text (see SleepDayCreater).
 */
public class SleepDayV5 extends RealmObject {
    /**
     * Primary key: writing a report with copyToRealmOrUpdate replaces any stored report of the
     * same date.
     */
    @PrimaryKey
    private String date; //报告日期
    /**
     * Kept as an int, unlike selectDate below, which is read as a boolean.
     */
    @SerializedName("is_show_sample")
    private int isShowSample; //1 为示例数据
    /**
     * The getter is isSelectDate, while the JSON key is is_select_date.
     */
    @SerializedName("is_select_date")
    private boolean selectDate; //数据属于所选日期
    @SerializedName("sleep_grade")
    private int sleepGrade; //睡眠评分
    /**
     * Ten-day stage texts are lists in the same bracketed form, so "[80,75]" holds two entries
     * that callers parse themselves.
     */
    @SerializedName("sleep_grade_ten_day_stage")
    private String sleepGradeTenDayStage;
    @SerializedName("sleep_time")
    private String sleepTime; //入睡时间
    @SerializedName("wake_time")
    private String wakeTime; //醒来时间
    /**
     * Kept beside sleepTime and wakeTime as a separate time text; none of the three is parsed
     * here.
     */
    @SerializedName("last_go_bed_time")
    private String lastGoBedTime; //上床时间
    @SerializedName("sleep_duration")
    private int sleepDuration; //总睡眠时长
    /**
     * compare_ values are ints even where the measure itself is a float, as with sleepEfficiency.
     */
    @SerializedName("compare_sleep_duration")
    private int compareSleepDuration;
    @SerializedName("sleep_duration_ten_day_stage")
    private String sleepDurationTenDayStage;
    @SerializedName("deep_sleep_duration")
    private int deepSleepDuration;
    @SerializedName("shallow_sleep_duration")
    private int shallowSleepDuration;
    @SerializedName("clear_duration")
    private int clearDuration;
    @SerializedName("left_bed_duration")
    private int leftBedDuration;
    @SerializedName("sleep_stage")
    private String sleepStage; //睡眠阶段
    @SerializedName("sleep_efficiency")
    private float sleepEfficiency; //睡眠效率
    @SerializedName("compare_sleep_efficiency")
    private int compareSleepEfficiency;
    @SerializedName("sleep_efficiency_ten_day_stage")
    private String sleepEfficiencyTenDayStage;
    /**
     * Flags, like stages, are strings; nothing here checks that a flag list and its stage list
     * have the same length.
     */
    @SerializedName("sleep_efficiency_abnormal_flag")
    private String sleepEfficiencyAbnormalFlag;
    @SerializedName("sleep_efficiency_abnormal_explain")
    private String sleepEfficiencyAbnormalExplain;
    @SerializedName("sleep_efficiency_abnormal_advice")
    private String sleepEfficiencyAbnormalAdvice;
    /**
     * Twitch count has no ten-day stage or abnormal flag, only explain and advice texts.
     */
    @SerializedName("twitch_times")
    private int twitchTimes; //体动次数
    @SerializedName("compare_twitch_times")
    private int compareTwitchTimes;
    @SerializedName("twitch_abnormal_explain")
    private String twitchAbnormalExplain;
    @SerializedName("twitch_abnormal_advice")
    private String twitchAbnormalAdvice;
    @SerializedName("snore_times")
    private int snoreTimes; //打鼾次数
    @SerializedName("compare_snore_times")
    private int compareSnoreTimes;
    @SerializedName("snore_times_ten_day_stage")
    private String snoreTimesTenDayStage;
    @SerializedName("snore_abnormal_flag")
    private String snoreAbnormalFlag;
    @SerializedName("snore_abnormal_explain")
    private String snoreAbnormalExplain;
    @SerializedName("snore_abnormal_advice")
    private String snoreAbnormalAdvice;
    /**
     * Anti-snore has both a ten-day stage and a separate anti_snore_stage text.
     */
    @SerializedName("anti_snore_times")
    private int antiSnoreTimes; //止鼾次数
    @SerializedName("compare_anti_snore_times")
    private int compareAntiSnoreTimes;
    @SerializedName("anti_snore_times_ten_day_stage")
    private String antiSnoreTimesTenDayStage;
    @SerializedName("anti_snore_stage")
    private String antiSnoreStage;
    @SerializedName("avg_breath_rate")
    private int avgBreathRate; //平均呼吸率
    @SerializedName("compare_avg_breath_rate")
    private int compareAvgBreathRate;
    /**
     * The ten-day average is an int, stored beside the day's avgBreathRate and its compare value.
     */
    @SerializedName("avg_breath_rate_ten_day")
    private int avgBreathRateTenDay;
    @SerializedName("avg_breath_rate_ten_day_stage")
    private String avgBreathRateTenDayStage;
    @SerializedName("avg_breath_rate_abnormal_advice")
    private String avgBreathRateAbnormalAdvice;
    @SerializedName("breath_rate_abnormal_flag")
    private String breathRateAbnormalFlag;
    @SerializedName("breath_rate_stage")
    private String breathRateStage;
    /**
     * Breath and heart limits are floats, while the HRV limits for sdnn, rmssd, pnn50 and lfhf are
     * texts.
     */
    @SerializedName("breath_biggest_limit")
    private float breathBiggestLimit;
    @SerializedName("breath_smallest_limit")
    private float breathSmallestLimit;
    /**
     * Kept as one unparsed string; each of the four HRV indicators below comes as a ten-day stage,
     * a ten-day flag list and a limit.
     */
    @SerializedName("hrv_indicator_details")
    private String hrvIndicatorDetails; //HRV
    @SerializedName("sdnn_ten_day_stage")
    private String sdnnTenDayStage;
    @SerializedName("sdnn_abmormal_flag_ten_day_stage")
    private String sdnnAbmormalFlagTenDayStage;
    @SerializedName("sdnn_limit")
    private String sdnnLimit;
    @SerializedName("rmssd_ten_day_stage")
    private String rmssdTenDayStage;
    @SerializedName("rmssd_abmormal_flag_ten_day_stage")
    private String rmssdAbmormalFlagTenDayStage;
    @SerializedName("rmssd_limit")
    private String rmssdLimit;
    @SerializedName("pnn50_ten_day_stage")
    private String pnn50TenDayStage;
    @SerializedName("pnn50_abmormal_flag_ten_day_stage")
    private String pnn50AbmormalFlagTenDayStage;
    @SerializedName("pnn50_limit")
    private String pnn50Limit;
    @SerializedName("lfhf_ten_day_stage")
    private String lfhfTenDayStage;
    @SerializedName("lfhf_abmormal_flag_ten_day_stage")
    private String lfhfAbmormalFlagTenDayStage;
    @SerializedName("lfhf_limit")
    private String lfhfLimit;
    @SerializedName("avg_heart_rate")
    private int avgHeartRate;
    @SerializedName("compare_avg_heart_rate")
    private int compareAvgHeartRate;
    @SerializedName("avg_heart_rate_ten_day")
    private int avgHeartRateTenDay;
    @SerializedName("avg_heart_rate_ten_day_stage")
    private String avgHeartRateTenDayStage;
    @SerializedName("heart_rate_abnormal_flag")
    private String heartRateAbnormalFlag;
    @SerializedName("avg_heart_rate_abnormal_advice")
    private String avgHeartRateAbnormalAdvice;
    @SerializedName("heart_rate_stage")
    private String heartRateStage;
    @SerializedName("heart_biggest_limit")
    private float heartBiggestLimit;
    @SerializedName("heart_smallest_limit")
    private float heartSmallestLimit;
    /**
     * Unlike SleepDay2, the fatigue and recovery degrees are strings here, while their compare
     * values stay ints.
     */
    @SerializedName("fatigue_degree")
    private String fatigueDegree;
    @SerializedName("compare_fatigue_degree")
    private int compareFatigueDegree;
    @SerializedName("fatigue_abnormal_advice")
    private String fatigueAbnormalAdvice;
    @SerializedName("fatigue_degree_ten_day_stage")
    private String fatigueDegreeTenDayStage;
    @SerializedName("recover_degree")
    private String recoverDegree;
    @SerializedName("compare_recover_degree")
    private int compareRecoverDegree;
    @SerializedName("recover_degree_ten_day_stage")
    private String recoverDegreeTenDayStage;

    public String getDate() {
        return date;
    }

    /**
     * Realm refuses to change the primary key of a managed object, so call this only before the
     * object is copied into Realm.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public int getIsShowSample() {
        return isShowSample;
    }

    /**
     * A report without the is_select_date key reads false.
     */
    public boolean isSelectDate() {
        return selectDate;
    }

    public int getSleepGrade() {
        return sleepGrade;
    }

    public String getSleepGradeTenDayStage() {
        return sleepGradeTenDayStage;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public String getWakeTime() {
        return wakeTime;
    }

    public String getLastGoBedTime() {
        return lastGoBedTime;
    }

    public int getSleepDuration() {
        return sleepDuration;
    }

    public int getCompareSleepDuration() {
        return compareSleepDuration;
    }

    public String getSleepDurationTenDayStage() {
        return sleepDurationTenDayStage;
    }

    public int getDeepSleepDuration() {
        return deepSleepDuration;
    }

    public int getShallowSleepDuration() {
        return shallowSleepDuration;
    }

    public int getClearDuration() {
        return clearDuration;
    }

    public int getLeftBedDuration() {
        return leftBedDuration;
    }

    public String getSleepStage() {
        return sleepStage;
    }

    public float getSleepEfficiency() {
        return sleepEfficiency;
    }

    public int getCompareSleepEfficiency() {
        return compareSleepEfficiency;
    }

    public String getSleepEfficiencyTenDayStage() {
        return sleepEfficiencyTenDayStage;
    }

    public String getSleepEfficiencyAbnormalFlag() {
        return sleepEfficiencyAbnormalFlag;
    }

    public String getSleepEfficiencyAbnormalExplain() {
        return sleepEfficiencyAbnormalExplain;
    }

    public String getSleepEfficiencyAbnormalAdvice() {
        return sleepEfficiencyAbnormalAdvice;
    }

    public int getTwitchTimes() {
        return twitchTimes;
    }

    public int getCompareTwitchTimes() {
        return compareTwitchTimes;
    }

    public String getTwitchAbnormalExplain() {
        return twitchAbnormalExplain;
    }

    public String getTwitchAbnormalAdvice() {
        return twitchAbnormalAdvice;
    }

    public int getSnoreTimes() {
        return snoreTimes;
    }

    public int getCompareSnoreTimes() {
        return compareSnoreTimes;
    }

    public String getSnoreTimesTenDayStage() {
        return snoreTimesTenDayStage;
    }

    /**
     * Returns the raw flag text, which callers parse the same way as the stage lists.
     */
    public String getSnoreAbnormalFlag() {
        return snoreAbnormalFlag;
    }

    public String getSnoreAbnormalExplain() {
        return snoreAbnormalExplain;
    }

    public String getSnoreAbnormalAdvice() {
        return snoreAbnormalAdvice;
    }

    public int getAntiSnoreTimes() {
        return antiSnoreTimes;
    }

    public int getCompareAntiSnoreTimes() {
        return compareAntiSnoreTimes;
    }

    public String getAntiSnoreTimesTenDayStage() {
        return antiSnoreTimesTenDayStage;
    }

    public String getAntiSnoreStage() {
        return antiSnoreStage;
    }

    public int getAvgBreathRate() {
        return avgBreathRate;
    }

    public int getCompareAvgBreathRate() {
        return compareAvgBreathRate;
    }

    public int getAvgBreathRateTenDay() {
        return avgBreathRateTenDay;
    }

    public String getAvgBreathRateTenDayStage() {
        return avgBreathRateTenDayStage;
    }

    public String getAvgBreathRateAbnormalAdvice() {
        return avgBreathRateAbnormalAdvice;
    }

    public String getBreathRateAbnormalFlag() {
        return breathRateAbnormalFlag;
    }

    public String getBreathRateStage() {
        return breathRateStage;
    }

    public float getBreathBiggestLimit() {
        return breathBiggestLimit;
    }

    public float getBreathSmallestLimit() {
        return breathSmallestLimit;
    }

    public String getHrvIndicatorDetails() {
        return hrvIndicatorDetails;
    }

    public String getSdnnTenDayStage() {
        return sdnnTenDayStage;
    }

    public String getSdnnAbmormalFlagTenDayStage() {
        return sdnnAbmormalFlagTenDayStage;
    }

    public String getSdnnLimit() {
        return sdnnLimit;
    }

    public String getRmssdTenDayStage() {
        return rmssdTenDayStage;
    }

    public String getRmssdAbmormalFlagTenDayStage() {
        return rmssdAbmormalFlagTenDayStage;
    }

    public String getRmssdLimit() {
        return rmssdLimit;
    }

    public String getPnn50TenDayStage() {
        return pnn50TenDayStage;
    }

    public String getPnn50AbmormalFlagTenDayStage() {
        return pnn50AbmormalFlagTenDayStage;
    }

    public String getPnn50Limit() {
        return pnn50Limit;
    }

    public String getLfhfTenDayStage() {
        return lfhfTenDayStage;
    }

    public String getLfhfAbmormalFlagTenDayStage() {
        return lfhfAbmormalFlagTenDayStage;
    }

    public String getLfhfLimit() {
        return lfhfLimit;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public int getCompareAvgHeartRate() {
        return compareAvgHeartRate;
    }

    public int getAvgHeartRateTenDay() {
        return avgHeartRateTenDay;
    }

    public String getAvgHeartRateTenDayStage() {
        return avgHeartRateTenDayStage;
    }

    public String getHeartRateAbnormalFlag() {
        return heartRateAbnormalFlag;
    }

    public String getAvgHeartRateAbnormalAdvice() {
        return avgHeartRateAbnormalAdvice;
    }

    public String getHeartRateStage() {
        return heartRateStage;
    }

    public float getHeartBiggestLimit() {
        return heartBiggestLimit;
    }

    public float getHeartSmallestLimit() {
        return heartSmallestLimit;
    }

    /**
     * Returns a String, so numeric use needs parsing; Integer.parseInt throws on null or
     * non-numeric text.
     */
    public String getFatigueDegree() {
        return fatigueDegree;
    }

    public int getCompareFatigueDegree() {
        return compareFatigueDegree;
    }

    public String getFatigueAbnormalAdvice() {
        return fatigueAbnormalAdvice;
    }

    public String getFatigueDegreeTenDayStage() {
        return fatigueDegreeTenDayStage;
    }

    /**
     * Comes in the same String form as getFatigueDegree and needs the same parsing.
     */
    public String getRecoverDegree() {
        return recoverDegree;
    }

    public int getCompareRecoverDegree() {
        return compareRecoverDegree;
    }

    public String getRecoverDegreeTenDayStage() {
        return recoverDegreeTenDayStage;
    }
}
