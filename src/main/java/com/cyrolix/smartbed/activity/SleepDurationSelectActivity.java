/*
 * Lets the user pick a sleep start and end time and submit it through SleepDurationPresenter.
 * Tapping either time text calls presenter.selectTime with flag 1 for start or 2 for end and the
 * text currently shown. The presenter answers through showTimePicker, which shows one shared
 * bottom popup whose hour labels switch between startHours and endHours. Confirm hands the choice
 * to presenter.confirmSelection; the hour is read as a label index and the minute as index times
 * 5. The presenter is created at the end of onCreate, refreshed on each resume and released on
 * destroy, and it drives the loading, error and re-login dialogs.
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
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.ClickUtil;
import unnamed.DialogHelper;
import unnamed.NumberPickerUtil;
import unnamed.SleepDurationPresenter;
import unnamed.SleepDurationView2;
import unnamed.SpUtils;

@ContentView(R.layout.activity_sleepdurationselect)
public class SleepDurationSelectActivity extends BaseActivity implements SleepDurationView2 {


    @ViewInject(R.id.tv_sds_starttime)
    public TextView tvStartTime;
    @ViewInject(R.id.tv_sds_endtime)
    public TextView tvEndTime;
    @ViewInject(R.id.tv_sds_hour)
    public TextView tvHour;
    @ViewInject(R.id.tv_sds_minute)
    public TextView tvMinute;
    /**
     * Both pickers live in the popup view built once in onCreate and are reused for start and end
     * times.
     */
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;

    public PopupWindow popupWindow;

    public SleepDurationPresenter presenter;

    /**
     * The start and end lists each have 14 labels, matching hour indexes 0 to 13, so swapping them
     * never changes the picker range. The same index means different hours: index 6 shows "0" for
     * start and "6" for end.
     */
    public String[] startHours = new String[]{"18","19","20","21","22","23","0","1","2","3","4","5","6","7"};
    public String[] endHours = new String[]{"23", "0","1","2","3","4","5","6","7","8","9","10","11","12"};
    /**
     * Twelve labels in steps of 5, so picker index i stands for i*5 minutes; index 7 means 35.
     */
    public String[] minuteOptions = new String[]{"0","5","10","15","20","25","30","35","40","45","50","55"};

    @Event(value = {R.id.tv_sds_add})
    private void add(View view){
        // Rapid repeat taps on the add button, keyed by its view id, are dropped, so
        // addSleepDuration is not sent twice.
        if (ClickUtil.isFastClick(R.id.tv_sds_add)) {
            return;
        }
        presenter.addSleepDuration();
    }

    @Event(value = R.id.tv_sds_starttime)
    private void time1(View view){
        // Flag 1 marks the start time; the current text is passed so the presenter can preset the
        // pickers from it.
        presenter.selectTime(1, tvStartTime.getText().toString());
    }

    @Event(value = R.id.tv_sds_endtime)
    private void time2(View view){
        presenter.selectTime(2, tvEndTime.getText().toString());
    }



    @Override
    public void setStartTimeText(String text) {
        tvStartTime.setText(text);
    }

    @Override
    public void setEndTimeText(String text) {
        tvEndTime.setText(text);
    }

    @Override
    public String getStartTimeText() {
        return tvStartTime.getText().toString().trim();
    }

    @Override
    public String getEndTimeText() {
        return tvEndTime.getText().toString().trim();
    }

    @Override
    public void setMaxMinuteIndex(int maxIndex) {
        // Lets the presenter narrow the minute choices, e.g. maxIndex 5 allows 0 to 25 minutes;
        // any exception is printed and swallowed so the caller continues.
        try {
            minutePicker.setMaxValue(maxIndex);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setHourText(String text) {
        tvHour.setText(text);
    }

    @Override
    public void setMinuteText(String text) {
        tvMinute.setText(text);
    }

    @Override
    public int getSelectedHour() {
        // Returns the index into the displayed hour list, not a clock hour; mapping it to an hour
        // depends on which list is shown.
        return hourPicker.getValue();
    }

    @Override
    public int getSelectedMinute() {
        return minutePicker.getValue()*5;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_sds_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);//设置图标
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        View popupView = getLayoutInflater().inflate(R.layout.pop_time, null);
        hourPicker = popupView.findViewById(R.id.np_time_hour);
        hourPicker.setMinValue(0);
        // The maximum of 13 matches the 14 labels in both hour lists, since the displayed values
        // must cover the whole range.
        hourPicker.setMaxValue(13);
        hourPicker.setDisplayedValues(startHours);
        // Blocks focus on the picker's inner text field, so no keyboard opens and values cannot be
        // typed in.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Each hour change reports the new index, so the presenter can adjust, e.g.
                // through setMaxMinuteIndex.
                presenter.onHourChanged(hourPicker.getValue());
            }
        });
        minutePicker = popupView.findViewById(R.id.np_time_min);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(11);
        minutePicker.setDisplayedValues(minuteOptions);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        NumberPickerUtil.setTextColor(hourPicker, Color.parseColor("#000000"));
        NumberPickerUtil.setTextColor(minutePicker, Color.parseColor("#000000"));
        TextView tvCancel = popupView.findViewById(R.id.tv_time_cancel);
        TextView tvConfirm = popupView.findViewById(R.id.tv_time_confirm);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);   //设置popupWindow可点击
        popupWindow.setOutsideTouchable(true);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter reads the selection before the popup closes.
                presenter.confirmSelection();
                popupWindow.dismiss();
            }
        });
        // Created last; the picker and button listeners above call presenter only after later user
        // actions.
        presenter = new SleepDurationPresenter(this, this);
    }

    @Override
    public void showTimePicker(int hour, int minute, int flag) {

        View view = LayoutInflater.from(this).inflate(R.layout.activity_sleepdurationselect2, null);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Flag 1 shows the start-time hour labels; any other flag shows the end-time labels.
        if (1 == flag){
            hourPicker.setDisplayedValues(startHours);
        }else {
            hourPicker.setDisplayedValues(endHours);
        }

        // hour is already an index, and minute is converted to one: 35 becomes index 7. If either
        // call throws, both pickers fall back to index 0.
        try{
            hourPicker.setValue(hour);
            minutePicker.setValue(minute/5);
        }catch (Exception e1){
            hourPicker.setValue(0);
            minutePicker.setValue(0);
            e1.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUpdateBirthday(MessageEvent eventMessage) {
        // Messages arrive on the UI thread and are handed to the presenter.
        presenter.handleMessage(eventMessage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so values changed elsewhere appear when the user returns.
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void showErrorDialog(String error) {
        // The dialog's button closes the dialog and then this screen.
        DialogHelper.showSuccessWithCallback(SleepDurationSelectActivity.this, error, new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                DialogHelper.CommonDialog.dismissDialog();
                SleepDurationSelectActivity.this.finish();
            }
        });
    }

    @Override
    public void showReloginDialog() {
        // Confirming ends the presenter's session first, then runs this activity's logout.
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.logout();
                logout();
            }
        });
    }

    public final void logout() {
        // Stores 2 under "smart" and opens LoginActivity with CLEAR_TOP and NEW_TASK, the same
        // steps as the realtime screen's logout.
        SpUtils.put(SleepDurationSelectActivity.this, "smart", 2);
        Intent mIntent = new Intent(SleepDurationSelectActivity.this, LoginActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    @Override
    public void showMessage(String msg) {
        DialogHelper.showErrorToast(SleepDurationSelectActivity.this, msg);
    }

    @Override
    public void showEmptyDialog() {
        // Shows a loading dialog with no text; hideLoading closes it through dismissCurrentDialog.
        DialogHelper.showLoading(this, "");
    }

    @Override
    public void hideLoading() {
        DialogHelper.dismissCurrentDialog();
    }
}
