/*
 * Every public method funnels into start(context, screen, obj). The aliases differ only in name
 * and in whether they take the extra, so any change to how screens open belongs in that one
 * method.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen, optionally with one value (usually a bean as JSON) that the screen reads as its
 * "obj" extra.
 */
public class ActivityNavigator {

    public static void start(Context context, Class<?> screen) {
        start(context, screen, null);
    }

    public static void start(Context context, Class<?> screen, String obj) {
        // Builds an explicit intent for the screen class; obj goes under the key "obj" only when
        // it is non-null.
        Intent intent = new Intent(context, screen);
        if (obj != null) {
            intent.putExtra("obj", obj);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application; from an Activity, the new screen joins its
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> screen) {
        start(context, screen);
    }

    public static void startActivity(Context context, Class<?> screen, String obj) {
        start(context, screen, obj);
    }

    public static void navigate(Context context, Class<?> screen) {
        start(context, screen);
    }

    public static void navigate(Context context, Class<?> screen, String obj) {
        start(context, screen, obj);
    }

    public static void navigateTo(Context context, Class<?> screen) {
        start(context, screen);
    }

    public static void navigateTo(Context context, Class<?> screen, String obj) {
        start(context, screen, obj);
    }

    public static void open(Context context, Class<?> screen) {
        start(context, screen);
    }

    public static void launch(Context context, Class<?> screen, String obj) {
        start(context, screen, obj);
    }

    public static void startWithData(Context context, Class<?> screen, String obj) {
        start(context, screen, obj);
    }

    public static void startActivityWithParam(Context context, Class<?> screen, String obj) {
        start(context, screen, obj);
    }

    public static void startActivityWithJson(Context context, Class<?> screen, String obj) {
        start(context, screen, obj);
    }

    public static void startActivityWithExtra(Context context, Class<?> screen, String obj) {
        start(context, screen, obj);
    }

    /**
     * Not a navigation call; it only passes the message to ToastUtils.
     */
    public static void showToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }
}
