/*
 * Shows short messages as Android toasts; most methods are other names for show(), a short toast
 * with the default position. The others add a long duration, a centred position, a text from a
 * string resource, or a custom view with an icon. Only the durations LENGTH_SHORT and LENGTH_LONG
 * exist here; any other value becomes short.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short messages on the screen.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showShortToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showText(Context context, String msg) {
        show(context, msg);
    }

    public static void showInfo(Context context, String msg) {
        show(context, msg);
    }

    public static void showWarning(Context context, String msg) {
        show(context, msg);
    }

    public static void showError(Context context, String msg) {
        show(context, msg);
    }

    /**
     * Which overload runs depends on the argument type: an int is taken as a string resource id,
     * and an unknown id makes getString throw.
     */
    public static void showText(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showRes(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showToastRes(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showCenterToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Gravity CENTER with zero offsets puts the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenteredToast(Context context, String msg) {
        showCenterToast(context, msg);
    }

    /** type is "success", "error" or "info"; the text is shown for each. */
    public static void toast(Context context, String type, int duration, String msg) {
        // The type string is not read; for example a duration of 5 is not LENGTH_LONG and gives a
        // short toast.
        Toast.makeText(context, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** A toast with an icon left of the text; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
    public static void showInfoTips4(Context context, int duration, String msg, int iconRes) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels; for example, at density 2.0 the padding is 24 px on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(0xCC000000);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        box.addView(icon);
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        // Only left padding on the text, so there is a gap between the icon and the text.
        text.setPadding(pad, 0, 0, 0);
        box.addView(text);
        Toast toast = new Toast(context);
        // Any duration other than LENGTH_LONG becomes LENGTH_SHORT.
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(box);
        toast.show();
    }
}
