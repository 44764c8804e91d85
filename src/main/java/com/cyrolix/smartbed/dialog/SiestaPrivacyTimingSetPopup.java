/*
 * Shows a bottom sheet with four wheel pickers for a start time and an end time and reports the
 * pair as hour:minute strings to a TimeSelectListener. The start hours run from 12 to 17 and the
 * end hours from 12 to 18. onCreate wires the pickers, then loadSavedTimes preselects values from
 * the UserInfoBean fields chosen by mode. Every picker change re-reads all four wheels and runs
 * computeDuration, which passes hours and minutes to showDuration. showDuration updates the
 * duration label and stores the totals that the save button checks, so only selections of at least
 * 30 minutes are accepted.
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

import unnamed.CommonUtils;
import unnamed.Logger;
import unnamed.ToastUtils;

/**
 * The context must be an Activity, because every value-change listener casts it to post its work
 * with runOnUiThread; it also supplies the scroll friction and the toast.
 */
public class SiestaPrivacyTimingSetPopup extends BottomPopupView {
    /**
     * Start hours stop at 17, and choosing 17 also caps the start minute at 30, so the latest
     * start is 17:30.
     */
    private final String[] startHourStrings = new String[]{"12", "13", "14", "15", "16", "17"};
    /**
     * End hours reach 18, where the minute wheel shows only maxMinute, so the latest end is 18:00.
     */
    private final String[] endHourStrings = new String[]{"12", "13", "14", "15", "16", "17", "18"};
    /**
     * Minute list used while the end hour is 12, so the earliest end is 12:30; picker index i
     * means minute i + 30, e.g. index 15 is 12:45.
     */
    private final String[] endMinuteStrings = new String[]{"30", "31", "32", "33", "34", "35",
            "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47",
            "48", "49", "50", "51", "52", "53", "54", "55", "56", "57", "58", "59"};
    /**
     * Sole entry of the end-minute wheel at hour 18.
     */
    private final String[] maxMinute = new String[]{"00"};
    private final Context context;
    private final TimeSelectListener listener;
    private NumberPickerView startHourPicker, endHourPicker;
    private NumberPickerView startMinutePicker, endMinutePicker;
    TextView durationTv, tipTv;
    TextView confirmBtn, cancelBtn;
    private final UserInfoBean userInfoBean;
    private final int mode;//0:夜间   1：小憩

    /**
     * starminute and endMinutes hold real minute values, not wheel indexes; the hour listeners
     * reuse them to reselect a minute after they change a minute wheel's range.
     */
    private int starthour, starminute;
    private int endtHour, endMinutes;
    /**
     * Latest duration written by showDuration; the save button rejects totals under 30 minutes,
     * e.g. 0 h 25 min.
     */
    private int calculateHour, calculateminute;

    /**
     * Looked up during construction, which works because field initializers run only after
     * super(context) has given the view its context.
     */
    private final String cancel = getResources().getString(R.string.cancel);
    private final String save = getResources().getString(R.string.save);
    private final String dura = getResources().getString(R.string.popup_dura);


    public SiestaPrivacyTimingSetPopup(Context context, int mode, UserInfoBean userInfo, TimeSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        userInfoBean = userInfo;
        this.mode = mode;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_custom_privacy_timing_set;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startHourPicker = findViewById(R.id.picker_start_hour);
        startMinutePicker = findViewById(R.id.picker_start_minute);
        endHourPicker = findViewById(R.id.picker_end_hour);
        endMinutePicker = findViewById(R.id.picker_end_minute);
        tipTv = findViewById(R.id.tv_tip_value);
        //阻尼
        startHourPicker.setFriction(ViewConfiguration.get(context).getScrollFriction() * 3);
        startMinutePicker.setFriction(ViewConfiguration.get(context).getScrollFriction() * 3);
        endHourPicker.setFriction(ViewConfiguration.get(context).getScrollFriction() * 3);
        endMinutePicker.setFriction(ViewConfiguration.get(context).getScrollFriction() * 3);
        //起始值
        startHourPicker.refreshByNewDisplayedValues(startHourStrings);
        // Index 0 selects "12"; loadSavedTimes may move it later.
        startHourPicker.setValue(0);
        startMinutePicker.setMinValue(0);
        startMinutePicker.setMaxValue(59);
        endHourPicker.refreshByNewDisplayedValues(endHourStrings);
        endHourPicker.setValue(0);
        endMinutePicker.setMinValue(0);
        endMinutePicker.setMaxValue(59);
        confirmBtn = findViewById(R.id.tv_confirm);
        confirmBtn.setText(save);
        cancelBtn = findViewById(R.id.tv_cancel);
        cancelBtn.setText(cancel);
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    // The total comes from the last showDuration call, not from the wheels, so it
                    // depends on every change having recomputed it; with no listener the button
                    // does nothing and the popup stays open.
                    if ((calculateHour * 60 + calculateminute) < 30) {
                        ToastUtils.show(context,
                                context.getResources().getString(R.string.data_up_siesta_toast));
                    } else {
                        dismiss();
                        // At end hour 12 the minute wheel lists 30..59 and getValue returns the
                        // index, so 30 is added back, e.g. index 5 gives 12:35. Other hours format
                        // the index itself as the minute, and at hour 18 index 0 gives 18:00.
                        if (endHourStrings[endHourPicker.getValue()].equals("12")) {
                            listener.onTimeSelected(v, startHourStrings[startHourPicker.getValue()] + ":" + String.format("%02d", startMinutePicker.getValue()), endHourStrings[endHourPicker.getValue()] + ":" + String.format("%02d", endMinutePicker.getValue() + 30));
                        } else {
                            listener.onTimeSelected(v, startHourStrings[startHourPicker.getValue()] + ":" + String.format("%02d", startMinutePicker.getValue()), endHourStrings[endHourPicker.getValue()] + ":" + String.format("%02d", endMinutePicker.getValue()));
                        }

                    }
                }
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        durationTv = findViewById(R.id.tv_time_lengh);
        durationTv.setText(dura);

        startHourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                Logger.d("picker_start_hour.getContentByCurrValue()====", startHourPicker.getContentByCurrValue() + "");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Choosing 17 shrinks the start-minute range to 0..30 and clamps the kept
                        // minute, e.g. 45 becomes 30; other hours restore the full 0..59 range and
                        // reselect the kept minute.
                        if (Integer.parseInt(startHourPicker.getContentByCurrValue()) == 17) {

                            if (starminute > 30) {
                                starminute = 30;
                            }
                            startMinutePicker.setMinValue(0);
                            startMinutePicker.setMaxValue(30);
                            startMinutePicker.setValue(starminute);

                        } else {
                            startMinutePicker.setMinValue(0);
                            startMinutePicker.setMaxValue(59);
                            startMinutePicker.setValue(starminute);

                        }

                        // Type 1 never wraps past midnight, so an end before the start shows 0 h 0
                        // min.
                        computeDuration(Integer.parseInt(startHourPicker.getContentByCurrValue()),
                                Integer.parseInt(startMinutePicker.getContentByCurrValue()),
                                Integer.parseInt(endHourPicker.getContentByCurrValue()),
                                Integer.parseInt(endMinutePicker.getContentByCurrValue()), 1);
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
                        // Keeping the minute lets the start-hour listener restore it after
                        // resetting the range.
                        starminute = Integer.parseInt(startMinutePicker.getContentByCurrValue());
                        computeDuration(Integer.parseInt(startHourPicker.getContentByCurrValue()),
                                Integer.parseInt(startMinutePicker.getContentByCurrValue()),
                                Integer.parseInt(endHourPicker.getContentByCurrValue()),
                                Integer.parseInt(endMinutePicker.getContentByCurrValue()), 1);
                    }
                });
            }
        });

        endHourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Hour 18 allows only minute 00, so the kept end minute is reset to 0 as
                        // well.
                        if (Integer.parseInt(endHourPicker.getContentByCurrValue()) == 18) {
                            endMinutePicker.refreshByNewDisplayedValues(maxMinute);
                            endMinutes = 0;
                            endMinutePicker.setValue(0);

                        } else {
                            if (Integer.parseInt(endHourPicker.getContentByCurrValue()) == 12) {
                                endMinutePicker.refreshByNewDisplayedValues(endMinuteStrings);

                                // Moving to hour 12 selects the kept minute's index in the
                                // 30..59 list, e.g. minute 45 selects index 15.
                                if (endMinutes >= 30) {
                                    endMinutePicker.setValue(endMinutes - 30);
                                } else {
                                    endMinutes = 30;
                                    endMinutePicker.setValue(0);
                                }


                            } else {
                                // Other hours load the full minute list and reselect the kept
                                // minute by using it as the index.
                                endMinutePicker.refreshByNewDisplayedValues(getResources().getStringArray(R.array.minute_display));
                                endMinutePicker.setValue(endMinutes);
                            }
                        }

                        computeDuration(Integer.parseInt(startHourPicker.getContentByCurrValue()),
                                Integer.parseInt(startMinutePicker.getContentByCurrValue()),
                                Integer.parseInt(endHourPicker.getContentByCurrValue()),
                                Integer.parseInt(endMinutePicker.getContentByCurrValue()), 1);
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
                        // Reads the displayed text, not the index, so at hour 12 index 0 stores
                        // 30.
                        endMinutes = Integer.parseInt(endMinutePicker.getContentByCurrValue());

                        computeDuration(Integer.parseInt(startHourPicker.getContentByCurrValue()),
                                Integer.parseInt(startMinutePicker.getContentByCurrValue()),
                                Integer.parseInt(endHourPicker.getContentByCurrValue()),
                                Integer.parseInt(endMinutePicker.getContentByCurrValue()), 1);
                    }
                });
            }
        });

        loadSavedTimes();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Type 1 compares both times within one day. Any other type moves the end to the next day when
     * it is not after the start, e.g. 22:30 to 06:15 becomes 22:30 to 30:15. A minute borrow then
     * takes one hour and adds 60 minutes, so 30:15 becomes 29:75, giving 7 h 45 min. An end still
     * before the start reports 0 h 0 min.
     */
    private void computeDuration(int startHour, int startMinuts, int endHour, int endMinute, int type) {
        if (1 != type) {
            if (startHour > endHour) {
                endHour += 24;
            } else if (startHour == endHour) {
                if (startMinuts >= endMinute) {
                    endHour += 24;
                }
            }
        }

        if ((endHour < startHour) || (endHour == startHour && endMinute < startMinuts)) {
            showDuration(type, 0, 0);
        } else {
            // Borrow example with type 1: 12:50 to 13:20 becomes 12:50 to 12:80, giving 0 h 30
            // min.
            if (endMinute < startMinuts) {
                if (endHour == startHour) {
                    endHour += 24;
                }
                endHour--;
                endMinute += 60;
            }
            showDuration(type, endHour - startHour, endMinute - startMinuts);
        }
    }

    /**
     * Takes the first two colon-separated parts as hour and minute; any parse or index error is
     * printed and leaves the shown duration and the stored totals unchanged.
     */
    private void computeDurationFromStrings(String start, String end, int type) {
        try {
            String[] start_array = start.split(":");
            String[] end_array = end.split(":");
            int start_h = Integer.parseInt(start_array[0]);
            int start_m = Integer.parseInt(start_array[1]);
            int end_h = Integer.parseInt(end_array[0]);
            int end_m = Integer.parseInt(end_array[1]);
            computeDuration(start_h, start_m, end_h, end_m, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载保存数据
     */
    private void loadSavedTimes() {
        if (mode == 0) {//夜间
            // The result of getShortTime is split on ':' and parsed, so a value without a numeric
            // hour and minute throws here, and the exception leaves onCreate.
            starthour = Integer.parseInt(CommonUtils.getShortTime(userInfoBean.sleep_bed_time, 1).split(":")[0]);
            starminute = Integer.parseInt(CommonUtils.getShortTime(userInfoBean.sleep_bed_time, 1).split(":")[1]);

            // Selects the index of the matching hour; an hour not in the list leaves index 0
            // ("12").
            for (int i = 0; i < startHourStrings.length; i++) {
                if (Integer.parseInt(startHourStrings[i]) == starthour) {
                    startHourPicker.setValue(i);
                }
            }

            endtHour = Integer.parseInt(CommonUtils.getShortTime(userInfoBean.sleep_wake_time, 2).split(":")[0]);
            endMinutes = Integer.parseInt(CommonUtils.getShortTime(userInfoBean.sleep_wake_time, 2).split(":")[1]);

            Logger.d("endtHour=====", endtHour + "");
            for (int i = 0; i < endHourStrings.length; i++) {
                if (Integer.parseInt(endHourStrings[i]) == endtHour) {
                    endHourPicker.setValue(i);
                    Logger.d("endtHour=====", endtHour + "");
                }
            }
            // The duration comes from the raw stored strings, not from the wheels, with type 0 so
            // it can wrap past midnight; when the switch is not 1 it shows 0 h 0 min.
            if (1 == userInfoBean.sleep_switch) {
                computeDurationFromStrings(userInfoBean.sleep_bed_time, userInfoBean.sleep_wake_time, 0);
            } else {
                showDuration(0, 0, 0);
            }

            // Mode 0 sets only the two hour wheels here; both minute wheels keep the positions set
            // in onCreate.
            tipTv.setText(context.getResources().getString(R.string.popup_set_dura_tip));
        } else if (mode == 1) {
            starthour = Integer.parseInt(CommonUtils.getShortTime(userInfoBean.siesta_bed_time, 3).split(":")[0]);
            starminute = Integer.parseInt(CommonUtils.getShortTime(userInfoBean.siesta_bed_time, 3).split(":")[1]);

            for (int i = 0; i < startHourStrings.length; i++) {
                if (Integer.parseInt(startHourStrings[i]) == starthour) {
                    startHourPicker.setValue(i);
                }
            }
            // starminute is used directly as the index, which fits the 0..59 range set in
            // onCreate.
            startMinutePicker.setValue(starminute);

            endtHour = Integer.parseInt(CommonUtils.getShortTime(userInfoBean.siesta_wake_time, 4).split(":")[0]);
            endMinutes = Integer.parseInt(CommonUtils.getShortTime(userInfoBean.siesta_wake_time, 4).split(":")[1]);
            Logger.d("endtHour=====", endtHour + "");
            for (int i = 0; i < endHourStrings.length; i++) {
                if (Integer.parseInt(endHourStrings[i]) == endtHour) {
                    endHourPicker.setValue(i);
                    Logger.d("endtHour=====", endtHour + "");
                }
            }
            Logger.d("endMinutes=====", endMinutes + "");
            // Follows the end-hour listener's cases, but here hour 18 narrows the range to 0..0
            // instead of loading maxMinute.
            if (endtHour == 18) {
                endMinutePicker.setMinValue(0);
                endMinutePicker.setMaxValue(0);
                endMinutes = 0;
                endMinutePicker.setValue(0);
            } else {
                if (endtHour == 12) {
                    endMinutePicker.refreshByNewDisplayedValues(endMinuteStrings);

                    // At hour 12, minute 45 selects index 15; a stored minute below 30 is used
                    // unchanged as the index.
                    if (endMinutes >= 30) {
                        endMinutePicker.setValue(endMinutes - 30);
                    } else {
                        endMinutePicker.setValue(endMinutes);
                    }
                } else {
                    endMinutePicker.setValue(endMinutes);
                }
            }
            if (1 == userInfoBean.siesta_switch) {
                computeDurationFromStrings(userInfoBean.siesta_bed_time, userInfoBean.siesta_wake_time, 1);
            } else {
                showDuration(1, 0, 0);
            }

            // Mode 1 shows a range tip, while mode 0 shows the general duration tip.
            tipTv.setText(context.getResources().getString(R.string.tran_range12_18));
        }
    }

    /**
     * Stores the totals for the save check before formatting the label. Both known styles format
     * the same string with hour then minutes, and any other style only stores the totals.
     */
    public void showDuration(int dayStyle, int hour, int minutes) {

        calculateHour = hour;
        calculateminute = minutes;
        Logger.d("时间比对=========", "calculateHour：" + calculateHour + "   calculateminute:" + calculateminute);
        switch (dayStyle) {
            case 0:
                //夜间模式
                try {
                    Logger.d("夜间====", "hour:" + hour + "  minute:" + minutes);
                    String text = String.format(getResources().getString(R.string.upload_length_new), hour, minutes);
                    durationTv.setText(text);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                //小憩模式

                try {
                    Logger.d("小憩====", "hour:" + hour + "  minute:" + minutes);
                    String text = String.format(getResources().getString(R.string.upload_length_new), hour, minutes);
                    durationTv.setText(text);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Receives start and end as hour:two-digit-minute strings, e.g. "13:05" and "14:40", only
     * after the popup has already been dismissed.
     */
    public interface TimeSelectListener {
        void onTimeSelected(View view1, String start, String end);
    }
}
