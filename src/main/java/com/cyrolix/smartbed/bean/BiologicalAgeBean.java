/*
 * Request holder for the inputs in the sample keys plus user_account: device, birth date, gender,
 * role name, sensor number, and start and end dates, each behind a setter and getter.
 */
package com.cyrolix.smartbed.bean;

public class BiologicalAgeBean {

    /**
     * device_id : 031120230321000
     * birthday : 2023-2-23
     * gender : 1
     * role_name : 士兵
     * sensor_no : 7
     * time_end : 2024-02-23
     * time_start : 2024-01-23
     */

    private String device_id;
    private String user_account;
    /**
     * Dates are plain Strings; nothing here parses or checks their format, so the caller must
     * supply the form the receiver expects.
     */
    private String birthday;
    private int gender;
    private String role_name;
    /**
     * sensor_no is an int here, so a caller's leading zeros are not kept.
     */
    private int sensor_no;
    /**
     * Nothing here checks that time_start comes before time_end.
     */
    private String time_end;
    private String time_start;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setSensor_no(int sensor_no) {
        this.sensor_no = sensor_no;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getRole_name() {
        return role_name;
    }

    public int getSensor_no() {
        return sensor_no;
    }

    public String getTime_end() {
        return time_end;
    }

    public String getTime_start() {
        return time_start;
    }
}
