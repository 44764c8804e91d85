/*
 * Runs Robolectric tests on the app's UI helpers. Each test builds BleConnectStepOneActivity
 * through setup() only to get a live, resumed screen to host views. Popups go through
 * PopupDialog.PopupBuilder, and the main looper is drained before their state is read. textAdapter
 * sets up the list and adapter that the last two tests share.
 */
package com.cyrolix.smartbed;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrolix.smartbed.activity.BleConnectStepOneActivity;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bed.adapter.BaseMViewHolder;
import com.cyrolix.smartbed.bed.adapter.RecyclerArrayAdapter;
import com.cyrolix.smartbed.dialog.ConfirmPopup;
import com.cyrolix.smartbed.dialog.NightPrivacyTimingSetPopup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import unnamed.PopupDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * xUtils injection, the popups and the number picker, through the screens and popups that use them.
 */
@RunWith(RobolectricTestRunner.class)
public class UiLibsTest {

    /** @ContentView sets the layout, @ViewInject fills the field, @Event(numeric id) gets the click. */
    @Test
    public void injectedScreenFindsItsViewsAndJoinsItsClickHandler() {
        // setup() runs create, start and resume, so the injection has already filled serialInput
        // by the time it is read.
        BleConnectStepOneActivity activity = Robolectric.buildActivity(BleConnectStepOneActivity.class).setup().get();
        assertSame(activity.findViewById(R.id.et_input), activity.serialInput);
        View confirm = activity.findViewById(2131296427);

        // empty serial: the handler runs and refuses
        confirm.performClick();
        // The toast proves the click handler was reached even though it refused the empty input.
        assertEquals(activity.getString(R.string.tran_input_serial), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.serialInput.setText("KS00112233445566");
        confirm.performClick();
        assertTrue(activity.isFinishing());
        // On an accepted serial the screen ends with RESULT_OK and hands the text back under
        // "extra_string", the same key that ConnectStepOneActivity reads in BleSetupTest.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("KS00112233445566", result.getStringExtra("extra_string"));
    }

    /** A popup built by PopupDialog shows its layout in a dialog and reports the tapped button. */
    @Test
    public void popupShowsAndReportsTheChosenButton() {
        Activity activity = Robolectric.buildActivity(BleConnectStepOneActivity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        // The cast works because show() returns the custom popup it was given. Outside touches are
        // turned off, so only a button closes it in this test.
        ConfirmPopup popup = (ConfirmPopup) new PopupDialog.PopupBuilder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(new ConfirmPopup(activity, "Delete the alarm?", "Yes", "No", v -> clicked.add(v.getId())))
                .show();
        // Drains any show work the popup posted to the main looper before isShow is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShow());
        assertEquals("Delete the alarm?", ((TextView) popup.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Yes", ((TextView) popup.findViewById(R.id.tv_confirm)).getText().toString());

        popup.findViewById(R.id.tv_confirm).performClick();
        // The listener gets the tapped view, and its id is recorded; List.of makes the check
        // exact, so a second callback would fail it.
        assertEquals(List.of(R.id.tv_confirm), clicked);
        assertFalse(popup.isShow());
    }

    /** Dragging the start-hour wheel one row up picks the next hour, which confirm reports. */
    @Test
    public void pickerReportsThePickedTime() {
        Activity activity = Robolectric.buildActivity(BleConnectStepOneActivity.class).setup().get();
        UserInfoBean userInfo = new UserInfoBean();
        // The picker starts from these times, shown as "22" on the start-hour wheel and as 07:00
        // for the end.
        userInfo.sleep_bed_time = "22:00:00";
        userInfo.sleep_wake_time = "07:00:00";
        String[] picked = new String[2];
        NightPrivacyTimingSetPopup popup = new NightPrivacyTimingSetPopup(activity, 0, userInfo,
                (view, start, end) -> {
                    picked[0] = start;
                    picked[1] = end;
                });
        new PopupDialog.PopupBuilder(activity).asCustom(popup).show();
        shadowOf(Looper.getMainLooper()).idle();
        NumberPickerView startHour = popup.startHourPicker;
        assertEquals("22", startHour.getContentByCurrValue());

        // Assumes the wheel shows five rows in its height. For a height of 500 a row is 100, so
        // the press at 300 and the move to 200 drag up exactly one row.
        float row = startHour.getHeight() / 5f;
        // Without a laid-out height the row would be 0 and the drag would move nothing.
        assertTrue(row > 0);
        long t = SystemClock.uptimeMillis();
        // The events are spaced 400 ms apart so the drag is slow and ends on the row below,
        // without a fling carrying it further.
        startHour.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
        startHour.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 10, 2 * row, 0));
        startHour.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 10, 2 * row, 0));
        // Lets the wheel finish settling on the new value before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("23", startHour.getContentByCurrValue());

        popup.findViewById(R.id.tv_confirm).performClick();
        assertNotNull(picked[0]);
        // The confirm callback gives hours and minutes without seconds; the end, never touched,
        // stays at the user's 07:00.
        assertEquals("23:00", picked[0]);
        assertEquals("07:00", picked[1]);
        assertFalse(popup.isShow());
    }

    /** A list adapter over texts, shown in a list view on a screen. */
    private static RecyclerArrayAdapter<String> textAdapter(Activity activity, RecyclerView list) {
        // Each row gets a bare TextView holder whose bind writes the item's text.
        RecyclerArrayAdapter<String> adapter = new RecyclerArrayAdapter<String>(activity) {
            @Override
            public BaseMViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
                return new BaseMViewHolder<String>(new TextView(parent.getContext())) {
                    @Override
                    public void bind(String item) {
                        ((TextView) itemView).setText(item);
                    }
                };
            }
        };
        // Without a layout manager the RecyclerView would lay out no rows, and the child checks
        // below would find none.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Attaching the list to the window lets the looper idles below measure it and create its
        // child views.
        activity.setContentView(list);
        return adapter;
    }

    /** Adding nothing (null) leaves the rows as they were: the item, then the footer under it. */
    @Test
    public void addingNullLeavesTheRowsAsTheyWere() {
        Activity activity = Robolectric.buildActivity(BleConnectStepOneActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        RecyclerArrayAdapter<String> adapter = textAdapter(activity, list);
        // The footer is built and bound by this ItemView, and it stays the last row after the
        // items.
        adapter.addFooterView(new RecyclerArrayAdapter.ItemView() {
            public View createView(ViewGroup parent) {
                return new TextView(parent.getContext());
            }

            public void bindView(View footer) {
                ((TextView) footer).setText("more");
            }
        });
        adapter.add("22:00");
        // Idled so the first item is laid out before the null add, which is then checked against a
        // settled list.
        shadowOf(Looper.getMainLooper()).idle();
        adapter.add(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Two children means the null added no row: one for "22:00" and one for the footer.
        assertEquals(2, list.getChildCount());
        assertEquals("22:00", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("more", ((TextView) list.getChildAt(1)).getText().toString());
    }

    /** A list view that lets go of the adapter is no longer held by it. */
    @Test
    public void aDetachedListViewIsLetGo() {
        Activity activity = Robolectric.buildActivity(BleConnectStepOneActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        RecyclerArrayAdapter<String> adapter = textAdapter(activity, list);
        // Removing the adapter should unregister the list's data observer, which hasObservers then
        // shows.
        list.setAdapter(null);
        assertFalse(adapter.hasObservers());
    }
}
