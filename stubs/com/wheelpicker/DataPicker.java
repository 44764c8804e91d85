// Stand-in for the wheelpicker library's pickers (not served): a dialog with a plain number
// picker for a list, or year, month and day pickers (month and day shown as the option says).
package com.wheelpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DataPicker {

    public static <T> void pickData(Context context, T initValue, final List<T> data, PickOption option, final OnDataPickListener<T> listener) {
        final NumberPicker picker = new NumberPicker(context);
        String[] texts = new String[data.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(data.get(i));
        }
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, texts.length - 1));
        if (texts.length > 0) {
            picker.setDisplayedValues(texts);
        }
        picker.setValue(Math.max(0, data.indexOf(initValue)));
        show(context, option, picker, () -> {
            if (!data.isEmpty()) {
                int i = picker.getValue();
                listener.onPicked(i, texts[i], data.get(i));
            }
        });
    }

    public static void pickDate(Context context, Date initDate, final PickOption option, final OnDatePickListener listener) {
        Calendar c = Calendar.getInstance();
        int thisYear = c.get(Calendar.YEAR);
        c.setTime(initDate == null ? new Date() : initDate);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker year = wheel(wheels, thisYear - option.yearsBefore, thisYear + option.yearsAfter, c.get(Calendar.YEAR), true);
        final NumberPicker month = wheel(wheels, 1, 12, c.get(Calendar.MONTH) + 1, (option.dateFields & PickOption.MONTH) != 0);
        final NumberPicker day = wheel(wheels, 1, 31, c.get(Calendar.DAY_OF_MONTH), (option.dateFields & PickOption.DAY) != 0);
        show(context, option, wheels, () -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year.getValue(), month.getValue() - 1, 1);
            // a day past the month's end stands for its last day
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
            listener.onDatePicked(picked.getTime());
        });
    }

    private static NumberPicker wheel(LinearLayout parent, int min, int max, int value, boolean shown) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(picker);
        return picker;
    }

    private static void show(Context context, PickOption option, View content, Runnable onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle(option.title)
                .setMessage(option.tip.isEmpty() ? null : option.tip)
                .setView(content)
                .setNegativeButton(option.cancelText, null)
                .setPositiveButton(option.confirmText, (d, w) -> onConfirm.run())
                .show();
    }
}
