/*
 * Edits one alarm of the bound bed. initData fills the time and the seven day flags from the
 * intent, and the toggle and setXSelected methods keep the days array in step with the view's day
 * buttons. addAlarm turns the time, the cycle switch and the days into a cron and sends it to the
 * cloud, and the reply comes back through handleEvent, which closes the screen on success. The
 * days array is the only state the day methods share with addAlarm, so the view must report every
 * day change through setXSelected before submit.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;
import android.content.Intent;

import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.secondhttp.AliClient;
import com.cyrolix.smartbed.view.ISettingupAlarmView;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonUtils;

/**
 * Presenter of the bed alarm editor (SettingupAlarmActivity). The alarm is a cron on the bed
 * ("0 minute hour ? * days" weekly, "0 minute hour day month ?" once; days 1 Sunday to 7 Saturday)
 * kept by the cloud's alarm service: added (reply 141) or, when the screen edits one (extras
 * "isEdit" and "alarm", its JSON), changed (reply 142).
 */
public class AlarmPresenter {
    private final Context context;
    private final ISettingupAlarmView view;
    /**
     * Null for a new alarm; otherwise the parsed alarm JSON, whose id makes addAlarm send a change
     * instead of an add.
     */
    private JSONObject editAlarm;
    /** Sunday first, as in the cron. */
    private final boolean[] days = new boolean[7];

    public AlarmPresenter(Context context, ISettingupAlarmView view) {
        this.context = context;
        this.view = view;
    }

    public void initData(Intent intent) {
        editAlarm = null;
        if (intent.getBooleanExtra("isEdit", false)) {
            try {
                editAlarm = new JSONObject(intent.getStringExtra("alarm"));
                // Plus signs are read as spaces, so both separators split the same way; "0 30 7 ?
                // * 2,4" gives seconds, minute 30, hour 7, day "?", month "*" and days "2,4".
                String[] cron = editAlarm.getString("cron").replace("+", " ").trim().split("\\s+");
                // Hour comes from part 2 and minute from part 1, so the example shows "07:30".
                view.showTime(String.format(Locale.ROOT, "%02d:%02d", Integer.parseInt(cron[2]), Integer.parseInt(cron[1])));
                // A weekly cron has no day of month; a once cron has a number there and no day
                // list to read.
                boolean weekly = "?".equals(cron[3]) || "*".equals(cron[3]);
                view.setCyclicity(weekly);
                for (String day : weekly ? cron[5].split(",") : new String[0]) {
                    // Cron days start at 1 on Sunday, so "2,4" marks indices 1 and 3, Monday and
                    // Wednesday.
                    days[Integer.parseInt(day) - 1] = true;
                }
            } catch (Exception e) {
                // On a failure the screen keeps whatever was filled in before the failing step.
                e.printStackTrace();
            }
        } else if (StringUtils.isEmpty(view.getTime())) {
            // Only reached for a new alarm whose time field is still empty, so a time the view
            // already shows is kept.
            DateTime now = new DateTime();
            view.showTime(String.format(Locale.ROOT, "%02d:%02d", now.getHourOfDay(), now.getMinuteOfHour()));
        }
        // the view draws each day and hands its new state back (setXSelected)
        for (int i = 0; i < 7; i++) {
            // Each flag is inverted first because the view draws the opposite and reports it back:
            // a marked Monday is sent as false, drawn selected, and setMondaySelected(true)
            // restores it.
            days[i] = !days[i];
            toggle(i);
        }
    }

    /** The view draws the day as the opposite of what it was and sets it back here. */
    private void toggle(int day) {
        switch (day) {
            case 0:
                view.selectSunday(days[0]);
                break;
            case 1:
                view.selectMonday(days[1]);
                break;
            case 2:
                view.selectTuesday(days[2]);
                break;
            case 3:
                view.selectWednesday(days[3]);
                break;
            case 4:
                view.selectThursday(days[4]);
                break;
            case 5:
                view.selectFriday(days[5]);
                break;
            // Any index above 5 lands on Saturday.
            default:
                view.selectSaturday(days[6]);
                break;
        }
    }

    public void toggleSunday() {
        toggle(0);
    }

    public void toggleMonday() {
        toggle(1);
    }

    public void toggleTuesday() {
        toggle(2);
    }

    public void toggleWednesday() {
        toggle(3);
    }

    public void toggleThursday() {
        toggle(4);
    }

    public void toggleFriday() {
        toggle(5);
    }

    public void toggleSaturday() {
        toggle(6);
    }

    public void setSundaySelected(boolean selected) {
        // Only the view calls these, with the state it has just drawn; addAlarm reads the array as
        // it stands.
        days[0] = selected;
    }

    public void setMondaySelected(boolean selected) {
        days[1] = selected;
    }

    public void setTuesdaySelected(boolean selected) {
        days[2] = selected;
    }

    public void setWednesdaySelected(boolean selected) {
        days[3] = selected;
    }

    public void setThursdaySelected(boolean selected) {
        days[4] = selected;
    }

    public void setFridaySelected(boolean selected) {
        days[5] = selected;
    }

    public void setSaturdaySelected(boolean selected) {
        days[6] = selected;
    }

    /** Opens the time picker on the time shown ("HH:mm"). */
    public void selectTime() {
        // A blank or malformed time throws on parsing, and the picker then opens at 00:00.
        String[] time = view.getTime().split(":");
        try {
            view.showTimePicker(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
        } catch (Exception e) {
            view.showTimePicker(0, 0);
        }
    }

    public void confirmTime() {
        // The picker's values are written back as two-digit "HH:mm", the format selectTime and
        // addAlarm split on the colon.
        view.showTime(String.format(Locale.ROOT, "%02d:%02d", view.getHour(), view.getMinute()));
    }

    public void addAlarm() {
        String deviceId = (String) SPUtils.get(context, "deviceid2", "");
        // With no stored bed id nothing can be sent, so the view is told the submit did not go
        // through.
        if (StringUtils.isEmpty(deviceId)) {
            view.showErrorToast("请先绑定智能床");
            view.submitStatus(false);
            return;
        }
        String[] time = view.getTime().split(":");
        int hour = Integer.parseInt(time[0]);
        int minute = Integer.parseInt(time[1]);
        StringBuilder week = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (days[i]) {
                // Days join in cron numbering from Sunday: Monday and Wednesday give "2,4".
                week.append(week.length() == 0 ? "" : ",").append(i + 1);
            }
        }
        String cron = "0 " + minute + " " + hour + " ";
        int type = 1;
        // A weekly alarm with no day chosen is sent as a once alarm.
        if (view.isCyclicity() && week.length() > 0) {
            cron += "? * " + week;
        } else {
            // once: today while the time is still ahead, else tomorrow
            DateTime date = new DateTime();
            // Times compare as minutes of the day: 07:30 is 450, so at 08:00 (480), or at 07:30
            // itself, the date moves to tomorrow; plusDays also carries across month and year
            // ends.
            if (hour * 60 + minute <= date.getHourOfDay() * 60 + date.getMinuteOfHour()) {
                date = date.plusDays(1);
            }
            cron += date.getDayOfMonth() + " " + date.getMonthOfYear() + " ?";
            // type 1 marks the weekly cron, 0 the once cron.
            type = 0;
        }
        try {
            if (editAlarm != null) {
                // Only getInt("id") can throw here; the outcome arrives later through handleEvent.
                AliClient.modfiyAlarmClock(context, "id=" + editAlarm.getInt("id") + "&cron=" + cron
                        + "&device_id=" + deviceId + "&type=" + type);
            } else {
                AliClient.addAlarmClock(context, "device_id=" + deviceId + "&cron=" + cron + "&type=" + type);
            }
        } catch (JSONException e) {
            view.submitStatus(false);
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public void handleEvent(MessageEvent event) {
        // Events other than the add and change replies are ignored.
        if (event.getEventType() != 141 && event.getEventType() != 142) {
            return;
        }
        Map<String, Object> reply = (Map<String, Object>) event.getMessage();
        // The reply must be a Map with an integer status: 0 is success, 20002 an expired token,
        // and anything else shows the server's own text.
        int status = (int) reply.get("status");
        if (status == 0) {
            view.showSuccessToast(event.getEventType() == 141 ? "添加闹铃成功" : "更新闹铃成功");
            view.finishActivity();
        } else if (status == 20002) {
            view.submitStatus(false);
            view.showTokenError();
        } else {
            view.showErrorToast((String) reply.get("responseString"));
        }
    }

    public void clearUserData() {
        CommonUtils.clearUserData(context);
    }
}
