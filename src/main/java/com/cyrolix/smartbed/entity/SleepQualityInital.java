/*
 * Holds one night's raw sleep-quality record, keyed by its date string, as a Realm object that
 * Gson can also fill from JSON through the SerializedName keys. The public getters and setters
 * delegate to realmGet$/realmSet$ accessors, which a Realm-managed proxy can override so that
 * values come from the database instead of the plain fields. toString builds JSON text by reading
 * every field through those same accessors, so it prints the current values for both managed and
 * unmanaged instances.
 */
package com.cyrolix.smartbed.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import unnamed.SleepQualityRealmInterface;

/**
 * 睡眠质量原始数据
 */
public class SleepQualityInital extends RealmObject implements SleepQualityRealmInterface {

    /**
     * Primary key, so Realm keeps at most one row per date value. Copying in a second record with
     * an existing date fails unless an insert-or-update call is used, which overwrites the stored
     * row instead.
     */
    @PrimaryKey
    private String date;
    @SerializedName("sleep_status")
    private int sleepStatus;//睡眠状态
    @SerializedName("sleep_duration")
    private float sleepDuration;//睡眠时长
    @SerializedName("anti_snore_times")
    private int antiSnoreTimes;//抗鼾次数
    @SerializedName("avg_breath_rate")
    private int avgBreathRate;//平均呼吸率
    @SerializedName("avg_heart_rate")
    private int avgHeartRate;//平均心率
    @SerializedName("turn_over_times")
    private int turnOverTimes;//翻身次数
    @SerializedName("sleep_time")
    private String sleepTime;//入睡时间
    /**
     * The accessor names follow the field's underscore form (getWake_time, realmGet$wake_time).
     * Renaming it means changing the field, the interface methods and the toString key together.
     */
    @SerializedName("wake_time")
    private String wake_time;//起床时间
    /**
     * It has no SerializedName, so under Gson's default naming it binds to the JSON key score, the
     * field's own name.
     */
    private float score;//得分
    /**
     * Kept as one opaque string; this class never parses or checks its contents.
     */
    @SerializedName("score_detail")
    private String scoreDetail;//得分详情

    //异动分析
    @SerializedName("anomaly_result")
    private int anomalyResult;
    @SerializedName("hrv_analyze_result")
    private int hrvAnalyzeResult;
    @SerializedName("anomaly_tip")
    private String anomalyTip;
    @SerializedName("hrv_tip")
    private String hrvTip;

    //HRV参数
    @SerializedName("hrv_pNN50")
    private float pnn50;
    @SerializedName("hrv_SDNN")
    private float sdnn;

    /**
     * Instances built with new or by Gson are unmanaged, so the check is false and the object only
     * holds field values until it is copied into a Realm.
     */
    public SleepQualityInital() {
        // 托管代理对象需要先注入 Realm 上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getAnomalyResult() {
        return realmGet$anomalyResult();
    }

    public void setAnomalyResult(int anomalyResult) {
        realmSet$anomalyResult(anomalyResult);
    }

    public int getHrvAnalyzeResult() {
        return realmGet$hrvAnalyzeResult();
    }

    public void setHrvAnalyzeResult(int hrvAnalyzeResult) {
        realmSet$hrvAnalyzeResult(hrvAnalyzeResult);
    }

    public String getAnomalyTip() {
        return realmGet$anomalyTip();
    }

    public void setAnomalyTip(String anomalyTip) {
        realmSet$anomalyTip(anomalyTip);
    }

    public String getHrvTip() {
        return realmGet$hrvTip();
    }

    public void setHrvTip(String hrvTip) {
        realmSet$hrvTip(hrvTip);
    }

    public float getPnn50() {
        return realmGet$pnn50();
    }

    public void setPnn50(float pnn50) {
        realmSet$pnn50(pnn50);
    }

    public float getSdnn() {
        return realmGet$sdnn();
    }

    public void setSdnn(float sdnn) {
        realmSet$sdnn(sdnn);
    }

    /**
     * On a managed instance this reads the primary key column of the stored row.
     */
    public String getDate() {
        return realmGet$date();
    }

    /**
     * Realm refuses to change the primary key of an object it already manages. This setter is only
     * meant for unmanaged instances, before they are copied into a Realm.
     */
    public void setDate(String date) {
        realmSet$date(date);
    }

    public int getSleepStatus() {
        return realmGet$sleepStatus();
    }

    public void setSleepStatus(int sleepStatus) {
        realmSet$sleepStatus(sleepStatus);
    }

    public float getSleepDuration() {
        return realmGet$sleepDuration();
    }

    public void setSleepDuration(float sleepDuration) {
        realmSet$sleepDuration(sleepDuration);
    }

    public int getAntiSnoreTimes() {
        return realmGet$antiSnoreTimes();
    }

    public void setAntiSnoreTimes(int antiSnoreTimes) {
        realmSet$antiSnoreTimes(antiSnoreTimes);
    }

    public int getAvgBreathRate() {
        return realmGet$avgBreathRate();
    }

    public void setAvgBreathRate(int avgBreathRate) {
        realmSet$avgBreathRate(avgBreathRate);
    }

    public int getAvgHeartRate() {
        return realmGet$avgHeartRate();
    }

    public void setAvgHeartRate(int avgHeartRate) {
        realmSet$avgHeartRate(avgHeartRate);
    }

    public int getTurnOverTimes() {
        return realmGet$turnOverTimes();
    }

    public void setTurnOverTimes(int turnOverTimes) {
        realmSet$turnOverTimes(turnOverTimes);
    }

    public float getScore() {
        return realmGet$score();
    }

    public void setScore(float score) {
        realmSet$score(score);
    }

    public String getScoreDetail() {
        return realmGet$scoreDetail();
    }

    public void setScoreDetail(String scoreDetail) {
        realmSet$scoreDetail(scoreDetail);
    }

    public String getSleepTime() {
        return realmGet$sleepTime();
    }

    public void setSleepTime(String sleepTime) {
        realmSet$sleepTime(sleepTime);
    }

    public String getWake_time() {
        return realmGet$wake_time();
    }

    public void setWake_time(String wake_time) {
        realmSet$wake_time(wake_time);
    }

    /**
     * Builds the text by hand instead of with Gson. Each put reads through realmGet$, so a managed
     * instance shows its stored values even though its fields are not populated.
     */
    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            // A null value passed to put removes the key instead of storing it. A record with a
            // null date or null tips therefore yields JSON without those keys.
            object.put("date",realmGet$date());
            // The key names are literals and are not tied to the SerializedName annotations, so
            // renaming a field's JSON key needs a matching change here.
            object.put("sleep_status",realmGet$sleepStatus());
            // Float values widen to double, so 7.3f is written as 7.300000190734863. A NaN or
            // infinite value makes put throw JSONException.
            object.put("sleep_duration",realmGet$sleepDuration());
            object.put("anti_snore_times",realmGet$antiSnoreTimes());
            object.put("avg_breath_rate",realmGet$avgBreathRate());
            object.put("avg_heart_rate",realmGet$avgHeartRate());
            object.put("turn_over_times",realmGet$turnOverTimes());
            object.put("score",realmGet$score());
            object.put("score_detail",realmGet$scoreDetail());
            object.put("score_time",realmGet$sleepTime());
            object.put("wake_time",realmGet$wake_time());
            object.put("anomaly_result",realmGet$anomalyResult());
            object.put("hrv_analyze_result",realmGet$hrvAnalyzeResult());
            object.put("anomaly_tip",realmGet$anomalyTip());
            object.put("hrv_tip",realmGet$hrvTip());
            object.put("hrv_pNN50",realmGet$pnn50());
            object.put("hrv_SDNN",realmGet$sdnn());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // Never returns null. The text always holds at least sleep_status, since that int put
        // cannot fail.
        return object.toString();
    }

    /**
     * The plain field reads and writes below implement SleepQualityRealmInterface. They validate
     * nothing, so nulls and out-of-range numbers are stored as given.
     */
    @Override
    public int realmGet$anomalyResult() {
        return anomalyResult;
    }

    @Override
    public String realmGet$anomalyTip() {
        return anomalyTip;
    }

    @Override
    public void realmSet$anomalyResult(int anomalyResult) {
        this.anomalyResult = anomalyResult;
    }

    @Override
    public void realmSet$anomalyTip(String anomalyTip) {
        this.anomalyTip = anomalyTip;
    }

    @Override
    public int realmGet$hrvAnalyzeResult() {
        return hrvAnalyzeResult;
    }

    @Override
    public String realmGet$hrvTip() {
        return hrvTip;
    }

    @Override
    public float realmGet$pnn50() {
        return pnn50;
    }

    @Override
    public float realmGet$sdnn() {
        return sdnn;
    }

    @Override
    public void realmSet$hrvAnalyzeResult(int hrvAnalyzeResult) {
        this.hrvAnalyzeResult = hrvAnalyzeResult;
    }

    @Override
    public void realmSet$hrvTip(String hrvTip) {
        this.hrvTip = hrvTip;
    }

    @Override
    public void realmSet$pnn50(float pnn50) {
        this.pnn50 = pnn50;
    }

    @Override
    public void realmSet$sdnn(float sdnn) {
        this.sdnn = sdnn;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public int realmGet$sleepStatus() {
        return sleepStatus;
    }

    @Override
    public float realmGet$sleepDuration() {
        return sleepDuration;
    }

    @Override
    public int realmGet$antiSnoreTimes() {
        return antiSnoreTimes;
    }

    @Override
    public int realmGet$avgBreathRate() {
        return avgBreathRate;
    }

    @Override
    public int realmGet$avgHeartRate() {
        return avgHeartRate;
    }

    @Override
    public int realmGet$turnOverTimes() {
        return turnOverTimes;
    }

    @Override
    public String realmGet$sleepTime() {
        return sleepTime;
    }

    @Override
    public String realmGet$wake_time() {
        return wake_time;
    }

    @Override
    public float realmGet$score() {
        return score;
    }

    @Override
    public String realmGet$scoreDetail() {
        return scoreDetail;
    }

    /**
     * On an unmanaged instance this simply assigns. The rule that a primary key cannot change is
     * enforced only by the managed proxy's override.
     */
    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$sleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    @Override
    public void realmSet$sleepDuration(float sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    @Override
    public void realmSet$antiSnoreTimes(int antiSnoreTimes) {
        this.antiSnoreTimes = antiSnoreTimes;
    }

    @Override
    public void realmSet$avgBreathRate(int avgBreathRate) {
        this.avgBreathRate = avgBreathRate;
    }

    @Override
    public void realmSet$avgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    @Override
    public void realmSet$turnOverTimes(int turnOverTimes) {
        this.turnOverTimes = turnOverTimes;
    }

    @Override
    public void realmSet$sleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    @Override
    public void realmSet$wake_time(String wake_time) {
        this.wake_time = wake_time;
    }

    /**
     * Stored with no range check. Nothing in this class recomputes the score from scoreDetail or
     * from the other fields.
     */
    @Override
    public void realmSet$score(float score) {
        this.score = score;
    }

    /**
     * Stored as a single string, so any structure inside it must be parsed by the caller.
     */
    @Override
    public void realmSet$scoreDetail(String scoreDetail) {
        this.scoreDetail = scoreDetail;
    }
}
