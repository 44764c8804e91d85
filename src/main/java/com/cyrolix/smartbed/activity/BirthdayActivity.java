/*
 * Birthday editor built from three NumberPickers for year, month and day, whose bounds and values
 * are driven by BirthdayPresenter. A change to the year or month is reported with the other
 * current selections, and the presenter can then adjust ranges and values through the set...
 * callbacks. The confirm button calls presenter.updateBirthday, and the answer arrives as an
 * EventBus MessageEvent passed to presenter.handleMessage on the main thread. Success shows a
 * dialog that notifies the presenter and closes the screen; a relogin prompt clears the session
 * and restarts at login.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.BirthdayPresenter;
import unnamed.BirthdayView;
import org.joda.time.DateTime;
import unnamed.DialogHelper;
import unnamed.NumberPickerUtil;
import unnamed.SpUtils;

@ContentView(R.layout.activity_birthday)
public class BirthdayActivity extends BaseActivity implements BirthdayView {

    @ViewInject(R.id.np_birthday_year)
    public NumberPicker yearPicker;

    @ViewInject(R.id.np_birthday_month)
    public NumberPicker monthPicker;

    @ViewInject(R.id.np_birthday_day)
    public NumberPicker dayPicker;

    /**
     * Assigned as the last step of onCreate; the picker listeners read it only when a value
     * changes, which is after creation.
     */
    public BirthdayPresenter presenter;

    @Event(R.id.btn_birthday_confirm)
    private void updateBirthday(View v) {
        presenter.updateBirthday();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //配置滚动选择框
        yearPicker.setMaxValue(new DateTime().getYear());//最大值
        // The year range runs from 1900 up to the current calendar year, taken from Joda DateTime
        // when the screen is created.
        yearPicker.setMinValue(1900);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//不会弹出键盘
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // i1 is the new year; month and day are read from the other pickers at this
                // moment, so the presenter sees one consistent date.
                presenter.onYearChanged(i1, monthPicker.getValue(), getSelectedDay());
            }
        });

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//不会弹出键盘
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // i1 is the new month, sent with the current year and day.
                presenter.onMonthChanged(yearPicker.getValue(), i1, dayPicker.getValue());
            }
        });

        dayPicker.setMinValue(1);
        // The day range starts as 1 to 30; the presenter changes the maximum per month through
        // setDayMaxValue.
        dayPicker.setMaxValue(30);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//不会弹出键盘

        // All three pickers get the same highlight colour through NumberPickerUtil.
        NumberPickerUtil.setColor(yearPicker, Color.parseColor("#53f1ff"));
        NumberPickerUtil.setColor(monthPicker, Color.parseColor("#53f1ff"));
        NumberPickerUtil.setColor(dayPicker, Color.parseColor("#53f1ff"));
        presenter = new BirthdayPresenter(this, this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }


    @Override
    public void setDayMaxValue(int days) {
        // NumberPicker moves a current value above the new maximum down to it, so lowering the
        // maximum from 30 to 28 while 30 is selected leaves 28 selected.
        dayPicker.setMaxValue(days);
    }

    @Override
    public void setMonthMaxValue(int months) {
        // Any exception from setMaxValue is printed and ignored, leaving the previous range.
        try {
            monthPicker.setMaxValue(months);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setYearValue(int year) {
        // The picker minimum, 1900, is shown as 1980 instead: setYearValue(1900) selects 1980,
        // while setYearValue(1975) selects 1975.
        if (year == 1900) {
            yearPicker.setValue(1980);
        } else {
            yearPicker.setValue(year);
        }
    }

    @Override
    public void setYearMaxValue(int year) {
        try {
            yearPicker.setMaxValue(year);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setMonthValue(int month) {
        monthPicker.setValue(month);
    }

    @Override
    public void setDayValue(int day) {
        dayPicker.setValue(day);
    }


    @Override
    public int getSelectedMonth() {
        return monthPicker.getValue();
    }

    @Override
    public int getSelectedYear() {
        return yearPicker.getValue();
    }

    @Override
    public int getSelectedDay() {
        return dayPicker.getValue();
    }

    public final void navigateToLogin() {
        // Stores 2 under the "smart" key, then starts LoginActivity with NEW_TASK plus CLEAR_TASK,
        // which removes every activity of the task, this one included.
        SpUtils.saveInt(this, "smart", 2);
        Intent intent = new Intent(BirthdayActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        // Messages are shown in a dialog, not a toast, with no listener attached.
        DialogHelper.showMessage(this, msg, null);
    }

    @Override
    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(BirthdayActivity.this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The session is cleared before navigating, so the login screen starts without it.
                presenter.clearSession();
                navigateToLogin();
            }
        });
    }

    @Override
    public void showSuccessDialog(String msg) {
        DialogHelper.showSuccessWithCallback(this, msg, new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                // Order matters: dismiss the shared dialog, tell the presenter the update is
                // finished, then close this screen.
                DialogHelper.CommonDialog.dismissDialog();
                presenter.onUpdateFinished();
                finish();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUpdateBirthday(MessageEvent messageEvent) {
        // Runs on the main thread; every MessageEvent, including update responses, is passed to
        // the presenter.
        presenter.handleMessage(messageEvent);
    }
}
