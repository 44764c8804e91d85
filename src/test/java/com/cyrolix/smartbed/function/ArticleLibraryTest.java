/*
 * Checks the article library screen for each of its seven category pages. For every page it waits
 * for the list adapter to fill from CloudServer and compares the first title with the expected
 * one. It then taps that row and checks that BaseWebActivity is started with the article's url and
 * title. Finally it fetches the last url over HTTP to confirm the server serves that article's
 * page, with pageOf locating a category page among the activity's fragments by its simple class
 * name.
 */
package com.cyrolix.smartbed.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.StandIns;
import com.cyrolix.smartbed.base.BaseWebActivity;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.function.adapter.SelectLibraryAdapter;
import com.cyrolix.standin.cloud.CloudServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class ArticleLibraryTest {

    @Before
    public void setUp() {
        // The server must be up before the activity is built, because the category pages request
        // their lists when they attach.
        CloudServer.start();
        UserInfoBean user = new UserInfoBean();
        user.phone = "13800000001";
        UserManager.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() {
        CloudServer.stop();
    }

    @Test
    public void eachCategoryListsItsOwnArticlesAndOpensOnesPage() throws Exception {
        // the stand-in's first article of categories 1 to 7
        String[] first = {"Why deep sleep matters", "Worry at night", "Snoring and posture", "Sleep after a drink",
                "Breathing while asleep", "Heart rate at night", "What HRV tells"};
        // The "obj" extra "0" opens the library on its first category, matching the loop's start
        // at tab 0.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectLibraryActivity.class).putExtra("obj", "0");
        SelectLibraryActivity library = Robolectric.buildActivity(SelectLibraryActivity.class, open).setup().get();
        String opened = null;
        for (int tab = 0; tab < 7; tab++) {
            library.mViewPager.setCurrentItem(tab);
            // Idling after setCurrentItem lets the pager attach and start the selected page before
            // it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            // The category pages are distinct classes named Fragment0 to Fragment6, found by the
            // tab index.
            Fragment page = pageOf(library, "Fragment" + tab);
            RecyclerView rows = page.getView().findViewById(R.id.recyclerView);
            SelectLibraryAdapter adapter = (SelectLibraryAdapter) rows.getAdapter();
            // Uses BiologicalAgeTest's polling await, which gives the network reply up to about 20
            // s.
            BiologicalAgeTest.await(() -> !adapter.getItems().isEmpty());
            List<ArticleBean> articles = adapter.getItems();
            assertEquals(first[tab], articles.get(0).title);

            rows.measure(0, 0);
            // The list is measured and laid out by hand so row 0 exists as a child view to tap.
            rows.layout(0, 0, 1080, 1920);
            StandIns.tap(rows.getChildAt(0));
            // The intent is taken from the queue, so each pass checks only the article its own tap
            // opened.
            Intent article = shadowOf(library).getNextStartedActivity();
            assertEquals(BaseWebActivity.class.getName(), article.getComponent().getClassName());
            assertEquals(articles.get(0).H5_url, article.getStringExtra("url"));
            assertEquals(first[tab], article.getStringExtra("title"));
            opened = article.getStringExtra("url");
        }
        // the last page the web screen was given is served
        try (java.io.InputStream page = new java.net.URL(opened).openStream()) {
            assertTrue(new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<h1>" + first[6] + "</h1>"));
        }
    }

    /**
     * Matches the exact simple class name, and throws AssertionError to fail the test when no
     * attached fragment has it.
     */
    static Fragment pageOf(SelectLibraryActivity library, String name) {
        for (Fragment f : library.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(name)) {
                return f;
            }
        }
        throw new AssertionError(name + " not shown");
    }
}
