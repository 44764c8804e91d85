/*
 * Mutable holder for one user's profile, sleep and siesta schedule times, alert and reminder
 * switches, and device and upgrade details. Each private field has a getter that returns it and a
 * setter that overwrites it. There are no checks, conversions or cross-field rules, so the bean
 * keeps exactly what was last written. Times and dates are Strings and switches are ints, so
 * format and range are left to whatever fills or reads the bean. Field names use snake_case, and
 * any name-based mapper would see those names as the keys.
 */
package com.cyrolix.smartbed.bean;

/**
 * No constructor is declared, so only the implicit no-argument one exists; it leaves every int at
 * 0 and every String at null, with app_id the single exception.
 */
public class ChangeUserBean {
    private int age;
    private String area_code;
    private String bed_control;
    /**
     * Kept as free text; no date format is parsed or enforced, and an empty or null value is
     * stored the same as any other.
     */
    private String birthday;
    private String bt_name;
    /**
     * This and the other switch or flag ints are plain ints with no range check, so 0, 1 or any
     * other number is kept as given.
     */
    private int early_stop_switch;
    private int gender;
    private int health_alert_switch;
    /**
     * Height, like weight, has no unit or bounds in this class; zero or a negative value is
     * accepted.
     */
    private int height;
    private int id;
    /**
     * Only stored and returned; no arithmetic is done on it here, so this class never adds to or
     * subtracts from the value.
     */
    private int integral;
    private int is_upgrade;
    private String label_type;
    private String language;
    private String new_version;
    private String phone;
    private int phone_bind_flag;
    private int remind_switch;
    private String report_start;
    private String show_phone;
    /**
     * Bed, wake and sleep times are plain Strings; nothing here parses them or checks that a bed
     * time falls before its wake time.
     */
    private String siesta_bed_time;
    private int siesta_switch;
    private String siesta_wake_time;
    private String sleep_bed_time;
    private int sleep_remind_id;
    private int sleep_switch;
    private String sleep_time;
    private String sleep_wake_time;
    private String upgrade_url;
    private String user_name;
    private String user_photo;
    private String wake_time;
    private int warning_level;
    private int weight;
    /**
     * The single field with an initializer: a new bean reports getApp_id() as 7 until setApp_id
     * runs, so setApp_id(0) followed by getApp_id() returns 0, not 7.
     */
    private int app_id = 7;

    /**
     * Getters hand back the stored value with no fallback, so a String never set reads as null and
     * an int as 0.
     */
    public int getAge() {
        return this.age;
    }

    public int getApp_id() {
        return this.app_id;
    }

    public String getArea_code() {
        return this.area_code;
    }

    public String getBed_control() {
        return this.bed_control;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public String getBt_name() {
        return this.bt_name;
    }

    public int getEarly_stop_switch() {
        return this.early_stop_switch;
    }

    public int getGender() {
        return this.gender;
    }

    public int getHealth_alert_switch() {
        return this.health_alert_switch;
    }

    public int getHeight() {
        return this.height;
    }

    public int getId() {
        return this.id;
    }

    public int getIntegral() {
        return this.integral;
    }

    public int getIs_upgrade() {
        return this.is_upgrade;
    }

    public String getLabel_type() {
        return this.label_type;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getNew_version() {
        return this.new_version;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getPhone_bind_flag() {
        return this.phone_bind_flag;
    }

    public int getRemind_switch() {
        return this.remind_switch;
    }

    public String getReport_start() {
        return this.report_start;
    }

    public String getShow_phone() {
        return this.show_phone;
    }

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

    public int getSleep_remind_id() {
        return this.sleep_remind_id;
    }

    public int getSleep_switch() {
        return this.sleep_switch;
    }

    public String getSleep_time() {
        return this.sleep_time;
    }

    public String getSleep_wake_time() {
        return this.sleep_wake_time;
    }

    public String getUpgrade_url() {
        return this.upgrade_url;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public String getUser_photo() {
        return this.user_photo;
    }

    public String getWake_time() {
        return this.wake_time;
    }

    public int getWarning_level() {
        return this.warning_level;
    }

    public int getWeight() {
        return this.weight;
    }

    /**
     * Setters assign the argument directly; passing null to a String setter clears that field, and
     * no setter touches any other field.
     */
    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Replaces the default 7; nothing restores it except passing 7 again.
     */
    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setBed_control(String bed_control) {
        this.bed_control = bed_control;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBt_name(String bt_name) {
        this.bt_name = bt_name;
    }

    public void setEarly_stop_switch(int early_stop_switch) {
        this.early_stop_switch = early_stop_switch;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHealth_alert_switch(int health_alert_switch) {
        this.health_alert_switch = health_alert_switch;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setIs_upgrade(int is_upgrade) {
        this.is_upgrade = is_upgrade;
    }

    public void setLabel_type(String label_type) {
        this.label_type = label_type;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_bind_flag(int phone_bind_flag) {
        this.phone_bind_flag = phone_bind_flag;
    }

    public void setRemind_switch(int remind_switch) {
        this.remind_switch = remind_switch;
    }

    public void setReport_start(String report_start) {
        this.report_start = report_start;
    }

    public void setShow_phone(String show_phone) {
        this.show_phone = show_phone;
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

    public void setSleep_remind_id(int sleep_remind_id) {
        this.sleep_remind_id = sleep_remind_id;
    }

    public void setSleep_switch(int sleep_switch) {
        this.sleep_switch = sleep_switch;
    }

    public void setSleep_time(String sleep_time) {
        this.sleep_time = sleep_time;
    }

    public void setSleep_wake_time(String sleep_wake_time) {
        this.sleep_wake_time = sleep_wake_time;
    }

    public void setUpgrade_url(String upgrade_url) {
        this.upgrade_url = upgrade_url;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public void setWake_time(String wake_time) {
        this.wake_time = wake_time;
    }

    public void setWarning_level(int warning_level) {
        this.warning_level = warning_level;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
