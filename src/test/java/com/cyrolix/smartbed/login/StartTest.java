package com.cyrolix.smartbed.login;

import android.app.Activity;

import com.cyrolix.smartbed.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SpUtils;

import static com.cyrolix.smartbed.login.Screens.click;
import static com.cyrolix.smartbed.login.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    public void consentIsSavedOnAgreeAndRefusedOnClose() {
        ProtocolActivity agree = open(ProtocolActivity.class);
        assertFalse(agree.findViewById(R.id.tv_agree).isEnabled());
        click(agree, R.id.iv_check);
        assertTrue(agree.findViewById(R.id.tv_agree).isEnabled());
        click(agree, R.id.tv_agree);
        assertEquals(Activity.RESULT_OK, shadowOf(agree).getResultCode());
        assertTrue(agree.isFinishing());
        assertFalse((Boolean) SpUtils.get(agree, "showprotocolnew", true));

        SpUtils.put(agree, "showprotocolnew", true);
        ProtocolActivity close = open(ProtocolActivity.class);
        click(close, R.id.tv_close);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(close).getResultCode());
        assertTrue((Boolean) SpUtils.get(close, "showprotocolnew", true));
    }
}
