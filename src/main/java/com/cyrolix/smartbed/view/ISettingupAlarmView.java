/*
 * Declares an alarm editor contract. int hour and minute getters feed a time picker, a String
 * getter returns the time, and boolean setters cover the repeat flag and each weekday.
 */
package com.cyrolix.smartbed.view;

public interface ISettingupAlarmView {
    public int getHour();
    public int getMinute();
    /**
     * Takes ints in the same form that getHour and getMinute return, so a picker can be reopened
     * at the current value.
     */
    public void showTimePicker(int hour, int minute);
    public void showTime(String Time);
    public void submitStatus(boolean isSuccess);
    public String getTime();//时间格式HH:mm:00
    public void showErrorToast(String message);
    public void showSuccessToast(String message);
    public void forwardLogin();
    public void finishActivity();
    public void showTokenError();
    public void showTips(String message);
    /**
     * isCyclicity and setCyclicity form a boolean read-write pair.
     */
    public boolean isCyclicity();
    public void setCyclicity(boolean isCyclicity);
    /**
     * There are seven weekday selectors, one per day from Monday to Sunday, and each takes a
     * boolean.
     */
    public void selectMonday(boolean isSelect);
    public void selectTuesday(boolean isSelect);
    public void selectWednesday(boolean isSelect);
    public void selectThursday(boolean isSelect);
    public void selectFriday(boolean isSelect);
    public void selectSaturday(boolean isSelect);
    public void selectSunday(boolean isSelect);
}
