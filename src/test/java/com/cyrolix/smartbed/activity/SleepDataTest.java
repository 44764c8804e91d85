/*
 * Drives the first-generation sleep summary screen and its summary fragment under Robolectric
 * against a local CloudServer, and checks what they show against what CloudState answers for the
 * same account and day. The account and day go in through the SPUtils keys "loginname" and "date"
 * before the screen is built. Replies arrive off the main thread, so each check polls through
 * await until the expected text shows. night reaches CloudState's private sleepQuality by
 * reflection, so expected values come from the same data the screen was given. Each test starts
 * the server, and tearDown stops it.
 */
package com.cyrolix.smartbed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.MySleepFragment;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.standin.cloud.CloudServer;
import com.cyrolix.standin.cloud.CloudState;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

/** The first generation's day summary: the saved day, a day picked in its calendar, a tile's detail. */
@RunWith(RobolectricTestRunner.class)
public class SleepDataTest {
    /**
     * Account saved under "loginname" and passed to sleepQuality, so the shown and expected values
     * belong to the same account.
     */
    private static final String PHONE = "13800000001";

    @After
    public void tearDown() {
        // @After runs even when an assertion fails, so the server each test started is always
        // stopped before the next one starts it again.
        CloudServer.stop();
    }

    /**
     * Polls up to 300 rounds. Each round advances the paused main looper by 20 ms so posted and
     * delayed tasks run, then sleeps 10 ms of real time so replies from other threads can land.
     * The final assert fails with "no reply" if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("no reply", done.getAsBoolean());
    }

    /** What the stand-in answers for the night, by the same request as the app. */
    private static String night(int offset, String field) throws Exception {
        // getDeclaredMethod finds the private method, and setAccessible lets invoke call it from
        // this class.
        Method m = CloudState.class.getDeclaredMethod("sleepQuality", String.class, String.class);
        m.setAccessible(true);
        // An offset of -1 means yesterday and -3 three days back. The field comes back as a string
        // so it can be compared with a TextView's text. If the field is absent, get returns null
        // and the call fails.
        return ((JsonObject) m.invoke(CloudServer.state(), PHONE, CloudState.date(offset))).get(field).getAsString();
    }

    @Test
    public void theSavedDayShowsAPickedDayLoadsAndATileOpensItsDetail() throws Exception {
        CloudServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(context, "loginname", PHONE);
        SPUtils.put(context, "date", CloudState.date(-1));
        SleepDataActivity screen = Robolectric.buildActivity(SleepDataActivity.class).setup().get();
        // The date shows straight after setup, before any reply, so it comes from the saved "date"
        // key.
        assertEquals(CloudState.date(-1), screen.tvDate.getText().toString());
        String yesterday = night(-1, "sleepDuration");
        await(() -> yesterday.equals(screen.tvSleepDuration.getText().toString()));

        // joda's LocalDate.toDate gives midnight of that day in the default zone, which
        // CalendarDay.from turns back into the same day.
        screen.presenter.selectDate(CalendarDay.from(LocalDate.parse(CloudState.date(-3)).toDate()));
        String third = night(-3, "sleepDuration");
        await(() -> third.equals(screen.tvSleepDuration.getText().toString()));
        assertEquals(CloudState.date(-3), screen.tvDate.getText().toString());
        // Picking a day also writes it back to the "date" key, so screens opened later start on
        // it.
        assertEquals(CloudState.date(-3), SPUtils.get(context, "date", ""));

        // the sleep-time tile opens the detail pages on that night's times
        screen.findViewById(R.id.tv_sleepdata_sleepduration).performClick();
        // getNextStartedActivity returns the intent passed to startActivity without launching the
        // detail screen.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SleepDataDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from page 0.
        assertEquals(0, detail.getIntExtra("pageIndex", -1));
        // The start time must be the picked night's (-3), not the saved day's, which shows that
        // the tile follows the calendar choice.
        assertEquals(night(-3, "sleepTime"), detail.getStringExtra("startTime"));
    }

    @Test
    public void leavingTheSummaryPageClosesItsDatabase() throws Exception {
        CloudServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(context, "loginname", PHONE);
        SPUtils.put(context, "date", CloudState.date(-1));
        // A bare FragmentActivity hosts the fragment, whose constructor takes that activity.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MySleepFragment page = new MySleepFragment(host.get());
        // commitNow runs the fragment's lifecycle at once, so its views and presenter exist before
        // the await reads them.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        String yesterday = night(-1, "sleepDuration");
        await(() -> yesterday.equals(page.sleepDurationText.getText().toString()));
        // The field is looked up on the presenter's runtime class, because getDeclaredField sees
        // only fields declared there.
        Field realm = page.presenter.getClass().getDeclaredField("realm");
        realm.setAccessible(true);
        // The presenter's Realm must already be closed once the host has been destroyed.
        host.pause().stop().destroy();
        assertTrue(((Realm) realm.get(page.presenter)).isClosed());
    }
}
