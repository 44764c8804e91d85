// Stand-in for the wheelpicker library's DataPicker: a bottom dialog with a title, an optional tip,
// cancel and confirm, over wheels (NumberPickerView) for a list of items or for a date; confirm
// reports the pick.
package com.wheelpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import unnamed.OnDatePickedCallback;
import unnamed.PickedDate;
import unnamed.StringPickerListener;

public class DataPicker {
    /** Dark panel under the wheels, whose text is light. */
    private static final int WHEEL_BACKGROUND = 0xFF172446;

    /** One wheel over the items (shown by toString), starting on init when it is in the list. */
    public static <T> void pickData(Context context, T init, final List<T> items, PickOption option,
                                    final StringPickerListener<T> listener) {
        String[] texts = new String[items.size()];
        int start = 0;
        for (int i = 0; i < items.size(); i++) {
            texts[i] = String.valueOf(items.get(i));
            if (init != null && (init.equals(items.get(i)) || String.valueOf(init).equals(texts[i]))) {
                start = i;
            }
        }
        // The option is not applied to the wheel: item count, line spacing, text size and colours
        // are never read in wheel(), unlike the library, where they style the wheels.
        final NumberPickerView wheel = wheel(context, option, texts, start);
        show(context, option, new View[]{wheel}, () -> {
            int position = wheel.getValue();
            listener.onPicked(position, texts[position], items.get(position));
        });
    }

    /** Wheels for the year, month and day fields of the option, starting on the given date. */
    public static void pickDate(Context context, Date init, PickOption option, final OnDatePickedCallback callback) {
        final Calendar calendar = Calendar.getInstance();
        if (init != null) {
            calendar.setTime(init);
        }
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        final int firstYear = thisYear - option.aheadYears;
        String[] years = numbers(firstYear, thisYear + option.afterYears);
        List<View> wheels = new ArrayList<>();
        final NumberPickerView yearWheel = wheel(context, option, years,
                Math.max(0, Math.min(years.length - 1, calendar.get(Calendar.YEAR) - firstYear)));
        final NumberPickerView monthWheel = wheel(context, option, numbers(1, 12), calendar.get(Calendar.MONTH));
        final NumberPickerView dayWheel = wheel(context, option,
                numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)), calendar.get(Calendar.DAY_OF_MONTH) - 1);
        if ((option.dateType & PickOption.YEAR) != 0) {
            wheels.add(yearWheel);
        }
        if ((option.dateType & PickOption.MONTH) != 0) {
            wheels.add(monthWheel);
        }
        if ((option.dateType & PickOption.DAY) != 0) {
            wheels.add(dayWheel);
            // the day wheel follows the length of the picked month
            NumberPickerView.OnValueChangeListener monthLength = (picker, oldVal, newVal) -> {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(firstYear + yearWheel.getValue(), monthWheel.getValue(), 1);
                dayWheel.refreshByNewDisplayedValues(numbers(1, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
            };
            yearWheel.setOnValueChangedListener(monthLength);
            monthWheel.setOnValueChangedListener(monthLength);
        }
        show(context, option, wheels.toArray(new View[0]), () -> {
            Calendar picked = Calendar.getInstance();
            picked.setTime(calendar.getTime());
            picked.set(Calendar.DAY_OF_MONTH, 1);
            picked.set(Calendar.YEAR, firstYear + yearWheel.getValue());
            picked.set(Calendar.MONTH, monthWheel.getValue());
            picked.set(Calendar.DAY_OF_MONTH, Math.min(dayWheel.getValue() + 1, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
            callback.onDatePicked(new PickedDate(picked.getTimeInMillis()));
        });
    }

    private static String[] numbers(int from, int to) {
        String[] numbers = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = String.valueOf(from + i);
        }
        return numbers;
    }

    /**
     * The option parameter is unused here, so every wheel keeps NumberPickerView's default look.
     */
    private static NumberPickerView wheel(Context context, PickOption option, String[] texts, int value) {
        NumberPickerView wheel = new NumberPickerView(context);
        wheel.refreshByNewDisplayedValues(texts);
        wheel.setValue(value);
        return wheel;
    }

    private static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static void show(Context context, PickOption option, View[] wheels, Runnable onConfirm) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(WHEEL_BACKGROUND);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(option.backgroundColor);
        TextView cancel = text(context, option.cancelText, option.buttonColor);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = text(context, option.title, option.titleTextColor);
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(context, option.confirmText, option.buttonColor);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            onConfirm.run();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);
        View divider = new View(context);
        divider.setBackgroundColor(option.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (option.showTip && option.tipText.length() > 0) {
            TextView tip = text(context, option.tipText, option.itemTextColor);
            tip.setGravity(Gravity.CENTER);
            root.addView(tip);
        }
        LinearLayout wheelRow = new LinearLayout(context);
        for (View wheel : wheels) {
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0,
                    option.pickerHeight > 0 ? option.pickerHeight : ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheelRow);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
