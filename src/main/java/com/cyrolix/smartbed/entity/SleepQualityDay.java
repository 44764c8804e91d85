/*
 * Holds one day's sleep report as a Realm object that Gson can also fill from JSON, with the
 * SerializedName annotations binding JSON keys to fields. The public getters and setters never
 * touch the fields directly; each one delegates to the matching realmGet$/realmSet$ accessor, and
 * those accessors only read or write the backing field. This indirection lets a Realm-managed
 * proxy subclass override the accessors to use the database instead. An unmanaged instance keeps
 * its values in memory, while a managed one reflects stored data. No method derives one field from
 * another, so every value comes from parsing or from a caller.
 */
package com.cyrolix.smartbed.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import unnamed.SleepAnalysisRealmInterface;

/**
 * 睡眠日报实体类
 */
public class SleepQualityDay extends RealmObject implements SleepAnalysisRealmInterface {

    /**
     * Day key as a string. It carries no PrimaryKey annotation, so Realm can store several rows
     * with the same date, and a lookup by date must cope with more than one match.
     */
    private String date;
    /**
     * When the JSON lacks one of these keys, Gson leaves the field at its Java default: null for
     * strings and 0 for numbers.
     */
    @SerializedName("sleep_time")
    private String sleepTime;//入睡时间
    @SerializedName("wake_time")
    private String wakeTime;//起床时间
    /**
     * Nothing here checks that the deep, shallow, clear and left-bed values add up to
     * sleepDuration, so consumers get each value exactly as supplied.
     */
    @SerializedName("sleep_duration")
    private float sleepDuration;//总睡眠时长
    @SerializedName("deep_sleep_duration")
    private float deepSleepDuration;//深睡时长
    @SerializedName("shallow_sleep_duration")
    private float shallowSleepDuration;//浅睡时长
    @SerializedName("clear_duration")
    private float clearDuration;//清醒时长
    @SerializedName("left_bed_duration")
    private float leftDuration;//离床时长
    /**
     * During Gson parsing, integer fields reject fractional JSON numbers. A value such as 3.5
     * fails the whole parse instead of being truncated to 3.
     */
    @SerializedName("turn_over_times")
    private int turnOverTimes;//翻身次数
    /**
     * Kept as a String, so sorting or arithmetic on it needs parsing first.
     */
    @SerializedName("quality_duration")
    private String qualityDuration;//睡眠质量
    @SerializedName("heart_pattern")
    private int heartPattern;//心律变化

    //夜间异动
    @SerializedName("anomaly_result")
    private int anomalyResult;
    //夜间异动小贴士
    @SerializedName("anomaly_tip")
    private String anomalyTip;

    //恢复指数
    @SerializedName("recover_degree")
    private int recoverDegree;
    //疲劳指数
    @SerializedName("fatique_degree")
    private int fatiqueDegree;
    //恢复指数小贴士
    @SerializedName("recover_tip")
    private String recoverTip;
    //疲劳指数小贴士
    @SerializedName("fatique_tip")
    private String fatiqueTip;

    //自主神经系统（HRV）检测
    @SerializedName("hrv_analyze_result")
    private int hrvAnomalyResult;
    //HRV小贴士
    @SerializedName("hrv_tip")
    private String hrvTip;
    //HRV五个参数
    @SerializedName("hrv_MSD")
    private float msd;
    @SerializedName("hrv_SDSD")
    private float sdsd;
    @SerializedName("hrv_RMSSD")
    private float rmssd;
    @SerializedName("hrv_SDNN")
    private float sdnn;
    @SerializedName("hrv_pNN50")
    private float pnn50;

    /**
     * These four also use the hrv_ key prefix but are outside the five listed above. lf_hf is
     * stored as its own value and is never computed from lf and hf.
     */
    @SerializedName("hrv_VLF")
    private float vlf;
    @SerializedName("hrv_LF")
    private float lf;
    @SerializedName("hrv_HF")
    private float hf;
    @SerializedName("hrv_LF_HF")
    private float lf_hf;

    /**
     * Gson and direct callers create unmanaged instances. For those the instanceof check is false
     * and nothing is injected, so the object only holds field values until it is copied into a
     * Realm.
     */
    public SleepQualityDay() {
        // 托管代理对象需要先注入 Realm 上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reading through realmGet$ instead of the field matters. On a managed proxy the field itself
     * is not populated, so a direct read of anomalyResult would give the default 0.
     */
    public int getAnomalyResult() {
        return realmGet$anomalyResult();
    }

    /**
     * On a managed instance this write goes to the database, which Realm only allows inside a
     * write transaction. On an unmanaged one it just updates the field.
     */
    public void setAnomalyResult(int anomalyResult) {
        realmSet$anomalyResult(anomalyResult);
    }

    public String getAnomalyTip() {
        return realmGet$anomalyTip();
    }

    public void setAnomalyTip(String anomalyTip) {
        realmSet$anomalyTip(anomalyTip);
    }

    public int getRecoverDegree() {
        return realmGet$recoverDegree();
    }

    public void setRecoverDegree(int recoverDegree) {
        realmSet$recoverDegree(recoverDegree);
    }

    public int getFatiqueDegree() {
        return realmGet$fatiqueDegree();
    }

    public void setFatiqueDegree(int fatiqueDegree) {
        realmSet$fatiqueDegree(fatiqueDegree);
    }

    public String getRecoverTip() {
        return realmGet$recoverTip();
    }

    public void setRecoverTip(String recoverTip) {
        realmSet$recoverTip(recoverTip);
    }

    public String getFatiqueTip() {
        return realmGet$fatiqueTip();
    }

    public void setFatiqueTip(String fatiqueTip) {
        realmSet$fatiqueTip(fatiqueTip);
    }

    /**
     * The JSON key for this value is hrv_analyze_result, while the field and accessors use
     * hrvAnomalyResult, so a search by one name will not find the other.
     */
    public int getHrvAnomalyResult() {
        return realmGet$hrvAnomalyResult();
    }

    public void setHrvAnomalyResult(int hrvAnomalyResult) {
        realmSet$hrvAnomalyResult(hrvAnomalyResult);
    }

    public String getHrvTip() {
        return realmGet$hrvTip();
    }

    public void setHrvTip(String hrvTip) {
        realmSet$hrvTip(hrvTip);
    }

    public float getMsd() {
        return realmGet$msd();
    }

    public void setMsd(float msd) {
        realmSet$msd(msd);
    }

    public float getSdsd() {
        return realmGet$sdsd();
    }

    public void setSdsd(float sdsd) {
        realmSet$sdsd(sdsd);
    }

    public float getRmssd() {
        return realmGet$rmssd();
    }

    public void setRmssd(float rmssd) {
        realmSet$rmssd(rmssd);
    }

    public float getSdnn() {
        return realmGet$sdnn();
    }

    public void setSdnn(float sdnn) {
        realmSet$sdnn(sdnn);
    }

    public float getPnn50() {
        return realmGet$pnn50();
    }

    public void setPnn50(float pnn50) {
        realmSet$pnn50(pnn50);
    }

    public float getVlf() {
        return realmGet$vlf();
    }

    public void setVlf(float vlf) {
        realmSet$vlf(vlf);
    }

    public float getLf() {
        return realmGet$lf();
    }

    public void setLf(float lf) {
        realmSet$lf(lf);
    }

    public float getHf() {
        return realmGet$hf();
    }

    public void setHf(float hf) {
        realmSet$hf(hf);
    }

    /**
     * The underscore mirrors the field lf_hf. The realmGet$/realmSet$ names are tied to field
     * names and to the interface methods, so renaming the field means renaming all of them
     * together.
     */
    public float getLf_hf() {
        return realmGet$lf_hf();
    }

    public void setLf_hf(float lf_hf) {
        realmSet$lf_hf(lf_hf);
    }

    /**
     * Returns null for a record whose JSON had no date key.
     */
    public String getDate() {
        return realmGet$date();
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    public String getSleepTime() {
        return realmGet$sleepTime();
    }

    public void setSleepTime(String sleepTime) {
        realmSet$sleepTime(sleepTime);
    }

    public String getWakeTime() {
        return realmGet$wakeTime();
    }

    public void setWakeTime(String wakeTime) {
        realmSet$wakeTime(wakeTime);
    }

    /**
     * Returned exactly as parsed or set, with no rounding. As a float, 7.3 reads back as the
     * nearest float, which prints as 7.3 but widens to 7.300000190734863 as a double.
     */
    public float getSleepDuration() {
        return realmGet$sleepDuration();
    }

    public void setSleepDuration(float sleepDuration) {
        realmSet$sleepDuration(sleepDuration);
    }

    public float getDeepSleepDuration() {
        return realmGet$deepSleepDuration();
    }

    public void setDeepSleepDuration(float deepSleepDuration) {
        realmSet$deepSleepDuration(deepSleepDuration);
    }

    public float getShallowSleepDuration() {
        return realmGet$shallowSleepDuration();
    }

    public void setShallowSleepDuration(float shallowSleepDuration) {
        realmSet$shallowSleepDuration(shallowSleepDuration);
    }

    public float getClearDuration() {
        return realmGet$clearDuration();
    }

    public void setClearDuration(float clearDuration) {
        realmSet$clearDuration(clearDuration);
    }

    public float getLeftDuration() {
        return realmGet$leftDuration();
    }

    public void setLeftDuration(float leftDuration) {
        realmSet$leftDuration(leftDuration);
    }

    public int getTurnOverTimes() {
        return realmGet$turnOverTimes();
    }

    public void setTurnOverTimes(int turnOverTimes) {
        realmSet$turnOverTimes(turnOverTimes);
    }

    /**
     * Hands back the raw string unchanged; this class applies no format check to it.
     */
    public String getQualityDuration() {
        return realmGet$qualityDuration();
    }

    public void setQualityDuration(String qualityDuration) {
        realmSet$qualityDuration(qualityDuration);
    }

    public int getHeartPattern() {
        return realmGet$heartPattern();
    }

    public void setHeartPattern(int heartPattern) {
        realmSet$heartPattern(heartPattern);
    }

    /**
     * The realmGet$/realmSet$ block below implements SleepAnalysisRealmInterface and is the only
     * code in this class that reads or writes the fields. Each method is a single read or
     * assignment with no validation, so null strings and negative or zero numbers pass through
     * unchanged.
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
    public int realmGet$recoverDegree() {
        return recoverDegree;
    }

    @Override
    public void realmSet$recoverDegree(int recoverDegree) {
        this.recoverDegree = recoverDegree;
    }

    @Override
    public int realmGet$fatiqueDegree() {
        return fatiqueDegree;
    }

    @Override
    public void realmSet$fatiqueDegree(int fatiqueDegree) {
        this.fatiqueDegree = fatiqueDegree;
    }

    @Override
    public String realmGet$recoverTip() {
        return recoverTip;
    }

    @Override
    public void realmSet$recoverTip(String recoverTip) {
        this.recoverTip = recoverTip;
    }

    @Override
    public String realmGet$fatiqueTip() {
        return fatiqueTip;
    }

    @Override
    public void realmSet$fatiqueTip(String fatiqueTip) {
        this.fatiqueTip = fatiqueTip;
    }

    @Override
    public int realmGet$hrvAnomalyResult() {
        return hrvAnomalyResult;
    }

    @Override
    public String realmGet$hrvTip() {
        return hrvTip;
    }

    @Override
    public float realmGet$msd() {
        return msd;
    }

    @Override
    public float realmGet$sdsd() {
        return sdsd;
    }

    @Override
    public float realmGet$rmssd() {
        return rmssd;
    }

    @Override
    public float realmGet$sdnn() {
        return sdnn;
    }

    @Override
    public float realmGet$pnn50() {
        return pnn50;
    }

    @Override
    public float realmGet$vlf() {
        return vlf;
    }

    @Override
    public float realmGet$lf() {
        return lf;
    }

    @Override
    public float realmGet$hf() {
        return hf;
    }

    @Override
    public float realmGet$lf_hf() {
        return lf_hf;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$sleepTime() {
        return sleepTime;
    }

    @Override
    public String realmGet$wakeTime() {
        return wakeTime;
    }

    @Override
    public float realmGet$sleepDuration() {
        return sleepDuration;
    }

    @Override
    public float realmGet$deepSleepDuration() {
        return deepSleepDuration;
    }

    @Override
    public float realmGet$shallowSleepDuration() {
        return shallowSleepDuration;
    }

    @Override
    public float realmGet$clearDuration() {
        return clearDuration;
    }

    @Override
    public float realmGet$leftDuration() {
        return leftDuration;
    }

    @Override
    public int realmGet$turnOverTimes() {
        return turnOverTimes;
    }

    @Override
    public String realmGet$qualityDuration() {
        return qualityDuration;
    }

    @Override
    public int realmGet$heartPattern() {
        return heartPattern;
    }

    /**
     * Setters for the HRV group, listed apart from their getters. The order of these overrides has
     * no effect on behavior.
     */
    @Override
    public void realmSet$hrvAnomalyResult(int hrvAnomalyResult) {
        this.hrvAnomalyResult = hrvAnomalyResult;
    }

    @Override
    public void realmSet$hrvTip(String hrvTip) {
        this.hrvTip = hrvTip;
    }

    @Override
    public void realmSet$msd(float msd) {
        this.msd = msd;
    }

    @Override
    public void realmSet$sdsd(float sdsd) {
        this.sdsd = sdsd;
    }

    @Override
    public void realmSet$rmssd(float rmssd) {
        this.rmssd = rmssd;
    }

    @Override
    public void realmSet$sdnn(float sdnn) {
        this.sdnn = sdnn;
    }

    @Override
    public void realmSet$pnn50(float pnn50) {
        this.pnn50 = pnn50;
    }

    @Override
    public void realmSet$vlf(float vlf) {
        this.vlf = vlf;
    }

    @Override
    public void realmSet$lf(float lf) {
        this.lf = lf;
    }

    @Override
    public void realmSet$hf(float hf) {
        this.hf = hf;
    }

    @Override
    public void realmSet$lf_hf(float lf_hf) {
        this.lf_hf = lf_hf;
    }

    /**
     * Because date is not a primary key here, changing it only rewrites the value and cannot
     * collide with another row that has the same date.
     */
    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$sleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    @Override
    public void realmSet$wakeTime(String wakeTime) {
        this.wakeTime = wakeTime;
    }

    @Override
    public void realmSet$sleepDuration(float sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    @Override
    public void realmSet$deepSleepDuration(float deepSleepDuration) {
        this.deepSleepDuration = deepSleepDuration;
    }

    @Override
    public void realmSet$shallowSleepDuration(float shallowSleepDuration) {
        this.shallowSleepDuration = shallowSleepDuration;
    }

    @Override
    public void realmSet$clearDuration(float clearDuration) {
        this.clearDuration = clearDuration;
    }

    @Override
    public void realmSet$leftDuration(float leftDuration) {
        this.leftDuration = leftDuration;
    }

    @Override
    public void realmSet$turnOverTimes(int turnOverTimes) {
        this.turnOverTimes = turnOverTimes;
    }

    @Override
    public void realmSet$qualityDuration(String qualityDuration) {
        this.qualityDuration = qualityDuration;
    }

    /**
     * Stores the int as given. No range is enforced for heartPattern or for the other integer
     * result fields.
     */
    @Override
    public void realmSet$heartPattern(int heartPattern) {
        this.heartPattern = heartPattern;
    }
}
