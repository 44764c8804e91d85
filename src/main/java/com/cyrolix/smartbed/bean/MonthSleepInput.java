/*
 * Holds a month query's parameters: a date string, user account and device id, plus three Integer
 * fields for bed side, care type and sleep type. No accessor validates or converts anything.
 */
package com.cyrolix.smartbed.bean;

public class MonthSleepInput {

    private String date;
    /**
     * Boxed Integer rather than int, so an unset value stays null instead of 0. Assigning a null
     * getter result to an int throws NullPointerException, and a serializer that skips nulls would
     * leave the value out.
     */
    private Integer care_bed_side;
    private String user_account;
    private String care_device_id;
    private Integer care_type;
    private Integer sleep_type;

    public Integer getCare_bed_side() {
        return care_bed_side;
    }

    public String getCare_device_id() {
        return care_device_id;
    }

    public Integer getCare_type() {
        return care_type;
    }

    public String getDate() {
        return date;
    }

    public Integer getSleep_type() {
        return sleep_type;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setCare_bed_side(Integer care_bed_side) {
        this.care_bed_side = care_bed_side;
    }

    public void setCare_device_id(String care_device_id) {
        this.care_device_id = care_device_id;
    }

    public void setCare_type(Integer care_type) {
        this.care_type = care_type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSleep_type(Integer sleep_type) {
        this.sleep_type = sleep_type;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }
}
