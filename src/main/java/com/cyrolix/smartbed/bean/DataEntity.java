/*
 * Holds a date-time String plus a boxed Float and Long; each getter returns null until set, and
 * unboxing that null into float or long throws NullPointerException.
 */
package com.cyrolix.smartbed.bean;

public class DataEntity {
    private String dateTime;
    private Float mFloat;
    private Long time;

    public String getDateTime() {
        return this.dateTime;
    }

    public Float getFloat() {
        return this.mFloat;
    }

    public Long getTime() {
        return this.time;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setFloat(Float mFloat) {
        this.mFloat = mFloat;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
