/*
 * Holds averaged sign figures for one sensor number (breath rate, heart rate, turn-over count and
 * snoring duration) as a Realm object keyed by a string id, with Gson names for the JSON keys.
 * Every measure is a String, so any numeric use needs parsing by the reader. Public accessors
 * route through realmGet$/realmSet$, so a Realm proxy subclass can serve managed values while
 * plain instances use the fields.
 */
package com.cyrolix.smartbed.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.annotations.PrimaryKey;

import io.realm.AvgSignDataRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/*
  平均呼吸心率
 */
@SuppressWarnings("FieldMayBeFinal")
public class AvgSignData extends RealmObject implements AvgSignDataRealmProxyInterface {
    /**
     * This string primary key has no SerializedName, so Gson fills it only from a key named id,
     * and Realm keeps one object per id.
     */
    @PrimaryKey
    private String id;
    /**
     * sensorNo, date and createDate are matched by field name; sensorNo stays 0 if its key is
     * absent.
     */
    private int sensorNo;
    private String date;
    /**
     * Gson also accepts a JSON number for a String field and stores its text, so 62 arrives as
     * "62" and callers must convert it before any arithmetic.
     */
    @SerializedName("avg_breath_rate")
    private String avgBreathRate;
    @SerializedName("avg_heart_rate")
    private String avgHeartRate;
    /**
     * The count and the duration are strings as well, so summing them across records means parsing
     * each one first.
     */
    @SerializedName("sum_turn_over")
    private String sumTurnOver; //翻身次数
    @SerializedName("snore_duration")
    private String snoreDuration; //打鼾时长
    private String createDate; //创建日期

    public AvgSignData() {
        // The cast runs only when the runtime type also implements RealmObjectProxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAvgBreathRate() {
        return realmGet$avgBreathRate();
    }

    public void setAvgBreathRate(String avgBreathRate) {
        realmSet$avgBreathRate(avgBreathRate);
    }

    public String getAvgHeartRate() {
        return realmGet$avgHeartRate();
    }

    public void setAvgHeartRate(String avgHeartRate) {
        realmSet$avgHeartRate(avgHeartRate);
    }

    public String getCreateDate() {
        return realmGet$createDate();
    }

    public void setCreateDate(String createDate) {
        realmSet$createDate(createDate);
    }

    public String getDate() {
        return realmGet$date();
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    /**
     * The read goes through realmGet$id, so a managed object returns its stored key.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public int getSensorNo() {
        return realmGet$sensorNo();
    }

    public void setSensorNo(int sensorNo) {
        realmSet$sensorNo(sensorNo);
    }

    public String getSnoreDuration() {
        return realmGet$snoreDuration();
    }

    public void setSnoreDuration(String snoreDuration) {
        realmSet$snoreDuration(snoreDuration);
    }

    public String getSumTurnOver() {
        return realmGet$sumTurnOver();
    }

    public void setSumTurnOver(String sumTurnOver) {
        realmSet$sumTurnOver(sumTurnOver);
    }

    /**
     * Each realmGet$ and realmSet$ below touches only its own field.
     */
    @Override
    public String realmGet$avgBreathRate() {
        return avgBreathRate;
    }

    @Override
    public String realmGet$avgHeartRate() {
        return avgHeartRate;
    }

    @Override
    public String realmGet$createDate() {
        return createDate;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$sensorNo() {
        return sensorNo;
    }

    @Override
    public String realmGet$snoreDuration() {
        return snoreDuration;
    }

    @Override
    public String realmGet$sumTurnOver() {
        return sumTurnOver;
    }

    @Override
    public void realmSet$avgBreathRate(String avgBreathRate) {
        this.avgBreathRate = avgBreathRate;
    }

    @Override
    public void realmSet$avgHeartRate(String avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    @Override
    public void realmSet$createDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$sensorNo(int sensorNo) {
        this.sensorNo = sensorNo;
    }

    @Override
    public void realmSet$snoreDuration(String snoreDuration) {
        this.snoreDuration = snoreDuration;
    }

    @Override
    public void realmSet$sumTurnOver(String sumTurnOver) {
        this.sumTurnOver = sumTurnOver;
    }
}
