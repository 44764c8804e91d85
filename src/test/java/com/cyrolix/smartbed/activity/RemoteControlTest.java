/*
 * Checks that remote-control keys on several bed screens become commands at a BedStandIn bed, over
 * MQTT or a LAN TCP connection, and that bed-info replies the LAN remote cannot use are shown on
 * the screen. Each test adds one bed first and afterwards closes Screens and MQTT, resets
 * BedStandIn and stops CloudServer. press() dispatches a down and an up touch event; for a held
 * key it waits between them until the bed logs a new command. await() polls a condition while
 * draining the main looper. mqttCodes() and instructions() parse the logged MQTT frame lines into
 * codes, sides and values, which the tests compare as strings.
 */
package com.cyrolix.smartbed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.activity.fragment.MotorControlViewFragment;
import com.cyrolix.smartbed.activity.v2.BedCtrl2Activity;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.frontpage.activity.EmptyNewActivity;
import com.cyrolix.smartbed.frontpage.fragment.RemoteFragment;
import com.cyrolix.smartbed.login.Screens;
import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.view.v2.IBedCtrl2View;
import com.cyrolix.standin.cloud.CloudServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import standin.BedStandIn;
import unnamed.BedControlManager;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.UserManager;

/** Remote keys, pressed and released through the screens' xUtils touch handlers, reach the bed. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    /**
     * The same id is stored under deviceid or deviceid2 by the tests and keys BedStandIn's command
     * log.
     */
    private static final String BED = "KSWF04S000000101";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so that tests can put the bed on the LAN and read its ip.
     */
    private BedStandIn.Bed bed;

    @Before
    public void setUp() {
        bed = BedStandIn.addBed(BED, "AA:BB:CC:00:00:01", BED, "0");
    }

    @After
    public void tearDown() {
        Screens.close();
        MqttUtils.closeMqtt();
        BedStandIn.reset();
        CloudServer.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of idling the main looper and sleeping 10 ms, a little over 3
        // seconds, before the final check reports "timed out".
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Presses and releases a key; a held key is released once the bed has its command. */
    static void press(View key, boolean held) throws InterruptedException {
        // The log size is taken before the down event, so a held key waits for a command newer
        // than any already logged.
        int before = BedStandIn.commands(BED).size();
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the up event is stamped 50 ms later, both at
        // position 0,0.
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Idling after the down event runs whatever the touch handler posted to the main thread
        // before the test waits or releases.
        shadowOf(Looper.getMainLooper()).idle();
        if (held) {
            // Waiting means the press command has reached the bed before the release is
            // dispatched.
            await(() -> BedStandIn.commands(BED).size() > before);
        }
        key.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The command codes the bed got over MQTT, repeats of a held key counted once. */
    private List<Long> mqttCodes() {
        List<Long> codes = new ArrayList<>();
        for (String line : BedStandIn.commands(BED)) {
            // mqtt <topic> AA 01 06 <code, 4 bytes> <mode> <value> <checksum> 55
            long code = Long.parseLong(line.substring(line.lastIndexOf(' ') + 7, line.lastIndexOf(' ') + 15), 16);
            if (codes.isEmpty() || codes.get(codes.size() - 1) != code) {
                codes.add(code);
            }
        }
        return codes;
    }

    @Test
    public void mqttRemoteSendsEachKeyAndItsRelease() throws InterruptedException {
        SPUtils.put(context, "deviceid", BED);
        SPUtils.put(context, "is_bind_bed", true);
        // The bed id and the bound flag are written before setup so that the screen starts with a
        // bound bed.
        LoveNW1BedCtrlActivity activity = Robolectric.buildActivity(LoveNW1BedCtrlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] keys = {R.id.v_lovenw1_headup, R.id.v_lovenw1_footdown, R.id.v_lovenw1_flat, R.id.v_lovenw1_zerog,
                R.id.v_lovenw1_footmassage, R.id.v_lovenw1_light};
        for (int key : keys) {
            press(activity.findViewById(key), true);
        }
        // Six held keys, each giving its own code and then 0 on release, make 12 entries once
        // repeats are merged.
        await(() -> mqttCodes().size() == 12);
        // head up 1, foot down 8, flat 2^27, zero-g 2^12, foot massage 2^24, light 2^17; 0 on each release
        assertEquals("[1, 0, 8, 0, 134217728, 0, 4096, 0, 16777216, 0, 131072, 0]", mqttCodes().toString());
    }

    @Test
    public void lanRemoteReachesTheBedFromTheCloudsBedInfo() throws InterruptedException {
        CloudServer.start();
        // Putting the bed on the LAN gives it the ip that the test later expects under deviceip2.
        bed.joinLan();
        SPUtils.put(context, "loginname2", "13800000001");
        ActivityController<BedCtrl2Activity> controller = Robolectric.buildActivity(BedCtrl2Activity.class).setup();
        BedCtrl2Activity activity = controller.get();
        // the cloud's bed info gives the bed's address; the Serta1 remote shows for its type
        await(() -> activity.bedController.connection != null && activity.bedController.connection.isConnected());
        // The address taken from the cloud's bed info is kept under deviceip2.
        assertEquals(bed.ip, SPUtils.get(context, "deviceip2", ""));

        press(activity.findViewById(R.id.v_headup), true);
        // Waits for the release frame, which follows the press and any repeats.
        await(() -> BedStandIn.commands(BED).contains("tcp 02 00000000"));
        List<String> sent = BedStandIn.commands(BED);
        // Only the first and last commands are checked: the press and the release; repeats in
        // between may vary.
        assertEquals("tcp 02 00000001", sent.get(0));
        assertEquals("tcp 02 00000000", sent.get(sent.size() - 1));
        // The pressed overlay is hidden again after the release.
        assertEquals(View.GONE, activity.findViewById(R.id.v_headup_pressed).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void remoteKeyWithoutABedShowsTheTip() throws InterruptedException {
        CloudServer.start();
        BedCtrl2Activity activity = Robolectric.buildActivity(BedCtrl2Activity.class).setup().get();
        // an account with no bed: the cloud's answer has none, and the remote still shows
        await(() -> activity.remoteFragment != null);
        // Not held, because no command is expected to reach the bed, so waiting for one would time
        // out.
        press(activity.findViewById(R.id.v_headup), false);
        assertEquals(context.getString(R.string.serta_no_bind), ShadowToast.getTextOfLatestToast());
        // The bed exists in BedStandIn, but nothing was logged for it.
        assertTrue(BedStandIn.commands(BED).isEmpty());
    }

    /** A view of the given type that records what it is shown. */
    @SuppressWarnings("unchecked")
    private static <T> T view(Class<T> type, Map<String, Object> shown) {
        // The proxy answers every call with null, so the interface's methods used here must return
        // void or an object type.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Stores the first argument under the method's name, or true for a call with no
            // arguments; a later call to the same method overwrites the value.
            shown.put(method.getName(), args == null ? true : args[0]);
            return null;
        });
    }

    @Test
    public void bedInfoRepliesTheLanRemoteCannotUseReachItsScreen() {
        Map<String, Object> shown = new HashMap<>();
        // The manager gets the recording view, so the effect of each reply is read from the shown
        // map instead of a screen.
        BedControlManager manager = new BedControlManager(context, view(IBedCtrl2View.class, shown));
        Map<String, Object> reply = new HashMap<>();
        reply.put("status", 20002);
        // Event 110 with a status map is fed in directly, without any server or bed.
        manager.onMessageEvent(new MessageEvent(110, reply));
        // A status of 20002 reaches the view as a showTokenError call.
        assertTrue(shown.containsKey("showTokenError"));

        // The same reply map is reused; status 10017 leads to the hint asserted next.
        reply.put("status", 10017);
        manager.onMessageEvent(new MessageEvent(110, reply));
        assertEquals("当前未选择床位", shown.get("hintMsg"));
        // an answer without the bed's details
        reply.put("status", 0);
        reply.put("responseString", "{}");
        // Status 0 with an empty JSON body has no bed details and gives a different hint.
        manager.onMessageEvent(new MessageEvent(110, reply));
        assertEquals("连接异常，请尝试重新打开该页面", shown.get("hintMsg"));
        manager.closeRealm();
    }

    /** Code, side and value of each instruction the bed got over MQTT. */
    private static List<String> instructions() {
        List<String> out = new ArrayList<>();
        for (String line : BedStandIn.commands(BED)) {
            // The frame is the text after the last space: hex characters 6 to 14 are the code, 14
            // to 16 the side and 16 to 18 the value, so code 00002000, side 01 and value 02 print
            // as 8192/01/02.
            String frame = line.substring(line.lastIndexOf(' ') + 1);
            out.add(Long.parseLong(frame.substring(6, 14), 16) + "/" + frame.substring(14, 16) + "/" + frame.substring(16, 18));
        }
        return out;
    }

    @Test
    public void firstGenerationHomesMqttRemoteSendsTheSertaKeysToTheAccountsBed() throws Exception {
        // this remote sends only while the phone is online
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // The capability is attached to the active network, so the screen finds the phone online.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        // the first-generation login; the cloud names the account's bed, the home's remote key opens its remote
        Screens.reset();
        SPUtils.put(context, "smart", 1);
        LoginActivity login = Screens.open(LoginActivity.class);
        Screens.type(login, R.id.et_login_LoginName, "13800000001");
        Screens.type(login, R.id.et_login_Password, "abc12345");
        ((CheckBox) login.findViewById(R.id.cb_reg_protocol)).setChecked(true);
        Screens.click(login, R.id.btn_login_Login);
        // The home is opened with the Intent that the login started.
        MainActivityOneGen home = Screens.open(MainActivityOneGen.class, Screens.nextStarted(login));
        // Waits until the cloud's answer has stored the account's bed id under deviceid.
        await(() -> BED.equals(SPUtils.get(context, "deviceid", "")));
        Screens.click(home, R.id.iv_main_bedCtrl);
        // The remote screen is built from the Intent that the home's remote key started.
        ActivityController<BedCtrlForMqttActivity> controller = Robolectric.buildActivity(BedCtrlForMqttActivity.class, Screens.nextStarted(home)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        press(controller.get().findViewById(R.id.v_headup), true);
        press(controller.get().findViewById(R.id.v_flat), true);
        // Two held keys give four entries once repeats of the same code are merged.
        await(() -> mqttCodes().size() == 4);
        // head up 1 repeated while held, flat 2^27 once; 0 on each release
        assertEquals("[1, 0, 134217728, 0]", mqttCodes().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void memoryPositionIsSavedPerSideAndRecalledOnTheMotorPage() throws InterruptedException {
        SPUtils.put(context, "deviceid", BED);
        SPUtils.put(context, "is_bind_bed", true);
        ActivityController<BedCtrlActivity> controller = Robolectric.buildActivity(BedCtrlActivity.class).setup();
        BedCtrlActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        MotorControlViewFragment motor = (MotorControlViewFragment) activity.motorFragment;
        // on the right side the current position is saved as M1 under a name, then recalled
        activity.findViewById(R.id.ll_bedctrl_selectright).performClick();
        activity.findViewById(R.id.ib_motorcontrol_savepostion).performClick();
        assertTrue(motor.dialog.isShowing());
        motor.nameEdit.setText("Reading");
        motor.m1Text.performClick();
        motor.m1Button.performClick();
        // Tapping the M1 label and then the M1 button sends four instructions on side 01: code
        // 8192 with value 02, then with value 00, each followed by code 0.
        await(() -> instructions().size() == 4);
        assertEquals("[8192/01/02, 0/01/00, 8192/01/00, 0/01/00]", instructions().toString());
        assertEquals("Reading", motor.m1Button.getText().toString());
        // the name is kept for the right side only
        activity.findViewById(R.id.ll_bedctrl_selectleft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On the left side, the button falls back to its default M1 label.
        assertEquals("M1", motor.m1Button.getText().toString());
        // the massage key turns to the massage page, whose keys reach the bed on the chosen side
        activity.findViewById(R.id.btn_motorcontrol_massage).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.findViewById(R.id.btn_massagecontrol_all).performClick();
        // Only the two new instructions, entries 4 and 5, are compared, and they go out on side
        // 02.
        await(() -> instructions().size() == 6);
        assertEquals("[256/02/00, 0/02/00]", instructions().subList(4, 6).toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void remoteTabShowsABoundBedsRemoteAndReachesIt() throws InterruptedException {
        bed.joinLan();
        EmptyNewActivity host = Robolectric.buildActivity(EmptyNewActivity.class).setup().get();
        RemoteFragment tab = new RemoteFragment();
        // The tab is added to the host's content view, and commitNow attaches it before the bed
        // info is posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // a bed is bound: its info is kept and event 7 tells the tabs
        BedInfo info = new BedInfo();
        info.device_id = BED;
        info.ip_address = bed.ip;
        UserManager.getInstance().saveBedInfo(info);
        SPUtils.put(context, "deviceid2", BED);
        EventBus2.post(new EventMessage<>(7, ""));
        // Waits for both a connected TCP link and the remote layout inflated into fl_remote, since
        // the key is looked up there next.
        await(() -> tab.bedController.connection != null && tab.bedController.connection.isConnected()
                && tab.fl_remote.findViewById(R.id.v_headup) != null);
        // The empty view stays hidden once a bound bed's remote is shown.
        assertEquals(View.GONE, tab.ll_emptyView.getVisibility());
        press(tab.fl_remote.findViewById(R.id.v_headup), true);
        await(() -> BedStandIn.commands(BED).contains("tcp 02 00000000"));
        assertEquals("tcp 02 00000001", BedStandIn.commands(BED).get(0));
        // The tab is removed at the end of the test, before the bed is reset.
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
    }
}
