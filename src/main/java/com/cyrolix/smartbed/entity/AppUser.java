/*
 * Stores a user's profile as a Realm object whose primary key is the int id, with Gson names
 * mapping snake_case JSON keys. Every public accessor passes through a realmGet$ or realmSet$
 * method, so a Realm proxy subclass can redirect it to the database. An unmanaged instance simply
 * uses the fields below.
 */
package com.cyrolix.smartbed.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.annotations.PrimaryKey;

import io.realm.AppUserRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("FieldMayBeFinal")
public class AppUser extends RealmObject implements AppUserRealmProxyInterface {
    /**
     * This int primary key has no SerializedName, so Gson reads it from a key named id; an object
     * built without one keeps 0, and two such users would share key 0.
     */
    @PrimaryKey
    private int id;
    @SerializedName("login_name")
    private String loginName;
    private int gender;
    /**
     * The birthday is kept as the raw string with no date parsing, so its format is whatever the
     * JSON holds.
     */
    @SerializedName("birth_date")
    private String birthday;
    /**
     * Like the birthday, the sleep and wake times stay strings, so any comparison or arithmetic on
     * them needs parsing by the caller.
     */
    @SerializedName("sleep_time")
    private String sleepTime; //就寝时间
    @SerializedName("wake_time")
    private String wakeTime; //起床时间
    /**
     * height, weight and gender are matched by their own names and default to 0 when absent from
     * the JSON.
     */
    private int height;
    private int weight;

    public AppUser() {
        // The cast runs only for RealmObjectProxy subtypes.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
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

    /**
     * The read goes through realmGet$id, so a managed proxy returns the stored key.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getLoginName() {
        return realmGet$loginName();
    }

    public void setLoginName(String loginName) {
        realmSet$loginName(loginName);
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

    public int getWeight() {
        return realmGet$weight();
    }

    public void setWeight(int weight) {
        realmSet$weight(weight);
    }

    /**
     * These field-backed implementations of the proxy interface are the unmanaged behavior that a
     * proxy subclass replaces.
     */
    @Override
    public String realmGet$birthday() {
        return birthday;
    }

    @Override
    public int realmGet$gender() {
        return gender;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$loginName() {
        return loginName;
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
    public int realmGet$weight() {
        return weight;
    }

    @Override
    public void realmSet$birthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$gender(int gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$loginName(String loginName) {
        this.loginName = loginName;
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
    public void realmSet$weight(int weight) {
        this.weight = weight;
    }
}
