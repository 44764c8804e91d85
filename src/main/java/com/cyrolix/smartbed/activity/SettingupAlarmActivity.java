/*
 * Runs the page for creating an alarm: seven weekday labels, a time label that opens a popup with
 * hour and minute pickers, a repeat switch and an add button. Taps are forwarded to an
 * AlarmPresenter, which reads the page through getters (getHour, getMinute, getTime, isCyclicity)
 * and updates it through the ISettingupAlarmView callbacks. The popup and its pickers are built
 * once in onCreate and only shown again later by showTimePicker. The isBusy flag blocks repeated
 * submissions until a success, error or submitStatus callback clears it. Presenter data is
 * reloaded from the launching Intent on every resume, and EventBus results go to the presenter on
 * the main thread.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.login.LoginActivityNew;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.cyrolix.smartbed.presenter.AlarmPresenter;
import unnamed.DialogHelper;
import unnamed.NumberPickerUtil;
import com.cyrolix.smartbed.view.ISettingupAlarmView;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_settingupalarm)
public class SettingupAlarmActivity extends BaseActivity implements ISettingupAlarmView {

    @ViewInject(R.id.tv_settingupalarm_sunday)
    public TextView sunday;

    @ViewInject(R.id.tv_settingupalarm_monday)
    public TextView monday;

    @ViewInject(R.id.tv_settingupalarm_tuesday)
    public TextView tuesday;

    @ViewInject(R.id.tv_settingupalarm_wednesday)
    public TextView wednesday;

    @ViewInject(R.id.tv_settingupalarm_thursday)
    public TextView thursday;

    @ViewInject(R.id.tv_settingupalarm_friday)
    public TextView friday;

    @ViewInject(R.id.tv_settingupalarm_saturday)
    public TextView saturday;

    /**
     * Holds the chosen time text; showTime writes it and getTime reads it back trimmed.
     */
    @ViewInject(R.id.tc_settingupalarm_time)
    public TextView time;

    @ViewInject(R.id.sc_settingupalarm_cyclicity)
    public SwitchCompat cyclicity;

    /**
     * One popup holding both the hour and minute pickers, created in onCreate and reused for each
     * time selection.
     */
    public PopupWindow hourWindow;
    public NumberPicker hourPack;
    public NumberPicker minutePack;

    public AlarmPresenter alarmPresenter;

    /**
     * Set when an add request starts; cleared by submitStatus(false), showSuccessToast or
     * showErrorToast.
     */
    public boolean isBusy = false;

    /**
     * 周日是否选中
     */
    @Event(R.id.tv_settingupalarm_sunday)
    private void sunday(View v) {
        // The tap only reaches the presenter; the label's color changes when the presenter calls
        // the matching selectX callback.
        alarmPresenter.toggleSunday();
    }

    /**
     * 周一是否选中
     */
    @Event(R.id.tv_settingupalarm_monday)
    private void monday(View v) {
        alarmPresenter.toggleMonday();

    }

    /**
     * 周二是否选中
     */
    @Event(R.id.tv_settingupalarm_tuesday)
    private void tuesday(View v) {
        alarmPresenter.toggleTuesday();
    }

    /**
     * 周三是否选中
     */
    @Event(R.id.tv_settingupalarm_wednesday)
    private void wednesday(View v) {
        alarmPresenter.toggleWednesday();
    }

    /**
     * 周四是否选中
     */
    @Event(R.id.tv_settingupalarm_thursday)
    private void thursday(View v) {
        alarmPresenter.toggleThursday();
    }

    /**
     * 周五是否选中
     */
    @Event(R.id.tv_settingupalarm_friday)
    private void friday(View v) {
        alarmPresenter.toggleFriday();
    }

    /**
     * 周六是否选中
     */
    @Event(R.id.tv_settingupalarm_saturday)
    private void saturday(View v) {
        alarmPresenter.toggleSaturday();
    }

    /**
     * 选择时间
     */
    @Event(R.id.tc_settingupalarm_time)
    private void time(View v) {
        // The popup is not opened here; showTimePicker opens it and sets the starting hour and
        // minute.
        alarmPresenter.selectTime();
    }

    /**
     * 添加闹钟
     */
    @Event(R.id.btn_settingupalarm_addTask)
    private void addTask(View v) {
        // A second tap while a request is in progress is dropped. Example: two quick taps, the
        // first sets isBusy and calls addAlarm, the second returns here.
        if (isBusy){
            return;
        }

        // Set before addAlarm so the guard holds even if the presenter calls back at once.
        isBusy = true;
        alarmPresenter.addAlarm();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_settingupalarm_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //时间选择popupWindow
        View rootView = getLayoutInflater().inflate(R.layout.pop_time, null);
        // Hour range 0 to 23; minutes below use 0 to 59, so the pickers hold 24-hour values.
        hourPack = (NumberPicker) rootView.findViewById(R.id.np_time_hour);
        hourPack.setMinValue(0);
        hourPack.setMaxValue(23);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so no
        // soft keyboard appears and values change only by scrolling.
        hourPack.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePack = (NumberPicker) rootView.findViewById(R.id.np_time_min);
        minutePack.setMinValue(0);
        minutePack.setMaxValue(59);
        minutePack.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Both pickers have their colors set to black.
        NumberPickerUtil.setPickerColor(hourPack, Color.parseColor("#000000"));
        NumberPickerUtil.setPickerColor(minutePack, Color.parseColor("#000000"));
        TextView cancel = (TextView) rootView.findViewById(R.id.tv_time_cancel);
        TextView confirm = (TextView) rootView.findViewById(R.id.tv_time_confirm);
        // The last argument makes the popup focusable, so it takes key input and the back key
        // closes it.
        hourWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, together with setOutsideTouchable, a tap outside
        // the popup dismisses it like cancel.
        hourWindow.setBackgroundDrawable(new BitmapDrawable());
        hourWindow.setTouchable(true);
        hourWindow.setOutsideTouchable(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击取消
                hourWindow.dismiss();
            }
        });
        // confirmTime runs before dismiss; the pickers keep their chosen values either way.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确定
                alarmPresenter.confirmTime();
                hourWindow.dismiss();
            }
        });

        // Built last; the listeners set up above reach alarmPresenter only when tapped, which is
        // after onCreate has finished.
        alarmPresenter = new AlarmPresenter(this, this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with the launching Intent, so returning to the page reinitialises
        // the presenter's data.
        alarmPresenter.initData(getIntent());

    }


    @Override
    public void selectMonday(boolean isChecked) {
        // The argument is the day's current state and the method flips it. Example: Monday
        // selected (true) turns white and is marked unselected; unselected (false) takes the
        // accent color #53f1ff and is marked selected. The other six methods below follow the same
        // rule.
        if (isChecked) {
            monday.setTextColor(Color.parseColor("#FFFFFF"));
            alarmPresenter.setMondaySelected(false);
        } else {
            monday.setTextColor(Color.parseColor("#53f1ff"));
            alarmPresenter.setMondaySelected(true);
        }
    }

    @Override
    public void selectSunday(boolean isChecked) {
        // Same flip as selectMonday, for Sunday.
        if (isChecked) {
            sunday.setTextColor(Color.parseColor("#FFFFFF"));
            alarmPresenter.setSundaySelected(false);
        } else {
            sunday.setTextColor(Color.parseColor("#53f1ff"));
            alarmPresenter.setSundaySelected(true);
        }
    }

    @Override
    public void selectTuesday(boolean isChecked) {
        // Same flip as selectMonday, for Tuesday.
        if (isChecked) {
            tuesday.setTextColor(Color.parseColor("#FFFFFF"));
            alarmPresenter.setTuesdaySelected(false);
        } else {
            tuesday.setTextColor(Color.parseColor("#53f1ff"));
            alarmPresenter.setTuesdaySelected(true);
        }
    }

    @Override
    public void selectWednesday(boolean isChecked) {
        // Same flip as selectMonday, for Wednesday.
        if (isChecked) {
            wednesday.setTextColor(Color.parseColor("#FFFFFF"));
            alarmPresenter.setWednesdaySelected(false);
        } else {
            wednesday.setTextColor(Color.parseColor("#53f1ff"));
            alarmPresenter.setWednesdaySelected(true);
        }
    }

    @Override
    public void selectThursday(boolean isChecked) {
        // Same flip as selectMonday, for Thursday.
        if (isChecked) {
            thursday.setTextColor(Color.parseColor("#FFFFFF"));
            alarmPresenter.setThursdaySelected(false);
        } else {
            thursday.setTextColor(Color.parseColor("#53f1ff"));
            alarmPresenter.setThursdaySelected(true);
        }
    }

    @Override
    public void selectFriday(boolean isChecked) {
        // Same flip as selectMonday, for Friday.
        if (isChecked) {
            friday.setTextColor(Color.parseColor("#FFFFFF"));
            alarmPresenter.setFridaySelected(false);
        } else {
            friday.setTextColor(Color.parseColor("#53f1ff"));
            alarmPresenter.setFridaySelected(true);
        }
    }

    @Override
    public void selectSaturday(boolean isChecked) {
        // Same flip as selectMonday, for Saturday.
        if (isChecked) {
            saturday.setTextColor(Color.parseColor("#FFFFFF"));
            alarmPresenter.setSaturdaySelected(false);
        } else {
            saturday.setTextColor(Color.parseColor("#53f1ff"));
            alarmPresenter.setSaturdaySelected(true);
        }
    }

    @Override
    public void showTime(String timeStr) {
        time.setText(timeStr);
    }

    @Override
    public void setCyclicity(boolean isChecked) {
        cyclicity.setChecked(isChecked);
    }

    @Override
    public boolean isCyclicity() {
        // Whether the alarm repeats comes straight from the switch state.
        return cyclicity.isChecked();
    }

    @Override
    public String getTime() {
        // Surrounding whitespace is trimmed from the label text before it is returned.
        return time.getText().toString().trim();
    }

    @Override
    public int getHour() {
        // Reads the picker even while the popup is hidden, so it returns the last value set;
        // before any setValue it holds the minimum, 0.
        return hourPack.getValue();
    }

    @Override
    public int getMinute() {
        return minutePack.getValue();
    }

    @Override
    public void submitStatus(boolean busy) {
        // Lets the presenter release or set the add-button guard directly, for outcomes that show
        // no toast.
        this.isBusy = busy;
    }


    @Override
    public void showTips(String msg) {
        // Message dialog with the system title, used for presenter tips.
        DialogHelper.showMessage(this, msg, getResources().getString(R.string.dialog_system));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        alarmPresenter.handleEvent(messageEvent);
    }

    /**
     * 添加成功的回调
     */
    @Override
    public void showSuccessToast(String msg) {
        // Showing success also frees the add button for another submit.
        ToastUtils2.show(this,"success",0,msg);
        isBusy = false;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * 去到登录页
     */
    @Override
    public void forwardLogin() {
        // FLAG_ACTIVITY_CLEAR_TASK removes this activity along with the rest of the task, so no
        // finish call follows.
        Intent intent = new Intent(SettingupAlarmActivity.this, LoginActivityNew.class);
        //清空任务栈中已有的Activity，在新任务中打开登录页
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 该用户的登录态已经过期
     */
    @Override
    public void showTokenError() {
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // User data is cleared before the login page opens, so login starts without the
                // old session.
                alarmPresenter.clearUserData();
                exitToLogin();
            }
        });
    }

    /**
     * 退到登录页，重新登录
     */
    public final void exitToLogin() {

        // The "smart" preference is written as 2 before LoginActivity starts.
        SpUtils.put(this, "smart", 2);
        Intent intent = new Intent(SettingupAlarmActivity.this, LoginActivity.class);
        //清空任务栈中已有的Activity，在新任务中打开登录页
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 失败的回调
     *
     */
    @Override
    public void showErrorToast(String msg) {
        ToastUtils2.show(this,"error",0,msg);
        isBusy = false;
    }

    /**
     * 显示时间选择器
     *
     * @param hour
     * @param min
     */
    @Override
    public void showTimePicker(int hour, int min) {
        // A fresh copy of the page layout is inflated only to serve as the popup's anchor view.
        View view = LayoutInflater.from(SettingupAlarmActivity.this).inflate(R.layout.activity_settingupalarm, null);

        hourWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Values are set after the popup is shown; callers are expected to pass hour 0 to 23 and
        // min 0 to 59, the ranges set in onCreate.
        hourPack.setValue(hour);

        minutePack.setValue(min);
    }


}
