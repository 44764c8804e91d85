/*
 * Holds an alarm job update: a job id, a cron string, a type, a version and an int alarm_switch,
 * each behind a plain getter and setter. The cron text is stored as given, with no parsing or
 * validation, so a bad expression passes through unchanged to whatever reads it.
 */
package com.cyrolix.smartbed.bean;

public class UpdateAlarmBean {

    private int job_id;
    private String cron;
    private int type;
    private int version;
    private int alarm_switch;

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public String getCron() {
        return cron;
    }

    public void setCron(String cron) {
        this.cron = cron;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getAlarm_switch() {
        return alarm_switch;
    }

    public void setAlarm_switch(int alarm_switch) {
        this.alarm_switch = alarm_switch;
    }
}
