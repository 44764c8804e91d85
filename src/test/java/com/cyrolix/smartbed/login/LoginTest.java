/*
 * Runs the three login screens under Robolectric against CloudServer: code login on
 * LoginActivityNew, password login on PassWordLoginActivity, and the first-generation
 * LoginActivity. Every test starts from Screens.reset() and ends in Screens.close(). All taps,
 * typing and waits go through the Screens helpers, which idle the main looper so that responses,
 * toasts and started screens appear. Success is judged by the next started screen and by what
 * SpUtils and UserManager keep afterwards.
 */
package com.cyrolix.smartbed.login;

import android.widget.CheckBox;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.FogetPWActivity_2gen_next;
import com.cyrolix.smartbed.activity.LoginActivity;
import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.activity.MainActivityOneGen;
import com.cyrolix.smartbed.activity.RegActivity_2gen_next;
import com.cyrolix.standin.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConstants;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging in with a code, with a password, and on the first-generation login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * One number shared by every test here; CloudServer.state().lastCode is read for it.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        // Restarts CloudServer and clears the user, dialog and click timer, so no state carries
        // over between tests.
        Screens.reset();
    }

    @After
    public void tearDown() {
        // Destroys every screen opened through Screens.open, including several per test.
        Screens.close();
    }

    @Test
    public void codeLoginSendsACodeCountsDownAndKeepsTheSession() throws Exception {
        LoginActivityNew login = open(LoginActivityNew.class);
        type(login, R.id.etLoginName, PHONE);
        click(login, R.id.tvGetCode);
        TextView getCode = login.findViewById(R.id.tvGetCode);
        // The get-code button is disabled as soon as it is tapped, before the server has answered.
        assertFalse(getCode.isEnabled());
        // The code is sent in the background, so its arrival at CloudServer is awaited before the
        // countdown text is checked.
        await(() -> CloudServer.state().lastCode(PHONE) != null);
        assertTrue(getCode.getText().toString().startsWith(login.getString(R.string.newlogin_resend)));
        // The test types whatever code the server issued, so no fixed code is assumed.
        type(login, R.id.etCode, CloudServer.state().lastCode(PHONE));
        click(login, R.id.iv_check);
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), nextScreen(login));
        assertEquals(PHONE, SpUtils.get(login, "loginname2", ""));
        assertEquals(PHONE, UserManager.getInstance().getUserInfo().phone);
        // A non-empty alitoken shows that the session token was stored.
        assertFalse(((String) SpUtils.get(login, "alitoken", "")).isEmpty());
    }

    @Test
    public void passwordLoginShowsWhatIsWrongThenLogsIn() throws Exception {
        PassWordLoginActivity login = open(PassWordLoginActivity.class);
        click(login, R.id.iv_check);
        // With nothing typed, the first complaint is the empty phone number.
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.pwd_login_phone_empty), toast());
        type(login, R.id.etLoginName, PHONE);
        type(login, R.id.et_password, "wrong123");
        // a mainland number is no Hong Kong number
        click(login, R.id.tv_regin);
        // clickInDialog picks the first entry whose text starts with "+852".
        clickInDialog("+852");
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.tran_enter_correct_phone), toast());
        click(login, R.id.tv_regin);
        // The trailing space makes the prefix match only an entry that continues with a space
        // after +86, not one with more digits.
        clickInDialog("+86 ");
        click(login, R.id.tv_login);
        // Only once the number is accepted does the wrong password get reported.
        assertEquals("wrong password", toast());
        type(login, R.id.et_password, "abc12345");
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), nextScreen(login));
        assertEquals(PHONE, SpUtils.get(login, "LOGINNAME2keep", ""));
    }

    @Test
    public void firstScreenLoginNeedsTheAgreementThenKeepsTheToken() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_LoginName, PHONE);
        type(login, R.id.et_login_Password, "abc12345");
        click(login, R.id.btn_login_Login);
        // Without the protocol box ticked, the first-generation screen stops at the agreement
        // toast.
        assertEquals(login.getString(R.string.tran_confirm_agreement), toast());
        ((CheckBox) login.findViewById(R.id.cb_reg_protocol)).setChecked(true);
        click(login, R.id.btn_login_Login);
        // This screen leads to MainActivityOneGen, not MainActivity.
        assertEquals(MainActivityOneGen.class.getName(), nextScreen(login));
        assertEquals(PHONE, SpUtils.get(login, "loginname2", ""));
        assertFalse(((String) SpUtils.get(login, "alitoken", "")).isEmpty());
    }

    /** The login screens' links: code and password login, the forgotten password, signing up. */
    @Test
    public void loginLinksOpenTheirScreens() throws Exception {
        LoginActivityNew login = open(LoginActivityNew.class);
        click(login, R.id.tv_pw_login);
        assertEquals(PassWordLoginActivity.class.getName(), nextScreen(login));
        // Each screen is opened afresh rather than followed from its Intent; nextScreen only reads
        // which class was started.
        PassWordLoginActivity password = open(PassWordLoginActivity.class);
        click(password, R.id.tv_pw_login);
        assertEquals(LoginActivityNew.class.getName(), nextScreen(password));
        click(password, R.id.login_question);
        assertEquals(FogetPWActivity_2gen_next.class.getName(), nextScreen(password));
        assertEquals(1, AppConstants.pendingCount);
        // login is still open, so its other link can be tapped after the password screen was
        // opened.
        click(login, R.id.one_version_login);
        assertEquals(LoginActivity.class.getName(), nextScreen(login));
        // where a password reset leads: the older login screen, in the second-generation mode
        SpUtils.put(login, "smart", 2);
        LoginActivity older = open(LoginActivity.class);
        click(older, R.id.tv_login_SignUp);
        assertEquals(RegActivity_2gen_next.class.getName(), nextScreen(older));
        assertEquals(0, AppConstants.pendingCount);
    }
}
