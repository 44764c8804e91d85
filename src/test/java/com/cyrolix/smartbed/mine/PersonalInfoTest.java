/*
 * Drives the personal-info screen end to end against CloudServer, which each test starts and
 * stops, with a user holding a fixed phone number put into UserManager. The test waits for the
 * account to load. It changes height, weight, gender and birthday through their picker dialogs,
 * and the photo through the image-picker result. After each change it polls the server's account
 * record until the new value is there. It then builds a second screen and the main screen's mine
 * tab and checks that both show the saved values and the picked picture.
 */
package com.cyrolix.smartbed.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.StandIns;
import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.frontpage.fragment.MineFragment;
import com.cyrolix.standin.cloud.CloudServer;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    private static final String PHONE = "13800000001";

    @Before
    public void signIn() {
        // The server runs before any screen is built, because the screens ask it for the account
        // as soon as they are set up; stop() shuts it down after each test.
        CloudServer.start();
        UserInfoBean user = new UserInfoBean();
        user.phone = PHONE;
        UserManager.getInstance().setUserInfo(user);
    }

    @After
    public void stop() {
        CloudServer.stop();
    }

    /**
     * Polls done until it holds, and fails with "timed out" once ten seconds pass by
     * System.currentTimeMillis. Each round sleeps 20 ms so replies from other threads can arrive,
     * then runs the main looper's tasks due within the next 20 ms, so delayed posts run as well as
     * posted callbacks.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            SystemClock.sleep(20);
            // the looper's clock moves on too: a picture is loaded once its view is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The middle pixel of what a picture view shows. */
    private static int drawn(ImageView view) {
        // A fresh ARGB_8888 bitmap starts fully transparent, so with no drawable the result is 0;
        // otherwise the drawable is stretched over the whole 40x40 area, so only its colour at the
        // centre counts, not its own size.
        Bitmap shown = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        if (view.getDrawable() != null) {
            view.getDrawable().setBounds(0, 0, 40, 40);
            view.getDrawable().draw(new Canvas(shown));
        }
        return shown.getPixel(20, 20);
    }

    /**
     * Read anew on every call, so a waitFor condition sees the server's latest record for the
     * signed-in phone.
     */
    private static JsonObject account() {
        return CloudServer.state().account(PHONE);
    }

    /** Turns the open picker's wheels to the given rows and confirms. */
    private static void pick(int... rows) {
        // Pending main-thread work runs first so the dialog opened by the last tap exists before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup panel = (ViewGroup) root.getChildAt(0);
        // Relies on the dialog's layout: the content root's first child is the panel, the panel's
        // last child holds one NumberPickerView per entry of rows in order, and the third child of
        // the panel's first child is the control clicked to confirm; each row is passed straight
        // to setValue.
        ViewGroup wheels = (ViewGroup) panel.getChildAt(panel.getChildCount() - 1);
        for (int i = 0; i < rows.length; i++) {
            ((NumberPickerView) wheels.getChildAt(i)).setValue(rows[i]);
        }
        ((ViewGroup) panel.getChildAt(0)).getChildAt(2).performClick();
    }

    /** Taps the value shown, as a finger does: its row takes the tap. */
    private static void tap(View view) {
        SystemClock.sleep(1100); // past the rows' one-second tap filter
        StandIns.tap(view);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changesReachTheServerAndShowAfterARestart() throws Exception {
        // The controller is kept so this screen can be paused, stopped and destroyed before the
        // second one is built.
        ActivityController<PersonalInfoNewActivity> first = Robolectric.buildActivity(PersonalInfoNewActivity.class).setup();
        PersonalInfoNewActivity screen = first.get();
        // The signed-in user was stored without a height, so waiting for 175 waits for the account
        // reply to be applied before anything is changed.
        waitFor(() -> UserManager.getInstance().getUser().height == 175);

        tap(screen.tv_height);
        // Rows count from 60 cm here, so row 180 - 60 = 120 picks 180; the wait checks the
        // server's record, not just the label.
        pick(180 - 60);
        waitFor(() -> account().get("height").getAsInt() == 180);
        tap(screen.tv_weight);
        // Weight rows count from 20 kg: row 72 - 20 = 52 picks 72.
        pick(72 - 20);
        waitFor(() -> account().get("weight").getAsInt() == 72);
        tap(screen.tv_gender);
        // The gender dialog has its own choice and confirm views, so it is driven by id rather
        // than by pick; idling first lets it open.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_girl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> account().get("gender").getAsInt() == 1);
        // With current year Y the year row is 1990 - (Y - 121) = 2111 - Y; month row 4 and day row
        // 19 count from zero, giving May and the 20th, hence 1990-05-20.
        tap(screen.tv_birthday);
        // the year wheel starts 121 years back
        pick(1990 - (Calendar.getInstance().get(Calendar.YEAR) - 121), 4, 19);
        waitFor(() -> "1990-05-20".equals(account().get("birthday").getAsString()));

        // A 40x40 PNG filled with 0xFF3366CC (red 0x33, blue 0xCC) is written to the cache so its
        // colour can be recognised later in the avatar views.
        File picked = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            blue.eraseColor(0xFF3366CC);
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> images = new ArrayList<>();
        images.add(picked.getPath());
        // Calling onActivityResult with ImageSelector's result extra takes the place of the picker
        // screen returning one path.
        screen.onActivityResult(PersonalInfoNewActivity.REQUEST_PICK_IMAGE, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, images));
        // Both the server's record and the local user's user_photo must be set before the first
        // screen is closed.
        waitFor(() -> account().has("user_photo") && UserManager.getInstance().getUser().user_photo != null);
        // Closing the first screen makes the next one a separate instance built from scratch.
        first.pause().stop().destroy();

        PersonalInfoNewActivity again = Robolectric.buildActivity(PersonalInfoNewActivity.class).setup().get();
        // Each field shows the server's value with its unit, and gender value 1 shows the female
        // label.
        assertEquals("180cm", again.tv_height.getText().toString());
        assertEquals("72kg", again.tv_weight.getText().toString());
        assertEquals(again.getString(R.string.edit_female), again.tv_gender.getText().toString());
        assertEquals("1990-05-20", again.tv_birthday.getText().toString());
        // with a photo on the server the avatar is loaded from it, not drawn as the gender's or the error picture
        assertEquals("img/head/" + PHONE + ".png", UserManager.getInstance().getUser().user_photo);
        // A difference under 16 per channel allows for decoding and scaling, and waitFor keeps the
        // looper running until the load has replaced the first picture.
        waitFor(() -> Math.abs(Color.blue(drawn(again.img_head)) - 0xCC) < 16 && Math.abs(Color.red(drawn(again.img_head)) - 0x33) < 16);
        // the mine tab loads it from the server too (the server's path under its address)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mine tab is tapped before its fragment's img_head is read from fragments at
        // TAB_MINE.
        StandIns.tap(main.findViewById(R.id.ll_mine));
        ImageView head = ((MineFragment) main.fragments.get(MainActivity.TAB_MINE)).img_head;
        waitFor(() -> Math.abs(Color.blue(drawn(head)) - 0xCC) < 16 && Math.abs(Color.red(drawn(head)) - 0x33) < 16);
    }
}
