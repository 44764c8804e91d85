/*
 * Request holder that pairs a device id and user account with an int bed side and a Wi-Fi name,
 * filled through setters and read through getters.
 */
package com.cyrolix.smartbed.bean;

public class AddSelectSideBean {
    /**
     * device_id : 031120230721001
     * bed_side : 1
     * wifi_name : 111
     */

    private String device_id;
    private String user_account;
    /**
     * Unset String fields stay null and bed_side stays 0 until its setter runs.
     */
    private int bed_side;
    private String wifi_name;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setBed_side(int bed_side) {
        this.bed_side = bed_side;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getUser_account() {
        return user_account;
    }

    public int getBed_side() {
        return bed_side;
    }

    public String getWifi_name() {
        return wifi_name;
    }
}
