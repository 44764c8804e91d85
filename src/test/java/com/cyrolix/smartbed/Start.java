package com.cyrolix.smartbed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PushStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (its host here). Run through the README's command:
 *
 * mvn -q test -Dtest=Start [-Dactivity=NAME] [-Dextras="k=v,k2=v2"] [-Dsteps="type:ID=TEXT;click:ID;back;wait:MS;push:CONTENT|EXTRAS"]
 *
 * NAME defaults to the manifest's launcher, login.SplashActivity (a name may leave out
 * "com.cyrolix.smartbed."). The stand-ins start first. Each screen is printed (its visible
 * texts, dialogs and toasts) and drawn to target/screens/N-Name.png; the next screen that the
 * app starts is followed, and a finished screen hands its result back to the one below it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Deque<Activity> stack = new ArrayDeque<>();
    private final Deque<Intent> intents = new ArrayDeque<>();
    private int shot;

    @Test
    public void start() throws Exception {
        StandIns.start();
        try {
            String name = System.getProperty("activity", "login.SplashActivity");
            if (!name.contains(".") || name.indexOf('.') == name.lastIndexOf('.') && !name.startsWith("com.")) {
                name = "com.cyrolix.smartbed." + name;
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
            String extras = System.getProperty("extras", "");
            for (String kv : extras.split(",")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    String key = kv.substring(0, eq).trim();
                    String value = kv.substring(eq + 1).trim();
                    if (value.matches("-?\\d{1,9}")) {
                        intent.putExtra(key, Integer.parseInt(value));
                    } else if (value.equals("true") || value.equals("false")) {
                        intent.putExtra(key, Boolean.parseBoolean(value));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
            }
            open(intent);
            print();
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                System.out.println("\n>>> " + step);
                step(step);
                print();
            }
        } finally {
            StandIns.stop();
        }
    }

    private void open(Intent intent) {
        intents.push(intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) classOf(intent);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        stack.push(activity);
        settle();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no screen " + intent.getComponent().getClassName(), e);
        }
    }

    /** Runs what is due on the main looper, then follows started and finished screens. */
    private void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity top = stack.peek();
            if (top == null) {
                return;
            }
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                System.out.println("--- the app starts " + next.getComponent().getShortClassName());
                open(next);
                return;
            }
            if (top.isFinishing() && stack.size() > 1) {
                stack.pop();
                Intent started = intents.pop();
                Activity below = stack.peek();
                System.out.println("--- " + top.getClass().getSimpleName() + " finishes");
                shadowOf(below).receiveResult(started, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                continue;
            }
            return;
        }
    }

    private void step(String step) throws InterruptedException {
        Activity top = stack.peek();
        if (step.equals("back")) {
            top.onBackPressed();
        } else if (step.startsWith("wait:")) {
            long ms = Long.parseLong(step.substring(5));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        } else if (step.startsWith("click:")) {
            View v = find(step.substring(6));
            v.performClick();
        } else if (step.startsWith("type:")) {
            String rest = step.substring(5);
            int eq = rest.indexOf('=');
            TextView v = (TextView) find(rest.substring(0, eq));
            v.setText(rest.substring(eq + 1));
        } else if (step.startsWith("push:")) {
            // push:CONTENT|EXTRAS_JSON: the push stand-in shows a notification and the user taps it
            String[] p = step.substring(5).split("\\|", 2);
            PushStandIn.openNotification(top, PushStandIn.postNotification(top, "", p[0], p.length > 1 ? p[1] : "{}"));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
    }

    /** A view by its id name, looked up in the shown dialogs first, then in the screen. */
    private View find(String idName) {
        Activity top = stack.peek();
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id named " + idName);
        }
        for (Dialog d : shownDialogs()) {
            View v = d.getWindow().getDecorView().findViewById(id);
            if (v != null) {
                return v;
            }
        }
        View v = top.findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + top.getClass().getSimpleName());
        }
        return v;
    }

    private static List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                shown.add(d);
            }
        }
        return shown;
    }

    private void print() throws Exception {
        Activity top = stack.peek();
        System.out.println("=== screen: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        List<String> texts = new ArrayList<>();
        texts(top.getWindow().getDecorView(), texts);
        for (String t : texts) {
            System.out.println("  " + t);
        }
        for (Dialog d : shownDialogs()) {
            System.out.println("  [dialog]");
            List<String> dt = new ArrayList<>();
            texts(d.getWindow().getDecorView(), dt);
            for (String t : dt) {
                System.out.println("    " + t);
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("  [toast] " + toast);
        }
        draw(top.getWindow().getDecorView(), top.getClass().getSimpleName());
        for (Dialog d : shownDialogs()) {
            draw(d.getWindow().getDecorView(), top.getClass().getSimpleName() + "-dialog");
        }
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
            String text = tv.getText().toString().trim();
            String hint = tv.getHint() == null ? "" : tv.getHint().toString();
            if (v instanceof EditText) {
                out.add("[edit " + id + "] " + text + (text.isEmpty() && !hint.isEmpty() ? "(" + hint + ")" : ""));
            } else if (!text.isEmpty()) {
                out.add((v.isClickable() ? "[" + (id.isEmpty() ? "button" : id) + "] " : "") + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }

    private void draw(View root, String name) throws Exception {
        int w = 540;
        int h = 960;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFFFFFFFF);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        File out = new File(dir, (++shot) + "-" + name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("  (drawn to " + out.getPath() + ")");
    }
}
