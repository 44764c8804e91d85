/*
 * Recolours a picker's numbers. Every EditText child gets the colour directly, and on Android Q
 * and later the picker's own setTextColor is called as well. The other three methods only forward
 * to setTextColor.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * Colours the numbers of a NumberPicker. The screens call it under several names.
 */
public class NumberPickerUtil {

    public static void setTextColor(NumberPicker picker, int color) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        // NumberPicker.setTextColor exists only from API 29, so older versions get only the
        // EditText colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(color);
        }
        // invalidate makes the picker redraw with the new colour.
        picker.invalidate();
    }

    public static void setColor(NumberPicker picker, int color) {
        setTextColor(picker, color);
    }

    public static void setNumberPickerColor(NumberPicker picker, int color) {
        setTextColor(picker, color);
    }

    public static void setPickerColor(NumberPicker picker, int color) {
        setTextColor(picker, color);
    }
}
