/*
 * Holds a user account, sleep and siesta bed and wake times with their on or off switches, and a
 * switch_type selector. The accessors store and return values with no checks, so times are
 * unparsed Strings and switches are whatever int was set.
 */
package com.cyrolix.smartbed.bean;

public class DataReportBean {
    /**
     * Siesta and sleep times are plain text; no ordering between bed and wake time is enforced.
     */
    private String siesta_bed_time;
    private int siesta_switch;
    private String siesta_wake_time;
    private String sleep_bed_time;
    private int sleep_switch;
    private String sleep_wake_time;
    /**
     * Not checked against the three listed values; 3 or -1 would be stored and returned unchanged.
     */
    private int switch_type;      //0  全部  1 - 开启  2 - 关闭
    private String user_account;

    public String getSiesta_bed_time() {
        return this.siesta_bed_time;
    }

    public int getSiesta_switch() {
        return this.siesta_switch;
    }

    public String getSiesta_wake_time() {
        return this.siesta_wake_time;
    }

    public String getSleep_bed_time() {
        return this.sleep_bed_time;
    }

    public int getSleep_switch() {
        return this.sleep_switch;
    }

    public String getSleep_wake_time() {
        return this.sleep_wake_time;
    }

    public int getSwitch_type() {
        return this.switch_type;
    }

    public String getUser_account() {
        return this.user_account;
    }

    public void setSiesta_bed_time(String siesta_bed_time) {
        this.siesta_bed_time = siesta_bed_time;
    }

    public void setSiesta_switch(int siesta_switch) {
        this.siesta_switch = siesta_switch;
    }

    public void setSiesta_wake_time(String siesta_wake_time) {
        this.siesta_wake_time = siesta_wake_time;
    }

    public void setSleep_bed_time(String sleep_bed_time) {
        this.sleep_bed_time = sleep_bed_time;
    }

    public void setSleep_switch(int sleep_switch) {
        this.sleep_switch = sleep_switch;
    }

    public void setSleep_wake_time(String sleep_wake_time) {
        this.sleep_wake_time = sleep_wake_time;
    }

    public void setSwitch_type(int switch_type) {
        this.switch_type = switch_type;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }
}
