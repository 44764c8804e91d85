/*
 * Holds one nap report that Gson fills from server JSON by the @SerializedName keys and that Realm
 * stores keyed by date. Only getters exist, so values arrive through Gson's reflection on the
 * private fields or from Realm, never from app code. A key missing from the JSON leaves its field
 * at 0, 0.0 or null, so a 0 duration can't be told apart from an absent one.
 */
package com.cyrolix.smartbed.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Nap (午休) report of one date, stored in Realm. Durations are minutes; stages are "[a,b,...]" texts.
 */
public class Siesta extends RealmObject {
    /**
     * Primary key: one row per date, and writing another report with the same date through
     * copyToRealmOrUpdate replaces the stored one instead of adding a second.
     */
    @PrimaryKey
    private String date;
    @SerializedName("sleep_time")
    private String sleepTime;
    @SerializedName("wake_time")
    private String wakeTime;
    @SerializedName("sleep_duration")
    private int sleepDuration;
    @SerializedName("deep_sleep_duration")
    private int deepSleepDuration;
    @SerializedName("shallow_sleep_duration")
    private int shallowSleepDuration;
    @SerializedName("clear_duration")
    private int clearDuration;
    @SerializedName("left_bed_duration")
    private int leftBedDuration;
    /**
     * Kept as a float, unlike the int durations above it.
     */
    @SerializedName("sleep_efficiency")
    private float sleepEfficiency;
    /**
     * Stage texts stay unparsed; readers strip the brackets and split on commas, so "[1,2,3]"
     * gives three values.
     */
    @SerializedName("sleep_stage")
    private String sleepStage;
    @SerializedName("heart_rate_stage")
    private String heartRateStage;
    @SerializedName("breath_rate_stage")
    private String breathRateStage;
    @SerializedName("turnover_stage")
    private String turnoverStage;
    @SerializedName("avg_heart_rate")
    private int avgHeartRate;
    @SerializedName("avg_breath_rate")
    private int avgBreathRate;
    @SerializedName("turnover_times")
    private int turnoverTimes;

    public String getDate() {
        return date;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public String getWakeTime() {
        return wakeTime;
    }

    public int getSleepDuration() {
        return sleepDuration;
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

    public float getSleepEfficiency() {
        return sleepEfficiency;
    }

    public String getSleepStage() {
        return sleepStage;
    }

    public String getHeartRateStage() {
        return heartRateStage;
    }

    public String getBreathRateStage() {
        return breathRateStage;
    }

    public String getTurnoverStage() {
        return turnoverStage;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public int getAvgBreathRate() {
        return avgBreathRate;
    }

    public int getTurnoverTimes() {
        return turnoverTimes;
    }
}
