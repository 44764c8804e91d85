/*
 * Two-way contract for a sleep schedule screen. A caller reads two time strings and a picked hour
 * and minute through the four getters. It pushes pickers, dialogs, reminder switches, start and
 * end times and text back through the other methods.
 */
package com.cyrolix.smartbed.view.v2;

public interface ISleepDurationSelect2View {
    void showErrorDialog(String msg);

    void showLoadingDialog();

    void dismissDialog();

    void showSuccessDialog(String msg);

    void showTimePicker(int hour, int minute, int type);

    String getTime1();

    String getTime2();

    int getHour();

    int getMinute();

    void showTimeDurationPicker(int durationType);

    void setDuringHour(String hour);

    void setDuringMinute(String minute);

    void showSleepRemind(boolean b);

    void showLeftRemind(boolean b);

    void showStartTime(String timeStr);

    void showEndTime(String timeStr);

    void setMinuteMaxNum(int maxNum);

    void showLeftDuration(String s);

    void showWarnToPhone(String tipStr);

    void showTokenError();

    void showAddWarnToDialog();

    void showUpdateWarnToDialog(String tipStr);
}
