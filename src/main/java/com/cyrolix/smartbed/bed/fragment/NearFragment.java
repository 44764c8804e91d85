/*
 * Scans for Bluetooth LE devices whose names start with KSWF or TEST, and lists the server's
 * records for them so the user can bind one. Each matching scan result adds its name to
 * scannedNames and its device to scannedDevices, then sends all names found so far, comma-joined,
 * to the presenter's requestAllBed. The reply arrives in onAllBedSuccess, which fills the adapter;
 * every other presenter callback here is empty. Tapping the bind button of an unbound record
 * stores its device id, puts the matching scanned BleDevice and its name in AppConstants, and
 * opens InputWifiInfoActivity with "blutooth".
 */
package com.cyrolix.smartbed.bed.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.BleBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bed.InputWifiInfoActivity;
import com.cyrolix.smartbed.bed.adapter.BleSearchListAdapter;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BedBindContract;
import unnamed.BedPresenter;
import unnamed.EventMessage;
import unnamed.Logger;
import unnamed.SpUtils;
import org.apache.commons.lang3.StringUtils;
import unnamed.AppConstants;

public class NearFragment extends BaseMvpFragment<BedBindContract.Presenter> implements BedBindContract.View2 {
    /**
     * Set to false in onDestroy; nothing in this class reads it.
     */
    public boolean active = true;
    public RecyclerView recyclerView;
    public BleSearchListAdapter adapter;
    public BleBean bleBean;
    public LinearLayout tipLayout;
    public TextView tipText;
    public TextView searchButton;
    public LinearLayout noDeviceLayout;
    /**
     * Grows in the same step as scannedNames, one entry per matching scan callback; the bind
     * handler searches it by exact name, and nothing here clears it, so a rescan keeps earlier
     * entries.
     */
    public final ArrayList<BleDevice> scannedDevices = new ArrayList<>();
    public final ArrayList<String> scannedNames = new ArrayList<>();


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
    }

    @Override
    public void handleEvent(EventMessage event) {
        event.getCode();
    }

    @Override
    public BedBindContract.Presenter createPresenter() {
        return new BedPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_near;
    }

    /**
     * If the phone lacks BLE support, only a toast is shown and the method returns before the
     * adapter exists, so no list, click handlers or scan are set up.
     */
    public void initViews(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.list);
        tipLayout = view.findViewById(R.id.ll_tip);
        tipText = view.findViewById(R.id.tv_tip);
        searchButton = view.findViewById(R.id.tv_search);
        noDeviceLayout = view.findViewById(R.id.ll_no_device);
        if (!BleManager.getInstance().isSupportBle()) {
            ActivityNavigator.showToast(getContext(), "Your device does not support Bluetooth");
            return;
        }
        adapter = new BleSearchListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        startScan();
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new StringBuilder().append("onClick: ").append(getResources().getString(R.string.near_to_devide));
                openWebPage(getResources().getString(R.string.near_to_devide), getResources().getString(R.string.url_devide_bed));
            }
        });
        adapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object itemData) {
                BleSearchBean bean = (BleSearchBean) itemData;
                // Only the tv_to_bind view inside a row reacts, and only for records with is_bind
                // 0; bound records do nothing.
                if (view.getId() == R.id.tv_to_bind) {
                    if (bean.is_bind == 0) {
                        SpUtils.put(getActivity(), "scan_id", bean.device_id);
                        // The first scanned device whose name equals the record's device_id wins
                        // because of the break; if none matches, AppConstants keeps whatever it
                        // held before, and the activity still opens.
                        Iterator iterator = scannedDevices.iterator();
                        // Locks on the fragment instance while reading scannedDevices; the scan
                        // callback adds to the list without taking this lock.
                        synchronized (NearFragment.this) {
                            while (iterator.hasNext()) {
                                BleDevice bleDevice = (BleDevice) iterator.next();
                                if (bleDevice.getName().equals(bean.device_id)) {
                                    AppConstants.connectedDevice = bleDevice;
                                    AppConstants.pendingText = bleDevice.getName();
                                    break;
                                }
                            }
                        }
                        ActivityNavigator.startActivity(getContext(), InputWifiInfoActivity.class, "blutooth");
                    }
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noDeviceLayout.setVisibility(View.GONE);
                startScan();
            }
        });
    }

    public boolean hasFoundDevice = false;

    /**
     * Cancels any current scan unless the state code is -1, waits 100 ms on the calling thread,
     * sets a 40-second timeout rule, then starts a new scan whose callbacks feed the lists and the
     * presenter.
     */
    public void startScan() {
        if (BleManager.getInstance().getScanSate().getCode() != -1) {
            BleManager.getInstance().cancelScan();
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 40000 ms is 40 s; onScanFinished runs once this timeout ends the scan.
        BleScanRuleConfig config = new BleScanRuleConfig.Builder().setScanTimeOut(40000).build();
        BleManager.getInstance().initScanRule(config);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Logger.log("start scan");
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Devices with no name or another prefix are skipped and trigger no request.
                String deviceName = bleDevice.getName();
                // only the bed controllers are of interest
                if (deviceName != null && (deviceName.startsWith("KSWF") || deviceName.startsWith("TEST"))) {
                    scannedNames.add(deviceName);
                    // For example, after KSWF01 and TEST02 are found, names is "KSWF01,TEST02"; a
                    // device reported twice appears twice, since nothing here checks for
                    // duplicates.
                    String names = StringUtils.join(scannedNames.toArray(), ",");
                    presenter.requestAllBed(names);
                    // startScan does not reset this flag, so once any device has matched, later
                    // scans that find nothing leave noDeviceLayout hidden.
                    hasFoundDevice = true;
                    scannedDevices.add(bleDevice);
                    if (hasFoundDevice) {
                        tipText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> resultList) {
                // Shows the empty-state layout only when no matching device has been seen; the
                // search button hides it again before rescanning.
                if (!hasFoundDevice) {
                    noDeviceLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Stops the scan on destroy, using the same -1 state check as startScan, so a running scan
     * does not call back into a dead fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        if (BleManager.getInstance().getScanSate().getCode() != -1) {
            BleManager.getInstance().cancelScan();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View view, Bundle bundle) {
        initViews(view, bundle);
    }

    @Override
    public void showError(String msg, int code) {

    }

    @Override
    public void onRefreshTokenSuccess(LoginRespons bean) {

    }

    @Override
    public void onBedInfoSuccess(BedInfo bean) {

    }

    @Override
    public void onCareApplySuccess(EmptyObj object) {

    }

    @Override
    public void onSleepDaySuccess(SleepDayV7 data) {

    }

    @Override
    public void onModifyBedPadThickSuccess(EmptyObj object) {

    }

    @Override
    public void onQrCodeAuthorizationSuccess(EmptyObj object, String msg) {

    }

    @Override
    public void onHomeDataSuccess(ManPageInfo data) {

    }

    /**
     * A null or empty reply keeps the previous items in the list; the tip row shows only for more
     * than one record, so 2 records make it VISIBLE, while 1 record or null makes it INVISIBLE,
     * which still keeps its space in the layout.
     */
    @Override
    public void onAllBedSuccess(ArrayList<BleSearchBean> records) {
        if (records != null && records.size() > 0) {
            adapter.setItems(records);
        }
        if (records != null && records.size() > 1) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUserInfoSuccess(UserInfoBean bean) {

    }

    @Override
    public void onVersionSuccess(AppVersion bean) {

    }

    @Override
    public void onModifyBedInfoSuccess(SelectAndBindBedSideBean bean) {

    }

    @Override
    public void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean bean) {

    }

    @Override
    public void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean bean) {

    }

    @Override
    public void onSleepDiaryDaySuccess(SleepDiaryDay data) {

    }

    @Override
    public void onSleepDiaryMonthSuccess(SleepDiaryMonth data) {

    }

    public void onUserInfoLoaded(UserInfoBean bean) {
    }

    @Override
    public void onFocusListSuccess(ArrayList<UserFocusBean> bean) {
    }

    public void onUserInfoUpdated(UserInfoBean bean) {

    }

    @Override
    public void onUserFocusSuccess(ArrayList<UserFocusBean> userFocusBeans) {

    }

    @Override
    public void onUnselectBedSideSuccess(EmptyObj record) {

    }

    @Override
    public void onAllBedTypeSuccess(ArrayList<BedType> listData) {

    }

    @Override
    public void onModifySleepDiarySuccess(EmptyObj record) {

    }

    @Override
    public void onFeedbackSuccess(EmptyObj record) {

    }

    public void onRequestComplete() {

    }
}
