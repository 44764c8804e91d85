package com.cyrolix.smartbed.bed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.StandIns;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.BedStandIn;
import unnamed.SpUtils;

/** Care: following people, their reports, and the remote of a cared-for bed, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CareTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    @After
    public void tearDown() {
        BedStandIn.reset();
        StandIns.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void remoteSendsKeysToTheCaredForBed() throws Exception {
        BedStandIn.Bed bed = BedStandIn.addBed("KSWF04S0009", "AA:BB:CC:DD:EE:09", "SB000009", "3").joinLan();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoveBedRemoteActivity.class)
                .putExtra("bed_type_id", 0).putExtra("ip_address", bed.ip).putExtra("care_device_id", bed.deviceId);
        ActivityController<LoveBedRemoteActivity> controller = Robolectric.buildActivity(LoveBedRemoteActivity.class, intent).setup();
        LoveBedRemoteActivity activity = controller.get();
        await(() -> activity.remotePresenter.manager.connection != null && activity.remotePresenter.manager.connection.isConnected());
        assertEquals(bed.deviceId, SpUtils.get(activity, "love_deviceid", ""));

        View flat = activity.findViewById(R.id.v_flat);
        touch(flat, MotionEvent.ACTION_DOWN);
        touch(flat, MotionEvent.ACTION_UP);
        await(() -> BedStandIn.commands(bed.deviceId).contains("tcp 02 08000000"));

        controller.pause().stop().destroy();
        assertEquals("", SpUtils.get(activity, "love_deviceid", ""));
    }
}
