/*
 * Scans for nearby Bluetooth LE devices with FastBle, keeps those whose names start with KSWF or
 * TEST, and asks the presenter to look them up by name. Flow: initView, initViews, startScan, then
 * onScanning calls presenter.requestAllBed, and the reply arrives in onAllBedSuccess, which fills
 * the BleSearchListAdapter. foundNames, scannedDevices and deviceFound are shared across scans and
 * callbacks. Tapping bind on an unbound result stores its id, picks the matching scanned device
 * into AppConstants and opens InputWifiInfoActivity. Most BedBindContract.View2 callbacks are left
 * empty here.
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
import java.util.List;

import unnamed.AppConstants;
import unnamed.ActivityNavigator;
import unnamed.BedBindContract;
import unnamed.BedPresenter;
import unnamed.EventMessage;
import unnamed.Logger;
import unnamed.SpUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Only onAllBedSuccess among the View2 callbacks has a body here.
 */
public class CloudLoveForNearFragment extends BaseMvpFragment<BedBindContract.Presenter> implements BedBindContract.View2 {
    public RecyclerView recyclerView;
    public LinearLayout tipLayout,noDeviceLayout;
    public BleSearchListAdapter searchAdapter;
    public TextView tipText,searchButton;
    public BleBean bleBean;

    /**
     * Every matching name seen since this fragment was created; it is not cleared when a scan
     * restarts.
     */
    public final ArrayList<String> foundNames = new ArrayList<>();

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void handleEvent(EventMessage event) {
        // The event code is read but nothing is done with it.
        event.getCode();
    }

    @Override
    public void onModifyBedInfoSuccess(SelectAndBindBedSideBean obj) {

    }

    @Override
    public void onUserInfoSuccess(UserInfoBean userInfoBean) {

    }

    @Override
    public void onUnselectBedSideSuccess(EmptyObj emptyObj) {

    }

    @Override
    public void onModifySleepDiarySuccess(EmptyObj emptyObj) {

    }

    @Override
    public void onModifyBedPadThickSuccess(EmptyObj emptyObj) {

    }

    @Override
    public void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean obj) {

    }

    @Override
    public void onCareApplySuccess(EmptyObj emptyObj) {

    }

    @Override
    public void showError(String s, int index) {

    }

    @Override
    public void onHomeDataSuccess(ManPageInfo manPageInfo) {

    }

    @Override
    public void onSleepDiaryMonthSuccess(SleepDiaryMonth monthData) {

    }

    public void onUserInfoUpdated(UserInfoBean userInfoBean) {

    }

    @Override
    public void onSleepDiaryDaySuccess(SleepDiaryDay sleepDiaryDay) {

    }

    @Override
    public void onAllBedTypeSuccess(ArrayList<BedType> arrayList) {

    }

    @Override
    public void onFocusListSuccess(ArrayList<UserFocusBean> arrayList) {

    }

    @Override
    public void onQrCodeAuthorizationSuccess(EmptyObj emptyObj, String s) {

    }

    @Override
    public void onBedInfoSuccess(BedInfo bedInfo) {

    }

    @Override
    public void onUserFocusSuccess(ArrayList<UserFocusBean> arrayList) {

    }

    @Override
    public void onVersionSuccess(AppVersion obj) {

    }

    public void onUserInfoLoaded(UserInfoBean userInfoBean) {

    }

    @Override
    public void onFeedbackSuccess(EmptyObj emptyObj) {

    }

    @Override
    public void onSleepDaySuccess(SleepDayV7 sleepDay) {

    }

    @Override
    public void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean bindBed2SideBean) {

    }

    @Override
    public void onRefreshTokenSuccess(LoginRespons loginRespons) {

    }

    @Override
    public void onAllBedSuccess(ArrayList<BleSearchBean> bleSearchBeans) {
        // A null or empty reply leaves the previous list in place.
        if (bleSearchBeans != null && bleSearchBeans.size() > 0)
          searchAdapter.setItems(bleSearchBeans);

        // The tip shows only for two or more results; INVISIBLE keeps its layout space, unlike
        // GONE.
        if (bleSearchBeans!=null&&bleSearchBeans.size() > 1) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public BedBindContract.Presenter createPresenter() {
        return new BedPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_near;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView, Bundle bundle) {
        initViews(contentView, bundle);
    }

    @Override
    public void initData() {

    }

    /**
     * Only devices with a non-null KSWF or TEST name are added, so getName() is safe to call in
     * the bind lookup.
     */
    public final ArrayList<BleDevice> scannedDevices = new ArrayList<>();

    public void initViews(View view, Bundle bundle) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        tipLayout = (LinearLayout) view.findViewById(R.id.ll_tip);
        tipText=(TextView)view.findViewById(R.id.tv_tip);
        searchButton=(TextView)view.findViewById(R.id.tv_search);
        noDeviceLayout=(LinearLayout)view.findViewById(R.id.ll_no_device);

        // On return, searchAdapter stays null and no scan or listeners are set up.
        if (!BleManager.getInstance().isSupportBle()) {
            ActivityNavigator.showToast(getContext(), "Your device does not support Bluetooth");
            return;
        }
        searchAdapter = new BleSearchListAdapter(getContext());
        recyclerView.setAdapter(searchAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        startScan();

        tipLayout.setOnClickListener(v -> {
            openWebPage(getResources().getString(R.string.near_to_devide), getResources().getString(R.string.url_devide_bed));
        });
        // Acts only on clicks of the bind button for results whose is_bind is 0.
        searchAdapter.setOnItemClickListener((view1, item) -> {
            BleSearchBean bleSearchBean = (BleSearchBean) item;
            if (view1.getId() == R.id.tv_to_bind) {
                if (bleSearchBean.is_bind == 0) {

                    // The chosen device_id is saved in shared preferences under "scan_id".
                    SpUtils.put(getActivity(), "scan_id", bleSearchBean.device_id );
                    for(BleDevice device:scannedDevices){
                        // Links the server result back to the scanned BleDevice by name; the first
                        // match is kept.
                        if(device.getName().equals(bleSearchBean.device_id)){
                            AppConstants.connectedDevice=device;
                            AppConstants.pendingText=device.getName();
                            break;
                        }
                    }


                    // The "cloudCare" argument is passed to ActivityNavigator.startActivity along
                    // with InputWifiInfoActivity.
                    ActivityNavigator.startActivity(getContext(), InputWifiInfoActivity.class, "cloudCare");

                }
            }
        });


        searchButton.setOnClickListener(v -> {
            //点击重新扫描
            noDeviceLayout.setVisibility(View.GONE);
            // A rescan keeps earlier foundNames and scannedDevices, so they build up across scans.
            startScan();
        });

    }




    /**
     * Set on the first matching device; onScanFinished shows the no-device layout only while this
     * is false.
     */
    public boolean deviceFound=false;



    public boolean active=true;
    public void startScan() {

        // Any scan state code other than -1 leads to the running scan being cancelled before a new
        // one starts.
        int code = BleManager.getInstance().getScanSate().getCode();

        if(code!=-1){
            BleManager.getInstance().cancelScan();
        }
        try {
            // Blocks the calling thread for 100 ms between cancelling and starting the new scan.
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        // The scan stops after 40000 ms, and FastBle then calls onScanFinished.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(40000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Logger.log("start scan");
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                String name=bleDevice.getName();
                if(name!=null&&(name.startsWith("KSWF")||name.startsWith("TEST"))){
                    foundNames.add(name);
                    // The whole name list is sent on each match, e.g. ["KSWF01","TEST2"] becomes
                    // "KSWF01,TEST2".
                    String uuids = StringUtils.join(foundNames.toArray(),",");
                    presenter.requestAllBed(uuids);
                    deviceFound=true;

                    scannedDevices.add(bleDevice);

                    if (deviceFound) {
                        tipText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> list) {
                Logger.log("finish scan");
                // Shown only if no matching device was seen; searchButton hides it again before
                // rescanning.
                if(!deviceFound){
                    // No device found: show the no-device hint
                    noDeviceLayout.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any scan still reported by the library so its callbacks stop after the fragment
        // is destroyed.
        active=false;
        int code = BleManager.getInstance().getScanSate().getCode();
        if(code!=-1){
            BleManager.getInstance().cancelScan();
        }
    }


}
