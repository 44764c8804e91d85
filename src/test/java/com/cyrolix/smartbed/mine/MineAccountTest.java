/*
 * Drives the mine tab's account screens under Robolectric with the Screens helpers. reset runs
 * before each test and close after; open builds a screen, type and click act by view id, and toast
 * and nextScreen read what a step led to. The password test goes through a verify screen and then
 * a new-password screen, using the code CloudServer issued. The deletion and log-out tests check
 * that the account and the saved login name are gone. The language test loops over two choices,
 * and the last test follows the tab's and the settings' buttons to the screens they start.
 */
package com.cyrolix.smartbed.mine;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.StandIns;
import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.login.LoginActivityNew;
import com.cyrolix.smartbed.login.Screens;
import com.cyrolix.standin.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.time.Duration;
import java.util.Arrays;

import unnamed.CommonUtils;
import unnamed.SpUtils;
import unnamed.UserManager;

import static com.cyrolix.smartbed.login.Screens.await;
import static com.cyrolix.smartbed.login.Screens.click;
import static com.cyrolix.smartbed.login.Screens.clickInDialog;
import static com.cyrolix.smartbed.login.Screens.nextScreen;
import static com.cyrolix.smartbed.login.Screens.open;
import static com.cyrolix.smartbed.login.Screens.toast;
import static com.cyrolix.smartbed.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens of "mine": changing the password with a code, deleting the account, the
 * settings with log out.
 */
@RunWith(RobolectricTestRunner.class)
public class MineAccountTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void passwordIsChangedWithACodeForTheSignedInPhone() throws Exception {
        // With PHONE saved under LOGINNAME2keep, the other number typed next is refused on confirm
        // with the change2_input_phone toast.
        SpUtils.put(RuntimeEnvironment.getApplication(), "LOGINNAME2keep", PHONE);
        ChangePasswordActivity verify = open(ChangePasswordActivity.class);
        assertEquals("Change password", verify.tv_title.getText().toString());
        type(verify, R.id.etLoginName, "13800000002");
        type(verify, R.id.etCode, "123456");
        click(verify, R.id.tvConfirm);
        assertEquals(verify.getString(R.string.change2_input_phone), toast());
        // the +86 region checks the number as it is typed
        type(verify, R.id.etLoginName, "12345");
        // tvNameError becomes visible for a too-short number, and INVISIBLE rather than GONE once
        // PHONE is typed.
        await(() -> verify.tvNameError.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, verify.tvNameError.getVisibility());
        type(verify, R.id.etLoginName, PHONE);
        await(() -> verify.tvNameError.getVisibility() != android.view.View.VISIBLE);
        assertEquals(android.view.View.INVISIBLE, verify.tvNameError.getVisibility());
        click(verify, R.id.tvGetCode);
        await(() -> CloudServer.state().lastCode(PHONE) != null);
        // The code typed is the one the cloud last issued for PHONE, so the verify step passes and
        // opens ChangePasswordActivity2.
        type(verify, R.id.etCode, CloudServer.state().lastCode(PHONE));
        click(verify, R.id.tvConfirm);
        assertEquals(ChangePasswordActivity2.class.getName(), nextScreen(verify));

        ChangePasswordActivity2 change = open(ChangePasswordActivity2.class);
        type(change, R.id.etPassword, "xyz98765");
        type(change, R.id.etPasswordConfirm, "xyz98766");
        // A confirmation that differs by one character gives the tran_pwd_not_same toast, and
        // nothing is saved.
        click(change, R.id.tvConfirm);
        assertEquals(change.getString(R.string.tran_pwd_not_same), toast());
        type(change, R.id.etPasswordConfirm, "xyz98765");
        click(change, R.id.tvConfirm);
        await(change::isFinishing);
        // Once the screen finishes, the new password is what the cloud keeps for the account.
        assertEquals("xyz98765", CloudServer.state().account(PHONE).get("password").getAsString());
        assertTrue(change.isFinishing());
    }

    @Test
    public void accountIsDeletedAndTheUserSignedOut() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.phone = PHONE;
        UserManager.getInstance().setUserInfo(user);
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginname2", PHONE);
        ClearAccountNewActivity clear = open(ClearAccountNewActivity.class);
        // Deleting leads to LoginActivityNew, removes the account from the cloud, clears the
        // signed-in user and empties loginname2.
        click(clear, R.id.tv_clear_account);
        assertEquals(LoginActivityNew.class.getName(), nextScreen(clear));
        assertNull(CloudServer.state().account(PHONE));
        assertNull(UserManager.getInstance().getUser());
        assertEquals("", SpUtils.get(clear, "loginname2", ""));
    }

    @Test
    public void settingsKeepVibrationAndLogOutToLogin() throws Exception {
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginname2", PHONE);
        SettingsActivity settings = open(SettingsActivity.class);
        // On this screen sc_night is the key vibration switch; one click stores true under
        // is_key_vibrate.
        click(settings, R.id.sc_night);
        assertEquals(true, SpUtils.get(settings, "is_key_vibrate", false));
        click(settings, R.id.tv_loginout);
        assertEquals(LoginActivityNew.class.getName(), nextScreen(settings));
        assertEquals("", SpUtils.get(settings, "loginname2", ""));
    }

    @Test
    public void languagePickerOffersTheLanguagesTheSettingsTellApartAndSavesTheChoice() throws Exception {
        // Signing in through StandIns gives the token saved as alitoken, so the chosen language
        // can be stored on the account in the cloud.
        SpUtils.put(RuntimeEnvironment.getApplication(), "alitoken", StandIns.signIn(PHONE).token);
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Each choice holds the picker's label, the language code it saves, and the title and
        // language-row text expected after the restart.
        for (String[] choice : new String[][]{{"繁體中文", "zh_TW", "設定", "語言"}, {"English", "en_US", "Settings", "Language"}}) {
            // screen.get() is read on each round because saving restarts the activity, which
            // leaves a new instance in the controller.
            SettingsActivity settings = screen.get();
            click(settings, R.id.ll_language);
            NumberPickerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.picker_language);
            // The picker's value is the index of the label among its displayed values.
            picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(choice[0]));
            clickInDialog(settings.getString(R.string.save));
            assertEquals(choice[1], CommonUtils.getLanguage(settings));
            // the signed-in account keeps it in the cloud
            await(() -> CloudServer.state().account(PHONE).has("language")
                    && choice[1].equals(CloudServer.state().account(PHONE).get("language").getAsString()));
            assertEquals(choice[1], CloudServer.state().account(PHONE).get("language").getAsString());
            // the screen restarts and reads the chosen language
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(choice[2], screen.get().tv_title.getText().toString());
            // and so do the rows the layout writes
            assertEquals(choice[3], ((TextView) ((ViewGroup) screen.get().findViewById(R.id.ll_language)).getChildAt(0)).getText().toString());
        }
        // The controller's current activity is paused, stopped and destroyed at the end.
        screen.pause().stop().destroy();
    }

    /** The mine tab's message and settings buttons, and the settings' rows, open their screens. */
    @Test
    public void mineTabAndSettingsOpenTheirScreens() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.phone = PHONE;
        // saveUser stores the user before MainActivity is opened.
        UserManager.getInstance().saveUser(user);
        MainActivity main = open(MainActivity.class);
        // ll_mine switches to the mine tab, where img_news and img_setting are clicked.
        click(main, R.id.ll_mine);
        click(main, R.id.img_news);
        assertEquals(NewsListActivity.class.getName(), nextScreen(main));
        click(main, R.id.img_setting);
        assertEquals(SettingsActivity.class.getName(), nextScreen(main));
        SettingsActivity settings = open(SettingsActivity.class);
        // rows and screens pair by index: each row's click must start the screen at the same
        // position.
        int[] rows = {R.id.ll_change_password, R.id.ll_about, R.id.tv_zhuxiao};
        Class<?>[] screens = {ChangePasswordActivity.class, AboutNewActivity.class, ClearAccountNewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals(screens[i].getName(), nextScreen(settings));
        }
    }
}
