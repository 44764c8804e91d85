/*
 * Opens the message centre against CloudServer with a signed-in phone and checks that the system
 * page and the service page each list the account's one message. page() finds a tab's fragment by
 * position among those the activity's fragment manager holds. It waits until that fragment's
 * adapter has items, since messages arrive from the network after the screen is set up. Tapping
 * the service tab's label switches the ViewPager before that page is read.
 */
package com.cyrolix.smartbed.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.StandIns;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.mine.fragment.NewsListFragment;
import com.cyrolix.standin.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserManager;

/** The message centre: the account's pushed messages, service ones on their own page. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void signIn() {
        CloudServer.start();
        UserInfoBean user = new UserInfoBean();
        user.phone = "13800000001";
        UserManager.getInstance().setUserInfo(user);
    }

    @After
    public void stop() {
        CloudServer.stop();
    }

    /**
     * Polls for up to 10 s of wall-clock time, running the main looper every round, until the
     * fragment at this position has at least one item. Every fragment found is cast to
     * NewsListFragment. An empty page keeps the loop going, so a tab with no messages ends in
     * "timed out".
     */
    private static NewsListFragment page(NewsListActivity screen, int position) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                NewsListFragment page = (NewsListFragment) f;
                if (page.position == position && page.adapter.getItemCount() > 0) {
                    return page;
                }
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void systemAndServiceMessagesShowOnTheirPages() {
        NewsListActivity screen = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        // Position 0 is the system page; position 1, read after the tab switch, is the service
        // page.
        NewsListFragment system = page(screen, 0);
        assertEquals(1, system.adapter.getItemCount());
        assertEquals("Partner asked to care for you", system.adapter.items.get(0).getPush_text());

        // a tap on the tab's label switches the page
        StandIns.tap(screen.findViewById(R.id.news_server_text));
        assertEquals(1, screen.mViewPager.getCurrentItem());
        NewsListFragment service = page(screen, 1);
        assertEquals(1, service.adapter.getItemCount());
        assertEquals("Your sleep report for last night is ready", service.adapter.items.get(0).getPush_text());
    }
}
