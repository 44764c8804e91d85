/*
 * A bottom-sheet picker for a start and end time, used for the night plan or the nap plan
 * depending on type, that reports the chosen pair as "HH:mm" strings to a listener. onCreate binds
 * four wheel pickers from the layout, limits their ranges, wires their listeners and then calls
 * restoreSavedTimes to preload values from the UserInfoBean. Each picker change reads all four
 * displayed values and runs calculateDuration, which ends in showDuration; that method updates the
 * duration text and stores calcHour and calcMinute. The save button reads only those two fields,
 * so it sees the span from the most recent showDuration call. The context must be an Activity,
 * because every picker listener casts it to post work to the UI thread.
 */
package com.cyrolix.smartbed.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.UserInfoBean;

import unnamed.ToastUtils;
import unnamed.Logger;
import unnamed.CommonUtils;

public class NightPrivacyTimingSetPopup extends BottomPopupView {
    public final Context context;
    public final UserInfoBean userInfo;
    public final int type; //0表示夜间方案，1表示小憩方案

    /**
     * Last known start and end times, shared between the picker listeners and restoreSavedTimes; a
     * minute picker is reset to these when its hour picker changes.
     */
    public int startHour, endHour;
    public int startMinute, endMinute;

    /**
     * Span last passed to showDuration, in hours and minutes; the save button rejects the
     * selection when it is under five hours.
     */
    public int calcHour, calcMinute;

    public NumberPickerView startHourPicker, startMinutePicker, endHourPicker, endMinutePicker;
    public TextView saveView, cancelView, tipView;
    /**
     * Instance initializers run after super(context) returns, so getResources() here uses the
     * view's own resources while the context field is still unassigned.
     */
    public final String cancelLabel = getResources().getString(R.string.cancel);
    public final String saveLabel = getResources().getString(R.string.save);

    public TextView durationView;
    public final String durationLabel = getResources().getString(R.string.popup_dura);
    /**
     * Display values for the start-hour wheel; the wheel's value is an index into this array, so
     * index 0 is 18 o'clock and index 13 is 07.
     */
    public final String[] startHours = {"18", "19", "20", "21", "22", "23", "00", "01", "02", "03", "04", "05", "06", "07"};
    /**
     * Display values for the end-hour wheel, indexed the same way: index 0 is 23 and index 13 is
     * 12.
     */
    public final String[] endHours = {"23", "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    // 确定按键回调接口
    public final OnTimeSelectedListener listener;

    /**
     * Receives the picked times when save passes its length check, e.g. "22:05" and "06:30".
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(View view, String startTime, String endTime);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startHourPicker = (NumberPickerView) findViewById(R.id.picker_start_hour);
        startMinutePicker = (NumberPickerView) findViewById(R.id.picker_start_minute);
        endHourPicker = (NumberPickerView) findViewById(R.id.picker_end_hour);
        endMinutePicker = (NumberPickerView) findViewById(R.id.picker_end_minute);
        tipView = (TextView) findViewById(R.id.tv_tip_value);
        // Tripling the platform scroll friction makes a fling on each wheel slow down sooner, so
        // it stops after fewer rows.
        startHourPicker.setFriction(ViewConfiguration.get(context).getScrollFriction() * 3);
        startMinutePicker.setFriction(ViewConfiguration.get(context).getScrollFriction() * 3);
        endHourPicker.setFriction(ViewConfiguration.get(context).getScrollFriction() * 3);
        endMinutePicker.setFriction(ViewConfiguration.get(context).getScrollFriction() * 3);

        //初始化数字选择控件
        startHourPicker.refreshByNewDisplayedValues(startHours);
        // Picks index 0, i.e. 18 on the start wheel; restoreSavedTimes may move it later.
        startHourPicker.setValue(0);

        startMinutePicker.setMinValue(0);
        startMinutePicker.setMaxValue(59);

        endHourPicker.refreshByNewDisplayedValues(endHours);
        endHourPicker.setValue(0);

        endMinutePicker.setMinValue(0);
        endMinutePicker.setMaxValue(59);

        saveView = findViewById(R.id.tv_confirm);
        saveView.setText(this.saveLabel);

        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setText(this.cancelLabel);

        // Reads calcHour and calcMinute rather than recomputing, so the check depends on the last
        // showDuration call. When listener is null, the click does nothing, not even dismiss.
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    //提交保存前，检查时间区间，不能小于五小时
                    if ((calcHour * 60 + calcMinute) < 5 * 60) {
                        // For example, 4h59m is 299 minutes, which is below 300, so the popup
                        // stays open.
                        ToastUtils.show(context, "上报区间需不小于5小时哦");
                        return;
                    }
                    NightPrivacyTimingSetPopup.this.dismiss();
                    // Each hour wheel value is used as an index into its array, which already
                    // holds two digits; the minutes are padded, so start index 4 with minute 5
                    // gives "22:05".
                    listener.onTimeSelected(view, startHours[startHourPicker.getValue()] + ":" + String.format("%02d", startMinutePicker.getValue()),
                            endHours[endHourPicker.getValue()] + ":" + String.format("%02d", endMinutePicker.getValue()));
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NightPrivacyTimingSetPopup.this.dismiss();
            }
        });

        durationView = findViewById(R.id.tv_time_lengh);
        durationView.setText(durationLabel);

        startHourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            // 07 is the last start hour, so its minute wheel is narrowed to 0..0 and startMinute
            // is forced to 0. For any other hour, the full 0..59 range is restored and the
            // previous startMinute is put back.
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //从七点开始，时间只到7:00
                        if (Integer.parseInt(startHourPicker.getContentByCurrValue()) == 7) {
                            startMinutePicker.setMinValue(0);
                            startMinutePicker.setMaxValue(0);
                            startMinute = 0;
                            startMinutePicker.setValue(startMinute);
                        } else {
                            startMinutePicker.setMinValue(0);
                            startMinutePicker.setMaxValue(59);
                            startMinutePicker.setValue(startMinute);
                        }
                        //recalculate duration
                        recalculateFromPickers(0);
                    }
                });
            }
        });

        startMinutePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps startMinute in step with the wheel so a later hour change can
                        // restore it.
                        startMinute = Integer.parseInt(startMinutePicker.getContentByCurrValue());
                        //recalculate duration
                        recalculateFromPickers(0);
                    }
                });
            }
        });

        // 12 is the last end hour; this mirrors the start-hour listener, so 12 only allows minute
        // 0.
        endHourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //结束于十二点时，时间只到12:00
                        if (Integer.parseInt(endHourPicker.getContentByCurrValue()) == 12) {
                            endMinutePicker.setMinValue(0);
                            endMinutePicker.setMaxValue(0);
                            endMinute = 0;
                            endMinutePicker.setValue(endMinute);
                        } else {
                            endMinutePicker.setMinValue(0);
                            endMinutePicker.setMaxValue(59);
                            endMinutePicker.setValue(endMinute);
                        }
                        //recalculate duration
                        recalculateFromPickers(0);
                    }
                });
            }
        });

        endMinutePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps endMinute in step so the end-hour listener can restore it.
                        endMinute = Integer.parseInt(endMinutePicker.getContentByCurrValue());
                        //recalculate duration
                        recalculateFromPickers(0);
                    }
                });
            }
        });

        //根据已保存的数据，初始化时间
        restoreSavedTimes();
    }

    @Override
    public void onShow() {
        super.onShow();

    }

    //获取时间数值变化后，重新计算时间差
    private void recalculateFromPickers(int type) {
        // Parses the displayed strings rather than wheel indexes, so the hour wheels yield clock
        // hours, e.g. index 4 on the start wheel gives 22.
        calculateDuration(Integer.parseInt(startHourPicker.getContentByCurrValue()), Integer.parseInt(startMinutePicker.getContentByCurrValue()),
                Integer.parseInt(endHourPicker.getContentByCurrValue()), Integer.parseInt(endMinutePicker.getContentByCurrValue()), type);
    }

    //计算时间区间
    public final void calculateDuration(int startHour, int startMinute, int endHour, int endMinute, int type) {
        // The parameters shadow the fields of the same names; this method changes only its local
        // copies.
        int hourLength = 0;
        int minuteLength = 0;

        // Start hours up to 12 give zero when the end is 23, or when the end is also up to 12 and
        // not after the start hour, e.g. 02:00 to 23:00 or 05:00 to 03:00, and also 01:00 to 01:30
        // because only the hours are compared.
        if ((12 >= startHour && (23 <= endHour)) || (12 >= startHour && (12 >= endHour) && (endHour <= startHour))) {
            //开始时间不晚于12点时，这些结束时间的区间长度为零
            hourLength = 0;
            minuteLength = 0;
        } else if (18 <= startHour && (23 <= endHour) && endHour <= startHour) {
            // The only end hour of 23 or more is 23, so this branch covers a start of 23 with an
            // end of 23. For 23:10 to 23:40, the next checks pass through and give 0h30m. Any
            // other minute order gives zero.
            if (startHour == endHour && startMinute < endMinute) {
                //结束时间不晚于开始时间时，按第二天计算
                if (1 != type && ((startHour > endHour || ((startHour == endHour && startMinute >= endMinute))))) {
                    endHour += 24;
                }
                //结束时间早于开始时间，区间为零
                if (endHour < startHour || (startHour == endHour && endMinute < startMinute)) {
                    showDuration(type, 0, 0);
                    return;
                }
                if (endMinute < startMinute) {
                    //借位
                    if (startHour == endHour) {
                        endHour = endHour + 24;
                    }
                    hourLength = endHour - 1 - startHour;
                    minuteLength = endMinute + 60 - startMinute;
                } else {
                    hourLength = endHour  - startHour;
                    minuteLength = endMinute- startMinute;
                }
            } else {
                hourLength = 0;
                minuteLength = 0;
            }
        } else {
            //结束时间不晚于开始时间时，按第二天计算
            if (1 != type && ((startHour > endHour || ((startHour == endHour && startMinute >= endMinute))))) {
                // For a non-nap type, an end not after the start moves to the next day, e.g. 22:30
                // to 06:15 becomes 22:30 to 30:15, and equal times give 24h0m.
                endHour += 24;
            }
            //结束时间早于开始时间，区间为零
            if (endHour < startHour || (startHour == endHour && endMinute < startMinute)) {
                // Only a nap-type call reaches this with the end before the start, since the other
                // types were shifted by 24 above.
                showDuration(type, 0, 0);
                return;
            }
            // Borrows an hour when the end minute is smaller: for 22:30 to 30:15, that is 30-1-22
            // = 7 hours and 15+60-30 = 45 minutes.
            if (endMinute < startMinute) {
                //借位
                if (startHour == endHour) {
                    endHour = endHour + 24;
                }
                hourLength = endHour - 1 - startHour;
                minuteLength = endMinute + 60 - startMinute;
            } else {
                hourLength = endHour  - startHour;
                minuteLength = endMinute- startMinute;
            }
        }
        // Reached from the zero branches and from the computed spans; showDuration is the single
        // place calcHour and calcMinute are set.
        showDuration(type, hourLength, minuteLength);
    }

    //从字符串表示的时间计算时间区间
    public final void calculateFromTimeStrings(String startTime, String endTime, int type){
        // A null string, a missing colon or a non-numeric part is caught here and only printed, so
        // the display and calcHour and calcMinute keep their previous values.
        try {
            String[] time1 = startTime.split(":");
            String[] time2 = endTime.split(":");
            int h1 = Integer.parseInt(time1[0]);
            int m1 = Integer.parseInt(time1[1]);

            int h2 = Integer.parseInt(time2[0]);
            int m2 = Integer.parseInt(time2[1]);
            calculateDuration(h1, m1, h2, m2, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据类型恢复夜间或小憩的已保存时间
    public final void restoreSavedTimes(){
        // For the night plan, each stored hour is matched against the wheel arrays to find its
        // index; if no entry matches, the wheel stays at index 0 from onCreate.
        if (0 == type) {
            startHour = Integer.parseInt(CommonUtils.getShortTime(userInfo.sleep_bed_time, 1).split(":")[0]);
            startMinute = Integer.parseInt(CommonUtils.getShortTime(userInfo.sleep_bed_time, 1).split(":")[1]);

            for (int i = 0; i < startHours.length; i++) {
                int hour = Integer.parseInt(startHours[i]);
                if (hour == startHour) {
                    startHourPicker.setValue(i);
                }
            }
            // Applies the same 07 restriction as the start-hour listener, since a later value
            // change is needed to trigger that listener.
            if (7 == startHour) {
                startMinutePicker.setMinValue(0);
                startMinutePicker.setMaxValue(0);
                startMinutePicker.setValue(startMinute);
            } else {
                startMinutePicker.setValue(startMinute);
            }

            endHour = Integer.parseInt(CommonUtils.getShortTime(userInfo.sleep_wake_time, 2).split(":")[0]);
            endMinute = Integer.parseInt(CommonUtils.getShortTime(userInfo.sleep_wake_time, 2).split(":")[1]);
            for (int i = 0; i < endHours.length; i++) {
                int hour = Integer.parseInt(endHours[i]);
                if (hour == endHour) {
                    endHourPicker.setValue(i);
                }
            }

            if (12 == endHour) {
                endMinutePicker.setMinValue(0);
                endMinutePicker.setMaxValue(0);
                endMinutePicker.setValue(endMinute);
            } else {
                endMinutePicker.setValue(endMinute);
            }

            // The displayed span comes from the stored raw times, not from the wheels, and is
            // shown as zero when the plan's switch is not 1.
            if (1 == userInfo.sleep_switch) {
                calculateFromTimeStrings(userInfo.sleep_bed_time, userInfo.sleep_wake_time, type);
            } else {
                showDuration(type, 0, 0);
            }
            tipView.setText(context.getResources().getString(R.string.popup_set_dura_tip));
        } else if (1 == type) {
            startHour = Integer.parseInt(CommonUtils.getShortTime(userInfo.siesta_bed_time, 3).split(":")[0]);
            startMinute = Integer.parseInt(CommonUtils.getShortTime(userInfo.siesta_bed_time, 3).split(":")[1]);
            // Unlike the night branch, the parsed hour is passed straight to setValue as the wheel
            // value, with no lookup in startHours or endHours.
            startHourPicker.setValue(startHour);
            startMinutePicker.setValue(startMinute);

            endHour = Integer.parseInt(CommonUtils.getShortTime(userInfo.siesta_wake_time, 4).split(":")[0]);
            endMinute = Integer.parseInt(CommonUtils.getShortTime(userInfo.siesta_wake_time, 4).split(":")[1]);
            endHourPicker.setValue(endHour);
            endMinutePicker.setValue(endMinute);

            if (1 == userInfo.siesta_switch) {
                calculateFromTimeStrings(userInfo.siesta_bed_time, userInfo.siesta_wake_time, type);
            } else {
                showDuration(type, 0, 0);
            }
            tipView.setText(context.getResources().getString(R.string.tran_range12_18));
        }
    }

    /**
     * Also called for type values other than 0 or 1; the fields are updated then, but no text is
     * set.
     */
    public void showDuration(int type, int hour, int minute) {
        calcHour = hour;
        calcMinute = minute;
        Logger.d("时间比对=========", "calculateHour：" + calcHour + "   calculateminute:" + calcMinute);

        // Both plans use the same format string with the hour and minute as its two arguments; a
        // missing resource is only printed, and the values are still stored.
        if (0 == type) {
            try {
                Logger.d("夜间====", "hour:" + hour + "  minute:" + minute);
                durationView.setText(String.format(getResources().getString(R.string.upload_length_new), hour, minute));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else if (1 == type) {
            try {
                Logger.d("小憩====", "hour:" + hour + "  minute:" + minute);
                durationView.setText(String.format(getResources().getString(R.string.upload_length_new), hour, minute));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The popup's content view; onCreate looks up the pickers and labels from it by id.
     */
    @Override
    public int getImplLayoutId() {
        return R.layout.popup_custom_privacy_timing_set;
    }

    /**
     * Stores the arguments only; the views are not bound until onCreate, so restoreSavedTimes and
     * the calculate methods must not run before it.
     */
    public NightPrivacyTimingSetPopup(Context context, int type, UserInfoBean userInfo, OnTimeSelectedListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;
        this.userInfo = userInfo;
        this.type = type;
    }
}
