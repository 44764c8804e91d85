/*
 * Holds one bed's settings as a Realm object keyed by device ID, also filled from JSON through
 * Gson names. Each public getter and setter goes through a realmGet$ or realmSet$ method instead
 * of the field, so a Realm proxy subclass that overrides those methods can serve values from the
 * database. A plain instance reads and writes its own fields. toString uses the same accessors, so
 * it prints the stored values of managed objects too.
 */
package com.cyrolix.smartbed.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.annotations.PrimaryKey;

import io.realm.AppBedInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("FieldMayBeFinal")
public class AppBedInfo extends RealmObject implements AppBedInfoRealmProxyInterface {
    /**
     * As the Realm primary key, it allows at most one stored AppBedInfo for each deviceId value.
     */
    @PrimaryKey
    @SerializedName("deviceId")
    private String deviceId;
    /**
     * lamp and version carry no SerializedName, so Gson matches them by field name and leaves them
     * at 0 when the key is absent.
     */
    private int lamp;
    /**
     * The JSON uses snake_case keys for these three fields while the Java fields use camelCase.
     */
    @SerializedName("bed_mode")
    private int bedMode;
    @SerializedName("anti_snore")
    private int antiSnore;
    @SerializedName("bed_type")
    private String bedType;
    private int version;

    public AppBedInfo() {
        // The cast runs only when the runtime type also implements RealmObjectProxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getAntiSnore() {
        return realmGet$antiSnore();
    }

    public void setAntiSnore(int antiSnore) {
        realmSet$antiSnore(antiSnore);
    }

    public int getBedMode() {
        return realmGet$bedMode();
    }

    public void setBedMode(int bedMode) {
        realmSet$bedMode(bedMode);
    }

    public String getBedType() {
        return realmGet$bedType();
    }

    public void setBedType(String bedType) {
        realmSet$bedType(bedType);
    }

    public String getDeviceId() {
        return realmGet$deviceId();
    }

    public void setDeviceId(String deviceId) {
        realmSet$deviceId(deviceId);
    }

    public int getLamp() {
        return realmGet$lamp();
    }

    public void setLamp(int lamp) {
        realmSet$lamp(lamp);
    }

    public int getVersion() {
        return realmGet$version();
    }

    public void setVersion(int version) {
        realmSet$version(version);
    }

    /**
     * Reads go through realmGet$ rather than the fields, so a managed proxy prints what the
     * database holds.
     */
    @Override
    public String toString() {
        return "AppBedInfo{" +
                "deviceId='" + realmGet$deviceId() + '\'' +
                ", lamp=" + realmGet$lamp() +
                ", bedMode=" + realmGet$bedMode() +
                ", antiSnore=" + realmGet$antiSnore() +
                ", bedType='" + realmGet$bedType() + '\'' +
                ", version=" + realmGet$version() +
                '}';
    }

    /**
     * Each of these plain field accessors is a method that a Realm proxy subclass overrides.
     */
    @Override
    public int realmGet$antiSnore() {
        return antiSnore;
    }

    @Override
    public int realmGet$bedMode() {
        return bedMode;
    }

    @Override
    public String realmGet$bedType() {
        return bedType;
    }

    @Override
    public String realmGet$deviceId() {
        return deviceId;
    }

    @Override
    public int realmGet$lamp() {
        return lamp;
    }

    @Override
    public int realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$antiSnore(int antiSnore) {
        this.antiSnore = antiSnore;
    }

    @Override
    public void realmSet$bedMode(int bedMode) {
        this.bedMode = bedMode;
    }

    @Override
    public void realmSet$bedType(String bedType) {
        this.bedType = bedType;
    }

    @Override
    public void realmSet$deviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void realmSet$lamp(int lamp) {
        this.lamp = lamp;
    }

    @Override
    public void realmSet$version(int version) {
        this.version = version;
    }
}
