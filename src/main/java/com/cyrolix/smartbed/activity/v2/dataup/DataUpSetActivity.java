/*
 * Lets the user pick a start and end time for one upload window. The window type comes from the
 * "fun" intent extra: 0 (the default) for night, 1 for siesta. Four NumberPickerViews hold the
 * hours and minutes. Every change recalculates the duration through DataUpSetPresenter, and hour
 * changes also let the presenter reshape the minute ranges through setStartMinuteMax and
 * setEndMinuteRange. The presenter is created before setupPickers because the hour lists come from
 * it. loadData on resume then places the pickers through setStartTime and setEndTime. Saving sends
 * the four displayed strings to the presenter, which can call closePage, and the presenter is
 * released in onDestroy.
 */
package com.cyrolix.smartbed.activity.v2.dataup;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.BaseActivity;
import com.cyrolix.smartbed.activity.LoginActivity;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.SpUtils;
import unnamed.ActivityNavigator2;
import unnamed.DataUpSetPresenter;
import unnamed.DataUpSetView;
import unnamed.ClickUtil;

@ContentView(R.layout.activity_data_up_set)
public class DataUpSetActivity extends BaseActivity implements DataUpSetView {

    @ViewInject(R.id.tb_title)
    private TextView titleText;

    @ViewInject(R.id.iv_start)
    private ImageView startIcon;

    @ViewInject(R.id.np_start_hour)
    private NumberPickerView startHourPicker;
    @ViewInject(R.id.np_start_minute)
    private NumberPickerView startMinutePicker;
    @ViewInject(R.id.iv_end)
    private ImageView endIcon;
    @ViewInject(R.id.np_end_hour)
    private NumberPickerView endHourPicker;
    @ViewInject(R.id.np_end_minute)
    private NumberPickerView endMinutePicker;


    @ViewInject(R.id.iv_tip)
    private ImageView tipIcon;
    @ViewInject(R.id.tv_tip)
    private TextView tipText;
    @ViewInject(R.id.tv_duration)
    private TextView durationText;


    private DataUpSetPresenter presenter;

    /**
     * Used by the relogin dialog's confirm listener to run the private logoutToLogin on the given
     * activity.
     */
    static void relogin(DataUpSetActivity DataUpSetActivity) {
        DataUpSetActivity.logoutToLogin();
    }

    /**
     * EventBus calls this on the main thread, and the event is handed to the presenter unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void requestData(MessageEvent event) {
        presenter.onMessageEvent(event);
    }


    @Event(R.id.bt_set)
    private void set(View view) {
        // When ClickUtil reports a fast repeat for this button id, the tap returns before anything
        // is sent to the presenter.
        if (ClickUtil.isFastClick(R.id.bt_set)) {
            return;
        }

        // The displayed text is sent rather than picker indexes, because an index need not equal
        // the minute. After the end minutes switch to the short list, index 0 stands for minute
        // 30, as the cur - 30 mapping in setEndMinuteRange shows.
        presenter.saveTime(startHourPicker.getContentByCurrValue(),
                startMinutePicker.getContentByCurrValue(),
                endHourPicker.getContentByCurrValue(),
                endMinutePicker.getContentByCurrValue());

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The same extra, defaulting to 0, is read twice. The presenter keeps it, and setupPickers
        // needs it too. The presenter has to exist first because setupPickers calls its
        // getStartHours and getEndHours.
        presenter = new DataUpSetPresenter(this, this, getIntent().getIntExtra("fun", 0));

        setupPickers(getIntent().getIntExtra("fun", 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // By the time loadData runs, the pickers have already been configured in onCreate, so its
        // setStartTime and setEndTime calls act on ready lists and ranges.
        presenter.loadData();
    }


    @Override
    public void showLoading(String msg) {
        DialogHelper.showLoading(this, msg);
    }

    @Override
    public void dismissLoading() {
        DialogHelper.dismissDialogQuietly();
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showCenteredToast(this, msg);
    }

    @Override
    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(this, getResources()
                .getString(R.string.dialog_relogin), getResources()
                .getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                CommonUtils.clearUserData(DataUpSetActivity.this);
                relogin(DataUpSetActivity.this);
            }
        });
    }

    @Override
    public void closePage() {
        ActivityNavigator2.closeActivity(DataUpSetActivity.this);
    }

    @Override
    public void setStartMinuteMax(int max) {
        try {
            // The old index is read before the list is refreshed and is then capped to the new
            // range. For example, a current 45 with max 29 becomes 29, while 10 stays 10.
            int cur = startMinutePicker.getValue();
            try {
                startMinutePicker.refreshByNewDisplayedValues(getResources().getStringArray(R.array.minute_display));
                startMinutePicker.setMinValue(0);
                startMinutePicker.setMaxValue(max);
                startMinutePicker.setValue(Math.min(max, cur));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setEndMinuteRange(int min, int max) {
        // The list length and the current text are read before anything changes. A length of 30
        // marks the short minute_display2 list.
        int numbers = endMinutePicker.getDisplayedValues().length;
        String cur = endMinutePicker.getContentByCurrValue();
        try {
            // min 29 switches to the short list once. If the list already has 30 entries, nothing
            // changes. Otherwise the list is swapped and the old minute becomes an index by
            // subtracting 30, so "45" becomes 15 and anything below 30 falls to 0. The min and max
            // values are not set on this path.
            if (29 == min) {
                if (30 == numbers) {
                    return;
                } else {
                    endMinutePicker.refreshByNewDisplayedValues(getResources().getStringArray(R.array.minute_display2));
                    if (Integer.parseInt(cur) >= 30) {
                        endMinutePicker.setValue(Integer.parseInt(cur) - 30);
                    } else {
                        endMinutePicker.setValue(0);
                    }
                    return;
                }
            }
            // min 0 with the full list already showing redoes the range only when the max differs,
            // and then leaves the value to the picker. Min values other than 0 and 29 change
            // nothing. Failures such as parseInt on non-numeric text are printed and ignored.
            if (0 == min) {
                if (30 == numbers) {
                    endMinutePicker.refreshByNewDisplayedValues(getResources().getStringArray(R.array.minute_display));
                    // On returning to the full list, the range is set to min..max and the previous
                    // minute is restored as the index, capped at max.
                    endMinutePicker.setMinValue(min);
                    endMinutePicker.setMaxValue(max);
                    endMinutePicker.setValue(Math.min(max, Integer.parseInt(cur)));
                    return;
                }
                if (endMinutePicker.getMaxValue() != max) {
                    endMinutePicker.refreshByNewDisplayedValues(getResources().getStringArray(R.array.minute_display));
                    endMinutePicker.setMinValue(min);
                    endMinutePicker.setMaxValue(max);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUploadType(int type) {
        try {
            // Type 1 gives the siesta title, tip and yellow icons; 0 and every other value fall
            // through to the night texts and blue icons.
            switch (type) {
                case 1: //小憩

                    titleText.setText(getResources().getString(R.string.siesta_upload));
                    startIcon.setImageResource(R.mipmap.upload_start_yellow);
                    endIcon.setImageResource(R.mipmap.upload_end_yellow);
                    tipIcon.setImageResource(R.mipmap.upload_tip_yellow);

                    tipText.setText(getResources().getString(R.string.upload_siesta_tip));
                    break;
                case 0://夜间
                default:
                    titleText.setText(getResources().getString(R.string.night_upload));
                    startIcon.setImageResource(R.mipmap.upload_start_blue);
                    endIcon.setImageResource(R.mipmap.upload_end_blue);
                    tipIcon.setImageResource(R.mipmap.upload_tip_blue);

                    tipText.setText(getResources().getString(R.string.upload_night_tip));
                    break;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setStartTime(int startH, int startM) {
        // Hour and minute have separate tries, so a failed start hour still lets the start minute
        // be set. setEndTime uses a single try, so a failed end hour also skips the end minute.
        try {
            startHourPicker.setValue(startH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            startMinutePicker.setValue(startM);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setEndTime(int endH, int endM) {
        try {
            endHourPicker.setValue(endH);
            endMinutePicker.setValue(endM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setupPickers(int type) {
        // 设置开始时间
        startHourPicker.refreshByNewDisplayedValues(presenter.getStartHours(type));
        startHourPicker.setValue(0);

        // the minute pickers show two-digit minutes, as their range changes set them
        startMinutePicker.refreshByNewDisplayedValues(getResources().getStringArray(R.array.minute_display));
        setupPicker(startMinutePicker, 0, 59, 0);

        // 设置结束时间
        endHourPicker.refreshByNewDisplayedValues(presenter.getEndHours(type));
        endHourPicker.setValue(endHourPicker.getMaxValue());
        endMinutePicker.refreshByNewDisplayedValues(getResources().getStringArray(R.array.minute_display));
        setupPicker(endMinutePicker, 0, 59, 0);

        startHourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Hour listeners pass the new index and the matching minute picker's current max,
                // so the presenter can decide whether to narrow that minute range before the
                // duration is recalculated. The minute listeners only recalculate.
                presenter.onStartHourChanged(newVal, startMinutePicker.getMaxValue());
                presenter.calculateDuration(startHourPicker.getContentByCurrValue(),
                        startMinutePicker.getContentByCurrValue(),
                        endHourPicker.getContentByCurrValue(),
                        endMinutePicker.getContentByCurrValue());
            }
        });
        startMinutePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                presenter.calculateDuration(startHourPicker.getContentByCurrValue(),
                        startMinutePicker.getContentByCurrValue(),
                        endHourPicker.getContentByCurrValue(),
                        endMinutePicker.getContentByCurrValue());
            }
        });
        endHourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                presenter.onEndHourChanged(newVal, endMinutePicker.getMaxValue());
                presenter.calculateDuration(startHourPicker.getContentByCurrValue(),
                        startMinutePicker.getContentByCurrValue(),
                        endHourPicker.getContentByCurrValue(),
                        endMinutePicker.getContentByCurrValue());
            }
        });
        endMinutePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                presenter.calculateDuration(startHourPicker.getContentByCurrValue(),
                        startMinutePicker.getContentByCurrValue(),
                        endHourPicker.getContentByCurrValue(),
                        endMinutePicker.getContentByCurrValue());
            }
        });

    }

    private void setupPicker(NumberPickerView npv, int min, int max, int value) {
        try {
            // Min is set before max and then the value. Any error is printed and swallowed, so the
            // caller goes on with the picker as it is.
            npv.setMinValue(min);
            npv.setMaxValue(max);
            npv.setValue(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logoutToLogin() {
        // Stores 2 under the "smart" key. CLEAR_TASK together with NEW_TASK drops the current
        // task, so Back cannot return to this screen.
        SpUtils.putInt(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showDuration(String content) {
        durationText.setText(content);
    }

    @Override
    public void onDurationChanged(String content) {
        try {
            // runOnUiThread lets the presenter report the duration from any thread. On the main
            // thread the update runs at once, otherwise it is posted to the main thread.
            runOnUiThread(() -> showDuration(content));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
