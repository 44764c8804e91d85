/*
 * Drives the alarm edit screen: the constructor reads an existing alarm from the launching intent,
 * init shows its time and repeat days, and updateDays replaces the days picked on the week screen.
 * addTask2 turns the chosen time and days into a '+'-separated schedule string and sends it as an
 * add or a modify request. The submitting flag blocks repeat submits until requestData gets the
 * add (141) or modify (142) reply. Edit mode and dayOfWeek decide both the request type and the
 * schedule format.
 */
package com.cyrolix.smartbed.presenter.newyear;

import android.content.Context;
import android.content.Intent;

import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.v2.AlarmDetailView;

import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 功能：闹钟编辑页
 */
public class AlarmDetail2Presenter {
    private Context context;
    private AlarmDetailView iView;
    private JSONObject editAlarm = new JSONObject();
    /**
     * Repeat days as digits at even positions, 1 for Sunday through 7 for Saturday; empty means a
     * one-off alarm.
     */
    private String dayOfWeek = "";
    private boolean isEdit = false;
    /**
     * Set when a request is sent and cleared when its reply arrives, so taps in between are
     * ignored.
     */
    private boolean submitting = false;

    public AlarmDetail2Presenter(Context context, AlarmDetailView iView, Intent intent) {
        this.context = context;
        this.iView = iView;

        isEdit = intent.getBooleanExtra("isEdit", false);
        if(isEdit) {
            try {
                // If parsing fails, editAlarm keeps its empty default and dayOfWeek stays empty,
                // so the reads in init throw and are only logged.
                editAlarm =  new JSONObject(intent.getStringExtra("alarm"));
                dayOfWeek = editAlarm.getString("day_of_week");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
            editAlarm = new JSONObject();
    }

    public void UpDateWeekSelect() {
        iView.goWeekSelect(dayOfWeek);
    }

    public void updateDays(String day) {
        dayOfWeek = day;
        LogUtil.e("+++day" + dayOfWeek);
        iView.setRepeatDays(getWeekSelect(dayOfWeek));
    }

    public void init() {
        try {
            if(isEdit) {
                int hour = editAlarm.getInt("hour");
                int minute = editAlarm.getInt("minute");
                iView.setTimeNow(hour, minute);

                dayOfWeek = editAlarm.getString("day_of_week");
                iView.setRepeatDays(getWeekSelect(dayOfWeek));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getWeekSelect(String weekStart) {
        String weekCover = "";
        // Only every second character is read, so separators are skipped: "2,4,6" yields " 周一 周三
        // 周五", each day with a leading space.
        for (int i = 0; i < weekStart.length(); i = i + 2) {
            switch (weekStart.charAt(i)) {
                case '2':
                    weekCover += " 周一";
                    break;
                case '3':
                    weekCover += " 周二";
                    break;
                case '4':
                    weekCover += " 周三";
                    break;
                case '5':
                    weekCover += " 周四";
                    break;
                case '6':
                    weekCover += " 周五";
                    break;
                case '7':
                    weekCover += " 周六";
                    break;
                case '1':
                    weekCover += " 周日";
                    break;
            }
        }
        // An empty string, or one with no digit 1 to 7 at an even position such as "?", gets the
        // one-off label.
        if (StringUtils.isEmpty(weekCover)) weekCover = "单次闹钟";
        return weekCover;
    }

    public void requestData(MessageEvent event) {
        try {
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            int status = (int) map.get("status");
            // Status 20002 is checked before the event type, so either reply clears the lock and
            // shows the token error.
            if (20002 == status) {
                submitting = false;
                iView.showTokenError();
                return;
            }
            switch (event.getEventType()) {
                case 141://添加闹钟
                    submitting = false;
                    disposeAddAlarm2(map);
                    break;
                case 142://修改闹钟
                    submitting = false;
                    disposeUpdateAlarm2(map);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeAddAlarm2(Map<String, Object> map) {
        try {
            int status = (int) map.get("status");
            if (status == 0) {
                iView.showSuccessToast("添加闹铃成功");
                iView.finishActivity();
            } else {
                iView.showErrorToast((String) map.get("responseString"));
            }
        } catch (Exception e) {
            // A missing or mistyped status or message ends here and re-enables the submit control.
            iView.submitStatus(false);
            e.printStackTrace();
        }
    }

    private void disposeUpdateAlarm2(Map<String, Object> map) {
        try {
            int status = (int) map.get("status");
            if (status == 0) {
                iView.showSuccessToast("更新闹铃成功");
                iView.finishActivity();
            } else {
                iView.showErrorToast((String) map.get("responseString"));
            }
        } catch (Exception e) {
            iView.submitStatus(false);
            e.printStackTrace();
        }
    }

    public void addTask2(int periodOfDay, int hour, int minute) {
        if(submitting) return;
        submitting = true;
        boolean is_week = true;
        if (Objects.equals((String) SPUtils.get(context, "deviceid2", ""), "")
                || !(boolean) SPUtils.get(context, "is_bind_bed2", false)) {
            iView.showErrorToast("请先绑定智能床");
            iView.submitStatus(false);
        } else {
            try {
                // hour is taken modulo 12 and periodOfDay 1 adds 12: hour 3 with periodOfDay 1
                // becomes 15, and hour 12 with periodOfDay 0 becomes 0.
                int clockHour = hour % 12;
                String deviceId = String.valueOf(SPUtils.get(context, "deviceid2", ""));

                // The schedule starts with seconds, minutes and hours, so minute 30 at hour 15
                // gives "0+30+15+".
                String task = "0+" + minute + "+";
                //12小时制转换24小时制
                task += (clockHour + (periodOfDay == 1 ? 12 : 0)) + "+";

                DateTime nowData = new DateTime();

                // When the alarm time is not later than now, minusDays(-1) moves the date one day
                // ahead, so a one-off for 15:30 set at 16:00 gets tomorrow's day and month.
                if (!todayShow(nowData.getHourOfDay(), nowData.getMinuteOfHour(), clockHour + (periodOfDay == 1 ? 12 : 0), minute)) {
                    nowData = nowData.minusDays(-1);
                }
                // Repeating alarms end with "?+*+" and the digits, such as "0+30+15+?+*+2,4", and
                // send is_week 1; a day string of "?" or an empty one ends with "dd+mm+?" and
                // sends 0.
                if (isCyclicity()) {
                    if (!"?".equals(dayOfWeek)) task += "?+*+" + dayOfWeek;
                    else {
                        task += nowData.getDayOfMonth() + "+" + nowData.getMonthOfYear() + "+?";
                        is_week = false;
                    }
                } else {
                    task += nowData.getDayOfMonth() + "+" + nowData.getMonthOfYear() + "+?";
                    is_week = false;
                }

                // Edit mode changes the existing job by its job_id and version; otherwise a new
                // alarm is added under the stored login name.
                if (isEdit) {
                    AliFunction.modfiyAlarmClockNew(context,editAlarm.getInt("job_id"),editAlarm.getInt("version"),task,is_week?1:0);
                } else {
                    String account= (String) SPUtils.get(context,"loginname2","");
                    AliFunction.addAlarmClockNew(context, account, "YOUR_BED_ID",task,is_week?1:0);

                }

            } catch (JSONException e) {
                iView.submitStatus(false);
                e.printStackTrace();
            }
        }
    }



    private boolean isCyclicity() {
        return !StringUtils.isEmpty(dayOfWeek);
    }

    /**
     * True only if the alarm is strictly later today: at 15:30, an alarm for 15:30 or 15:10
     * returns false and one for 15:31 returns true.
     */
    private boolean todayShow(int nowHour, int nowMinute, int clockHour, int clockMinute) {
        if (nowHour > clockHour) return false;
        if (nowHour == clockHour && nowMinute >= clockMinute) return false;
        return true;
    }
}
