/*
 * Links a device id and a user account to an int bed_side, all set and read through plain
 * accessors.
 */
package com.cyrolix.smartbed.bean;

public class BedSideBean {

    /**
     * device_id : 031120230321000
     * bed_side : 3
     */

    private String device_id;
    /**
     * bed_side is not range-checked and reads 0 until set.
     */
    private int bed_side;
    private String user_account;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setBed_side(int bed_side) {
        this.bed_side = bed_side;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getBed_side() {
        return bed_side;
    }

    public String getUser_account() {
        return user_account;
    }
}
