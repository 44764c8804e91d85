package com.cyrolix.smartbed.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.os.Looper;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.clj.fastble.data.BleDevice;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.v2.BedCtrl2Activity2;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bed.BlueToothNetActivity;
import com.cyrolix.smartbed.bed.SelectThickNessActivity;
import com.cyrolix.smartbed.biz.v2.AppUser2Model;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.login.Screens;
import com.cyrolix.standin.cloud.CloudServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import standin.BedStandIn;
import unnamed.AppConstants;
import unnamed.SpUtils;
import unnamed.UserManager;

import static com.cyrolix.smartbed.login.Screens.await;
import static com.cyrolix.smartbed.login.Screens.click;
import static com.cyrolix.smartbed.login.Screens.nextScreen;
import static com.cyrolix.smartbed.login.Screens.nextStarted;
import static com.cyrolix.smartbed.login.Screens.open;
import static com.cyrolix.smartbed.login.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a bed over BLE: the bed is given the phone's Wi-Fi, found on the LAN and bound (the
 * first-generation steps through BleBedConfigurator, then its type and pad thickness; the
 * second-generation screen for a bed picked from the nearby list).
 */
@RunWith(RobolectricTestRunner.class)
public class BleSetupTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        BedStandIn.reset();
        UserInfoBean info = new UserInfoBean();
        info.phone = PHONE;
        UserManager.getInstance().setUserInfo(info);
        // the signed-in user as the login stores it
        AppUser2 user = new AppUser2();
        user.setId(100);
        user.setPhone(PHONE);
        user.setWeight(70);
        user.setBed_pad_thick("10");
        new AppUser2Model(Realm.getDefaultInstance()).saveAppUser2(user);
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginname2", PHONE);
    }

    @After
    public void tearDown() {
        Screens.close();
        BedStandIn.reset();
    }

    @Test
    public void aBedFoundOverBleIsGivenWifiBoundAndSetUp() throws Exception {
        BedStandIn.Bed bed = BedStandIn.addBed("KSWF04S0103", "AA:BB:CC:00:01:03", "SB000103", "1");
        // the bed connected on step two, and the code read from its label on step one
        AppConstants.connectedDevice = new BleDevice(bed.name, bed.mac);
        SpUtils.put(RuntimeEnvironment.getApplication(), "scan_id", bed.deviceId);
        Intent intent = new Intent().putExtra("ssid", "home").putExtra("pwd", "secret");
        BleConnectStepFourActivity four = open(BleConnectStepFourActivity.class, intent);
        Intent next = runUntilNext(four);
        assertEquals("home", bed.wifiSsid);
        assertEquals("secret", bed.wifiPassword);
        assertEquals(PHONE, CloudServer.state().bed("SB000103").getAsJsonObject("sides").get("0").getAsString());
        assertEquals(SelectBedTypeActivity2.class.getName(), next.getComponent().getClassName());

        // no bed type yet: it is picked next
        SelectBedTypeActivity2 type = open(SelectBedTypeActivity2.class, next);
        NumberPickerView types = type.findViewById(R.id.np_selectbedtype_bedtype);
        await(() -> types.getDisplayedValues() != null && types.getDisplayedValues().length == 4);
        types.setValue(1);
        click(type, R.id.tv_selectbedtype_confirm);
        Intent thickness = nextStarted(type);
        assertEquals(SelectThicknessActivity.class.getName(), thickness.getComponent().getClassName());
        assertEquals(12, CloudServer.state().bed("SB000103").get("bed_type_id").getAsInt());

        // the weight is known: only the pad thickness is asked, then the bed's remote opens
        SelectThicknessActivity pad = open(SelectThicknessActivity.class, thickness);
        ((NumberPickerView) pad.findViewById(R.id.thickNessNum)).setValue(2);
        click(pad, R.id.tv_selectsex_make_sure);
        assertEquals(BedCtrl2Activity2.class.getName(), nextScreen(pad));
        assertEquals("16-20", CloudServer.state().bed("SB000103").get("bed_pad_thick").getAsString());
    }

    @Test
    public void aBedPickedFromTheNearbyListIsGivenWifiAndBound() throws Exception {
        BedStandIn.Bed bed = BedStandIn.addBed("KSWF04S0104", "AA:BB:CC:00:01:04", "KSWF04S0104", "1");
        // as the nearby list hands the picked bed on
        AppConstants.pendingText = bed.name;
        AppConstants.connectedDevice = new BleDevice(bed.name, bed.mac);
        Intent intent = new Intent().putExtra("wifiname", "home").putExtra("password", "secret");
        BlueToothNetActivity net = open(BlueToothNetActivity.class, intent);
        Intent next = runUntilNext(net);
        assertEquals("home", bed.wifiSsid);
        assertEquals("secret", bed.wifiPassword);
        assertEquals(PHONE, CloudServer.state().bed(bed.deviceId).getAsJsonObject("sides").get("0").getAsString());
        assertEquals(SelectThickNessActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theFirstStepWaitsForTheBeepAndRefusesAWrongLabel() throws Exception {
        ConnectStepOneActivity one = open(ConnectStepOneActivity.class, new Intent());
        // the bed's beep not ticked: the step stays
        click(one, R.id.btn_next);
        assertNull(shadowOf(one).getNextStartedActivity());
        ((CheckBox) one.findViewById(R.id.cb_heared)).setChecked(true);
        click(one, R.id.btn_next);
        assertEquals(ConnectStepTwoActivity.class.getName(), nextScreen(one));

        // a scanned label that is no bed's serial is refused, a bed's serial goes on to the BLE search
        // (the scan screen, CaptureActivity, answers request 100 with the code it read)
        one.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("extra_string", "KS123"));
        assertEquals(one.getString(R.string.tran_check_serial2), toast());
        assertNull(shadowOf(one).getNextStartedActivity());
        one.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("extra_string", "KS00000000000105"));
        assertEquals(BleConnectStepTwoActivity.class.getName(), nextScreen(one));
        assertEquals("KS00000000000105", SpUtils.get(one, "scan_id", ""));
    }

    @Test
    public void stepTwoScansWithLocationAloneAndFindsTheLabelsBed() throws Exception {
        // as the bed list hands on: Bluetooth on and location granted, the camera never asked
        BedStandIn.Bed bed = BedStandIn.addBed("KSWF04S000000106", "AA:BB:CC:00:01:06", "KSWF04S000000106", "1");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SpUtils.put(RuntimeEnvironment.getApplication(), "scan_id", bed.name);
        BleConnectStepTwoActivity two = open(BleConnectStepTwoActivity.class, new Intent());
        Intent next = runUntilNext(two);
        assertEquals(new ComponentName(two, BleConnectStepThreeActivity.class), next.getComponent());
        assertEquals(bed.mac, AppConstants.connectedDevice.getMac());
        // step three goes on to step four on the same location grant
        BleConnectStepThreeActivity three = open(BleConnectStepThreeActivity.class, next);
        click(three, R.id.next);
        assertEquals(BleConnectStepFourActivity.class.getName(), nextScreen(three));
    }

    @Test
    public void aTwentyCharacterLabelFindsTheBedByItsShortName() throws Exception {
        // the bed advertises its label without the four identifier characters after the seventh
        BedStandIn.Bed bed = BedStandIn.addBed("KSWF04S000000107", "AA:BB:CC:00:01:07", "KSWF04S000000107", "1");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        SpUtils.put(RuntimeEnvironment.getApplication(), "scan_id", "KSWF04S0001000000107");
        BleConnectStepTwoActivity two = open(BleConnectStepTwoActivity.class, new Intent());
        Intent next = runUntilNext(two);
        assertEquals(new ComponentName(two, BleConnectStepThreeActivity.class), next.getComponent());
        assertEquals(bed.mac, AppConstants.connectedDevice.getMac());
    }

    /** The set-up waits between its BLE steps: the clock runs until the next screen starts. */
    private static Intent runUntilNext(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }
}
