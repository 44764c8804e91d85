/*
 * Drives the message centre under Robolectric against a started CloudServer. One test seeds
 * preferences with a login name and an unread count of 2, builds MessageActivity and checks that
 * the count drops to 0. It then polls until the adapter holds two messages and taps the second to
 * read it in a dialog. The other test opens the first-generation home through Screens and checks
 * that its mail icon starts MessageActivity. After every test, Screens is closed and the server
 * stopped, so the next test starts with neither open.
 */
package com.cyrolix.smartbed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.login.Screens;
import com.cyrolix.standin.cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SpUtils;

/** The first home screen's message centre: it clears the unread count, lists and shows messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @After
    public void stop() {
        Screens.close();
        CloudServer.stop();
    }

    @Test
    public void messagesAreListedReadAndShown() {
        CloudServer.start();
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginname2", "13800000001");
        SpUtils.put(RuntimeEnvironment.getApplication(), "mail_number", 2);
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The default of -1 tells a count reset to 0 apart from a key that was never written.
        assertEquals(0, SpUtils.get(screen, "mail_number", -1));
        long end = System.currentTimeMillis() + 10_000;
        // The messages arrive asynchronously from the server, so the loop sleeps 20 ms and drains
        // the main looper until two rows exist, and fails with "no answer" after 10 seconds.
        while (screen.adapter.getCount() < 2) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a system message opens in a window
        screen.messageList.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_content);
        assertEquals("Partner asked to care for you", text.getText().toString());
    }

    /** The first home's mail icon opens the message centre. */
    @Test
    public void theFirstHomesMailIconOpensTheMessages() throws Exception {
        Screens.reset();
        SpUtils.put(RuntimeEnvironment.getApplication(), "smart", 1);
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginname", "13800000001");
        MainActivityOneGen home = Screens.open(MainActivityOneGen.class);
        Screens.click(home, R.id.iv_main_mail);
        assertEquals(MessageActivity.class.getName(), Screens.nextScreen(home));
    }
}
