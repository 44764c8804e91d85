/*
 * Exercises the biological age flow: the start screen, the empty and filled result lists, the
 * input form's checks, the timed test screen and its report. setUp starts CloudServer, registers
 * one bed with BedStandIn and signs in an account with that bed. It also swaps RxJava's
 * computation scheduler for a TestScheduler and registers the relaxation audio with the shadow
 * media player. Timed stages move only when runFor advances that clock, so the countdowns can be
 * stepped second by second, while network replies are awaited in real time. ArticleLibraryTest
 * reuses await.
 */
package com.cyrolix.smartbed.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.StandIns;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.CalculatRequest;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.standin.cloud.CloudServer;
import com.pili.pldroid.player.PlayerState;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.BedStandIn;
import unnamed.AudioPlayer;
import unnamed.JsonUtils;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class BiologicalAgeTest {
    private static final String PHONE = "13800000001";
    private static final String BED = "KSWF04S000000101";
    /** The test screen's clock: its timed stages run on RxJava's computation scheduler. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        CloudServer.start();
        // Beds registered by an earlier test are cleared before this test's single bed is added.
        BedStandIn.reset();
        BedStandIn.addBed("SmartBed", "AA:BB:CC:DD:EE:01", BED, "3");
        signIn(PHONE, true);
        // The handler returns the same clock whatever scheduler it is given, so every
        // computation-scheduled timer waits on advanceTimeBy. tearDown must undo it with
        // RxJavaPlugins.reset(), or later tests would keep the frozen clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Registers the relaxation track's URL with a 600 000 ms duration and no preparation
        // delay, so the shadow player can prepare and play it during the test stage.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/biological_age/relax_time.mp3"),
                new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        CloudServer.stop();
    }

    /**
     * Storing a null BedInfo when withBed is false is what the form treats as having no bound bed,
     * as the second test shows.
     */
    static void signIn(String phone, boolean withBed) {
        UserInfoBean user = new UserInfoBean();
        user.phone = phone;
        UserManager.getInstance().setUserInfo(user);
        BedInfo bed = null;
        if (withBed) {
            bed = new BedInfo();
            bed.device_id = BED;
        }
        UserManager.getInstance().setBedInfo(bed);
    }

    /**
     * Idles once before polling so work already posted runs first. It then tries up to 2000 rounds
     * of 10 ms, about 20 s. idle() runs only what is due now and never advances the looper's
     * clock, so the timed stages stay under runFor's control.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply", done.getAsBoolean());
    }

    /** Moves the clock one second at a time, as the screen's ticks queue on the main thread. */
    private void runFor(int seconds) {
        // Advancing one second at a time, and idling after each step, runs each tick's posted
        // update before the next tick. A single large jump would run many ticks before any of
        // their UI work.
        for (int i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String bedGot(int index) {
        // Takes the index-th command logged for the bed and keeps the text after its last space.
        // It decodes that text from hex into bytes and then into a String with the platform
        // charset.
        String line = BedStandIn.commands(BED).get(index);
        return new String(BedStandIn.unhex(line.substring(line.lastIndexOf(' ') + 1)));
    }

    private static Intent opened(android.app.Activity from, Class<?> screen) {
        // Consumes the next started intent and fails if it is not for the expected screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Builds the intent the form would send, with the request serialized to JSON under "obj". This
     * lets a test open the testing screen for any account without going through the form.
     */
    private Intent testFor(String phone) {
        CalculatRequest request = new CalculatRequest();
        request.user_account = phone;
        request.device_id = BED;
        request.sensor_no = "0";
        request.birthday = "1980-01-01";
        request.role_name = "Soldier";
        return new Intent(RuntimeEnvironment.getApplication(), BiologicTestingActivity.class).putExtra("obj", JsonUtils.toJson(request));
    }

    @Test
    public void aTestIsSetUpRunThroughItsStagesReportedAndListed() throws InterruptedException {
        BiologicalAgeActivity start = Robolectric.buildActivity(BiologicalAgeActivity.class).setup().get();
        // Waits until the night label holds its range separator, which appears only once the night
        // data has arrived.
        await(() -> start.tvNight.getText().toString().contains("～"));
        start.img_right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is opened before any test exists for this account, so it should show the
        // no-data view.
        BiologicalAgeListActivity none = Robolectric.buildActivity(BiologicalAgeListActivity.class, opened(start, BiologicalAgeListActivity.class)).setup().get();
        await(() -> none.ll_nodata.getVisibility() == View.VISIBLE);
        assertEquals("No data", ((TextView) none.ll_nodata.getChildAt(0)).getText().toString());

        start.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BiologicalAgeEditeActivity form = Robolectric.buildActivity(BiologicalAgeEditeActivity.class, opened(start, BiologicalAgeEditeActivity.class)).setup().get();
        form.ll_boy.performClick();
        form.et_other.setText("Soldier");
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tv_submit).performClick();
        // Submitting sends a request before the testing screen starts, so the test waits for the
        // started intent instead of idling once.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        // the bed is laid flat before the test
        assertTrue(bedGot(0).contains("rest_flat"));

        BiologicTestingActivity testing = Robolectric.buildActivity(BiologicTestingActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        // Two seconds in, the three-second countdown reads "1".
        runFor(2);
        assertEquals("1", testing.tv_interval_three.getText().toString());
        // Five seconds in, the second stage is showing and the relaxation audio is playing.
        runFor(3);
        assertEquals(View.VISIBLE, testing.ll_secondView.getVisibility());
        assertEquals(PlayerState.PLAYING, AudioPlayer.getInstance().getPlayerState());
        // At 303 s the 300-second countdown reads "00:01", and one second later the stage ends and
        // the audio stops. That stage therefore starts 4 s in, the same 4 + 300 + 5 that the last
        // test runs.
        runFor(298);
        assertEquals("00:01", testing.tv_interval_300.getText().toString());
        runFor(1);
        assertEquals(View.VISIBLE, testing.out_bio_report_view.getVisibility());
        assertEquals(PlayerState.IDLE, AudioPlayer.getInstance().getPlayerState());
        runFor(5);
        // The five further seconds lead to the result request, whose reply is awaited in real
        // time; the screen finishes itself once the report starts.
        await(() -> shadowOf(testing).peekNextStartedActivity() != null);
        assertTrue(testing.isFinishing());

        Intent open = shadowOf(testing).getNextStartedActivity();
        assertEquals(BiologicReportActivity.class.getName(), open.getComponent().getClassName());
        // The "obj" extra is read as a Serializable and cast to String, then parsed as JSON into
        // the response.
        CalculatingBiologicalAgeResponse result = JsonUtils.fromJson((String) open.getSerializableExtra("obj"), CalculatingBiologicalAgeResponse.class);
        assertEquals("Soldier", result.role_name);
        BiologicReportActivity report = Robolectric.buildActivity(BiologicReportActivity.class, open).setup().get();
        assertEquals(result.bio_age, report.tv_bio_age.getText().toString());
        // the demo user (born 1985) tests over 40: the chart marks that band
        assertEquals("red", report.chartColor);
        // The int cast drops the fraction, so a mean of 71.8 is expected to show as "71".
        assertEquals(String.valueOf((int) result.mean_hr.value), report.tv_value.getText().toString());
        assertEquals(result.mean_hr.abnormal_status, report.tv_abnormal_status.getText().toString());
        assertEquals(String.valueOf((int) result.SDNN.value), report.tv_zizhu_value.getText().toString());
        assertEquals(String.valueOf((int) result.RMSSD.value), report.tv_fujiaogan_value.getText().toString());

        BiologicalAgeListActivity list = Robolectric.buildActivity(BiologicalAgeListActivity.class).setup().get();
        // A newly built list now shows one entry, the result saved by this run, and tapping it
        // reopens the same report.
        await(() -> list.adapter.getItemCount() == 1);
        assertEquals(View.GONE, list.ll_nodata.getVisibility());
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        StandIns.tap(list.recyclerView.getChildAt(0));
        Intent again = shadowOf(list).getNextStartedActivity();
        assertEquals(BiologicReportActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(result.bio_age, JsonUtils.fromJson((String) again.getSerializableExtra("obj"), CalculatingBiologicalAgeResponse.class).bio_age);
    }

    @Test
    public void theFormAsksForABedAGenderAndARoleAndSendsOnce() {
        // With no bed bound, submitting stops at the first check, the bind-a-bed message.
        signIn(PHONE, false);
        BiologicalAgeEditeActivity form = Robolectric.buildActivity(BiologicalAgeEditeActivity.class).setup().get();
        View submit = form.findViewById(R.id.tv_submit);
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.edit_bind_tip), ShadowToast.getTextOfLatestToast());

        // The same form instance passes the bed check after this, so the bed is read from
        // UserManager at click time, not at creation.
        signIn(PHONE, true);
        shadowOf(Looper.getMainLooper()).idle();
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.tran_sel_sex), ShadowToast.getTextOfLatestToast());

        form.ll_girl.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the chosen gender turns white, on the form's dark ground
        assertEquals(form.getColor(R.color.white), form.tv_girl.getCurrentTextColor());
        assertEquals(form.getColor(R.color.color_1C2C64), ((ColorDrawable) form.getWindow().getDecorView().getBackground()).getColor());
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.tran_sel_role), ShadowToast.getTextOfLatestToast());
        // Picking the girl option stores gender 1.
        assertEquals(1, form.gender);
        // submitted is still false while the role is missing, so nothing has been sent.
        assertFalse(form.submitted);

        // a role picked from the grid fills the field
        form.recyclerView.measure(0, 0);
        form.recyclerView.layout(0, 0, 1080, 1920);
        // Tapping the first role in the grid writes its name into the text field.
        StandIns.tap(form.recyclerView.getChildAt(0));
        assertEquals(form.adapter.getItems().get(0).name, form.et_other.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With bed, gender and role all set, the submit goes through.
        assertTrue(form.submitted);

        // a tap on the birthday shown opens its picker
        StandIns.tap(form.tv_birthday);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTestTheCloudCannotWorkOutClosesWithItsMessage() throws InterruptedException {
        // the second account has no night before today
        signIn("13800000002", true);
        // The form is built first so the test can check that the testing screen's failure also
        // finishes it.
        BiologicalAgeEditeActivity form = Robolectric.buildActivity(BiologicalAgeEditeActivity.class).setup().get();
        BiologicTestingActivity testing = Robolectric.buildActivity(BiologicTestingActivity.class, testFor("13800000002")).setup().get();
        // Runs the clock through all three stages, 309 s, so the result request is made.
        runFor(4 + 300 + 5);
        await(testing::isFinishing);
        assertEquals("no sleep data", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // Only the toast is shown, and no report screen is started.
        assertEquals(null, shadowOf(testing).getNextStartedActivity());
    }
}
