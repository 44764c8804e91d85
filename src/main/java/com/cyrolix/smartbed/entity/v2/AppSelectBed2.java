/*
 * Records which device the user picked and which side they use. deviceId, the primary key, has no
 * setter and is filled by Gson or Realm, while setBedSide lets the app change the side.
 */
package com.cyrolix.smartbed.entity.v2;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * New-generation bed selection: the bound device and the user's side of it.
 */
public class AppSelectBed2 extends RealmObject {
    @PrimaryKey
    @SerializedName("device_id")
    private String deviceId; //设备ID
    @SerializedName("bed_side")
    private int bedSide; //1 左侧  2 右侧  3 中间  4 全部

    public String getDeviceId() {
        return deviceId;
    }

    public int getBedSide() {
        return bedSide;
    }

    public void setBedSide(int bedSide) {
        this.bedSide = bedSide;
    }
}
