package com.cyrolix.smartbed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.v2.AppUser2Model;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.standin.cloud.CloudServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

/** The first personal-info screens: each choice goes to the gateway and is stored once confirmed. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    private static final String PHONE = "13800000001";

    @Before
    public void signIn() {
        CloudServer.start();
        AppUser2 user = new AppUser2();
        user.setId(100);
        user.setPhone(PHONE);
        user.setHeight(175);
        user.setWeight(70);
        user.setBirthday("1985-06-15");
        new AppUser2Model(Realm.getDefaultInstance()).saveAppUser2(user);
    }

    @After
    public void stop() {
        CloudServer.stop();
    }

    private static AppUser2 stored() {
        return new AppUser2Model(Realm.getDefaultInstance()).getAppUser2();
    }

    /** Sends the screen's choice, waits for the success dialog and confirms it. */
    private static void send(Activity screen, int button) {
        screen.findViewById(button).performClick();
        long end = System.currentTimeMillis() + 10_000;
        while (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        ShadowDialog.reset();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sexHeightAndWeightAreSentThenStored() {
        SexActivity sex = Robolectric.buildActivity(SexActivity.class).setup().get();
        sex.findViewById(R.id.ll_sex_female_select).performClick();
        assertEquals(0, stored().getGender());
        send(sex, R.id.btn_sex_confirm);
        assertEquals(1, stored().getGender());

        HeightActivity height = Robolectric.buildActivity(HeightActivity.class).setup().get();
        assertEquals(175, height.np_height.getValue());
        height.np_height.setValue(180);
        send(height, R.id.btn_height_ok);

        WeightActivity weight = Robolectric.buildActivity(WeightActivity.class).setup().get();
        assertEquals(70, weight.np_weight.getValue());
        weight.np_weight.setValue(72);
        send(weight, R.id.btn_weight_ok);

        JsonObject account = CloudServer.state().account(PHONE);
        assertEquals(1, account.get("gender").getAsInt());
        assertEquals(180, account.get("height").getAsInt());
        assertEquals(72, account.get("weight").getAsInt());
        assertEquals(180, stored().getHeight());
        assertEquals(72, stored().getWeight());
    }
}
