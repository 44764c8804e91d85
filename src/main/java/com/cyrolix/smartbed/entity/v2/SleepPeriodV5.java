/*
 * Holds one sleep summary as Gson reads it from the service JSON and Realm stores it. Each
 * @SerializedName gives the JSON key a field is filled from, so Java field names can change
 * without affecting parsing, but the keys, spellings such as "abmormal" included, must match the
 * service exactly. Realm uses the field names as its columns, so renaming or retyping a field
 * changes the stored schema. Only the date has a setter; every other value comes from parsing and
 * is read through the getters.
 */
package com.cyrolix.smartbed.entity.v2;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Sleep summary (v5) of the days up to one date, stored in Realm. Every stage, flag and limit
 *  list is kept as a "[a,b,...]" text (see SleepPeriodCreater).
 */
public class SleepPeriodV5 extends RealmObject {
    /**
     * The date string is the primary key, so Realm holds at most one summary per date and finds
     * records by it.
     */
    @PrimaryKey
    private String date; //所选日期
    /**
     * Kept as the raw int from the JSON, so any value other than the sample marker reaches callers
     * unchanged.
     */
    @SerializedName("is_show_sample")
    private int isShowSample; //1 为示例数据
    @SerializedName("is_sleep_date")
    private boolean sleepDate; //所选日期有数据
    @SerializedName("avg_sleep_grage")
    private int avgSleepGrage; //平均睡眠评分
    /**
     * Each "_last_month" field holds the same measure as the field above it, for the previous
     * month, read from its own key.
     */
    @SerializedName("avg_sleep_grage_last_month")
    private int avgSleepGrageLastMonth;
    /**
     * Durations are whole numbers as sent; no unit conversion happens here.
     */
    @SerializedName("sleep_duration")
    private int sleepDuration;
    @SerializedName("sleep_duration_last_month")
    private int sleepDurationLastMonth;
    @SerializedName("deep_sleep_duration")
    private int deepSleepDuration;
    @SerializedName("shallow_sleep_duration")
    private int shallowSleepDuration;
    @SerializedName("clear_duration")
    private int clearDuration;
    @SerializedName("left_bed_duration")
    private int leftBedDuration;
    /**
     * Times of day stay text exactly as sent and are never parsed into a time type here.
     */
    @SerializedName("sleep_time")
    private String sleepTime; //平均入睡时间
    @SerializedName("sleep_time_last_month")
    private String sleepTimeLastMonth;
    @SerializedName("wake_time")
    private String wakeTime;
    @SerializedName("wake_time_last_month")
    private String wakeTimeLastMonth;
    /**
     * Stage and flag fields are plain strings that the reader must split; nothing here checks
     * their format or that related lists have equal lengths.
     */
    @SerializedName("sleep_time_stage")
    private String sleepTimeStage;
    @SerializedName("wake_time_stage")
    private String wakeTimeStage;
    @SerializedName("snore_times_stage")
    private String snoreTimesStage;
    @SerializedName("snore_abnormal_flag")
    private String snoreAbnormalFlag;
    @SerializedName("heart_rate_stage")
    private String heartRateStage;
    @SerializedName("heart_rate_abnormal_flag")
    private String heartRateAbnormalFlag;
    /**
     * Heart and breath limits are floats, while the SDNN, RMSSD, pNN50 and LF/HF limits further
     * down are strings, so the two groups are read differently.
     */
    @SerializedName("heart_biggest_limit")
    private float heartBiggestLimit;
    @SerializedName("heart_smallest_limit")
    private float heartSmallestLimit;
    @SerializedName("breath_rate_stage")
    private String breathRateStage;
    @SerializedName("breath_rate_abnormal_flag")
    private String breathRateAbnormalFlag;
    @SerializedName("breath_biggest_limit")
    private float breathBiggestLimit;
    @SerializedName("breath_smallest_limit")
    private float breathSmallestLimit;
    /**
     * These upper-case names become the Realm column names; the lower-case keys matter only for
     * JSON parsing.
     */
    @SerializedName("sdnn_stage")
    private String SDNNStage;
    @SerializedName("sdnn_abmormal_flag_stage")
    private String SDNNAbmormalFlagStage;
    @SerializedName("sdnn_limit")
    private String SDNNLimit;
    @SerializedName("rmssd_stage")
    private String RMSSDStage;
    @SerializedName("rmssd_abmormal_flag_stage")
    private String RMSSDAbmormalFlagStage;
    @SerializedName("rmssd_limit")
    private String RMSSDLimit;
    @SerializedName("pnn50_stage")
    private String pNN50Stage;
    @SerializedName("pnn50_abmormal_flag_stage")
    private String pNN50AbmormalFlagStage;
    @SerializedName("pnn50_limit")
    private String pNN50Limit;
    @SerializedName("lfhf_stage")
    private String LFHFStage;
    @SerializedName("lfhf_abmormal_flag_stage")
    private String LFHFAbmormalFlagStage;
    @SerializedName("lfhf_limit")
    private String LFHFLimit;

    public String getDate() {
        return date;
    }

    /**
     * The only setter, so the date is the one value code can assign apart from parsing.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public int getIsShowSample() {
        return isShowSample;
    }

    /**
     * A boolean getter named with "is", unlike getIsShowSample, which returns the int marker.
     */
    public boolean isSleepDate() {
        return sleepDate;
    }

    public int getAvgSleepGrage() {
        return avgSleepGrage;
    }

    public int getAvgSleepGrageLastMonth() {
        return avgSleepGrageLastMonth;
    }

    public int getSleepDuration() {
        return sleepDuration;
    }

    public int getSleepDurationLastMonth() {
        return sleepDurationLastMonth;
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

    public String getSleepTime() {
        return sleepTime;
    }

    public String getSleepTimeLastMonth() {
        return sleepTimeLastMonth;
    }

    public String getWakeTime() {
        return wakeTime;
    }

    public String getWakeTimeLastMonth() {
        return wakeTimeLastMonth;
    }

    public String getSleepTimeStage() {
        return sleepTimeStage;
    }

    public String getWakeTimeStage() {
        return wakeTimeStage;
    }

    public String getSnoreTimesStage() {
        return snoreTimesStage;
    }

    public String getSnoreAbnormalFlag() {
        return snoreAbnormalFlag;
    }

    public String getBreathRateStage() {
        return breathRateStage;
    }

    public String getBreathRateAbnormalFlag() {
        return breathRateAbnormalFlag;
    }

    public float getBreathBiggestLimit() {
        return breathBiggestLimit;
    }

    public float getBreathSmallestLimit() {
        return breathSmallestLimit;
    }

    public String getSDNNStage() {
        return SDNNStage;
    }

    public String getSDNNAbmormalFlagStage() {
        return SDNNAbmormalFlagStage;
    }

    public String getSDNNLimit() {
        return SDNNLimit;
    }

    public String getRMSSDStage() {
        return RMSSDStage;
    }

    public String getRMSSDAbmormalFlagStage() {
        return RMSSDAbmormalFlagStage;
    }

    public String getRMSSDLimit() {
        return RMSSDLimit;
    }

    /**
     * The pNN50 getters keep the lower-case p after "get".
     */
    public String getpNN50Stage() {
        return pNN50Stage;
    }

    public String getpNN50AbmormalFlagStage() {
        return pNN50AbmormalFlagStage;
    }

    public String getpNN50Limit() {
        return pNN50Limit;
    }

    public String getLFHFStage() {
        return LFHFStage;
    }

    public String getLFHFAbmormalFlagStage() {
        return LFHFAbmormalFlagStage;
    }

    public String getLFHFLimit() {
        return LFHFLimit;
    }

    public String getHeartRateStage() {
        return heartRateStage;
    }

    public String getHeartRateAbnormalFlag() {
        return heartRateAbnormalFlag;
    }

    public float getHeartBiggestLimit() {
        return heartBiggestLimit;
    }

    public float getHeartSmallestLimit() {
        return heartSmallestLimit;
    }
}
