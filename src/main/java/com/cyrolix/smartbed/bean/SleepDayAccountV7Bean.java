/*
 * Holds one day query's parameters: bed side, user account, device id, care type and date.
 */
package com.cyrolix.smartbed.bean;

public class SleepDayAccountV7Bean {

    /**
     * Bed side and care type are primitive ints, so unset values read as 0 rather than null,
     * unlike the Integer fields in MonthSleepInput. A caller therefore cannot tell a real 0 from a
     * field that was never set.
     */
    private int care_bed_side;
    private String user_account;
    private String care_device_id;
    private int care_type;
    private String date;

    public int getCare_bed_side() {
        return care_bed_side;
    }

    public String getCare_device_id() {
        return care_device_id;
    }

    public int getCare_type() {
        return care_type;
    }

    public String getDate() {
        return date;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setCare_bed_side(int care_bed_side) {
        this.care_bed_side = care_bed_side;
    }

    public void setCare_device_id(String care_device_id) {
        this.care_device_id = care_device_id;
    }

    public void setCare_type(int care_type) {
        this.care_type = care_type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }
}
