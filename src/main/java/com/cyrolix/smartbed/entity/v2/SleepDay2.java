/*
 * Holds one date's sleep summary, which Gson reads from JSON through the @SerializedName keys and
 * Realm stores keyed by date. There are only getters, so values arrive through Gson's reflection
 * or from Realm, and app code can't change them. Scores, counts and results are ints, while stage
 * lists and tips are unparsed strings; a JSON key that is missing leaves 0 or null.
 */
package com.cyrolix.smartbed.entity.v2;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * New-generation daily sleep report of one date. Durations are minutes; stages are
 *  "[a,b,...]" texts as the server sends them.
 */
public class SleepDay2 extends RealmObject {
    /**
     * Primary key: writing a report for a date already stored with copyToRealmOrUpdate replaces
     * it.
     */
    @PrimaryKey
    private String date;
    @SerializedName("sleep_grade")
    private int sleepGrade; //睡眠评分
    /**
     * Stored as the server's int code; no values are defined here.
     */
    @SerializedName("sleep_status")
    private int sleepStatus; //睡眠状态
    @SerializedName("sleep_time")
    private String sleepTime; //入睡时间
    @SerializedName("wake_time")
    private String wakeTime; //起床时间
    @SerializedName("sleep_length")
    private int sleepLength; //总睡眠时长
    @SerializedName("deep_sleep_length")
    private int deepSleepLength; //深睡时长
    @SerializedName("shallow_sleep_length")
    private int shallowSleepLength; //浅睡时长
    @SerializedName("clear_length")
    private int clearLength; //清醒时长
    @SerializedName("left_bed_length")
    private int leftBedLength; //离床时长
    @SerializedName("sleep_stage")
    private String sleepStage; //睡眠阶段
    /**
     * The field and its getter spell it turnovertimes with a lower-case t; Gson matches the JSON
     * key turnover_times whatever the field is called.
     */
    @SerializedName("turnover_times")
    private int turnovertimes; //翻身次数
    /**
     * Same "[a,b,...]" form as sleepStage, which callers split themselves, so "[0,2,1]" gives
     * three entries.
     */
    @SerializedName("turnover_stage")
    private String turnoverStage;
    /**
     * Each degree comes with a free-text tip from the server; they are separate keys, and either
     * one may be missing.
     */
    @SerializedName("fatigue_degree")
    private int fatigueDegree; //疲劳指数
    @SerializedName("fatigue_tip")
    private String fatigueTip;
    @SerializedName("recover_degree")
    private int recoverDegree; //恢复指数
    @SerializedName("recover_tip")
    private String recoverTip;
    /**
     * Kept as the server's int code, like hrvAnalyzeResult below.
     */
    @SerializedName("anomaly_result")
    private int anomalyResult; //夜间异动
    @SerializedName("hrv_analyze_result")
    private int hrvAnalyzeResult;
    @SerializedName("hrv_tip")
    private String hrvTip;
    @SerializedName("abnormal_pushing_text")
    private String abnormalPushingText; //异常推送提示语
    @SerializedName("abnormal_pushing_prompt")
    private String abnormalPushingPrompt;

    public String getDate() {
        return date;
    }

    public int getSleepGrade() {
        return sleepGrade;
    }

    public int getSleepStatus() {
        return sleepStatus;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public String getWakeTime() {
        return wakeTime;
    }

    public int getSleepLength() {
        return sleepLength;
    }

    public int getDeepSleepLength() {
        return deepSleepLength;
    }

    public int getShallowSleepLength() {
        return shallowSleepLength;
    }

    public int getClearLength() {
        return clearLength;
    }

    public int getLeftBedLength() {
        return leftBedLength;
    }

    public String getSleepStage() {
        return sleepStage;
    }

    public int getTurnovertimes() {
        return turnovertimes;
    }

    public String getTurnoverStage() {
        return turnoverStage;
    }

    public int getFatigueDegree() {
        return fatigueDegree;
    }

    public String getFatigueTip() {
        return fatigueTip;
    }

    public int getRecoverDegree() {
        return recoverDegree;
    }

    public String getRecoverTip() {
        return recoverTip;
    }

    public int getAnomalyResult() {
        return anomalyResult;
    }

    public int getHrvAnalyzeResult() {
        return hrvAnalyzeResult;
    }

    public String getHrvTip() {
        return hrvTip;
    }

    public String getAbnormalPushingText() {
        return abnormalPushingText;
    }

    public String getAbnormalPushingPrompt() {
        return abnormalPushingPrompt;
    }
}
