/*
 * Lets the user create a new alarm or edit an existing one by picking an hour, a minute and
 * optional weekdays, then sends the result to the presenter as a cron string. An edit starts when
 * the launching intent carries an alarm as JSON under "obj": restoreState parses it, and initView
 * then passes it to fillForm to load its time and weekdays into the pickers and day flags. Day
 * taps in onViewClicked flip the seven boolean flags and their label colours together. Confirm
 * calls saveAlarm, which reads the pickers and flags, builds the cron and calls updateAlarm or
 * addAlarm; the two success callbacks broadcast event 20 and close the screen.
 */
package com.cyrolix.smartbed.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.AlarmBean;
import com.cyrolix.smartbed.bean.AlarmClockBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UpdateAlarmBean;

import java.util.ArrayList;

import unnamed.AlarmSettingsContract;
import unnamed.AlarmSettingsPresenter;
import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class AlarmSettingsActivity extends BaseMvpActivity<AlarmSettingsContract.Presenter> implements AlarmSettingsContract.View {
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_confirm)
    public TextView tv_confirm;

    @BindView(R.id.tv_settingupalarm_sunday)
    public TextView tv_settingupalarm_sunday;
    @BindView(R.id.tv_settingupalarm_monday)
    public TextView tv_settingupalarm_monday;
    @BindView(R.id.tv_settingupalarm_tuesday)
    public TextView tv_settingupalarm_tuesday;
    @BindView(R.id.tv_settingupalarm_wednesday)
    public TextView tv_settingupalarm_wednesday;
    @BindView(R.id.tv_settingupalarm_thursday)
    public TextView tv_settingupalarm_thursday;
    @BindView(R.id.tv_settingupalarm_friday)
    public TextView tv_settingupalarm_friday;
    @BindView(R.id.tv_settingupalarm_saturday)
    public TextView tv_settingupalarm_saturday;

    @BindView(R.id.picker_hour)
    public NumberPickerView np_hour;
    @BindView(R.id.picker_minute)
    public NumberPickerView np_min;

    /**
     * One flag per weekday, true while that day is selected, kept in step with its label colour
     * (white selected, color_8B9CA8 not); repeating is recomputed from the seven flags each time
     * saveAlarm runs.
     */
    public boolean sunday, monday, tuesday, wednesday, thursday, friday, saturday, repeating;
    /**
     * Null means a new alarm is being created; non-null means an edit, and its job_id and version
     * are sent back on save.
     */
    public AlarmBean alarmBean;//设置的闹钟对象

    /**
     * Set by saveAlarm just before sending; it is 1 only when the cron uses the weekday field.
     */
    public int type = 0;//0不重复，1周重复

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_clock_settings;
    }

    @Override
    public AlarmSettingsContract.Presenter createPresenter() {
        return new AlarmSettingsPresenter(this);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Reads the alarm to edit, passed as a JSON string under the "obj" extra; alarmBean stays null
     * when there is no intent, which initView treats as a new alarm.
     */
    @Override
    public void restoreState(Bundle saveInstanceState) {
        super.restoreState(saveInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            String json = (String) intent.getSerializableExtra("obj");
            alarmBean = JsonUtils.fromJson(json, AlarmBean.class);
        }
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this).setDarkFont(false).setStatusBarColor(R.color.color_20316D).init();
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
    }

    @Override
    public void initView() {
        StatusBarUtils.setFakeStatusBar(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(0xFF293C80);
        tv_title.setText(getResources().getString(R.string.alarm_setting));
        tv_confirm.setText(getResources().getString(R.string.modify_save));
        tv_confirm.setVisibility(View.VISIBLE);

        // The hour picker covers 0..23 and the minute picker 0..59, the same ranges written into
        // the cron's hour and minute fields.
        np_hour.setMinValue(0);
        np_hour.setMaxValue(23);

        np_min.setMinValue(0);
        np_min.setMaxValue(59);

        // A new alarm defaults to the current hour and minute; at 14:05 the pickers show 14 and 5.
        if (null == alarmBean) {
            AbstractDateTime dateTime = DateTime.now();
            np_hour.setValue(dateTime.getHourOfDay());
            np_min.setValue(dateTime.getMinuteOfHour());
        } else {
            //编辑闹钟
            fillForm(alarmBean);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onAlarmListLoaded(ArrayList<AlarmBean> data) {

    }

    /**
     * Both save callbacks post an EventMessage with code 20 and an empty payload before finishing,
     * so EventBus subscribers can react before this screen closes.
     */
    @Override
    public void onAddAlarmSuccess(EmptyObj emptyObj) {
        Logger.debug("新增闹钟成功======", "" + JsonUtils.toJson(emptyObj));
        EventBus2.post(new EventMessage<>(20, ""));
        finish();
    }

    @Override
    public void onModifyAlarmSuccess(EmptyObj emptyObj) {
        Logger.debug("修改闹钟成功======", "" + JsonUtils.toJson(emptyObj));
        EventBus2.post(new EventMessage<>(20, ""));
        finish();
    }

    @Override
    public void onCancelAlarmSuccess(EmptyObj emptyObj) {

    }

    @Override
    public void onDeleteAlarmSuccess(EmptyObj emptyObj) {

    }

    @Override
    public void onSwitchAlarmSuccess(EmptyObj emptyObj) {

    }

    /**
     * Builds a six-field cron "second minute hour day-of-month month day-of-week" and sends it.
     * Example: pickers 7 and 30 with Monday and Friday selected give "0 30 7 ? * 2,6" with type 1;
     * with no day selected it gives "0 30 7 D M ?" with type 0, where D and M are the day and
     * month of the next 7:30.
     */
    public final void saveAlarm() {
        // Joins and re-splits the picker values, so split[0] is the hour and split[1] the minute.
        String[] split = (np_hour.getValue() + ":" + np_min.getValue()).split(":");

        String cron = "";

        cron += 0 + " " + Integer.parseInt(split[1]) + " " + Integer.parseInt(split[0]) + " ";//秒 分 时

        // The one-off date is today if the chosen time is still ahead, otherwise tomorrow;
        // minusDays(-1) moves one day forward. At 8:00 a 7:30 alarm lands on tomorrow, and a time
        // equal to the current minute also rolls over because isBeforeTarget returns false for
        // equal times.
        DateTime dateTime1 = new DateTime();
        if (!isBeforeTarget(dateTime1.getHourOfDay(), dateTime1.getMinuteOfHour(), Integer.parseInt(split[0]), Integer.parseInt(split[1]))) {
            dateTime1 = dateTime1.minusDays(-1);
        }

        String temp = buildWeekDays();

        // Any selected day makes this a weekly alarm; with none selected the cron pins a single
        // day and month instead.
        repeating = sunday || saturday || friday || thursday || wednesday || tuesday || monday;
        if (repeating) {
            if ("?".equals(temp)) {
                //无重复
                type = 0;
                cron += dateTime1.getDayOfMonth() + " " + dateTime1.getMonthOfYear() + " ?";
            } else {
                //周重复
                type = 1;
                // Day-of-month is "?" and month "*", so only the weekday list, such as "2,6",
                // decides when it fires.
                cron += "? * " + temp;
            }
        } else {
            //单闹钟
            type = 0;
            cron += dateTime1.getDayOfMonth() + " " + dateTime1.getMonthOfYear() + " ?";
        }

        // An edit sends the existing job_id and version with the new cron and type and
        // alarm_switch set to 0; a new alarm instead carries the current user's phone and the app
        // code.
        if (null != alarmBean) {
            //编辑闹钟
            UpdateAlarmBean updateAlarmBean = new UpdateAlarmBean();
            updateAlarmBean.setJob_id(alarmBean.job_id);
            updateAlarmBean.setVersion(alarmBean.version);
            updateAlarmBean.setCron(cron);
            updateAlarmBean.setType(type);
            updateAlarmBean.setAlarm_switch(0);
            presenter.updateAlarm(updateAlarmBean);
        } else {
            //新增闹钟
            AlarmClockBean alarm = new AlarmClockBean();
            alarm.setPhone(UserManager.getInstance().getUser().phone);
            alarm.setApp_code("APP_CODE_PLACEHOLDER");
            alarm.setType(type);
            alarm.setCron(cron);
            Logger.debug("新增闹钟参数====", "" + JsonUtils.toJson(alarm));
            presenter.addAlarm(alarm);
        }
    }

    // 选中的星期，逗号分隔（1为周日），没有选中时返回"?"
    public final String buildWeekDays() {
        StringBuilder dayOfWeek = new StringBuilder();
        if (sunday) {
            dayOfWeek.append("1,");
        }
        if (monday) {
            dayOfWeek.append("2,");
        }
        if (tuesday) {
            dayOfWeek.append("3,");
        }
        if (wednesday) {
            dayOfWeek.append("4,");
        }
        if (thursday) {
            dayOfWeek.append("5,");
        }
        if (friday) {
            dayOfWeek.append("6,");
        }
        if (saturday) {
            dayOfWeek.append("7,");
        }
        String temp = dayOfWeek.toString();
        // Any selection yields at least two characters ("1,"), so a length above 1 means there is
        // a trailing comma to strip; Monday and Friday give "2,6," trimmed to "2,6".
        if (temp.length() > 1) {
            temp = temp.substring(0, temp.length() - 1);
        } else {
            temp = "?";
        }
        return temp;
    }

    /**
     * Returns true only when the current time is strictly earlier than the target within the same
     * day, comparing hours first and minutes only on an equal hour. Example: 7:15 against 7:30
     * gives true, 7:30 against 7:30 false, 9:00 against 7:30 false.
     */
    public final boolean isBeforeTarget(int currentHour, int currentMinute, int targetHour, int targetMinute) {
        if (currentHour < targetHour) return true;
        if (currentHour == targetHour) {
            return currentMinute < targetMinute;
        }
        return false;
    }

    /**
     * Loads an existing alarm's cron into the pickers and day flags. The cron must have at least
     * six whitespace-separated fields in the order saveAlarm writes them; fewer fields throw
     * ArrayIndexOutOfBoundsException, and a non-numeric hour, minute or weekday throws
     * NumberFormatException.
     */
    public final void fillForm(AlarmBean alarmBean) {
        int type = alarmBean.type;
        String cron = alarmBean.cron;
        String[] split = cron.split("\\s+"); // 按一个或多个空白字符拆分
        String min = split[1];//分
        String hour = split[2];//时
        String day = split[3];//日
        String month = split[4];//月
        String week = split[5];//周

        np_hour.setValue(Integer.parseInt(hour));
        np_min.setValue(Integer.parseInt(min));

        // Weekdays are read only for a repeating alarm, since a one-off cron has "?" in that
        // field. Each listed number 1..7 highlights its day and sets its flag; other numbers are
        // ignored, and unlisted days are left untouched.
        if (type != 0) {
            //有重复
            String[] split1 = week.split(",");
            for (int i = 0; i < split1.length; i++) {
                int dayOfWeek = Integer.parseInt(split1[i]);
                switch (dayOfWeek) {
                    case 1://周日
                        tv_settingupalarm_sunday.setTextColor(ContextCompat.getColor(this, R.color.white));
                        sunday = true;
                        break;
                    case 2://周一
                        tv_settingupalarm_monday.setTextColor(ContextCompat.getColor(this, R.color.white));
                        monday = true;
                        break;
                    case 3://周二
                        tv_settingupalarm_tuesday.setTextColor(ContextCompat.getColor(this, R.color.white));
                        tuesday = true;
                        break;
                    case 4://周三
                        tv_settingupalarm_wednesday.setTextColor(ContextCompat.getColor(this, R.color.white));
                        wednesday = true;
                        break;
                    case 5://周四
                        tv_settingupalarm_thursday.setTextColor(ContextCompat.getColor(this, R.color.white));
                        thursday = true;
                        break;
                    case 6://周五
                        tv_settingupalarm_friday.setTextColor(ContextCompat.getColor(this, R.color.white));
                        friday = true;
                        break;
                    case 7://周六
                        tv_settingupalarm_saturday.setTextColor(ContextCompat.getColor(this, R.color.white));
                        saturday = true;
                        break;
                    default:

                        break;
                }
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.tv_settingupalarm_thursday, R.id.tv_settingupalarm_friday, R.id.tv_settingupalarm_sunday, R.id.tv_settingupalarm_wednesday, R.id.tv_settingupalarm_saturday, R.id.tv_settingupalarm_monday, R.id.tv_settingupalarm_tuesday})
    public void onViewClicked(View view) {
        // Handles back, confirm and the seven day labels, all routed here by the view binding.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                //判断是否有绑定设备
                if (null == UserManager.getInstance().getBindDevice()) {
                    ToastUtils.show(baseContext, getResources().getString(R.string.alarm_bind_first));
                    return;
                }
                saveAlarm();
                Logger.info("选择时间：" + np_hour.getValue() + "时" + np_min.getValue() + getResources().getString(R.string.minute));
                break;
            case R.id.tv_settingupalarm_sunday:
                // Each day toggle picks the colour from the old flag value before flipping it, so
                // the colour set here matches the new flag value.
                if (!sunday) {
                    tv_settingupalarm_sunday.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    tv_settingupalarm_sunday.setTextColor(ContextCompat.getColor(this, R.color.color_8B9CA8));
                }
                sunday = !sunday;
                break;
            case R.id.tv_settingupalarm_monday:
                if (!monday) {
                    tv_settingupalarm_monday.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    tv_settingupalarm_monday.setTextColor(ContextCompat.getColor(this, R.color.color_8B9CA8));
                }
                monday = !monday;
                break;
            case R.id.tv_settingupalarm_tuesday:
                if (!tuesday) {
                    tv_settingupalarm_tuesday.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    tv_settingupalarm_tuesday.setTextColor(ContextCompat.getColor(this, R.color.color_8B9CA8));
                }
                tuesday = !tuesday;
                break;
            case R.id.tv_settingupalarm_wednesday:
                if (!wednesday) {
                    tv_settingupalarm_wednesday.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    tv_settingupalarm_wednesday.setTextColor(ContextCompat.getColor(this, R.color.color_8B9CA8));
                }
                wednesday = !wednesday;
                break;
            case R.id.tv_settingupalarm_thursday:
                if (!thursday) {
                    tv_settingupalarm_thursday.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    tv_settingupalarm_thursday.setTextColor(ContextCompat.getColor(this, R.color.color_8B9CA8));
                }
                thursday = !thursday;
                break;
            case R.id.tv_settingupalarm_friday:
                if (!friday) {
                    tv_settingupalarm_friday.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    tv_settingupalarm_friday.setTextColor(ContextCompat.getColor(this, R.color.color_8B9CA8));
                }
                friday = !friday;
                break;
            case R.id.tv_settingupalarm_saturday:
                if (!saturday) {
                    tv_settingupalarm_saturday.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    tv_settingupalarm_saturday.setTextColor(ContextCompat.getColor(this, R.color.color_8B9CA8));
                }
                saturday = !saturday;
                break;
        }
    }
}
