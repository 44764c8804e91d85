/*
 * Exercises the report screens (nap, diary, share, daily, detail and monthly reports,
 * recommendation and evaluation) under Robolectric against a local CloudServer, whose CloudState
 * holds seven seeded nights and a nap. setUp starts the server and saves a signed-in user before
 * each test, and tearDown stops the server. Replies come on other threads, so tests poll with
 * await until a field or view changes, then compare text and chart data with figures worked out
 * from the seeded data. fragment, visibleIn and mean are shared lookups and sums, and
 * keepFirstGenerationNight writes the SPUtils keys and Realm row that the first-generation detail
 * screen is opened on.
 */
package com.cyrolix.smartbed.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.EvaluationActivity;
import com.cyrolix.smartbed.activity.RecommendationActivity;
import com.cyrolix.smartbed.activity.ResolveActivity;
import com.cyrolix.smartbed.activity.SleepDataDetailActivity;
import com.cyrolix.smartbed.activity.v2.SleepDataDetail2Activity;
import com.cyrolix.smartbed.activity.fragment.AntiSnoreFragment;
import com.cyrolix.smartbed.activity.fragment.BreathRateFragment;
import com.cyrolix.smartbed.activity.fragment.SleepDurationFragment;
import com.cyrolix.smartbed.activity.fragment.TurnoverFragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.AntiSnore2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.BreathRate2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.HeartRate2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.Hrv2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.SleepDuration2Fragment_116;
import com.cyrolix.smartbed.activity.fragment.sleepv5.AntiSnoreMonth2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.BreathRateMonth2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.HrvMonth2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.SleepDurationMonth2Fragment;
import com.cyrolix.smartbed.biz.SleepQualityInitalModel;
import com.cyrolix.smartbed.entity.SleepQualityInital;
import com.cyrolix.smartbed.StandIns;
import com.cyrolix.smartbed.bean.ChangeUserBean;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.SleepDayAccountV7Bean;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.report.fragment.DailyAntiSnoreFragment;
import com.cyrolix.smartbed.report.fragment.Fragment2New;
import com.cyrolix.smartbed.report.fragment.HeartRateFragment;
import com.cyrolix.smartbed.report.fragment.MonthSleepFragment;
import com.cyrolix.smartbed.report.fragment.SnoringFragment;
import com.cyrolix.smartbed.report.fragment.DailyBreathFragment;
import com.cyrolix.smartbed.report.fragment.DailyHeartFragment;
import com.cyrolix.smartbed.report.fragment.DailyHrvFragment;
import com.cyrolix.smartbed.report.fragment.DailySleepFragment;
import com.cyrolix.standin.cloud.CloudServer;
import com.cyrolix.standin.cloud.CloudState;

import java.util.function.BooleanSupplier;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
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

import io.realm.Realm;

import unnamed.CommonUtils;
import unnamed.SettingsPresenterImpl;
import unnamed.SmartBedApiClient;
import unnamed.UserManager;

/** The report screens, fed by the cloud stand-in's seeded nights and naps. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Before
    public void setUp() {
        CloudServer.start();
        UserInfoBean user = new UserInfoBean();
        user.phone = "13800000001";
        // The user is saved before any screen is built. Tests of first-generation screens also put
        // the phone under "loginname" or "loginname2".
        UserManager.getInstance().saveUser(user);
    }

    @After
    public void tearDown() {
        CloudServer.stop();
    }

    /**
     * Polls up to 500 rounds of running the main looper's due tasks, then sleeping 10 ms so
     * replies from other threads can arrive, which gives a condition about 5 s of real time. The
     * final assert fails with "no reply".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", done.getAsBoolean());
    }

    @Test
    public void napReportShowsTheSeededNapAndEmptyDays() throws InterruptedException {
        SiestaActivity a = Robolectric.buildActivity(SiestaActivity.class).setup().get();
        // it opens on today, which has no nap
        await(() -> a.presenter != null);
        assertEquals(View.VISIBLE, a.clNoData.getVisibility());
        assertEquals("--:--", a.tvSleepTime.getText().toString());
        // A null lookup shows that the calendar is not part of this layout.
        assertNull(a.findViewById(R.id.cv_calendar_date));

        // the seeded nap of yesterday: 13:10 to 14:10, stages 011222112110 in 5-minute epochs
        a.onDateSelected(CalendarDay.from(LocalDate.parse(CloudState.date(-1)).toDate()));
        await(() -> a.clNoData.getVisibility() != View.VISIBLE);
        assertEquals("13:10", a.tvSleepTime.getText().toString());
        assertEquals("14:10", a.tvWakeTime.getText().toString());
        // Worked from the seeded stages 0,1,1,2,2,2,1,1,2,1,1,0: four epochs of 2 make 4 × 5 = 20
        // deep minutes and six of 1 make 30 light ones. The twelve epochs together span 13:10 to
        // 14:10.
        assertEquals("20", a.tvDeepMinute.getText().toString());
        assertEquals("30", a.tvShallowMinute.getText().toString());
        assertEquals("63", a.tvAvgHeart.getText().toString());
        // one bar a minute from the first stage past the leading awake one
        assertEquals(51, a.bcSleep.getData().getEntryCount());
    }

    @Test
    public void aTapOnTheNapChartMarksTheBarUnderTheFinger() throws InterruptedException {
        SiestaActivity a = Robolectric.buildActivity(SiestaActivity.class).setup().get();
        await(() -> a.presenter != null);
        a.onDateSelected(CalendarDay.from(LocalDate.parse(CloudState.date(-1)).toDate()));
        await(() -> a.clNoData.getVisibility() != View.VISIBLE);
        // A tap on the chart must leave a highlighted bar; null here would mean the touch selected
        // nothing.
        StandIns.tap(a.bcSleep);
        assertNotNull(a.bcSleep.getHighlighted());
    }

    @Test
    public void firstGenerationNapScreenShowsThePickedDaysNap() throws InterruptedException {
        // The first-generation nap screen reads its account from "loginname2", not from the saved
        // user.
        SPUtils.put(RuntimeEnvironment.getApplication(), "loginname2", "13800000001");
        // This is the first-generation SiestaActivity, a different class from the report package's
        // one used above.
        com.cyrolix.smartbed.activity.SiestaActivity a = Robolectric.buildActivity(com.cyrolix.smartbed.activity.SiestaActivity.class).setup().get();
        a.presenter.onDateChanged(CalendarDay.from(LocalDate.parse(CloudState.date(-1)).toDate()));
        await(() -> a.sleepDurationChart.getData() != null);
        // the seeded nap: 13:10 to 14:10, 20 min deep, 30 light and 10 awake, one bar a 5-minute epoch
        assertEquals("13:10", a.startTimeLabel.getText().toString());
        // The 20 deep minutes show as hours and minutes, here 0h20min.
        assertEquals("0h20min", a.deepDurationLabel.getText().toString());
        // Efficiency is asleep time over the whole nap: (20 + 30) / 60 = 0.833, shown as 83%.
        assertEquals("83%", a.efficiencyLabel.getText().toString());
        assertEquals("63", a.avgHeartLabel.getText().toString());
        // The nap's 12 epochs give 12 bars, unlike the report screen's minute bars.
        assertEquals(12, a.sleepDurationChart.getData().getEntryCount());
    }

    @Test
    public void diaryShowsTheNightsDegreesAndTheMonth() throws InterruptedException {
        String yesterday = CloudState.date(-1);
        Intent intent = new Intent().putExtra("obj", yesterday);
        SleepDiaryDayActivity day = Robolectric.buildActivity(SleepDiaryDayActivity.class, intent).setup().get();
        // diary stays null until the day's reply has been applied.
        await(() -> day.diary != null);
        // a night was slept: both degrees come from it, and they add up to 5 in the stand-in
        int fatigue = Integer.parseInt(day.tv_fatigue_degree.getText().toString());
        int recover = Integer.parseInt(day.tv_recover_degree.getText().toString());
        assertEquals(5, fatigue + recover);
        // yesterday's diary (the latest report) may be written; nothing is written in it yet
        assertEquals(View.VISIBLE, day.tv_submite.getVisibility());
        assertEquals("", day.et_before_sleeping_habits_other.getText().toString());

        SleepDiaryMonthActivity month = Robolectric.buildActivity(SleepDiaryMonthActivity.class, intent).setup().get();
        // The month screen first shows the hrv_final_error text, so the wait ends when a count
        // replaces it.
        await(() -> !month.tv_fatigue_abnormal.getText().toString().equals(month.getString(R.string.hrv_final_error)));
        // The title keeps year and month (the first seven characters of the yyyy-MM-dd date) with
        // dashes turned to dots.
        assertEquals(yesterday.substring(0, 7).replace("-", "."), month.tv_title.getText().toString());
        // parseInt throws unless the text is a whole number, which makes this line the assertion.
        Integer.parseInt(month.tv_fatigue_abnormal.getText().toString());
    }

    @Test
    public void aSubmittedDiaryReopensForEditingAndCountsInTheMonth() throws InterruptedException {
        Intent intent = new Intent().putExtra("obj", CloudState.date(-1));
        SleepDiaryDayActivity day = Robolectric.buildActivity(SleepDiaryDayActivity.class, intent).setup().get();
        await(() -> day.diary != null);
        // An id of -1 is how the screen marks a day with no diary saved yet.
        assertEquals(-1, day.diary.id);
        // The RecyclerView is measured and laid out by hand so that its rows exist as children and
        // getChildAt(1) finds the second one.
        day.SleepRecycleView.measure(0, 0);
        day.SleepRecycleView.layout(0, 0, 1080, 1920);
        // Tapping the second row picks the second sleep status, which the month pie is later
        // checked to count.
        day.SleepRecycleView.getChildAt(1).findViewById(R.id.parent).performClick();
        day.findViewById(R.id.img_fatigue_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        day.tv_submite.performClick();
        // The screen finishes itself once the submit has been accepted, so waiting on isFinishing
        // waits for the save.
        await(day::isFinishing);

        SleepDiaryDayActivity again = Robolectric.buildActivity(SleepDiaryDayActivity.class, intent).setup().get();
        await(() -> again.diary != null);
        // A reopened day loads the saved diary, whose id is no longer -1, and shows its chosen
        // status and fatigue answer.
        assertTrue(again.diary.id != -1);
        assertEquals(1, again.diary.check_fatigue);
        assertTrue(again.sleepStatusAdapter.getItems().get(1).focus);
        // A day that already has a diary offers the sdd_edit label instead of submit.
        assertEquals(again.getString(R.string.sdd_edit), again.tv_submite.getText().toString());
        SleepDiaryMonthActivity month = Robolectric.buildActivity(SleepDiaryMonthActivity.class, intent).setup().get();
        await(() -> month.sleepStateItems != null);
        // a month with diary days draws its pie in full: the one diary's sleep status (the second, "good") on all of it
        assertEquals(1f, month.pieChart.getAlpha(), 0);
        // One diary day with the second status: 1 day of 1, which is 100 percent.
        assertEquals(1, month.sleepStateItems.get(1).days);
        assertEquals(100.0, month.sleepStateItems.get(1).percent, 0);
    }

    @Test
    public void aDiaryWhoseDayDidNotComeTakesNoChoice() {
        // the cloud cannot be reached, so the day's diary does not come
        CloudServer.stop();
        // With the server stopped, no reply can arrive, so the taps below find no diary to write
        // into.
        Intent intent = new Intent().putExtra("obj", CloudState.date(-1));
        SleepDiaryDayActivity day = Robolectric.buildActivity(SleepDiaryDayActivity.class, intent).setup().get();
        day.findViewById(R.id.img_fatigue_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        day.findViewById(R.id.img_recover_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The taps must leave diary null and not create one.
        assertNull(day.diary);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareScreenSharesToAnInstalledPlatform() {
        Intent intent = new Intent().putExtra("obj", "82.5");
        SleepPkActivity a = Robolectric.buildActivity(SleepPkActivity.class, intent).setup().get();
        // The "obj" extra is shown with a percent sign added.
        assertEquals("82.5%", a.tvTranscendPercent2.getText().toString());

        // without WeChat nothing is shared
        a.findViewById(R.id.ivWeChat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the package missing, the tap starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing the package in the shadow PackageManager makes the screen's lookup find it,
        // so the second tap shares.
        shadowOf(a.getPackageManager()).installPackage(weChat);
        a.findViewById(R.id.ivWeChat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The share goes out through a system chooser, not straight to the package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(AppCompatActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Whether view shows when root does: it and each parent up to root are visible. */
    private static boolean visibleIn(View view, View root) {
        // view must sit below root. The walk stops before root, so root's own visibility is not
        // checked, and a view outside root would run off the top of the tree.
        for (View v = view; v != root; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void dailyReportShowsTheNightPickedInTheCalendar() throws InterruptedException {
        String yesterday = CloudState.date(-1);
        // The extras open the screen on yesterday's report at page 0; "page" picks the first pager
        // page.
        Intent intent = new Intent().putExtra("reportDate", yesterday).putExtra("page", 0);
        ReportDialyActivity a = Robolectric.buildActivity(ReportDialyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DailySleepFragment sleep = fragment(a, DailySleepFragment.class);
        DailyHeartFragment heart = fragment(a, DailyHeartFragment.class);
        DailyBreathFragment breath = fragment(a, DailyBreathFragment.class);
        DailyHrvFragment hrv = fragment(a, DailyHrvFragment.class);
        DailyAntiSnoreFragment snore = fragment(a, DailyAntiSnoreFragment.class);
        // The sleep page shows its no-data panel until a date is picked.
        assertEquals(View.VISIBLE, sleep.clNoData.getVisibility());
        // the calendar is the date popup's, not a part of the page
        assertNull(a.findViewById(R.id.cv_calendar_date));
        // the tab labelled Heart rate turns to the heart page
        assertEquals(a.getString(R.string.daily_heart_rate), a.tvTab3.getText().toString());
        a.findViewById(R.id.llTab3).performClick();
        // Checks that the pager landed on the heart page, through the adapter's item for the
        // current position.
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) a.vpReport.getAdapter()).getItem(a.vpReport.getCurrentItem()) instanceof DailyHeartFragment);

        // the seeded night of yesterday: 23:05 to 07:03, 125 min deep and 300 min light sleep
        a.onDateSelected(CalendarDay.from(LocalDate.parse(yesterday).toDate()));
        // The seeded night of yesterday: 23:05 to 07:03, 125 min deep and 300 min light sleep.
        await(() -> sleep.clNoData.getVisibility() != View.VISIBLE);
        assertEquals(yesterday.replace("-", "."), a.tvDate.getText().toString());
        assertEquals("23:05", sleep.tvSleepTime.getText().toString());
        assertEquals("07:03", sleep.tvWakeTime.getText().toString());
        // 125 deep minutes split as 2 hours and 5 minutes.
        assertEquals("2", sleep.tvDeepHour.getText().toString());
        assertEquals("5", sleep.tvDeepMinute.getText().toString());
        assertEquals("7", sleep.tvSleepHour.getText().toString());
        // mean heart rate 61.9, breath rate 14.7, 7 snores in 6 epochs, SDNN of the beat intervals 60.4 ms
        assertEquals("61", heart.tvAvgHeart.getText().toString());
        assertEquals("14", breath.tvAvgBreath.getText().toString());
        assertEquals("60.4", hrv.tvTab1.getText().toString());
        assertEquals("7", snore.tvSnoreTimes.getText().toString());
        assertEquals("6", snore.tvAntiTimes.getText().toString());
        // reasons and suggestions show within their reading's panel, which stays closed here
        assertEquals(hrv.llError.getVisibility() == View.VISIBLE, visibleIn(hrv.tvHrvErrorReason, hrv.getView()));
        assertEquals(heart.llError0.getVisibility() == View.VISIBLE, visibleIn(heart.tvAvgHeartErrorReason, heart.getView()));
        assertEquals(breath.llError.getVisibility() == View.VISIBLE, visibleIn(breath.tvAvgBreathErrorReason, breath.getView()));

        // a day without a night shows the empty report
        a.onDateSelected(CalendarDay.from(LocalDate.parse(CloudState.date(-10)).toDate()));
        // Picking a day with no seeded night brings the empty panel back, and the heart page goes
        // back to "--".
        await(() -> sleep.clNoData.getVisibility() == View.VISIBLE);
        assertEquals("--", heart.tvAvgHeart.getText().toString());
    }

    @Test
    public void aNightWithoutItsFiguresOpensNoAdviceOnItsStatuses() {
        // the home screen's night has its times but none of the figures with a status
        String yesterday = CloudState.date(-1);
        // The night carries only sleep_time and wake_time, with the wake time on today's date.
        String night = "{\"sleep_time\":\"" + yesterday + " 23:05:00\",\"wake_time\":\"" + CloudState.date(0) + " 07:03:00\"}";
        Intent intent = new Intent().putExtra("reportDate", yesterday).putExtra("page", 0).putExtra("report", night);
        ReportDialyActivity a = Robolectric.buildActivity(ReportDialyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DailySleepFragment sleep = fragment(a, DailySleepFragment.class);
        // INVISIBLE, not VISIBLE, shows that the times from the "report" extra counted as data.
        assertEquals(View.INVISIBLE, sleep.clNoData.getVisibility());
        for (View status : new View[] {sleep.tvSleepLengthStatus, sleep.tvDeepStatus, sleep.tvShallowStatus, sleep.tvLeaveStatus, sleep.tvBodyMoveStatus}) {
            assertEquals(View.VISIBLE, status.getVisibility());
            status.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The latest dialog stays null only if none of the five taps opened any dialog in this
        // test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aChineseAccountsNormalHeartRateGetsTheNormalBadge() throws InterruptedException {
        // the user saved 简体中文 in the settings, which send it to the signed-in account
        SPUtils.put(RuntimeEnvironment.getApplication(), "alitoken", StandIns.signIn("13800000001").token);
        CommonUtils.saveLanguage(RuntimeEnvironment.getApplication(), "zh_CN");
        ChangeUserBean language = new ChangeUserBean();
        language.setLanguage("zh_CN");
        // The presenter is made with a null view; only its update call is used here.
        new SettingsPresenterImpl(null).onUserInfoUpdated(language);
        // Waits until the server's account has a language field, so the report is asked for after
        // the account's language has been set.
        await(() -> CloudServer.state().account("13800000001").has("language"));

        // The screen opens with "page" set to 3.
        Intent intent = new Intent().putExtra("reportDate", CloudState.date(-1)).putExtra("page", 3);
        ActivityController<ReportDialyActivity> screen = Robolectric.buildActivity(ReportDialyActivity.class, intent).setup();
        ReportDialyActivity a = screen.get();
        DailyHeartFragment heart = fragment(a, DailyHeartFragment.class);
        a.onDateSelected(CalendarDay.from(LocalDate.parse(CloudState.date(-1)).toDate()));
        await(() -> "61".equals(heart.tvAvgHeart.getText().toString()));
        // the night's mean heart rate, 61.9, lies in 50..70: the normal badge, as in English
        assertEquals("正常", heart.tvHeartStatus.getText().toString());
        // getCreatedFromResId shows which drawable the badge background was made from.
        assertEquals(R.drawable.bg_r_4_normal, shadowOf(heart.tvHeartStatus.getBackground()).getCreatedFromResId());
        // its screen leaves the event bus, where the next report screen would get its night
        screen.pause().stop().destroy();
    }

    @Test
    public void detailMonthPagesChartTheLast30Days() throws InterruptedException {
        SPUtils.put(RuntimeEnvironment.getApplication(), "loginname2", "13800000001");
        SleepDataDetail2Activity a = Robolectric.buildActivity(SleepDataDetail2Activity.class).setup().get();
        // the month tab asks for the 30 days to yesterday (event 148); pages made later show what the first ones saved
        a.findViewById(R.id.tv_month).performClick();
        // 100 ms of looper time lets the month pager make its first pages and send the request.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Month pages are taken by index: 1 anti-snore, 2 breath, 4 HRV. Pages off screen are
        // filled as the pager reaches them.
        AntiSnoreMonth2Fragment snore = (AntiSnoreMonth2Fragment) a.monthFragments.get(1);
        BreathRateMonth2Fragment breath = (BreathRateMonth2Fragment) a.monthFragments.get(2);
        HrvMonth2Fragment hrv = (HrvMonth2Fragment) a.monthFragments.get(4);
        await(() -> snore.barChart != null && snore.barChart.getData() != null);
        a.monthPager.setCurrentItem(2);
        await(() -> breath.lineChart != null && breath.lineChart.getData() != null);
        a.monthPager.setCurrentItem(4);
        await(() -> hrv.sdnnChart != null && hrv.sdnnChart.getData() != null);
        IDataSet<? extends Entry> breaths = breath.lineChart.getData().getDataSetByIndex(0);
        // 30 entries, one for each day up to yesterday.
        assertEquals(30, breaths.getEntryCount());
        // yesterday's mean breath rate 14.7, SDNN 60.4 and 7 snores close the charts; the 7 seeded nights, no more, have values
        assertEquals(15f, breaths.getEntryForIndex(29).getY(), 0);
        assertEquals(7f, snore.barChart.getData().getDataSetByIndex(0).getEntryForIndex(29).getY(), 0);
        assertEquals(60f, hrv.sdnnChart.getData().getDataSetByIndex(0).getEntryForIndex(29).getY(), 0);
        int nights = 0;
        for (int i = 0; i < 30; i++) {
            nights += breaths.getEntryForIndex(i).getY() > 0 ? 1 : 0;
        }
        // Days without a night chart as 0, so counting positive values gives the seeded nights.
        assertEquals(7, nights);
        assertEquals("0", breath.tvMonthBreatheDays.getText().toString());
    }

    @Test
    public void detailSnorePageHasABarForEachMinuteOfTheNight() throws InterruptedException {
        SPUtils.put(RuntimeEnvironment.getApplication(), "loginname2", "13800000001");
        SleepDataDetail2Activity a = Robolectric.buildActivity(SleepDataDetail2Activity.class).setup().get();
        AntiSnore2Fragment snore = (AntiSnore2Fragment) a.dayFragments.get(1);
        await(() -> snore.bcToday != null && snore.bcToday.getData() != null);
        // the seeded night of yesterday, 23:05 to 07:03: one bar a minute up to the wake minute, in order
        IDataSet<? extends Entry> bars = snore.bcToday.getData().getDataSetByIndex(0);
        // 23:05 to 07:03 is 55 minutes to midnight plus 7 h 3 min: 55 + 420 + 3 = 478 bars.
        assertEquals(478, bars.getEntryCount());
        for (int i = 0; i < 478; i++) {
            // plusMinutes wraps past midnight, so labels run from 23:05 at index 0 through 00:00
            // to 07:02 at index 477.
            assertEquals(org.joda.time.LocalTime.parse("23:05").plusMinutes(i).toString("HH:mm"),
                    snore.bcToday.getXAxis().getValueFormatter().getFormattedValue(i));
        }
    }

    @Test
    public void recommendationShowsTheNightsScoreAndRank() {
        Realm realm = Realm.getDefaultInstance();
        SleepQualityInital night = new SleepQualityInital();
        night.setDate(CloudState.date(-1));
        night.setScore(85.6f);
        // The row is written inside a transaction, since Realm takes writes only there. The screen
        // finds it through the saved "date" key.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(night));
        SPUtils.put(RuntimeEnvironment.getApplication(), "date", CloudState.date(-1));

        RecommendationActivity a = Robolectric.buildActivity(RecommendationActivity.class).setup().get();
        // The score is truncated: 85.6 shows as 85.
        assertEquals("85", a.tvScore.getText().toString());
        // 85 stands 83rd among the 99 reference scores and itself
        assertEquals("83%", a.tvRenking.getText().toString());
    }

    @Test
    public void theNightsEvaluationShowsItsDayAndIsSubmitted() throws InterruptedException {
        SPUtils.put(RuntimeEnvironment.getApplication(), "loginname2", "13800000001");
        SPUtils.put(RuntimeEnvironment.getApplication(), "date", CloudState.date(-1));
        EvaluationActivity a = Robolectric.buildActivity(EvaluationActivity.class).setup().get();
        // the night's day report came in its older form
        await(() -> CloudState.date(-1).equals(a.toolbarDateText.getText().toString()));
        a.fatiqueRadio0.performClick();
        a.recoverRadio1.performClick();
        a.findViewById(R.id.submit).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog text is compared literally with what the screen sets after a successful
        // submit.
        assertEquals("提交成功!", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        // no placeholder stands over a message that has no title
        assertEquals("", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());

        // Share asks for the storage permission; once it is granted the share board opens
        shadowOf(a).clickMenuItem(R.id.ac_toolbar_share);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The request is answered with two grants, 0 being PackageManager.PERMISSION_GRANTED for
        // each, which lets the share board open.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
        // The share board must list four entries.
        assertEquals(4, ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    /**
     * Sums every entry's y and divides by the count. An empty set gives 0/0, which is NaN.
     */
    static float mean(IDataSet<? extends Entry> set) {
        float sum = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += set.getEntryForIndex(i).getY();
        }
        return sum / set.getEntryCount();
    }

    /**
     * Yesterday's night as the first-generation main screen keeps it, which opens the detail by
     * pageIndex alone.
     */
    private static void keepFirstGenerationNight() {
        // Saves the night both in SPUtils ("date", "loginname" and "smart") and as a Realm row
        // with its sleep time, since the detail screen gets only pageIndex.
        String yesterday = CloudState.date(-1);
        android.content.Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "smart", 1);
        SPUtils.put(app, "date", yesterday);
        SPUtils.put(app, "loginname", "13800000001");
        SleepQualityInital night = new SleepQualityInital();
        night.setDate(yesterday);
        night.setSleepTime(yesterday + " 23:05:00");
        new SleepQualityInitalModel(Realm.getDefaultInstance()).saveSleepQualityInital(night);
    }

    @Test
    public void firstGenerationDetailPagesShowTheNightsSignData() throws InterruptedException {
        keepFirstGenerationNight();
        Intent intent = new Intent().putExtra("pageIndex", 1);
        SleepDataDetailActivity a = Robolectric.buildActivity(SleepDataDetailActivity.class, intent).setup().get();
        // pages holds the pager's fragments by index: 0 sleep, 1 heart, 2 turnover, 3 breath, 4
        // anti-snore.
        com.cyrolix.smartbed.activity.fragment.HeartRateFragment heart = (com.cyrolix.smartbed.activity.fragment.HeartRateFragment) a.pages.get(1);
        await(() -> heart.chart.getData() != null);
        // yesterday's 96 epochs of 5 minutes from 23:05, mean heart rate 61.9
        IDataSet<? extends Entry> beats = heart.chart.getData().getDataSetByIndex(0);
        // 96 epochs × 5 min = 480 min, covering the 478 minutes from 23:05.
        assertEquals(96, beats.getEntryCount());
        // A tolerance of 0.05 allows for float summing in mean.
        assertEquals(61.9f, mean(beats), 0.05f);
        assertEquals(CloudState.date(-1), heart.dateText.getText().toString());

        a.viewPager.setCurrentItem(3);
        BreathRateFragment breath = (BreathRateFragment) a.pages.get(3);
        await(() -> breath.chart.getData() != null);
        assertEquals(14.7f, mean(breath.chart.getData().getDataSetByIndex(0)), 0.05f);

        // six spells of snoring, the first in the epoch from 01:00
        a.viewPager.setCurrentItem(4);
        AntiSnoreFragment snore = (AntiSnoreFragment) a.pages.get(4);
        await(() -> snore.adapter != null && snore.adapter.getItemCount() > 0);
        assertEquals(6, snore.adapter.getItemCount());
        // Each snoring spell is one 5-minute epoch, written as start and end times.
        assertEquals("01:00-01:05", snore.adapter.durations.optString(0));

        // the night's times and stages: 125 min deep, 55 awake (in tenths of an hour), a bar a 5-minute epoch
        a.viewPager.setCurrentItem(0);
        SleepDurationFragment sleep = (SleepDurationFragment) a.pages.get(0);
        await(() -> sleep.barChart.getData() != null);
        assertEquals("23:05", sleep.startText.getText().toString());
        assertEquals("07:03", sleep.endText.getText().toString());
        // Durations are rounded to tenths of an hour: 125 min = 2.08 h becomes 2.1 h, which shows
        // as 2h6min; 55 min = 0.92 h becomes 0.9 h, which shows as 0h54min.
        assertEquals("2h6min", sleep.deepSleepText.getText().toString());
        assertEquals("0h54min", sleep.clearText.getText().toString());
        assertEquals(96, sleep.barChart.getData().getEntryCount());
        // the 21 turn-overs, an hour a point
        a.viewPager.setCurrentItem(2);
        TurnoverFragment turns = (TurnoverFragment) a.pages.get(2);
        await(() -> turns.lineChart.getData() != null);
        IDataSet<? extends Entry> hours = turns.lineChart.getData().getDataSetByIndex(0);
        assertEquals(8, hours.getEntryCount());
        // Eight hourly points from 23:05; mean × 8 gives their sum, the 21 turn-overs.
        assertEquals(21f, mean(hours) * 8, 0.01f);

        // a snoring question opens its help topic
        snore.getView().findViewById(R.id.tv_antisnore_protect_ducation_1).performClick();
        Intent topic = shadowOf(a).getNextStartedActivity();
        // The captured intent is used to build the help screen, whose title must be the tapped
        // question.
        ResolveActivity help = Robolectric.buildActivity(ResolveActivity.class, topic).setup().get();
        assertEquals(a.getString(R.string.snore_q_1), help.tvTitle.getText().toString());
    }

    /**
     * There is no assertion: the test passes if making the screen on page 2, with its neighbours,
     * and tearing it down throws nothing.
     */
    @Test
    public void theFirstGenerationDetailPagesCloseFromAPageInTheMiddle() {
        // the pages beside the one shown are made with it, and leaving the screen closes them too
        Robolectric.buildActivity(SleepDataDetailActivity.class, new Intent().putExtra("pageIndex", 2)).setup().pause().stop().destroy();
    }

    @Test
    public void leavingTheFirstGenerationDetailScreenClosesEachPagesDatabase() {
        ActivityController<SleepDataDetailActivity> screen = Robolectric.buildActivity(SleepDataDetailActivity.class, new Intent().putExtra("pageIndex", 1)).setup();
        com.cyrolix.smartbed.activity.fragment.HeartRateFragment heart = (com.cyrolix.smartbed.activity.fragment.HeartRateFragment) screen.get().pages.get(1);
        // The page's presenter is reached directly to keep its Realm, since resuming replaces the
        // presenter.
        Realm first = heart.presenter.realm;
        // another screen goes over it and is left; the page resumes with a new presenter
        screen.pause().stop().restart().start().resume();
        Realm second = heart.presenter.realm;
        screen.pause().stop().destroy();
        // Both Realms, the first presenter's and the one made on resume, must be closed once the
        // screen is destroyed.
        assertTrue(first.isClosed());
        assertTrue(second.isClosed());
        // the breath and anti-snore pages, opened on the last page, do the same
        ActivityController<SleepDataDetailActivity> last = Robolectric.buildActivity(SleepDataDetailActivity.class, new Intent().putExtra("pageIndex", 4)).setup();
        // Opening on page 4 also makes page 3 beside it, so both presenters' Realms are followed.
        BreathRateFragment breath = (BreathRateFragment) last.get().pages.get(3);
        AntiSnoreFragment snore = (AntiSnoreFragment) last.get().pages.get(4);
        Realm breathFirst = breath.presenter.realm;
        Realm snoreFirst = snore.presenter.realm;
        last.pause().stop().restart().start().resume();
        last.pause().stop().destroy();
        assertTrue(breathFirst.isClosed());
        assertTrue(snoreFirst.isClosed());
    }

    @Test
    public void theFirstGenerationDetailPagesComeBackWhenTheScreenIsMadeAnew() throws InterruptedException {
        keepFirstGenerationNight();
        // turning the phone makes the screen anew, and the system makes its pages again
        ActivityController<SleepDataDetailActivity> last = Robolectric.buildActivity(SleepDataDetailActivity.class, new Intent().putExtra("pageIndex", 4)).setup().recreate();
        // The restored page is found in the fragment manager by type, then awaited until it has
        // loaded the kept night's six snoring spells.
        AntiSnoreFragment snore = fragment(last.get(), AntiSnoreFragment.class);
        await(() -> snore.adapter != null && snore.adapter.getItemCount() > 0);
        assertEquals(6, snore.adapter.getItemCount());
        ActivityController<SleepDataDetailActivity> first = Robolectric.buildActivity(SleepDataDetailActivity.class, new Intent().putExtra("pageIndex", 0)).setup().recreate();
        SleepDurationFragment sleep = fragment(first.get(), SleepDurationFragment.class);
        await(() -> sleep.barChart.getData() != null);
        assertEquals("23:05", sleep.startText.getText().toString());
    }

    @Test
    public void detailDayPagesShowTheNightAndItsTenDays() throws InterruptedException {
        String yesterday = CloudState.date(-1);
        SPUtils.put(RuntimeEnvironment.getApplication(), "loginname2", "13800000001");
        // the detail screen opens on yesterday and asks for its day report (event 147), which every day page draws
        SleepDataDetail2Activity a = Robolectric.buildActivity(SleepDataDetail2Activity.class).setup().get();
        // dayFragments is indexed 0 sleep, 1 anti-snore, 2 breath, 3 heart, 4 HRV.
        SleepDuration2Fragment_116 sleep = (SleepDuration2Fragment_116) a.dayFragments.get(0);
        AntiSnore2Fragment snore = (AntiSnore2Fragment) a.dayFragments.get(1);
        BreathRate2Fragment breath = (BreathRate2Fragment) a.dayFragments.get(2);
        HeartRate2Fragment heart = (HeartRate2Fragment) a.dayFragments.get(3);
        Hrv2Fragment hrv = (Hrv2Fragment) a.dayFragments.get(4);
        // Waits on the first page's start time, which comes from the day report.
        await(() -> sleep.tvSleepStart.getText().toString().equals("23:05"));
        // later pages are made as the pager reaches them, and show the night the first ones saved
        a.dayPager.setCurrentItem(2);
        await(() -> breath.breathLineChart != null && breath.breathLineChart.getData() != null);
        a.dayPager.setCurrentItem(3);
        await(() -> heart.lc_breath != null && heart.lc_breath.getData() != null);
        a.dayPager.setCurrentItem(4);
        await(() -> hrv.sdnnChart != null && hrv.sdnnChart.getData() != null);
        // the heart page: the night's 96 rates (mean 61.9), its ten days, fatigue and recovery from its grade
        assertEquals(96, heart.lc_breath.getData().getDataSetByIndex(0).getEntryCount());
        // The heart page rounds 61.9 to 62, unlike the daily report's 61.
        assertEquals("62", heart.avg_heart_value.getText().toString());
        // Ten days end at yesterday (index 9), whose value is the rounded 62.
        assertEquals(10, heart.ch_his_monitor.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(62f, heart.ch_his_monitor.getData().getDataSetByIndex(0).getEntryForIndex(9).getY(), 0);
        assertEquals(5, Integer.parseInt(heart.avg_fatigue_value.getText().toString()) + Integer.parseInt(heart.recover_value.getText().toString()));
        // the seeded night of yesterday: 23:05 to 07:03, 96 epochs, mean breath rate 14.7, SDNN 60.4, 7 snores, 6 anti-snore turns
        assertEquals("23:05", sleep.tvSleepStart.getText().toString());
        assertEquals("07:03", sleep.tvSleepEnd.getText().toString());
        assertEquals(96, breath.breathLineChart.getData().getDataSetByIndex(0).getEntryCount());
        // The mean breath rate 14.7 rounds to 15, and the ten-day chart's last point matches it.
        assertEquals("15", breath.tvBreatheRateAvg.getText().toString());
        IDataSet<? extends Entry> tenDays = breath.tenDaysBreathLineChart.getData().getDataSetByIndex(0);
        assertEquals(10, tenDays.getEntryCount());
        assertEquals(15f, tenDays.getEntryForIndex(9).getY(), 0);
        assertEquals(60f, hrv.sdnnChart.getData().getDataSetByIndex(0).getEntryForIndex(9).getY(), 0);
        assertEquals("7", snore.tvSnoreTimes.getText().toString());
        assertEquals("6", snore.tvAntiSnoreTimes.getText().toString());
    }

    @Test
    public void detailPagesComeBackWhenTheScreenIsRecreated() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "loginname2", "13800000001");
        ActivityController<SleepDataDetail2Activity> screen = Robolectric.buildActivity(SleepDataDetail2Activity.class).setup();
        // every day and month page is made, then the phone is turned: the pages are made again from saved state
        screen.get().dayPager.setCurrentItem(4);
        screen.get().findViewById(R.id.tv_month).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().monthPager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int pages = 0;
        for (Fragment page : screen.get().getSupportFragmentManager().getFragments()) {
            // Counts only HRV pages that got a presenter back, one day page and one month page.
            pages += page instanceof Hrv2Fragment && ((Hrv2Fragment) page).presenter != null ? 1 : 0;
            pages += page instanceof HrvMonth2Fragment && ((HrvMonth2Fragment) page).presenter != null ? 1 : 0;
        }
        // Two means each HRV page came back once with a presenter; a duplicate or one without a
        // presenter changes the count.
        assertEquals(2, pages);
        screen.pause().stop().destroy();
    }

    @Test
    public void monthReportShowsTheMonthOfItsNights() throws InterruptedException {
        String yesterday = CloudState.date(-1);
        Intent intent = new Intent().putExtra("todayReport", yesterday).putExtra("position", 0);
        ReportMonthActivity a;
        // the cloud answers once the pages are laid out (a real network is slower than a layout)
        synchronized (CloudServer.state()) {
            a = Robolectric.buildActivity(ReportMonthActivity.class, intent).setup().get();
        }
        MonthSleepFragment sleep = fragment(a, MonthSleepFragment.class);
        HeartRateFragment heart = fragment(a, HeartRateFragment.class);
        SnoringFragment snore = fragment(a, SnoringFragment.class);
        // The average grade replaces "--" once the month reply has been applied.
        await(() -> !"--".equals(sleep.tvAvgGrade.getText().toString()));

        SleepDayAccountV7Bean bean = new SleepDayAccountV7Bean();
        bean.setUser_account("13800000001");
        bean.setDate(yesterday.substring(0, 7));
        // The same month is fetched directly, blocking the test thread, so the expected figures
        // are the ones the screen got.
        SleepMonthV7 month = SmartBedApiClient.createService("/zm/sleepController/api/v1/requestSleepPeriodAccountV7")
                .fetchSleepMonth(bean).blockingFirst().getData();
        assertEquals(String.valueOf(month.avg_sleep_grade), sleep.tvAvgGrade.getText().toString());
        assertEquals(String.valueOf((int) month.heart_rate.value), heart.tv_high_day.getText().toString());
        assertEquals(String.valueOf((int) month.snore_times.value), snore.tv_current_month_snore_times.getText().toString());
        // the heart rate's value counts the nights above the range, heart_rate_low those below
        assertTrue(month.heart_rate.value + month.heart_rate_low <= month.hrv_synthesize_indicator_date.length);
        // the highest and lowest night's heart rate (truncated), not the normal range's limits
        int highest = 0, lowest = 1000;
        // Days with a rate of 0 had no night: they can raise nothing, and they are skipped for the
        // lowest value.
        for (int beats : month.heart_rate_stage) {
            highest = Math.max(highest, beats);
            lowest = beats == 0 ? lowest : Math.min(lowest, beats);
        }
        // A delta of 1 allows for the shown values being truncated.
        assertEquals(highest, Integer.parseInt(heart.tv_heart_rate_big_value.getText().toString()), 1);
        assertEquals(lowest, Integer.parseInt(heart.tv_heart_rate_small_value.getText().toString()), 1);
        // the HRV page counts the nights out of each index's range and names the month's highest night
        Fragment2New hrv = fragment(a, Fragment2New.class);
        // Waits until the fourth tip, the last one read below, has text.
        await(() -> hrv.tipViews.get(3).getText().length() > 0);
        java.util.List<java.util.List<Float>> stages = java.util.Arrays.asList(month.SDNN_index_stage, month.LFHF_stage);
        com.cyrolix.smartbed.bean.MonthInfo[] ranges = {month.SDNN_index, month.LFHF_index};
        // k = 0 checks SDNN and k = 1 checks LF/HF. Their tips sit at indexes 0 and 3.
        for (int k = 0; k < 2; k++) {
            int out = 0;
            float top = 0;
            for (int d = 0; d < month.heart_rate_stage.size(); d++) {
                float v = stages.get(k).get(d);
                // Only days with a heart rate above 0 count as nights out of range.
                out += month.heart_rate_stage.get(d) > 0 && (v < ranges[k].smallest_limit || v > ranges[k].biggest_limit) ? 1 : 0;
                top = Math.max(top, v);
            }
            String tip = hrv.tipViews.get(3 * k).getText().toString();
            // With no night out of range, the tip opens with the normal text; otherwise it names
            // the count between spaces.
            assertTrue(tip, out == 0 ? tip.startsWith(a.getString(R.string.tran_month_normal)) : tip.contains(" " + out + " "));
            // SDNN's highest value is rounded to a whole number, so 60.4 gives "60". LF/HF's is
            // shown as the float's own string.
            assertTrue(tip, tip.contains(" " + (k == 0 ? String.valueOf(Math.round(top)) : String.valueOf(top)) + " "));
            assertTrue(tip, tip.contains(a.getString(R.string.mrs_max).trim()));
        }
    }
}
