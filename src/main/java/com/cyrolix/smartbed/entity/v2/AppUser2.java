/*
 * Holds one user's profile and sleep schedule. Gson reads it from JSON, using the @SerializedName
 * key where one is given and the field name itself elsewhere, and Realm stores it keyed by id. As
 * in the bed record, each getter and setter goes through the matching realmGet$ or realmSet$
 * method, which reads or writes the field on a plain object and lets a managed Realm proxy serve
 * the database instead. Setters on a managed instance need a write transaction, and a JSON key
 * that is missing leaves an int at 0 and a string at null.
 */
package com.cyrolix.smartbed.entity.v2;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import unnamed.UserRealmInterface;

/**
 * New-generation user profile, stored in Realm and filled from the server's user_info JSON.
 */
public class AppUser2 extends RealmObject implements UserRealmInterface {
    /**
     * Primary key: one row per user id. Realm rejects a change of primary key on a managed object,
     * so setId only fits an object not yet stored.
     */
    @PrimaryKey
    private int id;
    private String birthday;
    private int gender;
    private int height;
    private int weight;
    private String phone;
    /**
     * sleepTime and wakeTime are kept apart from sleepBedTime and sleepWakeTime below; the two
     * pairs come from different JSON keys and nothing here keeps them in step.
     */
    @SerializedName("sleep_time")
    private String sleepTime; //就寝时间
    @SerializedName("wake_time")
    private String wakeTime; //起床时间
    @SerializedName("siesta_bed_time")
    private String siestaBedTime; //午休上床时间
    @SerializedName("siesta_wake_time")
    private String siestaWakeTime; //午休起床时间
    /**
     * The switches are ints taken as the server sends them; this class gives no meaning to
     * particular values.
     */
    @SerializedName("siesta_switch")
    private int siestaSwitch; //午休数据上传开关
    @SerializedName("sleep_bed_time")
    private String sleepBedTime; //夜间上床时间
    @SerializedName("sleep_switch")
    private int sleepSwitch; //夜间数据上传开关
    @SerializedName("sleep_wake_time")
    private String sleepWakeTime; //夜间起床时间
    @SerializedName("user_name")
    private String userName;
    /**
     * Also mapped by its own name, so the JSON key is "bed_pad_thick"; the value is kept as a
     * String.
     */
    private String bed_pad_thick; //床垫厚度

    /**
     * Going through realmGet$id instead of the field is what lets a managed instance return the
     * stored value.
     */
    public int getId() {
        return realmGet$id();
    }

    /**
     * Goes through realmSet$id, so the primary key rule on the field applies here.
     */
    public void setId(int id) {
        realmSet$id(id);
    }

    public String getBirthday() {
        return realmGet$birthday();
    }

    public void setBirthday(String birthday) {
        realmSet$birthday(birthday);
    }

    public int getGender() {
        return realmGet$gender();
    }

    public void setGender(int gender) {
        realmSet$gender(gender);
    }

    public int getHeight() {
        return realmGet$height();
    }

    public void setHeight(int height) {
        realmSet$height(height);
    }

    public int getWeight() {
        return realmGet$weight();
    }

    public void setWeight(int weight) {
        realmSet$weight(weight);
    }

    public String getPhone() {
        return realmGet$phone();
    }

    public void setPhone(String phone) {
        realmSet$phone(phone);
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

    public String getSiestaBedTime() {
        return realmGet$siestaBedTime();
    }

    public void setSiestaBedTime(String siestaBedTime) {
        realmSet$siestaBedTime(siestaBedTime);
    }

    public String getSiestaWakeTime() {
        return realmGet$siestaWakeTime();
    }

    public void setSiestaWakeTime(String siestaWakeTime) {
        realmSet$siestaWakeTime(siestaWakeTime);
    }

    public int getSiestaSwitch() {
        return realmGet$siestaSwitch();
    }

    public void setSiestaSwitch(int siestaSwitch) {
        realmSet$siestaSwitch(siestaSwitch);
    }

    public String getSleepBedTime() {
        return realmGet$sleepBedTime();
    }

    public void setSleepBedTime(String sleepBedTime) {
        realmSet$sleepBedTime(sleepBedTime);
    }

    public int getSleepSwitch() {
        return realmGet$sleepSwitch();
    }

    public void setSleepSwitch(int sleepSwitch) {
        realmSet$sleepSwitch(sleepSwitch);
    }

    public String getSleepWakeTime() {
        return realmGet$sleepWakeTime();
    }

    public void setSleepWakeTime(String sleepWakeTime) {
        realmSet$sleepWakeTime(sleepWakeTime);
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    /**
     * The accessor keeps the field's underscore name, so callers use getBed_pad_thick and
     * setBed_pad_thick.
     */
    public String getBed_pad_thick() {
        return realmGet$bed_pad_thick();
    }

    public void setBed_pad_thick(String bed_pad_thick) {
        realmSet$bed_pad_thick(bed_pad_thick);
    }

    /**
     * Apart from Gson's reflection, these realmGet$ and realmSet$ methods are the only code in the
     * class that touches the fields directly.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    @Override
    public String realmGet$birthday() {
        return birthday;
    }

    @Override
    public void realmSet$birthday(String value) {
        this.birthday = value;
    }

    @Override
    public int realmGet$gender() {
        return gender;
    }

    @Override
    public void realmSet$gender(int value) {
        this.gender = value;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public void realmSet$height(int value) {
        this.height = value;
    }

    @Override
    public int realmGet$weight() {
        return weight;
    }

    @Override
    public void realmSet$weight(int value) {
        this.weight = value;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public void realmSet$phone(String value) {
        this.phone = value;
    }

    @Override
    public String realmGet$sleepTime() {
        return sleepTime;
    }

    @Override
    public void realmSet$sleepTime(String value) {
        this.sleepTime = value;
    }

    @Override
    public String realmGet$wakeTime() {
        return wakeTime;
    }

    @Override
    public void realmSet$wakeTime(String value) {
        this.wakeTime = value;
    }

    @Override
    public String realmGet$siestaBedTime() {
        return siestaBedTime;
    }

    @Override
    public void realmSet$siestaBedTime(String value) {
        this.siestaBedTime = value;
    }

    @Override
    public String realmGet$siestaWakeTime() {
        return siestaWakeTime;
    }

    @Override
    public void realmSet$siestaWakeTime(String value) {
        this.siestaWakeTime = value;
    }

    @Override
    public int realmGet$siestaSwitch() {
        return siestaSwitch;
    }

    @Override
    public void realmSet$siestaSwitch(int value) {
        this.siestaSwitch = value;
    }

    @Override
    public String realmGet$sleepBedTime() {
        return sleepBedTime;
    }

    @Override
    public void realmSet$sleepBedTime(String value) {
        this.sleepBedTime = value;
    }

    @Override
    public int realmGet$sleepSwitch() {
        return sleepSwitch;
    }

    @Override
    public void realmSet$sleepSwitch(int value) {
        this.sleepSwitch = value;
    }

    @Override
    public String realmGet$sleepWakeTime() {
        return sleepWakeTime;
    }

    @Override
    public void realmSet$sleepWakeTime(String value) {
        this.sleepWakeTime = value;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public void realmSet$userName(String value) {
        this.userName = value;
    }

    @Override
    public String realmGet$bed_pad_thick() {
        return bed_pad_thick;
    }

    @Override
    public void realmSet$bed_pad_thick(String value) {
        this.bed_pad_thick = value;
    }
}
