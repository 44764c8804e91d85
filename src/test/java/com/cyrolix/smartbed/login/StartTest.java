/*
 * Covers the app's start path under Robolectric: SplashActivity's blocking dialog,
 * ProtocolActivity's consent, DefaultIntro's consent dialog and slides, and the routing
 * SplashActivity does after consent. Like LoginTest, it resets through Screens before each test
 * and destroys opened screens afterwards. The consent flag showprotocolnew, the mode key smart and
 * the saved names loginname and loginname2 live in SpUtils. The tests write them directly to
 * select each route and call onActivityResult and navigateToNextScreen themselves.
 */
package com.cyrolix.smartbed.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.DefaultIntro;
import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.activity.MainActivityOneGen;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SpUtils;
import unnamed.UserManager;

import static com.cyrolix.smartbed.login.Screens.click;
import static com.cyrolix.smartbed.login.Screens.clickText;
import static com.cyrolix.smartbed.login.Screens.nextScreen;
import static com.cyrolix.smartbed.login.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: signature check, consent and the routing to login or the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void unofficialBuildGetsOnlyTheBlockingDialog() {
        SplashActivity splash = open(SplashActivity.class);
        // The dialog is already up by the time setup() returns.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请下载官方APP！", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // neither the consent screen nor login opens behind it
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void consentIsSavedOnAgreeAndRefusedOnClose() {
        ProtocolActivity agree = open(ProtocolActivity.class);
        // Agree stays disabled until the check box is ticked.
        assertFalse(agree.findViewById(R.id.tv_agree).isEnabled());
        click(agree, R.id.iv_check);
        assertTrue(agree.findViewById(R.id.tv_agree).isEnabled());
        click(agree, R.id.tv_agree);
        assertEquals(Activity.RESULT_OK, shadowOf(agree).getResultCode());
        assertTrue(agree.isFinishing());
        // Agreeing saves false under showprotocolnew; reading back the default true would mean
        // nothing was stored.
        assertFalse((Boolean) SpUtils.get(agree, "showprotocolnew", true));

        // Put back to true so the close path starts from the same unanswered flag.
        SpUtils.put(agree, "showprotocolnew", true);
        ProtocolActivity close = open(ProtocolActivity.class);
        click(close, R.id.tv_close);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(close).getResultCode());
        // Closing stores nothing, so the flag stays true.
        assertTrue((Boolean) SpUtils.get(close, "showprotocolnew", true));
    }

    @Test
    public void introAsksForConsentOnceAndDoneOpensTheMainScreen() throws Exception {
        DefaultIntro intro = open(DefaultIntro.class);
        // One fake second runs what the intro posts, including its consent dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the buttons read what the message asks for
        TextView agree = ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok);
        assertTrue(intro.getString(R.string.privacy_protocol_2).contains("Tap " + agree.getText() + " to accept"));
        agree.performClick();
        assertFalse((Boolean) SpUtils.get(intro, "showprotocolnew", true));
        View decor = intro.getWindow().getDecorView();
        // each slide shows its title over its picture
        assertTrue(Screens.find(decor, "Track your sleep every night").isShown());
        clickText(decor, "\u203A");
        assertTrue(Screens.find(decor, intro.getString(R.string.pop_content1)).isShown());
        clickText(decor, "\u203A");
        assertTrue(Screens.find(decor, intro.getString(R.string.md_smart_care)).isShown());
        // The last slide offers ok, which opens the main screen and finishes the intro.
        clickText(decor, intro.getString(R.string.ok));
        assertEquals(MainActivityOneGen.class.getName(), nextScreen(intro));
        assertTrue(intro.isFinishing());
    }

    /** Behind the check: the consent result and the saved login choose the next screen. */
    @Test
    public void consentLeadsToLoginOrTheMainScreenByModeAndSavedLogin() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        // Calls the consent result directly, as ProtocolActivity would return it; with no saved
        // login it leads to LoginActivityNew.
        splash.onActivityResult(splash.REQUEST_CODE_PROTOCOL, Activity.RESULT_OK, null);
        assertEquals(LoginActivityNew.class.getName(), nextScreen(splash));

        // a saved second-generation login: the user is fetched with the saved token first
        SpUtils.put(splash, "loginname2", "13800000001");
        // navigateToNextScreen can be rerun on the same splash, and each run reads SpUtils again.
        splash.navigateToNextScreen();
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertEquals("13800000001", UserManager.getInstance().getUserInfo().phone);

        // the first-generation mode reads its own saved name
        SpUtils.put(splash, "smart", 1);
        splash.navigateToNextScreen();
        // In mode 1 loginname2 is ignored, so the login screen opens until loginname is saved.
        assertEquals(LoginActivityNew.class.getName(), nextScreen(splash));
        SpUtils.put(splash, "loginname", "13800000001");
        splash.navigateToNextScreen();
        assertEquals(MainActivityOneGen.class.getName(), nextScreen(splash));

        SplashActivity refused = open(SplashActivity.class);
        refused.onActivityResult(refused.REQUEST_CODE_PROTOCOL, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
    }
}
