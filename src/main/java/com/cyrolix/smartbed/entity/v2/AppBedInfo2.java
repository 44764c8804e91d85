/*
 * Describes one bed device, with its type, recommended type id, anti-snore level, mode, sharing
 * flag, versions and address, which Gson fills from the @SerializedName keys and Realm stores
 * under device_id. Every public getter and setter goes through the matching realmGet$ or realmSet$
 * method instead of the field. On a plain object these just read or write the field, and a managed
 * Realm proxy can override them to work on the database. A new field needs its own pair of these
 * accessors, with its getter and setter calling them like the others.
 */
package com.cyrolix.smartbed.entity.v2;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.AppBedInfo2RealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * New-generation bed record, stored in Realm and filled from the server's bed_info JSON.
 */
public class AppBedInfo2 extends RealmObject implements AppBedInfo2RealmProxyInterface {
    /**
     * Primary key: one row per device. Realm won't change the primary key of a managed object, so
     * setDeviceId only fits an object not yet copied into Realm.
     */
    @PrimaryKey
    @SerializedName("device_id")
    private String deviceId; //设备ID
    @SerializedName("bed_type")
    private String bedType; //床型
    @SerializedName("best_bed_type_id")
    private int bestBedTypeId; //传感器推荐的最佳床型id
    @SerializedName("anti_snore_level")
    private int antiSnore; //防鼾档位
    @SerializedName("bed_mode")
    private int bedMode;
    /**
     * No check is made, so a value other than 1 or 2 from the server is stored as it comes.
     */
    @SerializedName("share_flag")
    private int shareFlag; //是否可以分享  1可 2不可
    @SerializedName("software_version")
    private String softwareVersion;
    @SerializedName("hardware_version")
    private String hardwareVersion;
    @SerializedName("ip_address")
    private String ipAddress;

    /**
     * Reads through realmGet$ so that a managed instance can answer from the database.
     */
    public String getDeviceId() {
        return realmGet$deviceId();
    }

    /**
     * On a managed instance this must run inside a Realm write transaction.
     */
    public void setDeviceId(String deviceId) {
        realmSet$deviceId(deviceId);
    }

    public String getBedType() {
        return realmGet$bedType();
    }

    public void setBedType(String bedType) {
        realmSet$bedType(bedType);
    }

    public int getBestBedTypeId() {
        return realmGet$bestBedTypeId();
    }

    public void setBestBedTypeId(int bestBedTypeId) {
        realmSet$bestBedTypeId(bestBedTypeId);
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

    public int getShareFlag() {
        return realmGet$shareFlag();
    }

    public void setShareFlag(int shareFlag) {
        realmSet$shareFlag(shareFlag);
    }

    public String getSoftwareVersion() {
        return realmGet$softwareVersion();
    }

    public void setSoftwareVersion(String softwareVersion) {
        realmSet$softwareVersion(softwareVersion);
    }

    public String getHardwareVersion() {
        return realmGet$hardwareVersion();
    }

    public void setHardwareVersion(String hardwareVersion) {
        realmSet$hardwareVersion(hardwareVersion);
    }

    public String getIpAddress() {
        return realmGet$ipAddress();
    }

    public void setIpAddress(String ipAddress) {
        realmSet$ipAddress(ipAddress);
    }

    /**
     * Apart from Gson's reflection, these realmGet$ and realmSet$ methods are the only code here
     * that touches the fields directly.
     */
    @Override
    public String realmGet$deviceId() {
        return deviceId;
    }

    @Override
    public void realmSet$deviceId(String value) {
        this.deviceId = value;
    }

    @Override
    public String realmGet$bedType() {
        return bedType;
    }

    @Override
    public void realmSet$bedType(String value) {
        this.bedType = value;
    }

    @Override
    public int realmGet$bestBedTypeId() {
        return bestBedTypeId;
    }

    @Override
    public void realmSet$bestBedTypeId(int value) {
        this.bestBedTypeId = value;
    }

    @Override
    public int realmGet$antiSnore() {
        return antiSnore;
    }

    @Override
    public void realmSet$antiSnore(int value) {
        this.antiSnore = value;
    }

    @Override
    public int realmGet$bedMode() {
        return bedMode;
    }

    @Override
    public void realmSet$bedMode(int value) {
        this.bedMode = value;
    }

    @Override
    public int realmGet$shareFlag() {
        return shareFlag;
    }

    @Override
    public void realmSet$shareFlag(int value) {
        this.shareFlag = value;
    }

    @Override
    public String realmGet$softwareVersion() {
        return softwareVersion;
    }

    @Override
    public void realmSet$softwareVersion(String value) {
        this.softwareVersion = value;
    }

    @Override
    public String realmGet$hardwareVersion() {
        return hardwareVersion;
    }

    @Override
    public void realmSet$hardwareVersion(String value) {
        this.hardwareVersion = value;
    }

    @Override
    public String realmGet$ipAddress() {
        return ipAddress;
    }

    @Override
    public void realmSet$ipAddress(String value) {
        this.ipAddress = value;
    }
}
