/*
 * Records the bed side chosen for a device, stored by Realm with device_id as the primary key and
 * filled from JSON through Gson names. Getters and setters delegate to the realmGet$/realmSet$
 * pair, so a Realm proxy subclass can intercept every read and write.
 */
package com.cyrolix.smartbed.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.annotations.PrimaryKey;

import io.realm.AppSelectBedRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("FieldMayBeFinal")
public class AppSelectBed extends RealmObject implements AppSelectBedRealmProxyInterface {
    @PrimaryKey
    @SerializedName("device_id")
    private String deviceId; //设备ID
    /**
     * bedSide defaults to 0 when the JSON omits bed_side, because Gson leaves an unset int at its
     * default.
     */
    @SerializedName("bed_side")
    private int bedSide; //用户床侧

    /**
     * The cast runs only for RealmObjectProxy subtypes.
     */
    public AppSelectBed() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDeviceId() {
        return realmGet$deviceId();
    }

    public void setDeviceId(String deviceId) {
        realmSet$deviceId(deviceId);
    }

    public int getBedSide() {
        return realmGet$bedSide();
    }

    public void setBedSide(int bedSide) {
        realmSet$bedSide(bedSide);
    }

    @Override
    public int realmGet$bedSide() {
        return bedSide;
    }

    @Override
    public String realmGet$deviceId() {
        return deviceId;
    }

    @Override
    public void realmSet$bedSide(int bedSide) {
        this.bedSide = bedSide;
    }

    @Override
    public void realmSet$deviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
