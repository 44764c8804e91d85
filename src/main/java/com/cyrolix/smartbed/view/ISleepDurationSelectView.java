/*
 * Declares a sleep time-range picker contract. Start and end times are shown as Strings, int
 * getters return the picked time, and duration hour and minute setters show the span.
 */
package com.cyrolix.smartbed.view;

public interface ISleepDurationSelectView {
    public void showStartTime(String startTime);
    public void showEndTime(String endTime);
    /**
     * Unlike ISettingupAlarmView's two-argument picker, this one takes an extra int type ahead of
     * hour and minute.
     */
    public void showTimePicker(int type, int hour, int minute);
    public void showErrorDialog(String status);
    public void showSuccessDialog(String status);
    public void showLoadingDialog();
    public void dismissDialog();
    public int getHour();
    public int getMinute();
    public void setDuringHour(String hour);//设置时长小时
    public void setDuringMinute(String minute);//设置时长分钟
    public void showTokenError();
    public void setMinuteMaxNum(int num);//设置开启时间的分钟最大值
    /**
     * getTime1 and getTime2 return Strings, separate from the int hour and minute getters.
     */
    public String getTime1();
    public String getTime2();
}
