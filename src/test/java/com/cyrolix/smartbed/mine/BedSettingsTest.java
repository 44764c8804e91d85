/*
 * Drives the bed and account settings screens under Robolectric against CloudServer. setUp starts
 * the server before each test with a signed-in user and a saved bed, and tearDown stops it
 * afterwards. Each test acts on views through click, drag or StandIns.tap, then waits with await
 * while answers come back off the main thread. It checks the result both on screen and in what the
 * cloud keeps, read back through storedLevel or CloudServer.state(). A screen that starts another
 * is followed by building the next activity from the intent it started, so the order of steps
 * within a test matters.
 */
package com.cyrolix.smartbed.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.StandIns;
import com.cyrolix.smartbed.activity.AlarmActivity;
import com.cyrolix.smartbed.activity.SettingupAlarmActivity;
import com.cyrolix.smartbed.activity.v2.dataup.DataUpLoadActivity;
import com.cyrolix.smartbed.activity.v2.dataup.DataUpSetActivity;
import com.cyrolix.smartbed.bean.AlarmBean;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.DeviceIdBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.standin.cloud.CloudServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import unnamed.JsonUtils;
import unnamed.SmartBedApiClient;
import unnamed.SpUtils;
import unnamed.UserManager;

/** Settings kept in the cloud: the anti-snore level, the account's alarms, its upload windows. */
@RunWith(RobolectricTestRunner.class)
public class BedSettingsTest {
    private static final String PHONE = "13800000001";
    private static final String BED = "KSWF04S000000101";

    @Before
    public void setUp() {
        CloudServer.start();
        // Screens that read UserManager see PHONE signed in and BED as the chosen bed; storedLevel
        // asks the cloud about the same BED.
        UserInfoBean user = new UserInfoBean();
        user.phone = PHONE;
        UserManager.getInstance().saveUserInfo(user);
        BedInfo bed = new BedInfo();
        bed.device_id = BED;
        UserManager.getInstance().saveBedInfo(bed);
    }

    @After
    public void tearDown() {
        CloudServer.stop();
    }

    /**
     * Polls the condition up to 300 times, each time running what the main looper has queued and
     * then sleeping 10 ms, so work posted back from network threads can land. The sleeps add up to
     * about 3 s before the final assertion fails with "timed out". The condition is checked once
     * more after the loop, so a result that lands on the last turn still passes.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** ButterKnife's click listeners take one click per turn of the main looper. */
    static void click(View view) {
        view.performClick();
        // Without this idle, a second click in a row on a ButterKnife-bound view would be dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the bed's anti-snore level straight from the cloud with a blocking request for BED, so
     * each call sees what the screens last saved rather than anything shown on screen; await calls
     * it over and over as its condition.
     */
    private static int storedLevel() {
        DeviceIdBean bean = new DeviceIdBean();
        bean.setDevice_id(BED);
        return SmartBedApiClient.createService("/zm/bedController/api/v1/requestBedInfo").fetchBedInfo(bean)
                .blockingFirst().getData().anti_snore_level;
    }

    @Test
    public void antiSnoreLevelIsSetOnceDetectionIsOn() throws InterruptedException {
        // The screen opens with level 0 in its intent, the value storedLevel must still return
        // after the first, ignored tap.
        Intent intent = new Intent().putExtra("anti_snore_level", 0);
        HitSnoringActivity activity = Robolectric.buildActivity(HitSnoringActivity.class, intent).setup().get();
        // a level key does nothing while detection is off
        click(activity.findViewById(R.id.tv_zhong));
        // The extra idle makes sure any work the tap posted has run before the level is read, so a
        // 0 here means nothing was saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, storedLevel());

        Switch detect = activity.findViewById(R.id.switchButton);
        // Marked pressed before the click, as a finger's touch leaves a switch.
        detect.setPressed(true);
        click(detect);
        // Turning detection on saves level 3 by itself; only after that does tv_zhong take effect
        // and store 2, with the switch still on.
        await(() -> storedLevel() == 3);
        click(activity.findViewById(R.id.tv_zhong));
        await(() -> storedLevel() == 2);
        assertTrue(detect.isChecked());
    }

    /**
     * Measures the list at exactly 1080×1920 and lays it out, so its rows exist as children and
     * getChildAt(0) returns the first row to tap.
     */
    private static RecyclerView laidOut(AlarmClockListActivity list) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }


    @Test
    public void alarmIsAddedEditedForItsDaysAndDeleted() throws InterruptedException {
        // Sets 07:30 on Monday and Wednesday; the saved cron reads seconds 0, minute 30, hour 7,
        // and a day list in which Monday is 2 and Wednesday 4, giving "0 30 7 ? * 2,4".
        ActivityController<AlarmSettingsActivity> add = Robolectric.buildActivity(AlarmSettingsActivity.class).setup();
        add.get().np_hour.setValue(7);
        add.get().np_min.setValue(30);
        click(add.get().findViewById(R.id.tv_settingupalarm_monday));
        click(add.get().findViewById(R.id.tv_settingupalarm_wednesday));
        click(add.get().findViewById(R.id.tv_confirm));
        // The list is opened only after the settings screen finishes, so it loads after the add.
        await(() -> add.get().isFinishing());

        AlarmClockListActivity list = Robolectric.buildActivity(AlarmClockListActivity.class).setup().get();
        await(() -> list.adapter.getAlarms().size() == 1);
        AlarmBean alarm = list.adapter.getAlarms().get(0);
        assertEquals("0 30 7 ? * 2,4", alarm.cron);
        assertEquals(1, alarm.type);

        // a tap on the row opens the alarm for editing: Monday off, Friday on
        StandIns.tap(laidOut(list).getChildAt(0));
        // The row tap starts the settings screen with the alarm as JSON under "obj"; replaying
        // that intent opens the edit screen on exactly the stored alarm.
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(JsonUtils.toJson(alarm), edit.getStringExtra("obj"));
        ActivityController<AlarmSettingsActivity> change = Robolectric.buildActivity(AlarmSettingsActivity.class, edit).setup();
        click(change.get().findViewById(R.id.tv_settingupalarm_monday));
        click(change.get().findViewById(R.id.tv_settingupalarm_friday));
        click(change.get().findViewById(R.id.tv_confirm));
        // the list reloads on the settings screen's event 20
        await(() -> list.adapter.getAlarms().size() == 1 && list.adapter.getAlarms().get(0).version == 2);
        // Monday off and Friday on turn the day list 2,4 into 4,6; a size of 1 with version 2
        // shows the edit replaced the alarm instead of adding a second one.
        assertEquals("0 30 7 ? * 4,6", list.adapter.getAlarms().get(0).cron);

        // The list is laid out again so its first child shows the reloaded alarm; that row's
        // shanchu button deletes it.
        click(laidOut(list).getChildAt(0).findViewById(R.id.shanchu));
        await(() -> list.adapter.getAlarms().isEmpty());
        // With no alarms left, the list shows ll_no_datas.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_datas).getVisibility());
    }

    /** Drags a picker by whole rows, as a finger does (positive: to later values). */
    private static void drag(NumberPickerView picker, int rows) {
        // One row is taken as a fifth of the picker's height. Because touch-down is at y 0, a move
        // to -rows*row drags the finger up for positive rows and down for negative ones. Example:
        // a 500 px picker with rows = -1 moves the finger 100 px down, one row toward earlier
        // values.
        float row = picker.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        // All events share the down time t; event times of 500, 1400 and 1500 ms after it give a
        // slow drag, a 900 ms rest at the end point, then the lift.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, -rows * row, 0));
        // the finger rests before it lifts, so the wheel does not fling on
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_MOVE, 10, -rows * row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, -rows * row, 0));
    }

    @Test
    public void nightUploadWindowIsSwitchedOnAndSet() throws InterruptedException {
        SleepPrivacyActivity activity = Robolectric.buildActivity(SleepPrivacyActivity.class).setup().get();
        // The switch is touched only once the account has loaded into userInfo.
        await(() -> activity.userInfo != null);
        Switch night = activity.findViewById(R.id.sc_night);
        night.setPressed(true);
        click(night);
        // sleep_switch 1 in activity.userInfo shows that the switch's save went through and the
        // screen took the account back.
        await(() -> activity.userInfo.sleep_switch == 1);

        // a tap on the window shown opens its picker on it, 22:00 to 07:00; one hour earlier each
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIns.tap(activity.findViewById(R.id.tvNightStart));
        // The picker opens in a dialog whose decor view is measured at full width, with at most
        // 1920 px of height, and then laid out. This gives the pickers real heights for drag to
        // divide.
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        popup.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        popup.layout(0, 0, 1080, popup.getMeasuredHeight());
        // A drag of -1 moves each hour picker one row earlier: 22:00 becomes 21:00, and 07:00
        // becomes 06:00.
        drag(popup.findViewById(R.id.picker_start_hour), -1);
        drag(popup.findViewById(R.id.picker_end_hour), -1);
        click(popup.findViewById(R.id.tv_confirm));
        await(() -> "06:00".equals(((TextView) activity.findViewById(R.id.tvNighteEnd)).getText().toString()));
        assertEquals("21:00", ((TextView) activity.findViewById(R.id.tvNightStart)).getText().toString());
        // 21:00 to 06:00 the next morning is 3 hours before midnight plus 6 after, which gives 9h
        // 0min.
        assertEquals("Length: 9h 0min", ((TextView) activity.findViewById(R.id.tvNightLength)).getText().toString());

        // switched off, it asks first: the button that reads Turn off turns it off
        click(night);
        // The confirm dialog's tv_cancel carries the Turn off label, so pressing it is what
        // switches the upload off.
        TextView off = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_cancel);
        assertEquals("Turn off", off.getText().toString());
        click(off);
        await(() -> activity.userInfo.sleep_switch == 0);
    }

    @Test
    public void uploadWindowsWaitForTheAccountToLoad() throws InterruptedException {
        SleepPrivacyActivity activity;
        Switch night;
        // the cloud answers after the first taps (a real network is slower than a finger): they do nothing yet
        synchronized (CloudServer.state()) {
            activity = Robolectric.buildActivity(SleepPrivacyActivity.class).setup().get();
            StandIns.tap(activity.findViewById(R.id.tvNightStart));
            StandIns.tap(activity.findViewById(R.id.tvSiestaStart));
            night = activity.findViewById(R.id.sc_night);
            night.setPressed(true);
            click(night);
        }
        SleepPrivacyActivity screen = activity;
        await(() -> screen.userInfo != null);
        // Whatever the early click did, once the account has loaded the switch shows the account's
        // own sleep_switch.
        assertEquals(screen.userInfo.sleep_switch == 1, night.isChecked());
    }

    @Test
    public void bedAlarmIsAddedEditedAndDeleted() throws InterruptedException {
        // The bed alarm screens are given BED under the deviceid2 key.
        SpUtils.put(RuntimeEnvironment.getApplication(), "deviceid2", BED);
        ActivityController<AlarmActivity> list = Robolectric.buildActivity(AlarmActivity.class).setup();
        click(list.get().findViewById(R.id.iv_alarm_addalarm));
        // The add button starts SettingupAlarmActivity; its intent is replayed to open that
        // screen.
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        ActivityController<SettingupAlarmActivity> add = Robolectric.buildActivity(SettingupAlarmActivity.class, next).setup();
        // no time picked: the clock's time is shown; a picked time is kept (no clock overwrites it)
        assertTrue(add.get().time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertFalse(add.get().time instanceof TextClock);
        click(add.get().time);
        // The hour and minute picker values are taken as the time itself: 3 and 7 show "03:07"
        // once tv_time_confirm in the hourWindow popup is pressed.
        add.get().hourPack.setValue(3);
        add.get().minutePack.setValue(7);
        click(add.get().hourWindow.getContentView().findViewById(R.id.tv_time_confirm));
        String at = "03:07";
        assertEquals(at, add.get().time.getText().toString());
        // Checking cyclicity makes the alarm repeat weekly on the days picked next.
        add.get().cyclicity.setChecked(true);
        click(add.get().findViewById(R.id.tv_settingupalarm_monday));
        click(add.get().findViewById(R.id.tv_settingupalarm_wednesday));
        click(add.get().findViewById(R.id.btn_settingupalarm_addTask));
        await(() -> add.get().isFinishing());

        // Pausing and resuming the list makes it load again, which picks up the new alarm.
        list.pause().resume();
        await(() -> list.get().mAdapter.getCount() == 1);
        // the weekly alarm's row shows its days and time
        View row = list.get().mAdapter.getView(0, null, list.get().mAlarmsSMLV);
        assertEquals("周一周三", ((TextView) row.findViewById(R.id.tv_itemAlarm_weekday)).getText().toString());
        assertEquals(at, ((TextView) row.findViewById(R.id.tv_itemAlarm_time)).getText().toString());
        // the row opens it for editing: Monday off, Friday on
        list.get().mAlarmsSMLV.performItemClick(null, 0, 0);
        ActivityController<SettingupAlarmActivity> edit = Robolectric.buildActivity(SettingupAlarmActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
        assertEquals(at, edit.get().time.getText().toString());
        click(edit.get().findViewById(R.id.tv_settingupalarm_monday));
        click(edit.get().findViewById(R.id.tv_settingupalarm_friday));
        click(edit.get().findViewById(R.id.btn_settingupalarm_addTask));
        await(() -> edit.get().isFinishing());
        list.pause().resume();
        // The edited item's text carries 4,6, the Wednesday-and-Friday day list also seen in the
        // cloud alarm's cron above.
        await(() -> list.get().mAdapter.getCount() == 1 && list.get().mAdapter.getItem(0).toString().contains("4,6"));

        // Deletes through mPresenter directly, by position 0.
        list.get().mPresenter.deleteAlarm(0);
        await(() -> list.get().mAdapter.getCount() == 0);
    }

    @Test
    public void napUploadWindowIsSetOnTheV2Screens() throws InterruptedException {
        // The v2 screens are given PHONE under loginname2.
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginname2", PHONE);
        ActivityController<DataUpLoadActivity> windows = Robolectric.buildActivity(DataUpLoadActivity.class).setup();
        // a tap on the window shown opens its setting screen
        await(() -> "12:00".equals(((TextView) windows.get().findViewById(R.id.tv_siesta_start)).getText().toString()));
        StandIns.tap(windows.get().findViewById(R.id.tv_siesta_start));
        DataUpSetActivity set = Robolectric.buildActivity(DataUpSetActivity.class,
                shadowOf(windows.get()).getNextStartedActivity()).setup().get();
        // the pickers open on the current window (its length shown)
        TextView length = set.findViewById(R.id.tv_duration);
        // The length text holds a digit only once the current window has been loaded into the
        // pickers.
        await(() -> length.getText().toString().matches(".*\\d.*"));
        NumberPickerView endHour = set.findViewById(R.id.np_end_hour);
        // a nap that ends before it starts is refused; 13:00 to 15:00 is kept
        ((NumberPickerView) set.findViewById(R.id.np_start_hour)).setValue(1);
        ((NumberPickerView) set.findViewById(R.id.np_start_minute)).setValue(0);
        ((NumberPickerView) set.findViewById(R.id.np_end_minute)).setValue(0);
        endHour.setValue(0);
        click(set.findViewById(R.id.bt_set));
        // A 13:00 start with a 12:00 end gives this toast and leaves the screen open.
        assertEquals(set.getString(R.string.data_up_siesta_toast), ShadowToast.getTextOfLatestToast());
        endHour.setValue(3);
        // The clock moves on a second before the second press of bt_set.
        SystemClock.sleep(1000);
        click(set.findViewById(R.id.bt_set));
        await(set::isFinishing);
        // Pausing and resuming make the windows screen load the saved window again.
        windows.pause().resume();
        await(() -> "15:00".equals(((TextView) windows.get().findViewById(R.id.tv_siesta_end)).getText().toString()));
        assertEquals("13:00", ((TextView) windows.get().findViewById(R.id.tv_siesta_start)).getText().toString());
    }

    @Test
    public void nightUploadIsTurnedOffOnTheV2ScreenOnceAsked() throws InterruptedException {
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginname2", PHONE);
        DataUpLoadActivity windows = Robolectric.buildActivity(DataUpLoadActivity.class).setup().get();
        await(() -> "22:00".equals(((TextView) windows.findViewById(R.id.tv_night_start)).getText().toString()));
        CompoundButton sc = windows.findViewById(R.id.sc_night);
        click(sc);
        // The first click turns night upload on without asking; its save ends in the first toast.
        await(() -> ShadowToast.shownToastCount() == 1);
        // switched off, it asks first, its buttons labelled; Turn off turns it off
        click(sc);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Turn off night data upload?", ((TextView) dialog.findViewById(R.id.tv_words)).getText().toString());
        assertEquals("Keep on", ((TextView) dialog.findViewById(R.id.bt_confirm)).getText().toString());
        Button off = dialog.findViewById(R.id.bt_cancel);
        assertEquals("Turn off", off.getText().toString());
        click(off);
        // The second toast follows the save of the off state, after which the cloud holds
        // sleep_switch 0 for PHONE.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(0, CloudServer.state().account(PHONE).get("sleep_switch").getAsInt());
        // the screen reloads the user after a save, and the switch shows what the cloud keeps
        await(() -> !sc.isChecked());
    }
}
