/*
 * Holds one real-time reading: a type, five payload strings, a device id, a time string, the
 * sensor count, ping delay and Wi-Fi signal strength. Implementing Serializable lets the whole
 * object be passed through Java serialization. Plain getters and setters are the only behaviour;
 * nothing parses the payload strings.
 */
package com.cyrolix.smartbed.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RealTimeData implements Serializable {

    private int type;
    /**
     * Gson reads and writes this field under the uppercase JSON key BASIC instead of the field
     * name, and the four annotated fields below work the same way.
     */
    @SerializedName("BASIC")
    private String basic;
    @SerializedName("BR")
    private String br;
    @SerializedName("HP")
    private String hp;
    @SerializedName("APNEA")
    private String apnea;
    @SerializedName("ADAPTATION")
    private String adaptation;
    private String device_id;
    /**
     * The Unix time is kept as a string, so callers must parse it before doing any arithmetic.
     */
    private String unix_time;
    private int sensor_num;
    private int ping_delay;

    /**
     * wifi_rssi : -39
     */

    private int wifi_rssi;

    public int getType() {
        return type;
    }

    public String getBasic() {
        return basic;
    }

    public String getBr() {
        return br;
    }

    public String getHp() {
        return hp;
    }

    public String getApnea() {
        return apnea;
    }

    public String getAdaptation() {
        return adaptation;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getUnix_time() {
        return unix_time;
    }

    public int getSensor_num() {
        return sensor_num;
    }

    public int getPing_delay() {
        return ping_delay;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The setter parameters are uppercase, but each one stores into the lowercase field.
     */
    public void setBasic(String Basic) {
        this.basic = Basic;
    }

    public void setBr(String BR) {
        this.br = BR;
    }

    public void setHp(String HP) {
        this.hp = HP;
    }

    public void setApnea(String APNEA) {
        this.apnea = APNEA;
    }

    public void setAdaptation(String ADAPTATION) {
        this.adaptation = ADAPTATION;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setUnix_time(String unix_time) {
        this.unix_time = unix_time;
    }

    public void setSensor_num(int sensor_num) {
        this.sensor_num = sensor_num;
    }

    public void setPing_delay(int ping_delay) {
        this.ping_delay = ping_delay;
    }

    public int getWifi_rssi() {
        return wifi_rssi;
    }

    public void setWifi_rssi(int wifi_rssi) {
        this.wifi_rssi = wifi_rssi;
    }
}
