/*
 * Drives the app's push handling through PushStandIn on a Robolectric application, then checks
 * what it leaves behind: SpUtils counters, badge broadcasts, App.notificationIds, started screens,
 * shown dialogs and a refreshed stored password. Each test posts or opens a notification and then
 * calls idle, which runs the main-looper work the receivers queued; only then are results read.
 * started drains Robolectric's queue of started activities, so each call sees only the screens
 * started since the one before. Every test runs between a fresh CloudServer start and stop, with
 * BedStandIn's beds cleared.
 */
package com.cyrolix.smartbed;

import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.activity.MainActivityOneGen;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.util.BadgeUtils;
import com.cyrolix.standin.cloud.CloudServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BedStandIn;
import standin.PushStandIn;
import unnamed.DialogHelper;
import unnamed.SpUtils;
import unnamed.UserManager;

import static org.junit.Assert.assertEquals;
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

    /** The SDK calls back the declared JPushMessageReceiver alone: it counts a notification, badges it and opens its screen once. */
    @Test
    public void tappedNotificationOpensMainScreenOnceOnItsMessage() {
        // Starting point_number at 3 makes both steps visible: it goes from 3 to 4 when the push
        // arrives, and back to 3 after the tap.
        SpUtils.put(app, "point_number", 3);
        int id = PushStandIn.postNotification(app, "提示", "早点休息", "{\"type\":\"2\",\"date\":\"2024-05-10 08:00:00\"}");
        // The receivers post their work to the main looper, so the asserts below would still see
        // the old counters without idling first.
        idle();
        assertEquals(4, SpUtils.get(app, "point_number", 0));
        assertEquals(1, SpUtils.get(app, "mail_number", 0));
        // The badge broadcast carries the new point_number, so it also reads 4; lastBadge picks
        // the latest broadcast of that kind.
        assertEquals(4, lastBadge().getIntExtra("badge_count", -1));
        assertTrue(App.notificationIds.contains(id));

        PushStandIn.openNotification(app, id);
        idle();
        List<Intent> started = started();
        assertEquals(1, started.size());
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("tips", started.get(0).getStringExtra("aim"));
        assertEquals("早点休息", started.get(0).getStringExtra("words"));
        // The expected date is one day earlier than the date in the posted extras, and it carries
        // no time of day.
        assertEquals("2024-05-09", started.get(0).getStringExtra("date"));
        // the tap lowers both counters, and mail_number once more for tips
        assertEquals(3, SpUtils.get(app, "point_number", 0));
        // Traced: mail_number goes from 0 to 1 on arrival. The tap then lowers it twice, to 0 and
        // then to -1, because the message's aim is tips.
        assertEquals(-1, SpUtils.get(app, "mail_number", 0));
    }

    @Test
    public void routeFollowsGenerationAndTypeKeys() {
        // One extras string carries both apply_account and loginName with different values, so
        // each assertion shows which key a route reads.
        String apply = "{\"apply_account\":\"138\",\"loginName\":\"139\",\"reply_text\":\"ok\"}";
        // a reply names the applicant by apply_account and carries the reply
        tap("关注回复", apply);
        // started() drains the queue, so get(0) is the screen this tap opened, and the next tap
        // starts from an empty queue.
        Intent reply = started().get(0);
        assertEquals("monitorApplyResult", reply.getStringExtra("aim"));
        assertEquals("138", reply.getStringExtra("loginName"));
        assertEquals("ok", reply.getStringExtra("reply_text"));
        // a numeric type reads as its string
        tap("x", "{\"type\":1}");
        // The extras hold type as the number 1 rather than the string "1", and it still routes to
        // the question aim.
        assertEquals("question", started().get(0).getStringExtra("aim"));
        // first-generation accounts open their own main screen, with the applicant by loginName
        SpUtils.put(app, "smart", 1);
        tap("监测申请", apply);
        Intent first = started().get(0);
        assertEquals(MainActivityOneGen.class.getName(), first.getComponent().getClassName());
        assertEquals("139", first.getStringExtra("loginName"));
    }

    /** A care and an authorization push each show their dialog once on the main screen, naming the applicant. */
    @Test
    public void careAndAuthorizationPushesShowTheirDialogOnce() {
        UserInfoBean user = new UserInfoBean();
        user.phone = "13800000001";
        UserManager.getInstance().saveUser(user);
        tap("关注申请", "{\"apply_account\":\"13800000002\"}");
        List<Intent> care = started();
        assertEquals(1, care.size());
        // setup takes the activity through create, start and resume with the routed intent, and
        // that is when MainActivity shows the dialog the push asked for.
        Robolectric.buildActivity(MainActivity.class, care.get(0)).setup();
        // The expected text starts with the bio_user string, followed by the applicant's account
        // taken from apply_account.
        assertEquals(app.getString(R.string.bio_user) + "13800000002向您发起关注申请，您同意后，对方将能查看您的睡眠报告。", words(DialogHelper.titleDialog));

        tap("授权回复", "{\"apply_account\":\"13800000002\",\"reply_text\":\"同意\"}");
        List<Intent> auth = started();
        assertEquals(1, auth.size());
        // The authorization reply is checked on a second MainActivity built from its own intent,
        // and it shows DialogHelper.singleDialog rather than titleDialog.
        Robolectric.buildActivity(MainActivity.class, auth.get(0)).setup();
        assertEquals(app.getString(R.string.bio_user) + "13800000002同意了您的授权申请", words(DialogHelper.singleDialog));
    }

    /**
     * Fails unless the dialog is showing, then returns the text of its tv_words view, which both
     * dialog kinds use for their message.
     */
    private static String words(Dialog dialog) {
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_words)).getText().toString();
    }

    /**
     * Posts a notification with an empty title and the given content and extras, opens it at once
     * and idles, so the screen the tap starts is queued for started().
     */
    private void tap(String content, String extras) {
        PushStandIn.openNotification(app, PushStandIn.postNotification(app, "", content, extras));
        idle();
    }

    /** The screens started since the last call. */
    private List<Intent> started() {
        List<Intent> all = new ArrayList<>();
        // getNextStartedActivity removes each intent as it returns it and gives null when none
        // remain, which ends the loop.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            all.add(i);
        }
        return all;
    }

    @Test
    public void deviceInfoBroadcastRefreshesStoredPassword() {
        // The bed's deviceId dev1 matches the stored deviceid, so the receiver finds this bed and
        // copies its devicePassword over the stored value.
        BedStandIn.Bed bed = BedStandIn.addBed("bed", "AA:BB:CC:DD:EE:FF", "dev1", "1");
        SpUtils.put(app, "deviceid", "dev1");
        SpUtils.put(app, "devicepw", "old");
        // The receiver is called directly with the com.song.getdeviceinfo action instead of
        // through a broadcast; idle then finishes the work it queued.
        new MyReceiver().onReceive(app, new Intent("com.song.getdeviceinfo"));
        idle();
        assertEquals(bed.devicePassword, SpUtils.get(app, "devicepw", ""));
        // an unknown device leaves the stored value
        SpUtils.put(app, "deviceid", "none");
        new MyReceiver().onReceive(app, new Intent("com.song.getdeviceinfo"));
        idle();
        // The lookup for "none" finds no bed, so devicepw must still hold the password written by
        // the first call.
        assertEquals(bed.devicePassword, SpUtils.get(app, "devicepw", ""));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastBadge() {
        Intent badge = null;
        // Walks every broadcast the application sent during the test and keeps the last one with
        // the badge action. The result is null when none was sent.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (BadgeUtils.ACTION_BADGE_COUNT_UPDATE.equals(i.getAction())) {
                badge = i;
            }
        }
        return badge;
    }
}
