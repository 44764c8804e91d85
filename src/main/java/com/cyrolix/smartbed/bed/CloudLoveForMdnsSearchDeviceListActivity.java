/*
 * Broadcasts the Wi-Fi name and password from the launching intent with EasyLink, then searches
 * mDNS for "_easylink._tcp.local." services and lists the matching devices so the user can ask to
 * bind one. Each batch of mDNS results adds its device names to foundDeviceNames. That list is
 * de-duplicated and joined with commas into one query for the presenter, which answers through
 * showBleDevices to fill the adapter. Tapping a row's bind button either opens the bed-side screen
 * or sends a care application, and a successful reply opens the nickname screen. The searching
 * flag gates mDNS results across pause and resume, and onDestroy stops both the search and
 * EasyLink.
 */
package com.cyrolix.smartbed.bed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CareReplyBean;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoveMyBean;
import com.cyrolix.smartbed.bean.MdnsDeviceBean;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.bed.adapter.BleSearchListAdapter;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import io.fogcloud.easylink.helper.EasyLinkCallBack;
import io.fogcloud.easylink.helper.EasyLinkParams;
import io.fogcloud.easylink.api.EasyLink;
import unnamed.ActivityNavigator;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;
import io.fogcloud.fog_mdns.api.MDNS;
import unnamed.StatusBarUtils;
import org.apache.commons.lang3.StringUtils;
import unnamed.UserManager;
import unnamed.CloudLoveContract;
import unnamed.CloudLovePresenter;

/**
 * 云爱查看设备列表
 */
public class CloudLoveForMdnsSearchDeviceListActivity extends BaseMvpActivity<CloudLoveContract.Presenter> implements CloudLoveContract.View {


    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.list)
    public RecyclerView list;


    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;

    /**
     * Created in restoreState; stopMdnsSearch and stopEasyLink, called from onDestroy, dereference
     * these, so they must be set by then.
     */
    public EasyLink easyLink;
    public EasyLinkParams easyLinkConfig;
    public MDNS mdnsSearcher;

    /**
     * Created in initView and filled only by showBleDevices.
     */
    public BleSearchListAdapter adapter;

    /**
     * The row tapped last; onCareReplySuccess reads it to attach the returned care id.
     */
    public BleSearchBean selectedDevice;

    /**
     * Comma-separated names last sent to presenter.searchDevicesByName, for example "A,B".
     */
    public String joinedDeviceNames;

    public final ArrayList<String> pendingNames = new ArrayList<>();

    /**
     * Collects names from every mDNS callback and is de-duplicated in place after each one, so
     * between callbacks it holds each name once and keeps every name seen so far.
     */
    public final ArrayList<String> foundDeviceNames = new ArrayList<>();

    /**
     * Gates the mDNS callback. Set true by startMdnsSearch and onResume, and cleared by onPause or
     * by a stop that reports success.
     */
    public boolean searching = false;

    //wifi名字
    public String wifiSsid = "";
    //wifi密码
    public String wifiPassword = "";

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The credentials come from the extras "wifiname" and "password"; with no intent both stay
        // as empty strings. EasyLink starts here at once and is stopped in onDestroy.
        super.restoreState(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            wifiSsid = (String) intent.getSerializableExtra("wifiname");
            wifiPassword = (String) intent.getSerializableExtra("password");
            Logger.d("wifi密码======", "ssid:" + wifiSsid);
        }

        mdnsSearcher = new MDNS(baseContext);

        easyLink = new EasyLink(baseContext);
        easyLinkConfig = new EasyLinkParams();
        easyLinkConfig.ssid = this.wifiSsid;
        easyLinkConfig.password = this.wifiPassword;
        Logger.d("+++++++ssid2++++++++++password", "ssid2:" + easyLinkConfig.ssid);
        easyLinkConfig.runSecond = 1000 * 2 * 60;
        easyLinkConfig.sleeptime = 50;
        Logger.d("+++++start easylink start：  ", "开始配网");
        // Both callbacks only log, so the outcome of provisioning is not shown on screen.
        easyLink.startEasyLink(this.easyLinkConfig, new EasyLinkCallBack() {
            @Override
            public void onFailure(int i, String s) {
                Logger.d("+++++start easylink fail", i + s);
            }

            @Override
            public void onSuccess(int i, String s) {
                Logger.d("+++++start easylink success", i + s);
            }
        });

    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // The loading dialog shown in initView stays up until the first non-empty batch of results
        // reaches hideLoading.
        startMdnsSearch();
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        // event code 50 closes this screen
        if (message.getCode() == 50) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mdns_search_device_list;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this).statusBarDarkFont(false).statusBarColor(R.color.activity_bg_v3).navigationBarColor(R.color.activity_bg_v3).init();
    }

    @Override
    public void initView() {

        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.nick_add_care));

        adapter = new BleSearchListAdapter(baseContext);
        list.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, Object object) {
                selectedDevice = (BleSearchBean) object;
                // Only the bind button is handled; a tap elsewhere on a row still sets
                // selectedDevice but does nothing else.
                switch (view.getId()) {
                    case R.id.tv_to_bind:
                        // Rows with is_bind equal to 1 are already bound and are ignored.
                        if (selectedDevice.is_bind == 1) return;

                        // bed_mode 3 hands the device, as JSON, to the bed-side selection screen
                        // and closes this one; no care application is sent from here.
                        if (selectedDevice.bed_mode == 3) {
                            ActivityNavigator.startWithData(CloudLoveForMdnsSearchDeviceListActivity.this, CloudLoveForSelectBedSideActivity.class, JsonUtils.toJson(selectedDevice));
                            finish();
                        } else {
                            CareReplyBean bean = new CareReplyBean();
                            bean.setApply_account(UserManager.getInstance().getUser().phone);
                            bean.setDevice_id(selectedDevice.device_id);
                            // bed_side is "1" when bed_mode is 2 and "0" for any other mode, so
                            // mode 1 gives "0".
                            bean.setBed_side(String.valueOf(selectedDevice.bed_mode == 2 ? 1 : 0));
                            // The answer arrives in onCareReplySuccess.
                            presenter.sendCareApply(bean);
                        }
                        break;
                }
            }
        });

        showLoading(getResources().getString(R.string.dialog_loading));

    }


    @Override
    public void onDestroy() {
        // Stops the mDNS search first, then EasyLink; both results are only logged.
        super.onDestroy();

        stopMdnsSearch();
        stopEasyLink();
    }

    @Override
    public void onEmptyResult(EmptyObj data) {

    }

    @Override
    public void showMessage(String message) {

    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading3() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void showMyCloudLove(MyCloudLoveBean mCloudLoveList) {

    }

    @Override
    public void showCloudLoveMy(CloudLoveMyBean cloudLoveBean) {

    }

    @Override
    public void onCloudLoveListLoaded(ArrayList<CloudLoveBean> mCloudLoveList) {

    }

    @Override
    public void showBleDevices(ArrayList<BleSearchBean> data) {
        // A null or empty list is ignored, so rows from an earlier answer stay on screen.
        if (null != data && data.size() > 0) {
            adapter.setItems(data);
        }
    }

    @Override
    public void onCareReplySuccess(CareReply obj) {
        // Assumes selectedDevice is still the device whose tap sent sendCareApply.
        selectedDevice.device_care_id = obj.device_care_id;
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 0);
        bundle.putString("obj", JsonUtils.toJson(selectedDevice));
        launchActivityWithBundle(CloudLoveForSetBedNickActivity.class, bundle);
        finish();
    }

    @Override
    public void onCareReplyLoaded(CareReply careReply, LoveMyBean loveMyBean) {

    }

    @Override
    public void onBack() {
        // Goes to the add-friends screen instead of simply closing.
        ActivityNavigator.start(this, AddFriendsActivity.class);
        finish();
    }

    @Override
    public CloudLoveContract.Presenter createPresenter() {
        return new CloudLovePresenter(this);
    }


    /**
     * Removes repeats in place, keeping the first of each in order, then sends the whole list, not
     * only new names, to the presenter. For ["A","B","A"] the list becomes ["A","B"] and the query
     * is "A,B".
     */
    public final void dedupeDeviceNames(List<String> deviceNames) {
        List<String> uniqueDevices = new ArrayList<>(deviceNames.size());
        for (String name : deviceNames) {
            if(!uniqueDevices.contains(name)) {
                uniqueDevices.add(name);
            }
        }

        deviceNames.clear();
        deviceNames.addAll(uniqueDevices);

        // Copied into an Object list so its array suits StringUtils.join with a "," separator.
        List<Object> foundDeviceName = new ArrayList<>();
        for (String device : deviceNames) {
            foundDeviceName.add(device);
        }

        joinedDeviceNames = StringUtils.join(foundDeviceName.toArray(), ",");

        presenter.searchDevicesByName(joinedDeviceNames);
    }

    public void startMdnsSearch() {
        Logger.d("mdns", "++++++++start search mdns");
        // Set before the search starts so the first results are handled; callbacks that arrive
        // while it is false are dropped.
        searching = true;
        mdnsSearcher.startSearchDevices("_easylink._tcp.local.", new SearchDeviceCallBack() {
            @Override
            public void onDevicesFind(int code, JSONArray devices) {
                super.onDevicesFind(code, devices);
                if (!searching) return;
                Logger.d("mdns", "+++++ search device onDevicesFind" + code + "  " + devices.toString());

                // Gson turns the JSON array into beans; only each bean's Devicename is used.
                ArrayList<MdnsDeviceBean> results = JsonUtils.fromJson(devices.toString(), new TypeToken<ArrayList<MdnsDeviceBean>>() {
                }.getType());

                // An empty batch returns before hideLoading, so the loading dialog stays until
                // some device is found.
                if (results.size() == 0) return;

                hideLoading();

                for (MdnsDeviceBean bean : results) {
                    foundDeviceNames.add(bean.Devicename);
                }

                // The query is sent again on every non-empty batch, even when the batch adds no
                // new name.
                dedupeDeviceNames(foundDeviceNames);


            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                Logger.d("mdns", "+++++ search device fail" + code + "  " + msg);
            }

            @Override
            public void onSuccess(int code, String msg) {
                super.onSuccess(code, msg);
                Logger.d("mdns", "+++++ search device success" + code + "  " + msg);
            }
        });
    }

    public void stopMdnsSearch() {
        // searching is cleared only when the stop reports success; on failure it keeps its value.
        mdnsSearcher.stopSearchDevices(new SearchDeviceCallBack() {
            @Override
            public void onFailure(int code, String msg) {
                Logger.d("mdns", "+++++ stop search device fail " + msg);
            }

            @Override
            public void onSuccess(int code, String msg) {
                searching = false;
                Logger.d("mdns", "+++++ stop search device success " + msg);

            }
        });
    }

    public void stopEasyLink() {
        // Stops provisioning; both outcomes are only logged.
        easyLink.stopEasyLink(new EasyLinkCallBack() {
            @Override
            public void onFailure(int i, String s) {
                Logger.d("+++++ stop easylink fail", i + s);
            }

            @Override
            public void onSuccess(int i, String s) {
                Logger.d("+++++ stop easylink success", i + s);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops handling search results without stopping the search. onResume sets the flag back
        // to true.
        searching = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables handling of the mDNS results that onPause switched off.
        searching = true;
    }


}
