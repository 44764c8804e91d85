/*
 * Checks that heart and breath readings pushed by the bed reach the realtime screens. It covers
 * the single and double pages fed over the LAN link that BedCtrl2Activity's bedController opens,
 * and a cared-for bed's page built without that remote. It also covers the first-generation single
 * and double screens after a side is chosen through selectBedSpaceV2. setUp starts CloudServer,
 * registers one bed on the LAN and saves it as the user's bed; tearDown clears the beds and stops
 * the server. Every check polls the displayed text, since readings arrive on other threads.
 */
package com.cyrolix.smartbed.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.StandIns;
import com.cyrolix.smartbed.activity.DoubleBedRealtimeActivity;
import com.cyrolix.smartbed.activity.SingleBedRealtimeActivity;
import com.cyrolix.smartbed.activity.v2.BedCtrl2Activity;
import com.cyrolix.smartbed.bed.SingleLoveRealTimeDataActivity;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.login.LoginActivityNew;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.standin.cloud.CloudServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.BedStandIn;
import unnamed.UserManager;

/** Live heart and breath readings from the bed reach the realtime screens; an offline bed says so. */
@RunWith(RobolectricTestRunner.class)
public class LiveReadingsTest {
    private static final String BED = "KSWF04S000000101";
    private final Context context = RuntimeEnvironment.getApplication();
    private BedStandIn.Bed bed;

    @Before
    public void setUp() {
        CloudServer.start();
        // The bed joins the LAN so the remote can open a local connection to it.
        bed = BedStandIn.addBed(BED, "AA:BB:CC:00:00:01", BED, "0").joinLan();
        BedInfo info = new BedInfo();
        info.device_id = BED;
        // Only the device id is saved, with no firmware version, so the plain reading format
        // applies unless a test sets one.
        UserManager.getInstance().saveBedInfo(info);
    }

    @After
    public void tearDown() {
        // Beds are cleared before the server stops, ending any live links first.
        BedStandIn.reset();
        CloudServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Tries up to 300 rounds of 10 ms, about 3 s. idle() runs the main-thread work already
        // posted by the network threads.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String text(android.app.Activity activity, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at that lookup.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void readingsOverTheLanLinkShow() throws InterruptedException {
        // The login name is stored before the screens are built, because they read it on creation.
        SPUtils.put(context, "loginname2", "13800000001");
        // the bed link is kept by the remote (BedControlManager), as on the remote tab
        ActivityController<BedCtrl2Activity> remote = Robolectric.buildActivity(BedCtrl2Activity.class).setup();
        // The realtime screen is built only once the remote's connection is up, so the readings it
        // shows travel over that link.
        await(() -> remote.get().bedController.connection != null && remote.get().bedController.connection.isConnected());
        SingleRealTimeDataActivity screen = Robolectric.buildActivity(SingleRealTimeDataActivity.class).setup().get();

        // Pushes a heart rate of 62 and a breath rate of 15 for the bed, the values the assertions
        // expect.
        BedStandIn.pushReadings(BED, 62, 15, 0, true);
        await(() -> "62".equals(text(screen, R.id.tv_LeftHeartRate)));
        assertEquals("15", text(screen, R.id.tv_LeftBreathRate));
        // Runs the remote through the rest of its lifecycle so it can release the bed link before
        // the next test.
        remote.pause().stop().destroy();
    }

    @Test
    public void aReadingWithNoBreathShowsItsHeartRate() throws InterruptedException {
        SPUtils.put(context, "loginname2", "13800000001");
        // firmware that sends the packed readings
        BedInfo info = UserManager.getInstance().getBedInfo();
        // With this firmware version saved, the screens read the packed form of the readings.
        info.software_version = "W1.0.0-220301";
        UserManager.getInstance().saveBedInfo(info);
        ActivityController<BedCtrl2Activity> remote = Robolectric.buildActivity(BedCtrl2Activity.class).setup();
        await(() -> remote.get().bedController.connection != null && remote.get().bedController.connection.isConnected());
        SingleRealTimeDataActivity screen = Robolectric.buildActivity(SingleRealTimeDataActivity.class).setup().get();

        // no breath yet: the packed value holds the heart rate alone
        BedStandIn.pushReadings(BED, 62, 0, 0, true);
        // The test waits on the breath field because the zero breath is what the packed value
        // leaves out; the heart rate must still come through as 62.
        await(() -> "0".equals(text(screen, R.id.tv_LeftBreathRate)));
        assertEquals("62", text(screen, R.id.tv_LeftHeartRate));
        remote.pause().stop().destroy();
    }

    @Test
    public void aDoubleBedsReadingsShowOnTheirSides() throws Exception {
        // The bed is registered again with "3" as its last argument in place of setUp's "0", for
        // the double-bed case.
        BedStandIn.reset();
        BedStandIn.addBed(BED, "AA:BB:CC:00:00:01", BED, "3").joinLan();
        // signed in: the login's bed info is the cloud's, with the bed's firmware
        android.app.Activity login = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Completing the login with the reply from StandIns.signIn stores the account's bed info
        // as the cloud returns it.
        LoginActivityNew.completeLogin(login, "13800000001", StandIns.signIn("13800000001"));
        ActivityController<BedCtrl2Activity> remote = Robolectric.buildActivity(BedCtrl2Activity.class).setup();
        await(() -> remote.get().bedController.connection != null && remote.get().bedController.connection.isConnected());
        DoubleRealTimeDataActivity screen = Robolectric.buildActivity(DoubleRealTimeDataActivity.class).setup().get();

        // Side 0's readings, 62 and 15, land in the right-hand fields, and side 1's, 57 and 13, in
        // the left-hand ones.
        BedStandIn.pushReadings(BED, 0, 62, 15, 0, true);
        BedStandIn.pushReadings(BED, 1, 57, 13, 0, true);
        await(() -> "57".equals(text(screen, R.id.tv_LeftHeartRate)));
        assertEquals("13", text(screen, R.id.tv_LeftBreathRate));
        assertEquals("62", text(screen, R.id.tv_RightHeartRate));
        assertEquals("15", text(screen, R.id.tv_RightBreathRate));
        // the readings stand beside their labels, and the own bed is not called cared-for
        assertTrue(com.cyrolix.smartbed.login.Screens.find(screen.getWindow().getDecorView(), "Right heart rate").isShown());
        assertTrue(!screen.findViewById(R.id.love_real_data_flag).isShown());
        remote.pause().stop().destroy();
    }

    @Test
    public void caredForBedShowsItsReadingsOrThatItIsOffline() throws InterruptedException {
        // The readings are pushed before the screen exists, so the page has to pick up current
        // values when it opens.
        BedStandIn.pushReadings(BED, 58, 14, 0, true);
        // The cared-for bed is named by device id and side extras rather than by the saved bed
        // info.
        Intent intent = new Intent().putExtra("care_device_id", BED).putExtra("care_bed_side", 0);
        ActivityController<SingleLoveRealTimeDataActivity> watch = Robolectric.buildActivity(SingleLoveRealTimeDataActivity.class, intent).setup();
        await(() -> "58".equals(text(watch.get(), R.id.tv_LeftHeartRate)));
        assertEquals("14", text(watch.get(), R.id.tv_LeftBreathRate));
        // values sit under their words; the turnovers, which no reading sets, show none
        assertEquals("--", text(watch.get(), R.id.tv_LeftTurnover));
        watch.pause().stop().destroy();

        // A new page for an offline bed reports it with a toast instead of readings.
        BedStandIn.takeOffline(BED);
        Robolectric.buildActivity(SingleLoveRealTimeDataActivity.class, intent).setup();
        await(() -> "The bed is offline".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void firstGenerationDoubleScreenShowsEachSidesReadings() throws Exception {
        JSONObject side = new JSONObject().put("login_name", "13800000001").put("bed_side", 0).put("device_id", BED);
        // The side choice is sent asynchronously, and the first-generation screens read the stored
        // deviceid, so the test waits until it is saved.
        SoftideRestClient.selectBedSpaceV2(context, side);
        await(() -> BED.equals(SPUtils.get(context, "deviceid", "")));
        BedStandIn.pushReadings(BED, 0, 62, 15, 0, true);
        BedStandIn.pushReadings(BED, 1, 57, 13, 0, true);
        ActivityController<DoubleBedRealtimeActivity> screen = Robolectric.buildActivity(DoubleBedRealtimeActivity.class).setup();
        // The first-generation double screen keeps the same mapping: side 0 appears on the right
        // and side 1 on the left.
        await(() -> "62".equals(text(screen.get(), R.id.tv_doublebedrealtimedata_rightheartrate)));
        assertEquals("57", text(screen.get(), R.id.tv_doublebedrealtimedata_leftheartrate));
        screen.pause().stop().destroy();
    }

    @Test
    public void firstGenerationScreenShowsTheBoundBedsReadings() throws Exception {
        // the first-generation side choice of the bed, as SelectBedPresenter sends it
        JSONObject side = new JSONObject().put("login_name", "13800000001").put("bed_side", 0).put("device_id", BED);
        // The bound bed is set through the same side call before the single screen is built, so it
        // shows that bed's 66 and 16.
        SoftideRestClient.selectBedSpaceV2(context, side);
        await(() -> BED.equals(SPUtils.get(context, "deviceid", "")));
        BedStandIn.pushReadings(BED, 66, 16, 0, true);
        ActivityController<SingleBedRealtimeActivity> screen = Robolectric.buildActivity(SingleBedRealtimeActivity.class).setup();
        await(() -> "66".equals(text(screen.get(), R.id.tv_singlebedrealtimedata_heartrate)));
        assertEquals("16", text(screen.get(), R.id.tv_singlebedrealtimedata_breathrate));
        screen.pause().stop().destroy();
    }
}
