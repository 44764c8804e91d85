package com.cyrolix.smartbed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.util.BadgeUtils;
import com.cyrolix.standin.cloud.CloudServer;

import java.util.Collections;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

    /** The main screen hands the tips message on to its presenter's dialog (MainActivity.handleIntent). */
    @Test
    public void tappedNotificationOpensMainScreenOnItsMessage() {
        SpUtils.put(app, "point_number", 3);
        int id = PushStandIn.postNotification(app, "提示", "早点休息", "{\"type\":\"2\",\"date\":\"2024-05-10 08:00:00\"}");
        idle();
        assertEquals(4, SpUtils.get(app, "point_number", 0));
        assertEquals(1, SpUtils.get(app, "mail_number", 0));
        assertEquals(4, lastBadge().getIntExtra("badge_count", -1));
        assertTrue(App.pendingIds.contains(id));

        inForeground(true);
        PushStandIn.openNotification(app, id);
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tips", started.getStringExtra("aim"));
        assertEquals("早点休息", started.getStringExtra("words"));
        assertEquals("2024-05-09", started.getStringExtra("date"));
        // the tap lowers both counters, the tips route mail_number once more
        assertEquals(3, SpUtils.get(app, "point_number", 0));
        assertEquals(-1, SpUtils.get(app, "mail_number", 0));
    }

    @Test
    public void routeFollowsForegroundAndTypeKeys() {
        // in front, a reply names the applicant by apply_account and carries the reply
        inForeground(true);
        PushStandIn.openNotification(app, PushStandIn.postNotification(app, "", "关注回复",
                "{\"apply_account\":\"138\",\"loginName\":\"139\",\"reply_text\":\"ok\"}"));
        idle();
        Intent reply = shadowOf(app).getNextStartedActivity();
        assertEquals("monitorApplyResult", reply.getStringExtra("aim"));
        assertEquals("138", reply.getStringExtra("loginName"));
        assertEquals("ok", reply.getStringExtra("reply_text"));
        // type 4 opens a web page only from the front; behind, the main screen opens plainly
        String web = "{\"type\":\"4\"}";
        PushStandIn.openNotification(app, PushStandIn.postNotification(app, "", "https://example.org", web));
        idle();
        assertEquals("httpUrl", shadowOf(app).getNextStartedActivity().getStringExtra("aim"));
        inForeground(false);
        PushStandIn.openNotification(app, PushStandIn.postNotification(app, "", "https://example.org", web));
        idle();
        Intent behind = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), behind.getComponent().getClassName());
        assertNull(behind.getStringExtra("aim"));
        // behind, an application names the applicant by loginName
        PushStandIn.openNotification(app, PushStandIn.postNotification(app, "", "监测申请",
                "{\"apply_account\":\"138\",\"loginName\":\"139\"}"));
        idle();
        Intent apply = shadowOf(app).getNextStartedActivity();
        assertEquals("monitorApply", apply.getStringExtra("aim"));
        assertEquals("139", apply.getStringExtra("loginName"));
        // a numeric type is not the string the route reads: nothing opens
        PushStandIn.openNotification(app, PushStandIn.postNotification(app, "", "x", "{\"type\":1}"));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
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
