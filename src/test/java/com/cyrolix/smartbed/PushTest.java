package com.cyrolix.smartbed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.activity.MainActivityOneGen;
import com.cyrolix.smartbed.util.BadgeUtils;
import com.cyrolix.standin.cloud.CloudServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BedStandIn;
import standin.PushStandIn;
import unnamed.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Pushes from the JPush stand-in reach the app's receivers, which count them and open their screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CloudServer.start();
        BedStandIn.reset();
    }

    @After
    public void tearDown() {
        CloudServer.stop();
    }

    /** Both receivers the manifest declares count a notification, badge it and open its screen on a tap. */
    @Test
    public void tappedNotificationOpensMainScreenOnItsMessage() {
        SpUtils.put(app, "point_number", 3);
        int id = PushStandIn.postNotification(app, "提示", "早点休息", "{\"type\":\"2\",\"date\":\"2024-05-10 08:00:00\"}");
        idle();
        assertEquals(5, SpUtils.get(app, "point_number", 0));
        assertEquals(2, SpUtils.get(app, "mail_number", 0));
        assertEquals(5, lastBadge().getIntExtra("badge_count", -1));
        assertTrue(App.pendingIds.contains(id));

        inForeground(true);
        PushStandIn.openNotification(app, id);
        idle();
        List<Intent> started = started();
        assertEquals(2, started.size());
        for (Intent intent : started) {
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("tips", intent.getStringExtra("aim"));
            assertEquals("早点休息", intent.getStringExtra("words"));
            assertEquals("2024-05-09", intent.getStringExtra("date"));
        }
        // each receiver lowers both counters on the tap, and mail_number once more for tips
        assertEquals(3, SpUtils.get(app, "point_number", 0));
        assertEquals(-2, SpUtils.get(app, "mail_number", 0));
    }

    @Test
    public void routeFollowsGenerationForegroundAndTypeKeys() {
        String apply = "{\"apply_account\":\"138\",\"loginName\":\"139\",\"reply_text\":\"ok\"}";
        // in front, a reply names the applicant by apply_account and carries the reply
        inForeground(true);
        tap("关注回复", apply);
        for (Intent reply : started()) {
            assertEquals("monitorApplyResult", reply.getStringExtra("aim"));
            assertEquals("138", reply.getStringExtra("loginName"));
            assertEquals("ok", reply.getStringExtra("reply_text"));
        }
        // in front, both receivers open a question's screen (from a receiver it needs a new task)
        tap("q", "{\"type\":\"1\"}");
        assertEquals(2, started().size());
        // behind, the legacy receiver opens the main screen plainly for type 4
        inForeground(false);
        tap("https://example.org", "{\"type\":\"4\"}");
        assertTrue(extras(started(), "aim").contains(null));
        // behind, the legacy receiver names the applicant by loginName
        tap("监测申请", apply);
        assertEquals(new HashSet<>(Arrays.asList("138", "139")), extras(started(), "loginName"));
        // a numeric type is not the string the legacy receiver reads: only the other opens its screen
        tap("x", "{\"type\":1}");
        List<Intent> numeric = started();
        assertEquals(1, numeric.size());
        assertEquals("question", numeric.get(0).getStringExtra("aim"));
        // first-generation accounts open their own main screen, with the applicant by loginName
        SpUtils.put(app, "smart", 1);
        tap("监测申请", apply);
        for (Intent first : started()) {
            if (MainActivityOneGen.class.getName().equals(first.getComponent().getClassName())) {
                assertEquals("139", first.getStringExtra("loginName"));
                return;
            }
        }
        fail("the first-generation main screen did not open");
    }

    private void tap(String content, String extras) {
        PushStandIn.openNotification(app, PushStandIn.postNotification(app, "", content, extras));
        idle();
    }

    /** The screens started since the last call. */
    private List<Intent> started() {
        List<Intent> all = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            all.add(i);
        }
        return all;
    }

    private static Set<String> extras(List<Intent> intents, String key) {
        Set<String> values = new HashSet<>();
        for (Intent intent : intents) {
            values.add(intent.getStringExtra(key));
        }
        return values;
    }

    @Test
    public void customMessageCountsWithoutNotification() {
        PushStandIn.postMessage(app, "hello", "{}");
        idle();
        assertEquals(1, SpUtils.get(app, "point_number", 0));
        assertEquals(1, lastBadge().getIntExtra("badge_count", -1));
        assertTrue(shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }

    @Test
    public void deviceInfoBroadcastRefreshesStoredPassword() {
        BedStandIn.Bed bed = BedStandIn.addBed("bed", "AA:BB:CC:DD:EE:FF", "dev1", "1");
        SpUtils.put(app, "deviceid", "dev1");
        SpUtils.put(app, "devicepw", "old");
        new MyReceiver().onReceive(app, new Intent("com.song.getdeviceinfo"));
        idle();
        assertEquals(bed.devicePassword, SpUtils.get(app, "devicepw", ""));
        // an unknown device leaves the stored value
        SpUtils.put(app, "deviceid", "none");
        new MyReceiver().onReceive(app, new Intent("com.song.getdeviceinfo"));
        idle();
        assertEquals(bed.devicePassword, SpUtils.get(app, "devicepw", ""));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void inForeground(boolean front) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.processName = app.getPackageName();
        info.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    private Intent lastBadge() {
        Intent badge = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (BadgeUtils.ACTION_BADGE_COUNT_UPDATE.equals(i.getAction())) {
                badge = i;
            }
        }
        return badge;
    }
}
