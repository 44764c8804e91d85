/*
 * UpdatePopup is shown through PopupDialog in a bare FragmentActivity, and its ViewPager2 of three
 * pages is paged through. The close text is hidden until the last page, where the page index is
 * hidden in its place, and a click on that text dismisses the popup. The main looper is idled
 * after each step so that page-change and dismiss callbacks run before the asserts.
 */
package com.cyrolix.smartbed.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.cyrolix.smartbed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PopupDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdatePopupTest {

    @Test
    public void lastPageOffersTheCloseText() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpdatePopup popup = new UpdatePopup(host, host);
        new PopupDialog.PopupBuilder(host).asCustom(popup).show();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = popup.findViewById(R.id.update_pager);
        TextView iSee = popup.findViewById(R.id.update_i_see);
        assertEquals(3, pager.getAdapter().getItemCount());

        // Passing false jumps straight to the page with no scroll animation, so a single idle is
        // enough.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, iSee.getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.update_index).getVisibility());

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, iSee.getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.update_index).getVisibility());

        assertTrue(popup.isShow());
        // The popup is showing before this click and is gone once the looper has run the
        // dismissal.
        iSee.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShow());
    }
}
