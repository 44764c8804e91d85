/*
 * Gathers the shared steps of the account tests: reset() before each test, open() to build screens
 * that close() later destroys, click, type and clickInDialog to act, and getters that idle the
 * main looper until a started screen or toast appears. OPENED is static and shared by every test
 * in the run, so close() must follow each test that opened screens. Waits give up silently after
 * about 10 s and leave the check to the caller's assertion.
 */
package com.cyrolix.smartbed.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrolix.standin.cloud.CloudServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ClickUtil;
import unnamed.DialogHelper;
import unnamed.UserManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the account screens against a fresh cloud stand-in, taps and types on them, and waits for
 * what they start or show; close() destroys them so that none still answers later events.
 */
public final class Screens {
    /**
     * Controllers of every screen opened since the last close(), in opening order.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Screens() {
    }

    public static void reset() throws ReflectiveOperationException {
        // the fake clock starts over with each test; a tap kept from the last one is forgotten
        Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // The field is static, so setLong gets a null target.
        lastClick.setLong(null, 0L);
        // Stopping first lets start() begin with fresh server state even if the previous test left
        // it running.
        CloudServer.stop();
        CloudServer.start();
        // Clears the signed-in user and the dialog that DialogHelper.CommonDialog holds from an
        // earlier screen.
        UserManager.getInstance().clear();
        DialogHelper.CommonDialog.setDialog(null);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so the screen is live when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        // With a null Intent, Robolectric builds a default one for the class.
        return open(screen, null);
    }

    public static void close() {
        for (ActivityController<?> controller : OPENED) {
            try {
                // Screens that finished themselves may throw when driven through the rest of the
                // lifecycle; that is ignored so the others still close.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        OPENED.clear();
    }

    /** A tap a second after the last one (taps closer together are dropped as repeats). */
    public static void click(Activity activity, int id) {
        // The toast reset lets toast() see only what this tap shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first view of the latest dialog whose text starts with the given text. */
    public static void clickInDialog(String text) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the first view under root whose text starts with the given text. */
    public static void clickText(View root, String text) {
        find(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first, each view before its children, and returns the first TextView (buttons
     * included) whose text starts with the given text, or null. clickText then fails with a
     * NullPointerException.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sets the text directly, without key events or a looper turn.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Idles the main looper until done holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms real sleep bound the wait at 10 s, and the real sleep gives threads
        // off the main looper time to post their results. Ending without the condition is not an
        // error here.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs whatever the last round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity starts, waited for. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // A one-element array carries the Intent out of the lambda; getNextStartedActivity removes
        // it from the queue, so it must be kept when first seen.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The class name of the next screen the activity starts, waited for. */
    public static String nextScreen(Activity activity) throws InterruptedException {
        Intent next = nextStarted(activity);
        // null when no screen was started within the wait.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The text of the toast shown since the last tap, waited for. */
    public static String toast() throws InterruptedException {
        // Relies on click() having reset the toasts; otherwise an older toast would be returned at
        // once.
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
