/*
 * Holds an app code, a cron string, a phone and an int type, each with a plain getter and setter.
 */
package com.cyrolix.smartbed.bean;

public class AlarmClockBean {

    /**
     * cron : 0-10-18 * * *
     * type : 1
     */

    private String app_code;
    /**
     * The cron text is stored as given; nothing here parses or validates it.
     */
    private String cron;
    private String phone;
    private int type;

    public void setApp_code(String app_code) {
        this.app_code = app_code;
    }

    public void setCron(String cron) {
        this.cron = cron;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getApp_code() {
        return app_code;
    }

    public String getCron() {
        return cron;
    }

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }
}
