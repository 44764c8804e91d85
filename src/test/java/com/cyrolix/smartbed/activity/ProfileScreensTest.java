/*
 * Exercises the personal-info screens against a running CloudServer, with an AppUser2 (id 100,
 * height 175, weight 70) saved to Realm before each test. The sex, height and weight screens each
 * send their choice through send(), which clicks the confirm button, waits for the success dialog,
 * confirms it and checks that the screen is finishing. The server's account and the Realm user
 * must then both hold the new values. Another test empties Realm, logs in by password and checks
 * what the pickers show. The last test feeds a picked image through the crop step and waits for
 * the uploaded avatar's path.
 */
package com.cyrolix.smartbed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.v2.AppUser2Model;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.login.PassWordLoginActivity;
import com.cyrolix.smartbed.login.Screens;
import com.cyrolix.standin.cloud.CloudServer;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import io.realm.Realm;
import unnamed.SpUtils;

/** The first personal-info screens: each choice goes to the gateway and is stored once confirmed. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    /**
     * One number serves as the Realm user's phone, the login name and the key into
     * CloudServer.state().account, so the server-side assertions read the same account the screens
     * send to.
     */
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

    /**
     * Builds a new AppUser2Model on the default Realm at each call, so each assertion reads the
     * user as stored at that moment.
     */
    private static AppUser2 stored() {
        return new AppUser2Model(Realm.getDefaultInstance()).getAppUser2();
    }

    /** Sends the screen's choice, waits for the success dialog and confirms it. */
    private static void send(Activity screen, int button) {
        screen.findViewById(button).performClick();
        long end = System.currentTimeMillis() + 10_000;
        // Polls until a dialog exists and is showing, sleeping 20 ms and idling the main looper so
        // the server's answer can be delivered, and fails with "no answer" after 10 seconds.
        while (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // an untitled dialog shows no placeholder title
        assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        // Clearing the recorded dialogs makes the next send() wait for a new dialog instead of
        // finding this confirmed one.
        ShadowDialog.reset();
        // Confirming the success dialog is expected to close the screen that sent the choice.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sexHeightAndWeightAreSentThenStored() {
        SexActivity sex = Robolectric.buildActivity(SexActivity.class).setup().get();
        sex.findViewById(R.id.ll_sex_female_select).performClick();
        // Clicking the female option only selects it: the stored gender stays 0 until the send
        // succeeds, and it reads 1 afterwards.
        assertEquals(0, stored().getGender());
        send(sex, R.id.btn_sex_confirm);
        assertEquals(1, stored().getGender());

        HeightActivity height = Robolectric.buildActivity(HeightActivity.class).setup().get();
        // The picker opens on the stored 175 and is moved to 180 before sending; the weight picker
        // below goes from 70 to 72 the same way.
        assertEquals(175, height.np_height.getValue());
        height.np_height.setValue(180);
        send(height, R.id.btn_height_ok);

        WeightActivity weight = Robolectric.buildActivity(WeightActivity.class).setup().get();
        assertEquals(70, weight.np_weight.getValue());
        weight.np_weight.setValue(72);
        send(weight, R.id.btn_weight_ok);

        // Both the server's account and the Realm copy are checked, so 1, 180 and 72 must have
        // made the full round trip.
        JsonObject account = CloudServer.state().account(PHONE);
        assertEquals(1, account.get("gender").getAsInt());
        assertEquals(180, account.get("height").getAsInt());
        assertEquals(72, account.get("weight").getAsInt());
        assertEquals(180, stored().getHeight());
        assertEquals(72, stored().getWeight());
    }

    /** A password login keeps the user that the pickers show. */
    @Test
    public void pickersShowTheUserAfterAPasswordLogin() throws Exception {
        // With the AppUser2 table emptied first, the 175 and 70 that the pickers show afterwards
        // come from what the password login stores.
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(AppUser2.class));
        PassWordLoginActivity login = Screens.open(PassWordLoginActivity.class);
        Screens.type(login, R.id.etLoginName, PHONE);
        Screens.type(login, R.id.et_password, "abc12345");
        Screens.click(login, R.id.iv_check);
        Screens.click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), Screens.nextScreen(login));
        assertEquals(175, Robolectric.buildActivity(HeightActivity.class).setup().get().np_height.getValue());
        assertEquals(70, Robolectric.buildActivity(WeightActivity.class).setup().get().np_weight.getValue());
    }

    @Test
    public void avatarPickedFromTheAlbumIsCroppedAndUploaded() throws Exception {
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginname2", PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalInfoActivity2 screen = Robolectric.buildActivity(PersonalInfoActivity2.class).setup().get();
        // A 60x40 PNG written to the cache directory serves as the image returned from the album.
        File picked = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the album's answer (REQUEST_SELECT_PICTURE) goes to the crop screen
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Pops the Intent that the screen started for cropping; it carries the output Uri that
        // UCrop.getOutput reads below.
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // the crop screen writes the file it was given and answers with it
        Uri cropped = UCrop.getOutput(crop);
        // A 40x40 PNG is written at the output path read from the crop Intent, since no crop
        // screen actually runs.
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop Intent is handed back as the result data, so the screen reads the same output
        // Uri the test just wrote to.
        screen.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, crop);
        long end = System.currentTimeMillis() + 10_000;
        // head_sign stays empty until the upload's answer is handled; the loop polls with the same
        // 20 ms sleep and 10-second limit as send().
        while ("".equals(SpUtils.get(screen, "head_sign", ""))) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server records the photo as img/head/ followed by the phone number and .png.
        assertEquals("img/head/" + PHONE + ".png", CloudServer.state().account(PHONE).get("user_photo").getAsString());
    }
}
