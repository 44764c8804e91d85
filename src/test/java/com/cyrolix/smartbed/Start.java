/*
 * Runs the app under Robolectric as a scripted session, driven by system properties. start() opens
 * the first screen, then runs each step and prints the top screen after it. A stack of Screen
 * records stands for the back stack, and only its head is resumed. open, clearTop, close and
 * settle move each activity through its controller's lifecycle. settle also holds system requests
 * in asked until allow, deny, back or pick answers them. find, windows, hit and click locate views
 * across the popup, dialogs and screen and send synthetic touches, while print draws each window
 * to PNG and lists its texts, text messages, new toasts and pending requests.
 */
package com.cyrolix.smartbed;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import com.cyrolix.standin.cloud.CloudServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.PushStandIn;
import unnamed.UrlUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (its host here). Run through the README's command:
 *
 * mvn -q test -Dtest=Start [-Dactivity=NAME] [-Dextras="k=v,k2=int:2"] [-Dsteps="STEP;STEP..."]
 *
 * NAME defaults to the manifest's launcher, login.SplashActivity (a name may leave out
 * "com.cyrolix.smartbed."). The stand-ins start first. Each screen is printed (its visible
 * texts, popups, dialogs, toasts and what the app asks of the user) and drawn to
 * target/screens/N-Name.png. Screens the app starts open on top, the one below pausing and
 * stopping as on a phone; a finished one hands its result back and the one below resumes.
 * The steps are listed in the README's "Start".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp")
public class Start {
    /** A screen shown, with the request that started it. */
    private static final class Screen {
        /**
         * The activity's lifecycle is driven only through this controller; the Screen at the head
         * of the stack is the resumed one.
         */
        ActivityController<? extends Activity> controller;
        /**
         * Its requestCode decides whether a result goes back to the screen below when this one
         * finishes; a negative code, as start and the open step pass with -1, returns nothing.
         */
        ShadowActivity.IntentForResult request;
        /**
         * True once the screen was stopped while covered, so close does not pause and stop it
         * again and clearTop restarts it instead of pausing it.
         */
        boolean stopped;
    }

    private static final Pattern MEDIA = Pattern.compile("https?://[!-~]+?\\.(mp3|mp4)");
    /**
     * The permission request intent carries the names under this key, and the answer echoes the
     * names back under it beside the results array.
     */
    private static final String PERMISSIONS = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * The head is the top screen; push, peek and pop all act on the head.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /** What the app asked of the system (a permission, Bluetooth on, a picture) and the user has not answered. */
    private ShadowActivity.IntentForResult asked;
    /**
     * Shared by all events of one gesture: set on ACTION_DOWN and reused as the down time of the
     * later moves and the up.
     */
    private long downTime;
    /**
     * Pre-incremented in save, so the first file is numbered 1; start deletes old files so numbers
     * from earlier runs do not mix in.
     */
    private int shot;
    /**
     * Toast count already seen, so print reports a toast only once.
     */
    private int toasts;
    /** The last text message the phone received. */
    private String sms = "";
    /**
     * Static and volatile because the SecurityManager callback sets it on whichever thread calls
     * System.exit.
     */
    private static volatile boolean exited;

    @Test
    public void start() throws Exception {
        StandIns.start();
        // listFiles returns null when the directory does not exist yet, hence the empty array in
        // the loop.
        File[] old = new File("target/screens").listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        // the app's System.exit ends the app, not the run
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so installing the manager blocks nothing but
            // exits.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Set before throwing, so start can tell this SecurityException apart from a real
                // failure.
                exited = true;
                throw new SecurityException("the app exits");
            }
        });
        try {
            // Must come before the first screen opens, so every media URL is registered before a
            // player is prepared.
            playable();
            // Request code -1: the first screen has no caller, so nothing takes its result.
            open(new ShadowActivity.IntentForResult(intent(System.getProperty("activity", "login.SplashActivity"),
                    System.getProperty("extras", "")), -1, null));
            // Settled before printing, so screens the first one starts at once are shown on top.
            settle();
            print();
            // An empty property splits into one empty step, which is skipped.
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                System.out.println("\n>>> " + step);
                try {
                    step(step);
                    settle();
                } catch (RuntimeException e) {
                    // An exception is swallowed only once the app has exited, since the exit's
                    // SecurityException can surface from step or settle.
                    if (!exited) {
                        throw e;
                    }
                }
                if (exited) {
                    System.out.println("--- the app exits");
                    break;
                }
                print();
            }
        } finally {
            System.setSecurityManager(null);
            StandIns.stop();
        }
    }

    /** A screen by name (the app's package may be left out) with extras "key=value,key=int:1,...". */
    private static Intent intent(String name, String extras) throws ClassNotFoundException {
        Class<?> cls;
        // The short name is tried with the app's package first, then as given, so both
        // "login.SplashActivity" and a full class name work.
        try {
            cls = Class.forName("com.cyrolix.smartbed." + name);
        } catch (ClassNotFoundException e) {
            cls = Class.forName(name);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // a value is a string unless it says int:, long: or bool:; a comma parts extras only before "key="
        for (String kv : extras.split(",(?=[\\w.]+=)")) {
            int eq = kv.indexOf('=');
            // An entry with no '=' or with an empty key is skipped without error.
            if (eq > 0) {
                String key = kv.substring(0, eq).trim();
                String value = kv.substring(eq + 1).trim();
                // The prefix is cut by its length: "int:42" becomes 42, "long:" and "bool:" drop
                // five characters.
                if (value.startsWith("int:")) {
                    intent.putExtra(key, Integer.parseInt(value.substring(4)));
                } else if (value.startsWith("long:")) {
                    intent.putExtra(key, Long.parseLong(value.substring(5)));
                } else if (value.startsWith("bool:")) {
                    intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
                } else {
                    // Anything without a known prefix stays a string, so "int 3" is the string
                    // "int 3".
                    intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }

    /**
     * The stand-ins serve no sound: Robolectric's media player is told of the cloud stand-in's
     * tracks and of the media addresses in the app's strings (the videos) and code, three minutes each.
     */
    private static void playable() throws Exception {
        List<String> urls = new ArrayList<>();
        // POST with an empty JSON body; the reply's data object maps each kind to an array of
        // tracks, and each music_url is passed through UrlUtils.toMusicUrl.
        HttpURLConnection c = (HttpURLConnection) new URL(CloudServer.url() + "/zm/otherController/api/v1/requestHelpSleepMusic").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            // Every entry of data must hold an array of objects with music_url, or parsing throws
            // and the run fails before any screen opens.
            for (Map.Entry<String, JsonElement> kind : JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").entrySet()) {
                for (JsonElement track : kind.getValue().getAsJsonArray()) {
                    urls.add(UrlUtils.toMusicUrl(track.getAsJsonObject().get("music_url").getAsString()));
                }
            }
        }
        // Every string resource's text is taken; those that are not a whole media URL are dropped
        // by the filter at the end.
        for (Field f : R.string.class.getFields()) {
            // The static field holds the resource id, read with a null instance.
            urls.add(RuntimeEnvironment.getApplication().getString(f.getInt(null)));
        }
        // and those the app's code names as they stand in its classes (a hidden one stays hidden)
        for (String dir : new String[] {"target/classes/com/cyrolix/smartbed", "target/classes/unnamed"}) {
            try (Stream<Path> classes = Files.walk(Paths.get(dir))) {
                // Casting the method reference to Iterable lets a plain loop consume the stream,
                // so readAllBytes's checked IOException needs no wrapping in a lambda.
                for (Path f : (Iterable<Path>) classes.filter(Files::isRegularFile)::iterator) {
                    // ISO-8859-1 maps each byte to one char, so any class file decodes and ASCII
                    // URLs inside its constants keep their text.
                    Matcher m = MEDIA.matcher(new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1));
                    while (m.find()) {
                        urls.add(m.group());
                    }
                }
            }
        }
        for (String url : urls) {
            // Only whole matches are registered; a string that merely contains a URL among other
            // words is ignored here.
            if (MEDIA.matcher(url).matches()) {
                // Each URL gets a 180_000 ms duration and no preparation delay.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180_000, 0));
            }
        }
    }

    private Activity top() {
        // Throws NullPointerException on an empty stack; callers run only after the first screen
        // is open.
        return stack.peek().controller.get();
    }

    /** Opens a screen on top: the one below pauses, and stops once the new one shows. */
    private void open(ShadowActivity.IntentForResult request) throws ClassNotFoundException {
        Intent intent = request.intent;
        // With CLEAR_TASK every open screen closes first, so the new one stands alone.
        while ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && !stack.isEmpty()) {
            close(stack.pop());
        }
        Screen below = stack.peek();
        if (below != null) {
            // The screen below loses focus and pauses before the new one is created, as on a
            // phone.
            below.controller.windowFocusChanged(false).pause();
        }
        Screen screen = new Screen();
        screen.request = request;
        String name = name(intent);
        // Built from a copy naming the resolved class, so an intent resolved through the package
        // manager starts the same class; setup runs create, start and resume.
        screen.controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                new Intent(intent).setClassName(RuntimeEnvironment.getApplication(), name)).setup().windowFocusChanged(true);
        // laid out at once, as a phone lays out a screen before the network answers (a pager makes its pages)
        layOut(screen.controller.get().getWindow().getDecorView(), View.MeasureSpec.EXACTLY);
        stack.push(screen);
        if (below != null) {
            // Stopped only after the new screen is set up and pushed, matching the order where
            // onStop follows the next screen showing.
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** The app's screen an intent opens, or null for the system's (the Bluetooth prompt, a picker). */
    private static String name(Intent intent) {
        // An explicit intent names its class; otherwise the package manager resolves it, and null
        // means a system screen, which settle keeps in asked.
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return screen == null ? null : screen.activityInfo.name;
    }

    private static void close(Screen s) {
        // A covered screen was already paused and stopped, so only its destroy is left.
        if (!s.stopped) {
            s.controller.pause().stop();
        }
        s.controller.destroy();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP: the screens above an open one of the started class close; with
     * FLAG_ACTIVITY_SINGLE_TOP it takes the intent (true), else it closes too.
     */
    private boolean clearTop(Intent intent) {
        // A copy is iterated because the stack is popped inside; it lists from the head down, so
        // the topmost instance of the class is the one kept.
        for (Screen s : new ArrayList<>(stack)) {
            if (s.controller.get().getClass().getName().equals(name(intent))) {
                while (stack.peek() != s) {
                    close(stack.pop());
                }
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    // A stopped screen restarts and a visible one pauses, so either way it is
                    // paused when the new intent arrives, then resumed and focused.
                    if (s.stopped) {
                        s.controller.restart();
                    } else {
                        s.controller.pause();
                    }
                    s.controller.newIntent(intent).resume().windowFocusChanged(true);
                    s.stopped = false;
                    return true;
                }
                // Without SINGLE_TOP the matching screen closes too, and false makes settle open a
                // fresh instance on top.
                close(stack.pop());
                return false;
            }
        }
        // No open screen of that class: settle opens it as usual.
        return false;
    }

    /** Runs what is due on the main looper, then follows started and finished screens. */
    private void settle() throws Exception {
        // At most 20 rounds, which bounds a chain of screens starting or finishing one another;
        // anything left over is handled by the next settle.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only the top screen's started intents are read; the next round reads the new top's.
            ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
            // A system request replaces any earlier unanswered one and waits in asked until a step
            // answers it.
            if (next != null && name(next.intent) == null) {
                asked = next;
                System.out.println("--- the app asks the system: " + next.intent.getAction());
                continue;
            }
            if (next != null) {
                System.out.println("--- the app starts " + name(next.intent));
                // When clearTop handed the intent to an open screen, nothing new opens.
                if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop(next.intent)) {
                    continue;
                }
                // The screen being left was opened with NO_HISTORY, so it finishes and a later
                // round's sweep removes it.
                if (!stack.isEmpty() && (stack.peek().request.intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0) {
                    top().finish();
                }
                open(next);
                continue;
            }
            // The top is set aside so the sweep closes only finished screens below it; a finishing
            // top is handled after, with its result.
            Screen top = stack.pop();
            for (Screen s : new ArrayList<>(stack)) {
                if (s.controller.get().isFinishing()) {
                    stack.remove(s);
                    close(s);
                }
            }
            stack.push(top);
            // A finishing last screen stays on the stack, since nothing lies below to resume;
            // print marks it as finishing.
            if (top().isFinishing() && stack.size() > 1) {
                stack.pop();
                Screen below = stack.peek();
                System.out.println("--- " + top.controller.get().getClass().getSimpleName() + " finishes");
                top.controller.pause();
                // The screen below restarts and gets the result before it resumes, as
                // onActivityResult comes before onResume.
                below.controller.restart();
                below.stopped = false;
                // Only a request with code >= 0 returns a result, delivered against the original
                // intent with the finished screen's code and data.
                if (top.request.requestCode >= 0) {
                    shadowOf(below.controller.get()).receiveResult(top.request.intent,
                            shadowOf(top.controller.get()).getResultCode(), shadowOf(top.controller.get()).getResultIntent());
                }
                below.controller.resume().windowFocusChanged(true);
                // The finished screen is stopped and destroyed only after the one below has
                // resumed.
                top.controller.stop().destroy();
                continue;
            }
            // Nothing was started and nothing is finishing, so the app has settled.
            return;
        }
    }

    private void step(String step) throws Exception {
        // A step is "VERB:ARG"; with no colon, colon is -1 and arg is the whole step, which back
        // and wait-less verbs ignore.
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = step.substring(colon + 1);
        // The last '=' parts view from number, so a text name may hold '=': "hold:text:a=b=500"
        // holds "text:a=b" for 500 ms.
        int eq = arg.lastIndexOf('=');
        Activity top = top();
        // While a system screen is asked, touch steps are refused; back, allow, deny, pick, wait,
        // open and push still run.
        if (asked != null && Arrays.asList("click", "long", "hold", "turn", "swipe", "type").contains(verb)) {
            throw new IllegalStateException("the system's screen is on top: allow, deny or back first");
        }
        switch (verb) {
            case "back": {
                // the back key goes to the topmost window: a popup or dialog closes first
                View window = windows().get(0);
                // A pending system screen is on top, so back cancels it and the app's window never
                // sees the key.
                if (asked != null) {
                    answer(Activity.RESULT_CANCELED, null);
                } else {
                    // as key events, which the screen's onKeyDown sees first
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            }
            case "wait":
                // a screen started meanwhile opens at once and loads in the rest of the wait
                for (long ms = Long.parseLong(arg); ms > 0; ms -= 100) {
                    pass(Math.min(100, ms));
                    settle();
                }
                break;
            case "click":
            case "long":
                click(find(arg), verb.equals("long"));
                break;
            case "hold": {
                // a finger on the view for MS: pressed while held, the view's touch listener sees it go down and up
                View v = find(arg.substring(0, eq));
                // The finger goes down and up at the view's middle, with MS passing in between so
                // long-press callbacks may fire.
                touch(v, MotionEvent.ACTION_DOWN, 0, 0);
                pass(Long.parseLong(arg.substring(eq + 1)));
                touch(v, MotionEvent.ACTION_UP, 0, 0);
                break;
            }
            case "turn": {
                // a finger drags the wheel up by ROWS rows (down for less): NumberPicker shows 3 rows and
                // scrolls once the finger is past the touch slop; NumberPickerView shows 5 and counts from the touch
                View v = find(arg.substring(0, eq));
                int rows = Integer.parseInt(arg.substring(eq + 1));
                boolean picker = v instanceof NumberPicker;
                // Row height is a third of the view for NumberPicker and a fifth for
                // NumberPickerView: a 300 px NumberPicker has 100 px rows.
                float row = v.getHeight() / (picker ? 3f : 5f);
                // For a NumberPicker the first move goes one pixel past the touch slop, opposite
                // the drag, so the later move counts in full: with rows 2, rows of 100 px and slop
                // s, the finger ends at -(s+1)-200 from the middle.
                float start = picker ? -Math.signum(rows) * (ViewConfiguration.get(top).getScaledTouchSlop() + 1) : 0;
                touch(v, MotionEvent.ACTION_DOWN, 0, 0);
                pass(50);
                touch(v, MotionEvent.ACTION_MOVE, 0, start);
                pass(50);
                touch(v, MotionEvent.ACTION_MOVE, 0, start - rows * row);
                pass(300);
                // the finger rests before it lifts: no fling
                touch(v, MotionEvent.ACTION_MOVE, 0, start - rows * row);
                touch(v, MotionEvent.ACTION_UP, 0, start - rows * row);
                // Sixty 16 ms frames, about a second, each with computeScroll as a drawing pass
                // would call it.
                for (int i = 0; i < 60; i++) {
                    // the frames that settle the wheel
                    pass(16);
                    v.computeScroll();
                }
                break;
            }
            case "swipe": {
                // a finger flicks across the view PAGES times, right to left (the next page), negative back
                View v = find(arg.substring(0, eq));
                int pages = Integer.parseInt(arg.substring(eq + 1));
                // Each flick goes down at the middle, then eight 16 ms steps of a twentieth of the
                // width each, the last one lifting: on a 540 px view the finger ends 216 px left
                // for a positive count.
                for (int p = 0; p < Math.abs(pages); p++) {
                    touch(v, MotionEvent.ACTION_DOWN, 0, 0);
                    for (int i = 1; i <= 8; i++) {
                        pass(16);
                        touch(v, i < 8 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, -Math.signum(pages) * i * v.getWidth() / 20f, 0);
                    }
                    // Half a second lets the page settle before the next flick.
                    pass(500);
                }
                break;
            }
            case "type": {
                // "[sms]" is the code of the last text received, as the keyboard offers it
                String text = arg.substring(arg.indexOf('=') + 1);
                ((TextView) find(arg.substring(0, arg.indexOf('=')))).setText(text.equals("[sms]") ? sms.replaceAll("\\D", "") : text);
                break;
            }
            case "allow":
            case "deny": {
                // the system's permission dialog or prompt answers; on Bluetooth's prompt allow turns it on
                boolean allow = verb.equals("allow");
                // The PERMISSIONS extra marks a permission request; any other asked intent is a
                // prompt or picker.
                String[] names = asked == null ? null : asked.intent.getStringArrayExtra(PERMISSIONS);
                Intent data = null;
                if (names != null) {
                    int[] results = new int[names.length];
                    Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                    if (allow) {
                        // Granted before the answer is delivered, so the app's permission check in
                        // its callback already sees it.
                        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                    }
                    data = new Intent().putExtra(PERMISSIONS, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
                } else if (allow && asked != null && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(asked.intent.getAction())) {
                    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
                }
                // A permission request always answers RESULT_OK with the per-name results carrying
                // the denial; any other prompt answers OK on allow and CANCELED on deny.
                answer(allow || names != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                break;
            }
            case "pick":
                // the user's pick in the system's image picker: the file's picture
                answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg).getAbsoluteFile())));
                break;
            case "open": {
                String[] p = arg.split("\\|", 2);
                System.out.println("--- the user opens " + p[0]);
                // Opened by the user as from a launcher, with request code -1, so nothing returns
                // a result.
                open(new ShadowActivity.IntentForResult(intent(p[0], p.length > 1 ? p[1] : ""), -1, null));
                break;
            }
            case "push": {
                // push:CONTENT|EXTRAS_JSON: the push stand-in shows a notification and the user taps it
                String[] p = arg.split("\\|", 2);
                // Posted and opened from the top screen; start settles afterwards, so a screen the
                // tap starts opens then.
                PushStandIn.openNotification(top, PushStandIn.postNotification(top, "", p[0], p.length > 1 ? p[1] : "{}"));
                break;
            }
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The system screen the app asked for gives its answer back. */
    private void answer(int resultCode, Intent data) {
        // Answering when nothing is asked is refused, so a misplaced allow, deny or pick fails
        // loudly.
        if (asked == null) {
            throw new IllegalStateException("the app asks the system nothing");
        }
        ShadowActivity.IntentForResult request = asked;
        // Cleared before delivery, so a new request the app makes in its result callback is picked
        // up by the next settle.
        asked = null;
        // A negative request code means the app expects no result, so nothing is delivered.
        if (request.requestCode >= 0) {
            shadowOf(top()).receiveResult(request.intent, resultCode, data);
        }
    }

    /** Lets MS pass on the looper's clock and in real time, the main looper running all along. */
    private static void pass(long ms) throws InterruptedException {
        // Both clocks advance, so work timed on the looper and work on other threads that takes
        // real time both get MS.
        long end = System.currentTimeMillis() + ms;
        // Runs until the looper moved MS and real time passed MS: pass(25) idles 10, 10 and 5,
        // then keeps running the looper with zero steps while it sleeps out the rest.
        for (long moved = 0; moved < ms || System.currentTimeMillis() < end; ) {
            // Once moved reaches ms the step is 0, so idleFor only runs tasks already due.
            long step = Math.min(10, ms - moved);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            moved += step;
            // Sleeps at most 10 ms and never a negative time.
            Thread.sleep(Math.max(0, Math.min(10, end - System.currentTimeMillis())));
        }
    }

    private void touch(View v, int action, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // Coordinates are offsets from the view's middle: on a 200x100 view, dx 0 and dy 0 touch
        // (100, 50).
        MotionEvent event = MotionEvent.obtain(downTime, now, action, v.getWidth() / 2f + dx, v.getHeight() / 2f + dy, 0);
        // Sent to the view itself, not through its window, so no parent intercepts the gesture.
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A tap (or long press) as a finger makes it on the middle of v: the topmost view there that
     * takes it, looked for from v outwards (a tap is a touch down and up there), or the list row there.
     */
    private void click(View v, boolean longPress) throws InterruptedException {
        // The point starts in v's coordinates and is shifted into each parent's as the loop
        // climbs.
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        // Climbs outwards so a tap on a plain label reaches a clickable row or group covering the
        // same point.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            View hit = hit(c, x, y, longPress);
            // hit accepts clickable views whether enabled or not, so a disabled one ends the climb
            // here, as it swallows the touch.
            if (hit != null && !hit.isEnabled()) {
                // a disabled view takes the touch and does nothing
                System.out.println("--- it is disabled: the tap does nothing");
                return;
            }
            if (hit != null && longPress) {
                hit.setPressed(true);
                hit.performLongClick();
                hit.setPressed(false);
                return;
            }
            if (hit != null) {
                // a finger goes down and up on the point: the view's touch listener sees both, and it clicks
                int[] at = new int[2];
                int[] from = new int[2];
                v.getLocationInWindow(from);
                hit.getLocationInWindow(at);
                // The offset from hit's middle to v's middle in window coordinates, so the touch
                // lands on v's middle: v at (100,200) 40x40 and hit at (80,180) 100x100 give dx =
                // 100-80+20-50 = -10, so x = 50-10 = 40, window x 120.
                float dx = from[0] - at[0] + v.getWidth() / 2f - hit.getWidth() / 2f;
                float dy = from[1] - at[1] + v.getHeight() / 2f - hit.getHeight() / 2f;
                touch(hit, MotionEvent.ACTION_DOWN, dx, dy);
                touch(hit, MotionEvent.ACTION_UP, dx, dy);
                // the click and the press's end are posted: the finger is off after a press's time
                pass(ViewConfiguration.getPressedStateDuration());
                return;
            }
            // A list row that takes no tap itself is clicked through its AdapterView, as a real
            // tap on the row would be; long presses are not handled this way.
            if (c.getParent() instanceof AdapterView && !longPress) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
            // Moves the point into the parent's coordinates: the child's position and translation
            // are added and the parent's scroll taken off, the reverse of hit's step.
            x += c.getLeft() + c.getTranslationX() - (c.getParent() instanceof View ? ((View) c.getParent()).getScrollX() : 0);
            y += c.getTop() + c.getTranslationY() - (c.getParent() instanceof View ? ((View) c.getParent()).getScrollY() : 0);
        }
        // The root was passed without any view taking the tap.
        throw new IllegalArgumentException("nothing takes a tap there");
    }

    /** The topmost view under (x, y), in v's own coordinates, that takes a tap (long press). */
    private static View hit(View v, float x, float y, boolean longPress) {
        // Invisible views take nothing; the point's bounds include the right and bottom edges.
        if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x > v.getWidth() || y > v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are tried last first, as the last drawn lies on top.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                // Into the child's coordinates: the parent's scroll is added and the child's
                // position and translation taken off.
                View hit = hit(c, x + g.getScrollX() - c.getLeft() - c.getTranslationX(), y + g.getScrollY() - c.getTop() - c.getTranslationY(), longPress);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A group itself is hit only when none of its children took the point.
        return (longPress ? v.isLongClickable() : v.isClickable()) ? v : null;
    }

    /**
     * A shown view: "ID" (by id name), "text:TEXT" (showing that text) or a view class's simple
     * name (e.g. NumberPickerView); "#N" after it takes the n-th of them. The popup and the
     * dialogs on the screen come first, the topmost first.
     */
    private View find(String name) {
        int n = 1;
        // A "#N" suffix picks the n-th match, counted from 1: "TextView#2" is the second TextView.
        if (name.matches(".*#\\d+")) {
            n = Integer.parseInt(name.substring(name.lastIndexOf('#') + 1));
            name = name.substring(0, name.lastIndexOf('#'));
        }
        Activity top = top();
        // "text:" names never look up an id; an unknown id name returns 0 and falls back to
        // matching a class's simple name.
        int id = name.startsWith("text:") ? 0 : top.getResources().getIdentifier(name, "id", top.getPackageName());
        List<View> found = new ArrayList<>();
        // Windows are walked topmost first, so "#1" lies in the topmost window holding a match.
        for (View window : windows()) {
            collect(window, name, id, found);
        }
        if (found.size() < n) {
            throw new IllegalArgumentException(found.size() + " views " + name + " on " + top.getClass().getSimpleName());
        }
        // a dialog above the view's window takes the finger (a popup does not)
        List<View> windows = windows();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Every window listed above the chosen view's must be the popup; any dialog there blocks
        // the finger.
        for (int w = 0; w < windows.indexOf(found.get(n - 1).getRootView()); w++) {
            if (popup == null || windows.get(w) != popup.getContentView().getRootView()) {
                throw new IllegalStateException(name + " is under a dialog: answer or close it first");
            }
        }
        return found.get(n - 1);
    }

    private static void collect(View v, String name, int id, List<View> found) {
        // A hidden view hides its whole subtree, so none of its children are matched.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Matched by id when the name resolves to one, else by trimmed shown text, else by the
        // class's simple name.
        if (id != 0 ? v.getId() == id
                : name.startsWith("text:") ? v instanceof TextView && ((TextView) v).getText().toString().trim().equals(name.substring(5))
                : v.getClass().getSimpleName().equals(name)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), name, id, found);
            }
        }
    }

    /** The top screen's windows, the topmost first: its popup, its shown dialogs, the screen. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the latest popup counts, and only while it shows and belongs to the top screen.
        if (popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == top()) {
            windows.add(popup.getContentView().getRootView());
        }
        // a dialog shown twice is listed twice there: once here
        List<Dialog> dialogs = new ArrayList<>(new LinkedHashSet<>(ShadowDialog.getShownDialogs()));
        Collections.reverse(dialogs);
        for (Dialog d : dialogs) {
            if (d.isShowing() && owner(d.getContext()) == top()) {
                windows.add(d.getWindow().getDecorView());
            }
        }
        windows.add(top().getWindow().getDecorView());
        return windows;
    }

    private static Activity owner(Context context) {
        // Unwraps ContextWrapper layers, such as a themed context around a dialog, until an
        // activity or a plain context; null means no activity owns it.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private void print() throws Exception {
        Activity top = top();
        System.out.println("=== screen: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        List<View> windows = windows();
        // Walked from the screen up to the topmost window, so saved pictures number in stacking
        // order; the screen is the last index.
        for (int w = windows.size() - 1; w >= 0; w--) {
            boolean screen = w == windows.size() - 1;
            if (!screen) {
                System.out.println("  [dialog]");
            }
            // drawn first: a drawing frame moves what scrolls (a pager's page), and the texts are what it shows
            Bitmap bmp = draw(windows.get(w), screen);
            List<String> texts = new ArrayList<>();
            texts(windows.get(w), texts);
            for (String t : texts) {
                System.out.println((screen ? "  " : "    ") + t);
            }
            save(bmp, top.getClass().getSimpleName() + (screen ? "" : "-dialog"));
        }
        // The message list is read and cleared while holding the state's lock.
        synchronized (CloudServer.state()) {
            // the text messages the phone received since: the codes the cloud sent
            for (String text : CloudServer.state().sms) {
                System.out.println("  [sms] " + text);
                // The last message wins and keeps its text from the colon on; "[sms]" later strips
                // non-digits: "code: 1234" becomes ": 1234", then "1234".
                sms = text.substring(text.indexOf(':'));
            }
            CloudServer.state().sms.clear();
        }
        // a toast shows once, when it is new
        CharSequence toast = ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
        toasts = ShadowToast.shownToastCount();
        if (toast != null) {
            System.out.println("  [toast] " + toast);
        }
        // A permission request lists its names; any other system screen shows its action and the
        // steps it takes.
        if (asked != null && asked.intent.hasExtra(PERMISSIONS)) {
            System.out.println("  [asks the user for] " + String.join(", ", asked.intent.getStringArrayExtra(PERMISSIONS)) + " (allow / deny)");
        } else if (asked != null) {
            System.out.println("  [system screen] " + asked.intent.getAction() + " (allow / deny / back / pick:FILE)");
        }
    }

    /** What the screen shows: the views within the window's visible area (not a pager's other pages). */
    private static void texts(View v, List<String> out) {
        // Checked before the visible-rect test, since the page is shown whatever its laid-out
        // size.
        if (v instanceof WebView && v.isShown()) {
            // Robolectric neither lays out nor draws a page: the address the page shows
            out.add("[web] " + shadowOf((WebView) v).getLastLoadedUrl());
        }
        // Views lying wholly outside the window's visible area, such as a pager's other pages, are
        // left out with their children.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof NumberPickerView) {
            out.add("[wheel] " + ((NumberPickerView) v).getContentByCurrValue());
        }
        if (v instanceof NumberPicker) {
            NumberPicker p = (NumberPicker) v;
            // Shown values are indexed from the minimum: with min 1 and value 3, entry 2 is
            // printed.
            out.add("[wheel] " + (p.getDisplayedValues() == null ? String.valueOf(p.getValue()) : p.getDisplayedValues()[p.getValue() - p.getMinValue()]));
            // The picker's inner views are not listed, only its current value.
            return;
        }
        // Only ids with top byte 0x7f get a resource name; any other view prints without an id.
        String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
        String off = (v instanceof CompoundButton ? ((CompoundButton) v).isChecked() ? " (on)" : " (off)" : "") + (v.isEnabled() ? "" : " (disabled)");
        // A clickable view that is neither text nor group, with an id, is printed as a picture.
        if (!(v instanceof TextView) && !(v instanceof ViewGroup) && v.isClickable() && !id.isEmpty()) {
            // a picture that takes a tap
            out.add("[" + id + "] (image)" + off);
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText().toString().trim();
            String hint = tv.getHint() == null ? "" : tv.getHint().toString();
            if (v instanceof EditText) {
                // Edit fields always print, with the hint in parentheses while empty.
                out.add("[edit " + id + "] " + text + (text.isEmpty() && !hint.isEmpty() ? "(" + hint + ")" : ""));
            } else if (!text.isEmpty()) {
                // Plain text prints only when not empty; clickable text is tagged by its id, or
                // "button" without one.
                out.add((v.isClickable() ? "[" + (id.isEmpty() ? "button" : id) + "] " : "") + text + off);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }

    /** Lays a window out on a 540x960 phone: mode EXACTLY for a screen, AT_MOST for a dialog or popup. */
    private static void layOut(View root, int mode) {
        // Measured against 540x960 pixels; the layout takes the measured size, so with AT_MOST a
        // dialog may come out smaller.
        root.measure(View.MeasureSpec.makeMeasureSpec(540, mode), View.MeasureSpec.makeMeasureSpec(960, mode));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** Draws a window as a 540x960 phone shows it: the screen whole, a dialog or popup at the size its window has. */
    private static Bitmap draw(View root, boolean screen) {
        // The screen is always laid out again; a dialog or popup only when it has no size yet,
        // otherwise it keeps its window's size.
        if (screen || root.getWidth() == 0) {
            layOut(root, screen ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
        }
        // At least 1x1, since a bitmap cannot have a zero side.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // White first, so transparent areas show white in the picture.
        bmp.eraseColor(0xFFFFFFFF);
        root.draw(new Canvas(bmp));
        return bmp;
    }

    private void save(Bitmap bmp, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are numbered in print order: "3-MainActivity-dialog.png" is the third picture of
        // the run.
        File out = new File(dir, (++shot) + "-" + name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("  (drawn to " + out.getPath() + ")");
    }
}
