/*
 * Walks the bed set-up screens in Robolectric and checks the results in CloudServer's state and in
 * UserManager. It covers side choice, pad thickness and weight, and LAN binding through
 * MdnsSearchDeviceListActivity, NewBedActivity and NewBedActivity2. It also covers the bed type
 * through SmartBedController, the all-beds list, and the routes from MainActivity's tabs. Each
 * step takes the intent the previous screen started with nextStarted and opens the next screen
 * with it. setUp resets Screens and stores a UserInfoBean with PHONE before every test. Tests that
 * add beds with the static BedStandIn reset it at start and end.
 */
package com.cyrolix.smartbed.bed;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyrolix.smartbed.StandIns;
import com.cyrolix.smartbed.entity.MessageEvent;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.AddRemarkDoubleBedActivity;
import com.cyrolix.smartbed.activity.AllBedActivity;
import com.cyrolix.smartbed.activity.BedCtrlForMqttActivity;
import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.activity.SelectBedSpace2;
import com.cyrolix.smartbed.activity.SelectBedTypeActivity;
import com.cyrolix.smartbed.activity.NewBedActivity;
import com.cyrolix.smartbed.activity.NewBedActivity2;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.biz.v2.AppUser2Model;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.frontpage.fragment.MineFragment;
import com.cyrolix.smartbed.frontpage.fragment.RemoteFragment;
import com.cyrolix.smartbed.login.LoginActivityNew;
import com.cyrolix.smartbed.login.Screens;
import com.cyrolix.standin.cloud.CloudServer;
import com.google.zxing.integration.android.IntentIntegrator;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import io.realm.Realm;
import standin.BedStandIn;
import unnamed.AppConstants;
import unnamed.BedView;
import unnamed.SmartBedController;
import unnamed.SpUtils;
import unnamed.UserManager;

import static com.cyrolix.smartbed.login.Screens.await;
import static com.cyrolix.smartbed.login.Screens.click;
import static com.cyrolix.smartbed.login.Screens.clickInDialog;
import static com.cyrolix.smartbed.login.Screens.find;
import static com.cyrolix.smartbed.login.Screens.nextScreen;
import static com.cyrolix.smartbed.login.Screens.nextStarted;
import static com.cyrolix.smartbed.login.Screens.open;
import static com.cyrolix.smartbed.login.Screens.toast;
import static com.cyrolix.smartbed.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting up a bed (second generation) against the cloud stand-in: binding it on the LAN, its
 * side, type, pad thickness and weight.
 */
@RunWith(RobolectricTestRunner.class)
public class BedSetupTest {
    /**
     * The account every test acts as; side assignments on the server are compared against it.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        // Set on the UserManager singleton before each test, so every screen opened finds a user
        // with PHONE.
        UserInfoBean user = new UserInfoBean();
        user.phone = PHONE;
        UserManager.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void sideThenThicknessAndWeightAreSaved() throws Exception {
        // The bed comes in the "obj" extra as a JSON string.
        Intent intent = new Intent().putExtra("obj", "{\"device_id\":\"SB000101\",\"bed_mode\":3}");
        SelectBedSideActivity side = open(SelectBedSideActivity.class, intent);
        click(side, R.id.ll_left);
        click(side, R.id.tv_next);
        Intent next = nextStarted(side);
        assertEquals(SelectThickNessActivity.class.getName(), next.getComponent().getClassName());
        // Pressing Next already writes the left side to the server as key "0" of the bed's sides
        // object, before the thickness screen opens.
        assertEquals(PHONE, CloudServer.state().bed("SB000101").getAsJsonObject("sides").get("0").getAsString());

        // Reuses the intent the side screen started, so the thickness screen gets the same extras.
        SelectThickNessActivity thickness = open(SelectThickNessActivity.class, next);
        // a new bed has no pad thickness yet: it must be picked first
        assertEquals("--", ((TextView) thickness.findViewById(R.id.tv_thickness)).getText().toString());
        // Complete is pressed three times: first without a thickness, then with a thickness but no
        // weight, then with both. Each earlier press is turned down with a toast.
        click(thickness, R.id.tv_complete);
        assertEquals("请选择厚度", toast());
        ((TextView) thickness.findViewById(R.id.tv_thickness)).setText("16-20cm");
        // nothing weighed yet: the weight must be chosen next, on its row
        click(thickness, R.id.tv_complete);
        assertEquals(thickness.getString(R.string.tran_select_weight), toast());
        // The weight row is tapped through tapOn, which finds the clickable row that holds the
        // value.
        tapOn(thickness.findViewById(R.id.tv_weight));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((TextView) thickness.findViewById(R.id.tv_weight)).setText("70kg");
        click(thickness, R.id.tv_complete);
        // The save goes over the network, so the test waits for bed_pad_thick to appear. The unit
        // is dropped: "16-20cm" is stored as "16-20" and "70kg" as weight 70.
        await(() -> CloudServer.state().bed("SB000101").has("bed_pad_thick"));
        assertEquals("16-20", CloudServer.state().bed("SB000101").get("bed_pad_thick").getAsString());
        assertEquals(70, CloudServer.state().account(PHONE).get("weight").getAsInt());
        // The weight is also written back to the local user held by UserManager.
        assertEquals(70, UserManager.getInstance().getUserInfo().weight);
        // the stand-in's bed is a single one: the set-up ends here
        assertTrue(thickness.isFinishing());
    }

    @Test
    public void aBedOnTheLanIsFoundAndBound() throws Exception {
        // BedStandIn is static, so it is reset at start and end to keep beds from carrying over
        // between tests.
        BedStandIn.reset();
        BedStandIn.addBed("KSWF04S0102", "AA:BB:CC:00:01:02", "SB000102", "1").joinLan();
        Intent intent = new Intent().putExtra("wifiname", "home").putExtra("password", "secret");
        MdnsSearchDeviceListActivity search = open(MdnsSearchDeviceListActivity.class, intent);
        RecyclerView list = search.findViewById(R.id.list);
        await(() -> list.getAdapter().getItemCount() > 0);
        // The list is measured and laid out by hand so that findViewHolderForAdapterPosition has a
        // bound row to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Binding from the row gives this account side "0" and goes straight to the thickness
        // screen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_to_bind).performClick();
        Intent next = nextStarted(search);
        assertEquals(SelectThickNessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, CloudServer.state().bed("SB000102").getAsJsonObject("sides").get("0").getAsString());
        BedStandIn.reset();
    }

    @Test
    public void theLanSearchGoesOnAfterTheUserComesBack() throws Exception {
        BedStandIn.reset();
        BedStandIn.Bed bed = BedStandIn.addBed("KSWF04S0104", "AA:BB:CC:00:01:04", "SB000104", "1");
        // Built with a controller rather than open, so the test can drive pause and resume itself.
        ActivityController<MdnsSearchDeviceListActivity> search = Robolectric.buildActivity(MdnsSearchDeviceListActivity.class, new Intent()).setup();
        // the user leaves the screen for a moment before the bed is on the LAN
        search.pause().resume();
        // The bed joins only after the pause and resume, so finding it shows the search is running
        // after the screen comes back, not only at start.
        bed.joinLan();
        // the search reports what it finds once a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = search.get().findViewById(R.id.list);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Exactly one row, so the bed is not listed twice after the pause and resume.
        assertEquals(1, list.getAdapter().getItemCount());
        // The screen is taken down through pause, stop and destroy before BedStandIn is reset.
        search.pause().stop().destroy();
        BedStandIn.reset();
    }

    @Test
    public void aDoubleBedOnTheLanStaysDoubleThroughItsSideChoice() throws Exception {
        BedStandIn.reset();
        BedStandIn.addBed("KSWF04S0103", "AA:BB:CC:00:01:03", "SB000103", "3").joinLan();
        MdnsSearchDeviceListActivity search = open(MdnsSearchDeviceListActivity.class, new Intent());
        RecyclerView list = search.findViewById(R.id.list);
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_to_bind).performClick();
        // Unlike the single bed above, binding here opens SelectBedSideActivity before the
        // thickness screen.
        SelectBedSideActivity side = open(SelectBedSideActivity.class, nextStarted(search));
        click(side, R.id.ll_right);
        click(side, R.id.tv_next);
        SelectThickNessActivity thickness = open(SelectThickNessActivity.class, nextStarted(side));
        ((TextView) thickness.findViewById(R.id.tv_thickness)).setText("16-20cm");
        ((TextView) thickness.findViewById(R.id.tv_weight)).setText("70kg");
        click(thickness, R.id.tv_complete);
        // the cloud keeps it a double bed: the set-up goes on for its other side
        assertEquals(ConfigBedCompleteActivity.class.getName(), nextStarted(thickness).getComponent().getClassName());
        BedStandIn.reset();
    }

    @Test
    public void theBedScreenKeepsTheAccountsSideAndRefusesOneTaken() throws Exception {
        // The partner account signs in here, not PHONE. At the end, both sides are checked to
        // still hold their original accounts after the refusal.
        String partner = "13800000002";
        // A plain Activity is enough for completeLogin, which starts MainActivity from it.
        Activity login = open(Activity.class);
        LoginActivityNew.completeLogin(login, partner, StandIns.signIn(partner));
        MainActivity main = open(MainActivity.class, nextStarted(login));
        click(main, R.id.ll_mine);
        MineFragment mine = (MineFragment) main.fragments.get(MainActivity.TAB_MINE);
        // The mine tab loads the bed asynchronously; bedSelectBean being set means the My bed row
        // has a bed to open.
        await(() -> mine.bedSelectBean != null);
        click(main, R.id.ll_mybed);
        BedInfoDetailActivity bed = open(BedInfoDetailActivity.class, nextStarted(main));
        // The side label is filled in after a network reply, so the test waits until it is not
        // empty.
        await(() -> bed.tv_bedside.length() > 0);
        assertEquals(bed.getString(R.string.bed_left), bed.tv_bedside.getText().toString());
        click(bed, R.id.ll_select_bedside);
        SelectBedSideActivity side = open(SelectBedSideActivity.class, nextStarted(bed));
        // the account's side is written in white, on the screen's dark ground
        assertEquals(0xFFFFFFFF, ((TextView) side.findViewById(R.id.tv_right)).getCurrentTextColor());
        // The screen's root is reached as the right-side row's grandparent; the cast requires its
        // background to be a ColorDrawable.
        View screen = (View) side.findViewById(R.id.ll_right).getParent().getParent();
        assertEquals(0xFF1C2C64, ((android.graphics.drawable.ColorDrawable) screen.getBackground()).getColor());
        // the whole-bed choice says so
        assertEquals(R.id.ll_check, ((View) Screens.find(side.getWindow().getDecorView(), side.getString(R.string.bid_self_enjoy)).getParent()).getId());
        // the other side, under the name the bed screen gives it, is the seeded account's
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((View) Screens.find(side.getWindow().getDecorView(), bed.getString(R.string.bed_right)).getParent()).performClick();
        click(side, R.id.tv_next);
        // The server refuses a side already held by another account, with this message.
        assertEquals("this side is taken by another account", toast());
        assertEquals(PHONE, CloudServer.state().bed("KSWF04S000000101").getAsJsonObject("sides").get("0").getAsString());
        assertEquals(partner, CloudServer.state().bed("KSWF04S000000101").getAsJsonObject("sides").get("1").getAsString());
    }

    /** A finger on a shown value: the row holding it takes the tap. */
    private static void tapOn(View shown) {
        View v = shown;
        // Climbs from the shown view to its first clickable ancestor, which receives the tap.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        // One second of fake time runs before the tap, and all pending main-looper work runs after
        // it, so any dialog the tap opens is showing when the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bed-type screen's EventBus entry, as SelectBedTypeActivity hands replies on. */
    public static class Relay {
        final SmartBedController presenter;

        Relay(SmartBedController presenter) {
            this.presenter = presenter;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void dataRequest(MessageEvent event) {
            presenter.onMessageEvent(event);
        }
    }

    @Test
    public void aBedTypeIsPickedFromTheCloudListAndSaved() throws Exception {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy implements BedView. Each call is recorded as the method name plus its
        // arguments printed by deepToString. Methods returning int get 0 and all others get null.
        BedView picker = (BedView) Proxy.newProxyInstance(BedView.class.getClassLoader(), new Class<?>[]{BedView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
                    return method.getReturnType() == int.class ? 0 : null;
                });
        SmartBedController presenter = new SmartBedController(RuntimeEnvironment.getApplication(), picker, "KSWF04S000000101");
        Relay relay = new Relay(presenter);
        EventBus.getDefault().register(relay);
        try {
            presenter.initBedState();
            // The recorded string shows the argument array printed as a nested list; the four
            // names come from the server's type list.
            await(() -> calls.contains("setBedTypes[[Health Care, Motion Pro, Motion Classic, Motion Standard]]"));
            // nothing saved yet: the first type (Serta-1) is preselected
            assertTrue(calls.contains("setSelectedBedType[0]"));

            // a first set-up goes on to the bed's remote
            AppConstants.pendingIndex = 0;
            presenter.applyBedType(1);
            await(() -> calls.contains("goToNextStep[-1]"));
            // Index 1 of the list is saved as bed_type_id 12; index 2 is saved as 13 below.
            assertEquals(12, CloudServer.state().bed("KSWF04S000000101").get("bed_type_id").getAsInt());

            // picked from the all-beds list: back to it
            AppConstants.pendingIndex = 3;
            presenter.applyBedType(2);
            await(() -> calls.contains("goBack"));
            assertEquals(13, CloudServer.state().bed("KSWF04S000000101").get("bed_type_id").getAsInt());
        } finally {
            // The relay is unregistered and pendingIndex restored even when an assertion fails,
            // since both are global and would affect later tests.
            EventBus.getDefault().unregister(relay);
            AppConstants.pendingIndex = 0;
        }
    }

    @Test
    public void aFirstGenerationBedTypeIsKeptByTheCloudAndPicksItsRemote() throws Exception {
        // The "smart" preference is 1 in every first-generation test in this file.
        SpUtils.put(RuntimeEnvironment.getApplication(), "smart", 1);
        SelectBedTypeActivity type = open(SelectBedTypeActivity.class, new Intent().putExtra("device_id", "KSWF04S000000101"));
        // The picker is filled from the server asynchronously; four displayed values mean the list
        // has arrived.
        await(() -> type.bedTypePicker.getDisplayedValues().length == 4);
        type.bedTypePicker.setValue(2);
        assertEquals("Motion Classic", type.bedTypePicker.getDisplayedValues()[2]);
        click(type, R.id.tv_selectbedtype_confirm);
        // the cloud keeps the type the first generation names (Serta-3), so the bed's info tells it again
        await(() -> CloudServer.state().bed("KSWF04S000000101").get("bed_type_id").getAsInt() == 13);
        assertEquals(13, CloudServer.state().bed("KSWF04S000000101").get("bed_type_id").getAsInt());
        BedCtrlForMqttActivity remote = open(BedCtrlForMqttActivity.class);
        // Opened with no extras, the remote shows remoteFragment3 for this bed type.
        assertTrue(remote.remoteFragment3 != null && remote.remoteFragment3.isAdded());
    }

    @Test
    public void aBedGivenWifiOverEasyLinkIsListedAndBound() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        AppUser2 user = new AppUser2();
        user.setId(100);
        user.setPhone(PHONE);
        user.setWeight(70);
        // The user is stored in the default Realm and its phone saved as "loginname2", so the
        // screen finds an account whose weight is already known.
        new AppUser2Model(Realm.getDefaultInstance()).saveAppUser2(user);
        SpUtils.put(app, "loginname2", PHONE);
        // the phone is on the home Wi-Fi
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The SSID that WifiManager reports is what reaches the bed, as the bed's recorded
        // wifiSsid shows.
        shadowOf(wifi).setSSID("home");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        BedStandIn.reset();
        // This bed is not joined to the LAN; it only appears there after the screen hands it the
        // Wi-Fi.
        BedStandIn.Bed bed = BedStandIn.addBed("KSWF04S0105", "AA:BB:CC:00:01:05", "SB000105", "1");

        NewBedActivity2 search = open(NewBedActivity2.class, new Intent().putExtra("password", "secret"));
        RecyclerView list = search.findViewById(R.id.rv_newbed_newbed);
        // EasyLink hands the bed the Wi-Fi; it joins the LAN and the search lists it
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals("home", bed.wifiSsid);
        assertEquals("secret", bed.wifiPassword);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The whole row is clicked here, rather than a bind button as in the mDNS list.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // bound, the user's side taken; the weight is known, so the pad thickness comes next
        Intent next = nextStarted(search);
        assertEquals(PHONE, CloudServer.state().bed("SB000105").getAsJsonObject("sides").get("0").getAsString());
        // Written out in full because this is the activity package's SelectThicknessActivity, not
        // the bed package's SelectThickNessActivity used above.
        assertEquals(com.cyrolix.smartbed.activity.SelectThicknessActivity.class.getName(), next.getComponent().getClassName());
        BedStandIn.reset();
    }

    @Test
    public void theLanSearchStartsAgainWhenTheScreenComesBack() throws Exception {
        BedStandIn.reset();
        // The bed is already on the LAN before the screen opens.
        BedStandIn.addBed("KSWF04S0106", "AA:BB:CC:00:01:06", "SB000106", "1").joinLan();
        ActivityController<NewBedActivity> screen = Robolectric.buildActivity(NewBedActivity.class, new Intent().putExtra("password", "secret")).setup();
        // left before its search began, then back: the search starts again and finds the bed
        screen.pause().stop().restart().start().resume();
        RecyclerView list = screen.get().recyclerView;
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(1, list.getAdapter().getItemCount());
        screen.pause().stop().destroy();
        BedStandIn.reset();
    }

    @Test
    public void theAllBedsListShowsTheCloudBedItsButtonUnbindsThenBinds() throws Exception {
        // The account is given as "loginname2" before the list opens.
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginname2", PHONE);
        AllBedActivity all = open(AllBedActivity.class);
        await(() -> all.mAdapter.getCount() == 1);
        // getView with a null convertView inflates a fresh row, so the row can be read without the
        // list laying it out.
        android.view.View row = all.mAdapter.getView(0, null, all.mBedsSMLV);
        // a bed id shows its last nine characters
        assertEquals("000000101", ((TextView) row.findViewById(R.id.tv_itemAllBed_deviceId)).getText().toString());
        // The item object is kept so that a reload can be detected by identity below.
        Object shown = all.mAdapter.getItem(0);

        // the account holds a side, so the row's button unbinds
        row.findViewById(R.id.btn_itemAllBed_operation).performClick();
        clickInDialog(all.getString(R.string.bind_unbind_confirm));
        // Unbinding removes only this account's side "0"; side "1" keeps the other account.
        await(() -> !CloudServer.state().bed("KSWF04S000000101").getAsJsonObject("sides").has("0"));
        assertTrue(!CloudServer.state().bed("KSWF04S000000101").getAsJsonObject("sides").has("0"));
        assertEquals("13800000002", CloudServer.state().bed("KSWF04S000000101").getAsJsonObject("sides").get("1").getAsString());
        // the cloud's answer reloads the list
        await(() -> all.mAdapter.getItem(0) != shown);
        assertTrue(all.mAdapter.getItem(0) != shown);
        assertEquals(1, all.mAdapter.getCount());

        // now unbound, the button binds: a double bed goes on to its side choice
        all.mAdapter.getView(0, null, all.mBedsSMLV).findViewById(R.id.btn_itemAllBed_operation).performClick();
        clickInDialog(all.getString(R.string.bind_confirm));
        Intent side = nextStarted(all);
        assertEquals(SelectBedSpace2.class.getName(), side.getComponent().getClassName());
        assertEquals("KSWF04S000000101", side.getStringExtra("device_id"));
        // no side stored on the phone: the screen opens on this bed, the left side is taken
        SelectBedSpace2 space = open(SelectBedSpace2.class, side);
        click(space, R.id.tv_selectbedspace_sleepleft);
        click(space, R.id.tv_selectsleepspace_make_sure);
        await(space::isFinishing);
        // Confirming writes this account back to side "0", as it was seeded.
        assertEquals(PHONE, CloudServer.state().bed("KSWF04S000000101").getAsJsonObject("sides").get("0").getAsString());
    }

    @Test
    public void aFirstGenerationBedRefusesBothSidesAndTakesASideNext() throws Exception {
        SpUtils.put(RuntimeEnvironment.getApplication(), "smart", 1);
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginname", PHONE);
        // the right side is free
        CloudServer.state().bed("KSWF04S000000101").getAsJsonObject("sides").remove("1");
        AppConstants.pendingMode = 1;
        SelectBedSpace2 space = open(SelectBedSpace2.class, new Intent().putExtra("device_id", "KSWF04S000000101"));
        // Ticking the single-sleep box and confirming is refused with the toast below. Ticking it
        // again unticks it before the right side is picked.
        click(space, R.id.cb_selectbedspace_isSingleSleep);
        click(space, R.id.tv_selectsleepspace_make_sure);
        assertEquals("新功能敬请期待，请选择KING或者QUEEN边", toast());
        // the refusal leaves no loading dialog, and Confirm sends the side chosen next
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        click(space, R.id.cb_selectbedspace_isSingleSleep);
        click(space, R.id.tv_selectbedspace_sleepright);
        click(space, R.id.tv_selectsleepspace_make_sure);
        await(() -> CloudServer.state().bed("KSWF04S000000101").getAsJsonObject("sides").has("1"));
        assertEquals(PHONE, CloudServer.state().bed("KSWF04S000000101").getAsJsonObject("sides").get("1").getAsString());
        // the success dialog's OK goes on to the bed type
        await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK") != null);
        clickInDialog("OK");
        assertEquals(SelectBedTypeActivity.class.getName(), nextScreen(space));
    }

    @Test
    public void firstGenerationRemarksOfSomeoneElsesBedShowInTheAllBedsList() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        SpUtils.put(app, "smart", 1);
        SpUtils.put(app, "loginname", PHONE);
        BedStandIn.reset();
        // info() is the bed's description as a JSON object, and it carries the FogDeviceId used
        // for binding.
        org.json.JSONObject found = BedStandIn.addBed("SmartBed", "AA:BB:CC:00:01:06", "SB000106", "3").info();
        // the set-up binds the bed found on the LAN by its fog id, then someone else sleeps on it
        unnamed.CloudApi.postUserBind(app, new org.json.JSONObject().put("login_name", PHONE).put("device_id", found.getString("FogDeviceId")));
        await(() -> {
            try {
                // A missing record may come back as null or as a RuntimeException; both count as
                // not yet.
                return CloudServer.state().bed("fog-SB000106") != null;
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        // The remark screen takes the bed's JSON in the "bed" extra.
        AddRemarkDoubleBedActivity remark = open(AddRemarkDoubleBedActivity.class, new Intent().putExtra("bed", found.toString()));
        type(remark, R.id.et_addRemarkDoublebed_remark_left, "Grandma");
        type(remark, R.id.et_addRemarkDoublebed_remark_right, "Grandpa");
        click(remark, R.id.tv_addRemarkDoublebed_confirm);
        nextStarted(remark);

        AllBedActivity all = open(AllBedActivity.class);
        // More than one row means the seeded bed and the newly bound one are both listed.
        await(() -> all.mAdapter.getCount() > 1);
        List<String> remarks = new ArrayList<>();
        for (int i = 0; i < all.mAdapter.getCount(); i++) {
            remarks.add(((TextView) all.mAdapter.getView(i, null, all.mBedsSMLV).findViewById(R.id.tv_itemAllBed_remark)).getText().toString());
        }
        // The first text belongs to the seeded bed; the second is built from the two remarks typed
        // above.
        assertEquals("[我的床, Grandma和Grandpa的床]", remarks.toString());
        BedStandIn.reset();
    }

    @Test
    public void theAllBedsListsSwipeMenuDeletesTheBed() throws Exception {
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginname2", PHONE);
        AllBedActivity all = open(AllBedActivity.class);
        await(() -> all.mAdapter.getCount() == 1);
        // the row as the list shows it: its swipe menu's one button (delete) under the content
        android.view.ViewGroup row = (android.view.ViewGroup) all.mBedsSMLV.getAdapter().getView(0, null, all.mBedsSMLV);
        ((android.view.ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        await(() -> all.mAdapter.getCount() == 0);
        assertEquals(0, all.mAdapter.getCount());
        // Deleting also frees this account's side "0" on the server.
        assertTrue(!CloudServer.state().bed("KSWF04S000000101").getAsJsonObject("sides").has("0"));
    }

    @Test
    public void theMineTabsBedAndTheRemoteTabsAddReachTheSetUpScreens() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Camera, location and Bluetooth permissions are granted, location is turned on and the
        // default Bluetooth adapter is enabled, so the checks on the way to the scan and pairing
        // screens pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // signed in with the cloud, the session kept as the login screen keeps it
        LoginRespons reply = StandIns.signIn(PHONE);
        Activity login = open(Activity.class);
        LoginActivityNew.completeLogin(login, PHONE, reply);
        MainActivity main = open(MainActivity.class, nextStarted(login));
        click(main, R.id.ll_mine);
        MineFragment mine = (MineFragment) main.fragments.get(MainActivity.TAB_MINE);
        await(() -> mine.bedSelectBean != null);
        click(main, R.id.ll_mybed);
        // The detail screen is opened only once the bed-type list is cached under
        // "str_bed_type_list"; the screen then holds seven types.
        await(() -> !"".equals(SpUtils.get(main, "str_bed_type_list", "")));
        BedInfoDetailActivity bed = open(BedInfoDetailActivity.class, nextStarted(main));
        // the bed-type row names the bed's type among the cloud's types and opens their picker
        assertEquals(7, bed.bedTypes.size());
        assertEquals("Double", bed.tv_bed_type.getText().toString());
        tapOn(bed.tv_bed_type);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the account's double bed: its side and its sharing are offered
        assertEquals(View.VISIBLE, bed.tv_share.getVisibility());
        click(bed, R.id.tv_share);
        assertEquals(ShareMyBedActivity.class.getName(), nextStarted(bed).getComponent().getClassName());
        click(bed, R.id.ll_select_bedside);
        Intent side = nextStarted(bed);
        assertEquals(SelectBedSideActivity.class.getName(), side.getComponent().getClassName());
        // bed_side is 0 because this account holds side "0" of the seeded bed.
        assertEquals(0, side.getIntExtra("bed_side", -1));
        // re-pairing over BLE: the scanner, then a bed's code goes on to its Wi-Fi
        click(bed, R.id.tv_change);
        // Confirming the change dialog opens ScanDeviceActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(ScanDeviceActivity.class.getName(), nextStarted(bed).getComponent().getClassName());
        // The scan reply is handed to the detail screen by hand under ZXing's IntentIntegrator
        // request code.
        bed.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "KSWF04S0101"));
        InputWifiInfoActivity wifi = open(InputWifiInfoActivity.class, nextStarted(bed));
        click(wifi, R.id.tv_next);
        assertEquals(BlueToothNetActivity.class.getName(), nextStarted(wifi).getComponent().getClassName());

        // unbound, the remote tab offers to add a bed: the scanner's remote page sets one up on the LAN
        click(bed, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Deleting the bed finishes the detail screen, after which the remote tab shows its empty
        // view.
        await(bed::isFinishing);
        click(main, R.id.ll_remote);
        RemoteFragment remote = (RemoteFragment) main.fragments.get(MainActivity.TAB_REMOTE);
        assertEquals(View.VISIBLE, remote.ll_emptyView.getVisibility());
        remote.addImg.performClick();
        ScanDeviceActivity scan = open(ScanDeviceActivity.class, nextStarted(main));
        // The page for the LAN set-up is both selected and fetched by index 2.
        scan.selectTab(2);
        View page = scan.getSupportFragmentManager().getFragments().get(2).getView();
        // Next waits for the steps to be ticked done
        assertTrue(!page.findViewById(R.id.tv_next).isEnabled());
        page.findViewById(R.id.ll_check).performClick();
        // The main looper runs its pending work so the check's effect on Next is applied before
        // Next is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.tv_next).isEnabled());
        page.findViewById(R.id.tv_next).performClick();
        InputWifiInfoActivity lan = open(InputWifiInfoActivity.class, nextStarted(scan));
        click(lan, R.id.tv_next);
        // This route ends at the mDNS search rather than at Bluetooth pairing.
        assertEquals(MdnsSearchDeviceListActivity.class.getName(), nextStarted(lan).getComponent().getClassName());
    }
}
