/*
 * Runs the account screens end to end against the CloudServer state: registering and resetting a
 * password through the shared phone, code and password steps, first-generation sign-up, changing
 * the password with the old one, deleting the account, and the settings screen's vibration switch
 * and log out. Screens.reset() runs before each test and Screens.close() after, and the shared
 * helpers open each screen from the intent the previous one started, type into fields, click and
 * wait. Results are checked both on screen (toasts, the DialogHelper.CommonDialog message, the
 * next screen started) and in the cloud state, where password() reads back the stored password.
 */
package com.cyrolix.smartbed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.login.LoginActivityNew;
import com.cyrolix.smartbed.login.Screens;
import com.cyrolix.standin.cloud.CloudServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConstants;
import unnamed.DialogHelper;
import unnamed.SpUtils;

import static com.cyrolix.smartbed.login.Screens.await;
import static com.cyrolix.smartbed.login.Screens.click;
import static com.cyrolix.smartbed.login.Screens.nextScreen;
import static com.cyrolix.smartbed.login.Screens.nextStarted;
import static com.cyrolix.smartbed.login.Screens.open;
import static com.cyrolix.smartbed.login.Screens.toast;
import static com.cyrolix.smartbed.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering, a forgotten password, changing the password, deleting the account and the
 * settings with log out, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The account every test except the two sign-up tests works on; its stored password is
     * "abc12345", as the change-password test relies on before changing it.
     */
    private static final String PHONE = "13800000001";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    private static String password(String phone) {
        // Gives null when the cloud holds no account for the phone, so a test can tell "never
        // created" apart from "wrong password".
        return CloudServer.state().account(phone) == null ? null : CloudServer.state().account(phone).get("password").getAsString();
    }

    /** The phone step, the code step and the password step of the second-generation account. */
    private static PasswordActivity_2gen codeSteps(Class<? extends RegActivity_2gen_next> first, String phone) throws Exception {
        // Shared by sign-up and forgotten password: first is the starting screen, which must be
        // RegActivity_2gen_next or a subclass of it, and every later step is opened from the
        // intent the previous one started.
        RegActivity_2gen_next next = open(first);
        type(next, R.id.etLoginName, phone);
        click(next, R.id.btn_reg_next);
        Intent codeStep = nextStarted(next);
        // The number goes on as "86*" joined to the phone, e.g. "86*13900000009", and the code
        // step is opened from that same intent.
        assertEquals("86*" + phone, codeStep.getStringExtra("obj"));
        RegActivity_2gen reg = open(RegActivity_2gen.class, codeStep);
        // the number the code went to shows once it is sent
        assertFalse(reg.findViewById(R.id.tv_show).isShown());
        click(reg, R.id.tv_getcode);
        // The sent-number line appears only once the code request has been answered, so the test
        // waits for it rather than checking at once.
        await(() -> reg.findViewById(R.id.tv_show).isShown());
        // Only the first three and last two digits stay visible: "13900000009" shows as
        // "139******09". The substring positions assume an 11-digit phone.
        assertEquals(phone.substring(0, 3) + "******" + phone.substring(9), ((TextView) reg.findViewById(R.id.tv_show)).getText().toString());
        assertTrue(reg.findViewById(R.id.tv_show).isShown());
        // The code typed is the last one the cloud issued for this phone, so the step passes only
        // if the screen checks against that code.
        type(reg, R.id.etCode, CloudServer.state().lastCode(phone));
        click(reg, R.id.btn_reg_next);
        return open(PasswordActivity_2gen.class, nextStarted(reg));
    }

    @Test
    public void newAccountRegistersWithACode() throws Exception {
        // AppConstants fields are static and outlive each test, so each flow sets this value
        // before starting.
        AppConstants.pendingCount = 0;
        String phone = "13900000009";
        PasswordActivity_2gen set = codeSteps(RegActivity_2gen_next.class, phone);
        assertEquals(set.getString(R.string.confirm), ((TextView) set.findViewById(R.id.password)).getText().toString());
        // letters alone break the rule
        type(set, R.id.et_pwd_password, "abcdefgh");
        type(set, R.id.et_pwd_rePassword, "abcdefgh");
        click(set, R.id.password);
        assertEquals(set.getString(R.string.gen2_pwd_tip), toast());
        type(set, R.id.et_pwd_password, "abc12345");
        type(set, R.id.et_pwd_rePassword, "abc12345");
        click(set, R.id.password);
        // The success dialog appears only after the cloud has replied, so the stored password is
        // checked after waiting for it.
        await(() -> DialogHelper.CommonDialog.getDialog() != null);
        assertEquals("abc12345", password(phone));
        // the user is told, and goes on to log in
        assertEquals(set.getString(R.string.tran_set_pwd_success), ((android.widget.TextView) DialogHelper.CommonDialog.getDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        DialogHelper.CommonDialog.getDialog().findViewById(R.id.tv_dialog_ok).performClick();
        // OK on the success dialog leads to the first-generation LoginActivity, not
        // LoginActivityNew.
        assertEquals(LoginActivity.class.getName(), nextScreen(set));
    }

    @Test
    public void firstGenerationSignUpTakesOnlyTheTextedCode() throws Exception {
        SpUtils.put(app, "smart", 1);
        AppConstants.pendingCount = 0;
        String phone = "13900000008";
        RegActivity2 reg = open(RegActivity2.class);
        type(reg, R.id.etLoginName, phone);
        ((android.widget.CheckBox) reg.findViewById(R.id.cb_reg_protocol)).setChecked(true);
        click(reg, R.id.btnValidate);
        // The first-generation screen asks for the code without a step change, so the test waits
        // for the cloud to have issued one.
        await(() -> CloudServer.state().lastCode(phone) != null);
        String code = CloudServer.state().lastCode(phone);
        // Picks a code sure to be wrong: if the sent code is "123456" it types "654321", otherwise
        // "123456".
        type(reg, R.id.etValidate, code.equals("123456") ? "654321" : "123456");
        click(reg, R.id.btn_reg_next);
        // A wrong code gets this fixed toast text and the screen stays, so the right code is typed
        // next on the same screen.
        assertEquals("验证码错误", toast());
        type(reg, R.id.etValidate, code);
        click(reg, R.id.btn_reg_next);
        PasswordActivity set = open(PasswordActivity.class, nextStarted(reg));
        type(set, R.id.et_pwd_password, "abc12345");
        type(set, R.id.et_pwd_rePassword, "abc12345");
        click(set, R.id.btn_pwd_confirm);
        await(() -> DialogHelper.CommonDialog.getDialog() != null);
        assertEquals("abc12345", password(phone));
        // the dialog is wide enough to show its message, not as narrow as its icon
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView message = DialogHelper.CommonDialog.getDialog().findViewById(R.id.tv_dialog_content);
        assertEquals(set.getString(R.string.tran_setpwd_connect), message.getText().toString());
        // With an icon 50 wide the message must be wider than 200, which keeps the dialog from
        // shrinking to the icon's width.
        assertTrue(message.getWidth() > DialogHelper.CommonDialog.getDialog().findViewById(R.id.iv_dialog_icon).getWidth() * 4);
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        // Set to 1 here, unlike 0 in the two sign-up tests, since AppConstants keeps its value
        // between tests.
        AppConstants.pendingCount = 1;
        PasswordActivity_2gen set = codeSteps(FogetPWActivity_2gen_next.class, PHONE);
        type(set, R.id.et_pwd_password, "new12345");
        type(set, R.id.et_pwd_rePassword, "new12345");
        click(set, R.id.password);
        await(() -> DialogHelper.CommonDialog.getDialog() != null);
        assertEquals("new12345", password(PHONE));
        DialogHelper.CommonDialog.getDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(set));
    }

    @Test
    public void passwordIsChangedWithTheOldOne() throws Exception {
        // The change screen takes the account from the stored login name, so the phone must be
        // stored before it opens.
        SpUtils.put(app, "loginname2", PHONE);
        PWModifyActivity_2gen modify = open(PWModifyActivity_2gen.class);
        // a wrong old password is refused with the cloud's message
        type(modify, R.id.et_pw_old, "abc99999");
        type(modify, R.id.et_pw_new, "xyz98765");
        type(modify, R.id.et_pw_again, "xyz98765");
        click(modify, R.id.btn_pwd_confirm);
        await(() -> DialogHelper.CommonDialog.getDialog() != null);
        // The cloud's own error text is shown in the dialog, and the stored password stays
        // "abc12345".
        assertEquals("wrong old password", ((TextView) DialogHelper.CommonDialog.getDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        assertEquals("abc12345", password(PHONE));
        // Closing the error dialog before trying again leaves getDialog() free to report the next
        // dialog the await waits for.
        DialogHelper.CommonDialog.getDialog().findViewById(R.id.tv_dialog_ok).performClick();
        type(modify, R.id.et_pw_old, "abc12345");
        type(modify, R.id.et_pw_new, "abc12345");
        type(modify, R.id.et_pw_again, "abc12345");
        click(modify, R.id.btn_pwd_confirm);
        // A new password equal to the old one is refused on the screen with a toast, before any
        // request is sent.
        assertEquals(modify.getString(R.string.tran_origin_new_same), toast());
        type(modify, R.id.et_pw_new, "xyz98765");
        type(modify, R.id.et_pw_again, "xyz98765");
        click(modify, R.id.btn_pwd_confirm);
        await(() -> DialogHelper.CommonDialog.getDialog() != null);
        assertEquals("xyz98765", password(PHONE));
        DialogHelper.CommonDialog.getDialog().findViewById(R.id.tv_dialog_ok).performClick();
        // After a successful change the user is sent to the second-generation login,
        // LoginActivityNew.
        assertEquals(LoginActivityNew.class.getName(), nextScreen(modify));
    }

    @Test
    public void accountIsDeletedAfterConfirming() throws Exception {
        // The delete screen reads the account from this key, not from "loginname2".
        SpUtils.put(app, "LOGINNAME2keep", PHONE);
        ClearAccountActivity clear = open(ClearAccountActivity.class);
        click(clear, R.id.tv_confirm_delete);
        // The confirm tap lands on the latest dialog, the one the delete button just opened; only
        // after it is the account gone from the cloud.
        ShadowDialog.getLatestDialog().findViewById(R.id.gobind_confirm).performClick();
        assertEquals(LoginActivityNew.class.getName(), nextScreen(clear));
        assertNull(CloudServer.state().account(PHONE));
    }

    @Test
    public void settingsKeepVibrationAndLogOutToLogin() throws Exception {
        SpUtils.put(app, "loginname2", PHONE);
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.sc_setting_vibrate);
        // The switch's state is saved under "is_key_vibrate" as soon as it is tapped.
        assertEquals(true, SpUtils.get(settings, "is_key_vibrate", false));
        click(settings, R.id.bt_exit);
        assertEquals(LoginActivityNew.class.getName(), nextScreen(settings));
        // After log out the stored login name reads "" and the vibration flag reads false, so log
        // out clears both keys.
        assertEquals("", SpUtils.get(settings, "loginname2", ""));
        assertEquals(false, SpUtils.get(settings, "is_key_vibrate", false));
    }
}
