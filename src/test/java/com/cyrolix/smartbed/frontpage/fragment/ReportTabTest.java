/*
 * Drives the report tab under Robolectric against a locally started CloudServer. It checks that
 * the day page, a day picked in the calendar, a day with no night and the month page show the
 * figures CloudState holds for one signed-in account. Each test builds a host activity or
 * MainActivity, then polls the main looper with await until the asynchronous replies reach the
 * views. Expected values are read from CloudState by reflection, so the assertions follow whatever
 * data the server produces rather than fixed numbers. The last test follows card, row and tile
 * clicks through the intents they start.
 */
package com.cyrolix.smartbed.frontpage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.frontpage.activity.EmptyNewActivity;
import com.cyrolix.smartbed.report.ReportDialyActivity;
import com.cyrolix.smartbed.report.ReportMonthActivity;
import com.cyrolix.smartbed.report.SiestaActivity;
import com.cyrolix.smartbed.report.SleepDiaryDayActivity;
import com.cyrolix.smartbed.report.SleepDiaryMonthActivity;
import com.cyrolix.standin.cloud.CloudServer;
import com.cyrolix.standin.cloud.CloudState;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SpUtils;
import unnamed.UserManager;

/** The report tab: the day page for yesterday, a day picked in its calendar, an empty day, the month. */
@RunWith(RobolectricTestRunner.class)
public class ReportTabTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        // The server has to be running before any activity or fragment is built, because those
        // start requesting report data as soon as they are set up.
        CloudServer.start();
        UserInfoBean user = new UserInfoBean();
        user.phone = PHONE;
        // The phone saved here is the same one the cloud helper passes to CloudState, so the
        // screen and the expected values describe one account.
        UserManager.getInstance().saveUser(user);
    }

    @After
    public void tearDown() {
        // The server is stopped after every test, so the next test's setUp always starts it from
        // the stopped state.
        CloudServer.stop();
    }

    /**
     * Tries up to 300 rounds. Each round advances the paused main looper by 20 ms of virtual time
     * and sleeps 10 ms of real time, so network threads can post their replies. That is at most
     * about 3 s real and 6 s looper time before the "no reply" failure. The condition is checked
     * before each round, so an already-true condition costs no rounds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("no reply", done.getAsBoolean());
    }

    /** What the cloud stand-in answers for the account, by the same request name as the app. */
    private static int cloud(String method, String date, String field) throws Exception {
        // The lookup fixes the signature to two String parameters, the phone and a date or month
        // string; setAccessible also allows non-public methods.
        Method m = CloudState.class.getDeclaredMethod(method, String.class, String.class);
        m.setAccessible(true);
        // Casts the reply to a JsonObject and reads one field as an int, so a missing field throws
        // rather than returning a default. For example, cloud("sleepDayV7", CloudState.date(-1),
        // "sleep_grade") gives yesterday's grade, which the test compares as text.
        return ((JsonObject) m.invoke(CloudServer.state(), PHONE, date)).get(field).getAsInt();
    }

    private static CalendarDay day(int offset) {
        // Joda parses the ISO date string, and toDate() takes the start of that day in the default
        // zone, which CalendarDay then converts to a calendar day.
        return CalendarDay.from(LocalDate.parse(CloudState.date(offset)).toDate());
    }

    /**
     * commitNow attaches the fragment synchronously, so its view exists on return. Waiting for the
     * child day page's tvGrade means the nested day fragment has also bound its views.
     */
    private static ReportFragment open() throws InterruptedException {
        EmptyNewActivity host = Robolectric.buildActivity(EmptyNewActivity.class).setup().get();
        ReportFragment tab = new ReportFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        await(() -> tab.dayFragment.tvGrade != null);
        return tab;
    }

    @Test
    public void aPickedDayLoadsThatDayAndADayWithoutANightShowsTheEmptyState() throws Exception {
        ReportFragment tab = open();
        MainDialyFragment page = tab.dayFragment;
        String yesterday = CloudState.date(-1);
        // The expected grade comes from the server for yesterday, the day the tab opens on.
        String grade = String.valueOf(cloud("sleepDayV7", yesterday, "sleep_grade"));
        await(() -> grade.equals(page.tvGrade.getText().toString()));
        // The header shows the date with dots in place of dashes.
        assertEquals(yesterday.replace("-", "."), tab.tvDate.getText().toString());

        // The handler is called directly rather than through the calendar widget, with the day
        // three days back.
        tab.onDayPicked(day(-3));
        String grade3 = String.valueOf(cloud("sleepDayV7", CloudState.date(-3), "sleep_grade"));
        // The grade alone could match yesterday's by coincidence, so the test also waits until the
        // loaded sleepDay reports the picked date.
        await(() -> grade3.equals(page.tvGrade.getText().toString()) && page.sleepDay != null
                && CloudState.date(-3).equals(page.sleepDay.getReportDate()));
        assertEquals(CloudState.date(-3).replace("-", "."), tab.tvDate.getText().toString());
        // the refresh and rest-time buttons belong to yesterday's report only
        assertEquals(View.GONE, tab.ivFresh.getVisibility());

        // The test expects the day twenty days back to have no night on record, which drives the
        // empty state.
        tab.onDayPicked(day(-20));
        // Only the report date is awaited here, because the empty state shows "--" rather than a
        // number to wait for.
        await(() -> CloudState.date(-20).equals(page.sleepDay.getReportDate()));
        assertEquals("--", page.tvGrade.getText().toString());
        assertEquals("0", page.tvSleepHour.getText().toString());
        // no figure of the night before stays: each value is hidden with its card
        for (View value : new View[] {page.tvHeartTimes, page.tvBreathTimes, page.tvHrvStatusContent,
                page.tvAntiTimes, page.tvFatLevel, page.tvRecoverLevel}) {
            // isShown() is false when the view or any ancestor is not visible, so a value hidden
            // together with its card also passes.
            assertTrue(!value.isShown());
        }
    }

    @Test
    public void theMonthTabShowsTheMonthsAverage() throws Exception {
        ReportFragment tab = open();
        // Clicking the month switch swaps in the month page, and the idle that follows runs that
        // transaction.
        tab.rootView.findViewById(R.id.llMonth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainMonthFragment page = tab.monthFragment;
        // The month is the one containing yesterday, so on the first day of a month it is the
        // previous month.
        String month = new LocalDate().minusDays(1).toString("yyyy-MM");
        String average = String.valueOf(cloud("sleepMonthV7", month, "avg_sleep_grade"));
        await(() -> page.tvGrade != null && average.equals(page.tvGrade.getText().toString()));
        assertEquals(month.replace("-", "."), tab.tvDate.getText().toString());
        // the nights of the month above and below the normal heart rate, counted together
        Method m = CloudState.class.getDeclaredMethod("sleepMonthV7", String.class, String.class);
        m.setAccessible(true);
        JsonObject report = (JsonObject) m.invoke(CloudServer.state(), PHONE, month);
        // The card shows the sum of heart_rate.value and heart_rate_low. For example, 4 nights
        // above and 2 below display as "6".
        int heart = report.getAsJsonObject("heart_rate").get("value").getAsInt() + report.get("heart_rate_low").getAsInt();
        assertEquals(String.valueOf(heart), page.tvHeartTimes.getText().toString());
    }

    /** Clicks, lets ButterKnife re-enable clicks, and returns the screen the click started. */
    private static Intent open(MainActivity main, View view, Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue, so each call sees only the
        // screen its own click started. A click that starts nothing leaves next null and fails on
        // getComponent.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theReportCardsRowsAndTilesOpenTheReportsDiariesAndNaps() throws Exception {
        // The function order is stored before MainActivity is built, so the sleep tab reads it on
        // creation. The last assertions depend on this order putting the diary tile first and the
        // nap tile second.
        SpUtils.put(org.robolectric.RuntimeEnvironment.getApplication(), "function_sort_list", "7-13-14");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String yesterday = CloudState.date(-1);
        main.findViewById(R.id.ll_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab fragments are kept by tab constant in main.fragments; the report tab exists only
        // after its tab button was clicked.
        ReportFragment tab = (ReportFragment) main.fragments.get(MainActivity.TAB_REPORT);
        // The cards take their date from the loaded sleepDay, so clicking before it arrives would
        // not open the expected report.
        await(() -> tab.dayFragment.sleepDay != null);
        View day = tab.dayFragment.getView();
        Intent report = open(main, day.findViewById(R.id.clHeart), ReportDialyActivity.class);
        // The heart card opens the daily report at page 3 for yesterday's date.
        assertEquals(3, report.getIntExtra("page", -1));
        assertEquals(yesterday, report.getStringExtra("reportDate"));
        assertEquals(yesterday, open(main, day.findViewById(R.id.llGoRecord_one), SleepDiaryDayActivity.class).getStringExtra("obj"));

        tab.rootView.findViewById(R.id.llMonth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View month = tab.monthFragment.getView();
        Intent monthReport = open(main, month.findViewById(R.id.clHeart), ReportMonthActivity.class);
        assertEquals(3, monthReport.getIntExtra("position", -1));
        // Only the year-month prefix is compared, since the month screen's date string may also
        // carry a day part.
        assertEquals(yesterday.substring(0, 7), monthReport.getStringExtra("todayReport").substring(0, 7));
        assertEquals(yesterday.substring(0, 7), open(main, month.findViewById(R.id.llGoRecord_one), SleepDiaryMonthActivity.class).getStringExtra("obj").substring(0, 7));

        // the mine tab's nap row, and the home tiles of the diary (none written yet) and the nap
        main.findViewById(R.id.ll_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        open(main, main.fragments.get(MainActivity.TAB_MINE).getView().findViewById(R.id.ll_sleep_wushui), SiestaActivity.class);
        main.findViewById(R.id.ll_shuiba).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SleepFragment sleep = (SleepFragment) main.fragments.get(MainActivity.TAB_SLEEP);
        // The function grid depends on the diary data, so the test waits for it to load first.
        await(() -> sleep.sleepDiaryDay != null);
        sleep.functionRecy.measure(0, 0);
        // Robolectric does not lay out views by itself. Measuring and laying out into 1080 by
        // 10000 pixels creates the grid's child rows, so getChildAt returns tiles.
        sleep.functionRecy.layout(0, 0, 1080, 10000);
        assertEquals(yesterday, open(main, sleep.functionRecy.getChildAt(0), SleepDiaryDayActivity.class).getStringExtra("obj"));
        open(main, sleep.functionRecy.getChildAt(1), SiestaActivity.class);
    }
}
