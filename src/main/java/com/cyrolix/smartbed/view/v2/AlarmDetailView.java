/*
 * Declares the callbacks a caller uses to drive an alarm editing screen: time, repeat days, toasts
 * and closing.
 */
package com.cyrolix.smartbed.view.v2;

public interface AlarmDetailView {
    void showErrorToast(String msg);

    void showTokenError();

    void setTimeNow(int hour, int minute);

    void submitStatus(boolean b);

    void finishActivity();

    void setRepeatDays(String repeatDays);

    void showSuccessToast(String msg);

    void goWeekSelect(String repeatDays);
}
