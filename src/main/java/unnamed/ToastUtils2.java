/*
 * Gives other names for the ToastUtils methods, so callers from another part of the app can keep
 * their own call forms. Every method passes its text straight to ToastUtils.show or
 * ToastUtils.toast.
 */
package unnamed;

import android.content.Context;

/**
 * Short messages on the screen, with a type ("success", "error", "info") or an icon.
 */
public class ToastUtils2 {

    public static void show(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    /**
     * The type is passed on to ToastUtils.toast, which does not read it, and the duration is
     * limited to short or long there.
     */
    public static void show(Context context, String type, int duration, String msg) {
        ToastUtils.toast(context, type, duration, msg);
    }

    /** The report sync result: kind 1, the text and an icon. */
    public static void show(Context context, int kind, String msg, int iconRes) {
        ToastUtils.show(context, msg);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static void showToast(Context context, String type, int duration, String msg) {
        ToastUtils.toast(context, type, duration, msg);
    }

    public static void showTypedToast(Context context, String type, int duration, String msg) {
        ToastUtils.toast(context, type, duration, msg);
    }

    public static void showMessage(Context context, String type, int duration, String msg) {
        ToastUtils.toast(context, type, duration, msg);
    }
}
