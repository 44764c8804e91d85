/*
 * Robolectric tests of the app's shared groundwork: preferences and what sign-out clears, the
 * chosen language and the locale it gives a context, event delivery through the bus, time, date
 * and number formatting, account rules, the anti-snore slider bands and the permission helper.
 * Robolectric gives each test a fresh application, so the language test can expect the device
 * default before any choice is saved. The bus and permission tests run queued main-thread work by
 * idling the main looper before they assert.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import com.cyrolix.smartbed.bean.UserInfoBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    /**
     * The application Robolectric creates for the running test; every preference, language and
     * account call below reads and writes through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesRoundTripAndSignOutKeepsAppSettings() {
        // Stores one value of each kind the preferences take (int, boolean, String, Date), plus a
        // number kept as text for the cross-type read checked below.
        SpUtils.put(context, "smart", 1);
        SpUtils.put(context, "myself", false);
        SpUtils.put(context, "loginname2", "13800000000");
        SpUtils.put(context, "day", new Date(86_400_000L));
        SpUtils.put(context, "sensor_no", "2");
        // The default passed to get is 2 but the stored 1 comes back, so the default is used only
        // when the key is absent.
        assertEquals(1, SpUtils.get(context, "smart", 2));
        // With "smart" holding the 1 just stored, the app must report smart mode as off.
        assertFalse(CommonUtils.isSmartMode(context));
        assertFalse((Boolean) SpUtils.get(context, "myself", true));
        assertEquals("13800000000", SpUtils.get(context, "loginname2", ""));
        // 86,400,000 ms is one day after the epoch; the Date must come back equal, so its
        // milliseconds survive the round trip.
        assertEquals(new Date(86_400_000L), SpUtils.get(context, "day", new Date()));
        // a value written by one screen as text and read by another as a number
        assertEquals(2, SpUtils.get(context, "sensor_no", -1));
        // A key never written, read with a null default, gives null rather than throwing.
        assertNull(SpUtils.get(context, "missing", null));

        // A language and an in-memory user are set up before sign-out to see which of them survive
        // it.
        CommonUtils.saveLanguage(context, "zh_TW");
        UserInfoBean user = new UserInfoBean();
        user.phone = "13800000000";
        UserManager.getInstance().setUserInfo(user);
        // After clearUserData the account keys are expected gone (login name back to its default,
        // "myself" gone so the true default returns), while "smart" and the language stay and
        // UserManager drops its user.
        CommonUtils.clearUserData(context);
        assertEquals("", SpUtils.get(context, "loginname2", ""));
        assertTrue((Boolean) SpUtils.get(context, "myself", true));
        assertEquals(1, SpUtils.get(context, "smart", 2));
        assertEquals("zh_TW", CommonUtils.getLanguage(context));
        assertNull(UserManager.getInstance().getUser());
        // getUserInfo must still return an object after sign-out, only with an empty phone; this
        // line would throw if it returned null.
        assertNull(UserManager.getInstance().getUserInfo().phone);
    }

    @Test
    public void languageDefaultsToThePhoneAndFollowsTheChoice() {
        // With no saved choice the language follows the device locale, which Robolectric sets to
        // US English by default.
        assertEquals("en_US", CommonUtils.getLanguage(context));
        // The wrapped context's configuration must list the matching Locale first, so resources
        // load in that language.
        Context wrapped = LocaleUtils.wrapContext(context);
        assertEquals(Locale.US, wrapped.getResources().getConfiguration().getLocales().get(0));

        // After a choice is saved, both the stored string and the wrapped context follow it; zh_CN
        // must map to Locale.SIMPLIFIED_CHINESE.
        CommonUtils.saveLanguage(context, "zh_CN");
        assertEquals("zh_CN", CommonUtils.getLanguage(context));
        assertEquals(Locale.SIMPLIFIED_CHINESE,
                LocaleUtils.wrapContext(context).getResources().getConfiguration().getLocales().get(0));
    }

    /**
     * A subscriber that records each event's code and the thread it ran on; ThreadMode.MAIN makes
     * EventBus deliver to it on the main thread whatever thread posted.
     */
    public static class Screen {
        final List<Integer> codes = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(EventMessage<?> message) {
            codes.add(message.getCode());
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void eventsReachARegisteredScreenOnTheMainThreadOnly() throws Exception {
        Screen screen = new Screen();
        // The same screen is registered twice; the codes list checked below must still hold each
        // event once.
        EventBusManager.getInstance().register(screen);
        EventBusManager.getInstance().register(screen);
        EventBus2.post(new EventMessage<>(7, ""));
        // An event posted from a worker thread is queued for the main looper, so it reaches the
        // screen only when idleMainLooper runs it; threads.get(1) confirms that delivery was on
        // the main thread.
        Thread worker = new Thread(() -> EventBus2.post(new EventMessage<>(18, "data")));
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(7, 18), screen.codes);
        assertEquals(Looper.getMainLooper().getThread(), screen.threads.get(1));

        EventBusManager.getInstance().unregister(screen);
        // Posted on the main thread after unregistering, the event reaches no one, so the count
        // stays at two without idling the looper.
        EventBus2.post(new EventMessage<>(8));
        assertEquals(2, screen.codes.size());
    }

    @Test
    public void savedTimesAndReportValuesFormat() {
        // getShortTime drops the seconds of a stored time; an empty time falls back to a default
        // picked by the second argument, 07:00 for 2.
        assertEquals("23:15", CommonUtils.getShortTime("23:15:00", 1));
        assertEquals("07:00", CommonUtils.getShortTime("", 2));
        assertEquals("13:05", CommonUtils.formatTimeOnly("2024-03-01 13:05:59"));
        // 450 / 60 gives 7.5, printed with one decimal place.
        assertEquals("7.5", CommonUtils.formatFloat(450 / 60f, 1));
        // A whole float value prints with no decimal part.
        assertEquals("72", AppVersionUtils.formatValue(72f));
        // hexDecode turns each pair of hex digits into one character.
        assertEquals("{}", CommonUtils.hexDecode("7b7d"));
    }

    @Test
    public void accountRulesOfTheRegions() {
        // isValidAccount takes the 11-digit number and an email address but not a five-digit
        // string; isHMPhoneLegal takes the number starting 852 and refuses the one isValidAccount
        // takes.
        assertTrue(CommonUtils.isValidAccount(context, "13800000000"));
        assertTrue(CommonUtils.isHMPhoneLegal("85261234567"));
        assertFalse(CommonUtils.isHMPhoneLegal("13800000000"));
        assertTrue(CommonUtils.isValidAccount(context, "a@b.cn"));
        assertFalse(CommonUtils.isValidAccount(context, "12345"));
    }

    @Test
    public void reportDateIsLastNightAndDatesParse() {
        String yesterday = DateTime.now().minusDays(1).toString("yyyy-MM-dd");
        // initDate must return yesterday's date and also store it under "date".
        assertEquals(yesterday, CommonUtils.initDate(context));
        assertEquals(yesterday, SpUtils.get(context, "date", ""));
        assertEquals("2024-03-01", CommonUtils.getDateTime("2024-03-01").toString("yyyy-MM-dd"));
        // parseDateOrNow must agree with getDateTime for a valid string; for an empty one it gives
        // the current time, allowed a minute of drift below.
        assertEquals(CommonUtils.getDateTime("2024-03-01").toDate(), CommonUtils.parseDateOrNow("2024-03-01"));
        // a missing selection opens the calendar on today
        assertTrue(Math.abs(CommonUtils.parseDateOrNow("").getTime() - System.currentTimeMillis()) < 60_000);
        // getYval turns a clock time into fractional hours, 23:30 to 23.5; formatHourMinute goes
        // back and wraps past midnight, so 24.25 prints as 00:15.
        assertEquals(23.5f, CommonUtils.getYval("23:30"), 0.001f);
        assertEquals("23:30", CommonUtils.formatHourMinute(23.5f));
        assertEquals("00:15", CommonUtils.formatHourMinute(24.25f));
    }

    @Test
    public void antiSnoreSliderBandsGiveTheBedLevels() {
        // The cases pin the band edges: 67 gives 1, 66 and 34 give 2, 33 and 1 give 3, and 0 gives
        // 0.
        assertEquals(1, CommonUtils.strongStatus(67));
        assertEquals(2, CommonUtils.strongStatus(66));
        assertEquals(2, CommonUtils.strongStatus(34));
        assertEquals(3, CommonUtils.strongStatus(33));
        assertEquals(3, CommonUtils.strongStatus(1));
        assertEquals(0, CommonUtils.strongStatus(0));
    }

    @Test
    public void permissionRequestReportsHeldAndRefusedPermissions() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                calls.add("granted " + permissions + " " + all);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                calls.add("denied " + permissions);
            }
        };
        // With CAMERA already granted, the request must finish at once with all set to true.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionRequester.with(activity).permission(Manifest.permission.CAMERA).request(callback);
        assertEquals("[granted [android.permission.CAMERA] true]", calls.toString());

        calls.clear();
        // With one permission held and one not, only the missing one may go to the system request;
        // idling the looper lets the queued request be made.
        PermissionRequester.with(activity).permissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION).request(callback);
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals("[android.permission.ACCESS_FINE_LOCATION]", java.util.Arrays.toString(asked.requestedPermissions));
        // Answers -1, PERMISSION_DENIED, for location; the callback then reports the held CAMERA
        // as granted with all false, followed by the denial.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        ShadowLooper.idleMainLooper();
        assertEquals("[granted [android.permission.CAMERA] false, denied [android.permission.ACCESS_FINE_LOCATION]]", calls.toString());
    }
}
