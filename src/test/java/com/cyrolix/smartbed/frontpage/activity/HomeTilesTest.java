/*
 * MainEditFunctionActivity, where the home tiles are arranged, is tested here along with
 * EmptyNewActivity. Each test seeds the front and "more" lists as dash-separated tile numbers. The
 * activity loads them, edits copies in its adapter, and writes both strings back only when confirm
 * succeeds. Rows are reached by laying out the RecyclerView by hand, and every click idles the
 * main looper.
 */
package com.cyrolix.smartbed.frontpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.frontpage.adapter.ChannelAdapter;
import com.cyrolix.smartbed.frontpage.other.ItemDragHelperCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityNavigator;
import unnamed.SpUtils;

/** Home tiles: the sort screen moves, reorders and saves them; the text page some tiles lead to. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void seedLists() {
        // the lists SleepFragment writes on its first run
        SpUtils.put(context, "function_sort_list", "1-2-3-10-5-6-7-14");
        // The front string holds eight numbers but the adapter's front list has seven, and 14
        // stays last in every saved string below.
        SpUtils.put(context, "function_more_list", "8-9-11-12-13");
    }

    private MainEditFunctionActivity open() {
        MainEditFunctionActivity activity = Robolectric.buildActivity(MainEditFunctionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView.ViewHolder row(MainEditFunctionActivity activity, int position) {
        // A fixed layout of 1080 by 10000 binds a view holder for every row; without it the lookup
        // finds no holder and returns null.
        activity.mRecyclerView.measure(0, 0);
        activity.mRecyclerView.layout(0, 0, 1080, 10000);
        return activity.mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    /** ButterKnife drops a click until the main looper has run its re-enable, so each click idles. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tilesMoveAndReorderAndTheOrderIsSaved() {
        MainEditFunctionActivity activity = open();
        ChannelAdapter adapter = activity.channelAdapter;
        assertEquals(7, adapter.getSortList().size());
        assertEquals(5, adapter.getMoreList().size());

        // a drag over the next front-page tile swaps the two (rows 1 and 2: tiles 1 and 2)
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        // Rows 1 and 2 hold tiles 1 and 2, so row 0 is not a tile and adapter positions run one
        // ahead of list indexes.
        assertTrue(callback.onMove(activity.mRecyclerView, row(activity, 1), row(activity, 2)));
        // a tap on a front-page tile sends it to "more", a tap on a "more" tile brings it back
        click(row(activity, 7).itemView);
        assertEquals(6, adapter.getSortList().size());
        // 6 + 2 = 8 is the first "more" row, past the six front tiles and one row on either side
        // of them. That row is tile 8, which moves to the end of the front list.
        click(row(activity, adapter.getSortList().size() + 2).itemView);
        assertEquals(7, adapter.getSortList().size());

        click(activity.findViewById(R.id.tv_confirm));
        // The swap, the removal and the addition give 2-1-3-10-5-6-8, with 14 still last, and
        // "more" loses 8 and gains 7.
        assertEquals("2-1-3-10-5-6-8-14", SpUtils.get(context, "function_sort_list", ""));
        assertEquals("9-11-12-13-7", SpUtils.get(context, "function_more_list", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFrontPageOfOtherThanSevenTilesIsNotSavedAndBackAsksFirst() {
        MainEditFunctionActivity activity = open();
        // Tapping row 1 leaves six front tiles, so confirm refuses to save and the activity stays
        // open.
        click(row(activity, 1).itemView);
        click(activity.findViewById(R.id.tv_confirm));
        assertFalse(activity.isFinishing());
        assertEquals("1-2-3-10-5-6-7-14", SpUtils.get(context, "function_sort_list", ""));

        // the order changed, so back opens the save prompt instead of leaving
        click(activity.findViewById(R.id.iv_back));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aDragAcrossTheTwoListsIsRefused() {
        MainEditFunctionActivity activity = open();
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        // 7 + 2 = 9, the first "more" row, so this drag runs from a front tile to a "more" tile.
        int firstMore = activity.channelAdapter.getSortList().size() + 2;
        // The refused move leaves tile 1 first in the front list and tile 8 first in "more".
        assertFalse(callback.onMove(activity.mRecyclerView, row(activity, 1), row(activity, firstMore)));
        assertEquals(1, activity.channelAdapter.getSortList().get(0).getFunctionType());
        assertEquals(8, activity.channelAdapter.getMoreList().get(0).getFunctionType());
    }

    @Test
    public void theTextPageShowsTheTextItIsOpenedWith() {
        MainEditFunctionActivity from = open();
        // The text goes out with the launch intent, and the page is built from the captured intent
        // so that it receives it.
        ActivityNavigator.launch(from, EmptyNewActivity.class, "device KS001");
        Intent started = shadowOf(from).getNextStartedActivity();
        EmptyNewActivity page = Robolectric.buildActivity(EmptyNewActivity.class, started).setup().get();
        assertEquals("device KS001", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        // Back on this page simply finishes it, with no prompt.
        click(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }
}
