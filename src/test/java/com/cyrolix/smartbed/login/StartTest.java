package com.cyrolix.smartbed.login;

import android.app.Activity;
import android.os.Looper;

import com.cyrolix.smartbed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: signature check, consent and the routing to login or the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentIsSavedOnAgreeAndRefusedOnClose() {
        ProtocolActivity agree = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        assertFalse(agree.findViewById(R.id.tv_agree).isEnabled());
        click(agree, R.id.iv_check);
        assertTrue(agree.findViewById(R.id.tv_agree).isEnabled());
        click(agree, R.id.tv_agree);
        assertEquals(Activity.RESULT_OK, shadowOf(agree).getResultCode());
        assertTrue(agree.isFinishing());
        assertFalse((Boolean) SpUtils.get(agree, "showprotocolnew", true));

        SpUtils.put(agree, "showprotocolnew", true);
        ProtocolActivity close = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        click(close, R.id.tv_close);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(close).getResultCode());
        assertTrue((Boolean) SpUtils.get(close, "showprotocolnew", true));
    }
}
