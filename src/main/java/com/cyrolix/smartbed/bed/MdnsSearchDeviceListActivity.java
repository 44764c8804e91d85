/*
 * Sets up a Wi-Fi device and finds mattresses on the local network so the user can bind one.
 * restoreState starts EasyLink provisioning with the SSID and password from the intent, and
 * onViewReady starts an mDNS search for the "_easylink._tcp.local." service. Each batch of
 * discovered device names is merged into deviceNames, de-duplicated, joined with commas and sent
 * to presenter.requestAllBed. onAllBedSuccess then fills the list. Tapping bind on an unbound row
 * either opens SelectBedSideActivity or calls selectAndBindBedSide. The searching flag decides
 * whether discovery results are used, and onDestroy stops both the search and EasyLink.
 */
package com.cyrolix.smartbed.bed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.MdnsDeviceBean;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bed.adapter.BleSearchListAdapter;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.ActivityNavigator;
import unnamed.BedBindContract;
import unnamed.BedPresenter;
import io.fogcloud.easylink.helper.EasyLinkCallBack;
import io.fogcloud.easylink.helper.EasyLinkParams;
import io.fogcloud.easylink.api.EasyLink;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;
import io.fogcloud.fog_mdns.api.MDNS;
import unnamed.StatusBarUtils;
import org.apache.commons.lang3.StringUtils;
import unnamed.UserManager;

/**
 * 绑定床垫
 */
public class MdnsSearchDeviceListActivity extends BaseMvpActivity<BedBindContract.Presenter> implements BedBindContract.View2 {

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.list)
    public RecyclerView list;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    /**
     * Built in initView; onAllBedSuccess and the row click handler both rely on it already
     * existing.
     */
    public BleSearchListAdapter adapter;
    public EasyLink easyLinkManager;
    public MDNS mdnsManager;
    /**
     * Replaced in restoreState by the "wifiname" extra, which becomes null if the intent lacks
     * that extra.
     */
    public String ssid = "";
    public String password = "";
    public EasyLinkParams easyLinkConfig;
    public final ArrayList<String> pendingNames = new ArrayList<>();
    /**
     * Holds every device name seen since the search began, across all batches;
     * showUniqueDeviceNames rewrites it in place so it has no duplicates after each batch.
     */
    public final ArrayList<String> deviceNames;
    /**
     * Gates discovery results. startMdnsSearch and onResume set it true. onPause and a confirmed stop
     * clear it, and results that arrive while it is false are dropped.
     */
    public boolean searching;
    /**
     * The comma-joined name list most recently built for presenter.requestAllBed.
     */
    public String joinedDeviceNames;

    {
        deviceNames = new ArrayList<>();
        searching = false;
    }

    @Override
    public void restoreState(Bundle args) {
        super.restoreState(args);
        Intent intent = getIntent();
        if (intent != null) {
            ssid = (String) intent.getSerializableExtra("wifiname");
            password = (String) intent.getSerializableExtra("password");
            Logger.d("wifi密码======", "ssid:" + ssid);
        }
        // startMdnsSearch dereferences mdnsManager, so restoreState has to run before onViewReady.
        mdnsManager = new MDNS(this);
        easyLinkManager = new EasyLink(this);
        easyLinkConfig = new EasyLinkParams();
        easyLinkConfig.ssid = ssid;
        easyLinkConfig.password = password;

        Logger.d("+++++++ssid2++++++++++password", "ssid2:" + easyLinkConfig.ssid);
        easyLinkConfig.runSecond = 120000;
        easyLinkConfig.sleeptime = 50;
        Logger.d("+++++start easylink start：  ", "开始配网");
        // Provisioning starts as soon as the parameters are set. Its callbacks only log, so a
        // failure leaves the screen open and the mDNS search running; stopEasyLink in onDestroy
        // ends it.
        easyLinkManager.startEasyLink(easyLinkConfig, new EasyLinkCallBack() {
            @Override
            public void onFailure(int code, String desc) {
                Logger.d("+++++start easylink fail", code + desc);
            }

            @Override
            public void onSuccess(int code, String desc) {
                Logger.d("+++++start easylink success", code + desc);
            }
        });
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        startMdnsSearch();
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this).statusBarDarkFont(false).statusBarColor(R.color.activity_bg_v3).navigationBarColor(R.color.activity_bg_v3).init();
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        // Codes 7 and 50 both close this screen; onSelectAndBindBedSideSuccess posts 50 after a
        // successful bind.
        switch (message.getCode()) {
            case 7:
            case 50://绑定成功关闭绑定界面
                finish();
                break;
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public BedBindContract.Presenter createPresenter() {
        return new BedPresenter(this);
    }

    /**
     * De-duplicates names in place, keeping first-seen order, then requests bed info for all of
     * them. For example, [A, B, A] becomes [A, B] and leads to requestAllBed("A,B"). An empty list
     * joins to an empty string, so no request is sent. The contains check makes the cost quadratic
     * in the number of names.
     */
    public final void showUniqueDeviceNames(List<String> names) {
        List<String> uniqueNames = new ArrayList<>(names.size());
        for (String name : names) {
            if (!uniqueNames.contains(name)) {
                uniqueNames.add(name);
            }
        }
        names.clear();
        names.addAll(uniqueNames);

        List<String> temp = new ArrayList<>();
        for (String name : names) {
            temp.add(name);
        }

        // The Object[] cast makes the array bind to StringUtils.join's varargs parameter as a
        // whole, so each name becomes one element.
        joinedDeviceNames = StringUtils.join((Object[]) temp.toArray(), ",");
        if (!TextUtils.isEmpty(joinedDeviceNames)) {
            presenter.requestAllBed(joinedDeviceNames);
        }
    }

    @Override
    public void onAllBedSuccess(ArrayList<BleSearchBean> list) {
        // A null or empty reply leaves the rows already shown unchanged.
        if (list != null && list.size() > 0) {
            adapter.setItems(list);
        }
    }

    public void startMdnsSearch() {
        //注意检索开启检索结束得关闭
        Logger.d("mdns", "++++++++start search mdns");
        // The flag is set before the search starts so the first callback is not dropped.
        searching = true;
        mdnsManager.startSearchDevices("_easylink._tcp.local.", new SearchDeviceCallBack() {
            @Override
            public void onDevicesFind(int code, JSONArray msg) {
                super.onDevicesFind(code, msg);
                // Batches that arrive while paused are discarded entirely, so their names are
                // never added to deviceNames and are not replayed on resume.
                if (!searching) {
                    return;
                }
                Logger.d("mdns", "+++++ search device onDevicesFind" + code + "  " + msg.toString());
                String gMsg = msg.toString();
                // Parses the JSON array into beans; only each bean's Devicename is used below.
                ArrayList<MdnsDeviceBean> data = (ArrayList<MdnsDeviceBean>) JsonUtils.fromJson(gMsg, new TypeToken<ArrayList<MdnsDeviceBean>>() {
                }.getType());
                // An empty batch returns before hideLoading, so the loading dialog from initView
                // stays up until some device is found.
                if (data.size() == 0) {
                    return;
                }
                MdnsSearchDeviceListActivity.this.hideLoading();
                // New names are appended to the running list, and the whole list is sent each
                // time. If batch 1 holds [A] and batch 2 holds [B], the second request is "A,B".
                for (MdnsDeviceBean ii : data) {
                    deviceNames.add(ii.Devicename);
                }
                showUniqueDeviceNames(deviceNames);
            }

            @Override
            public void onFailure(int code, String desc) {
                super.onFailure(code, desc);
                Logger.d("mdns", "+++++ search device fail" + code + "  " + desc);
            }

            @Override
            public void onSuccess(int code, String desc) {
                super.onSuccess(code, desc);
                Logger.d("mdns", "+++++ search device success" + code + "  " + desc);
            }
        });
    }


    public void stopEasyLink() {
        easyLinkManager.stopEasyLink(new EasyLinkCallBack() {
            @Override
            public void onFailure(int code, String desc) {
                Logger.d("+++++ stop easylink fail", code + desc);

            }

            @Override
            public void onSuccess(int code, String desc) {
                Logger.d("+++++ stop easylink success", code + desc);
            }
        });
    }

    public void stopMdnsSearch() {
        mdnsManager.stopSearchDevices(new SearchDeviceCallBack() {
            @Override
            public void onFailure(int code, String desc) {
                Logger.d("mdns", "+++++ stop search device fail " + desc);
            }

            @Override
            public void onSuccess(int code, String desc) {
                // Only a confirmed stop clears the flag; after a failed stop, searching keeps
                // whatever value it had.
                searching = false;
                Logger.d("mdns", "+++++ stop search device success " + desc);
            }
        });
    }


    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.blenet_connect));
        adapter = new BleSearchListAdapter(baseContext);
        list.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(baseContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(manager);
        // Acts only on the tv_to_bind view of rows with is_bind == 0. bed_mode 3 opens
        // SelectBedSideActivity with the row as JSON. Modes 0 and 1 bind with side argument 0, and
        // mode 2 binds with side argument 1. Any other mode does nothing.
        adapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o) {
                BleSearchBean data = (BleSearchBean) o;
                if (view.getId() == R.id.tv_to_bind) {
                    if (data.is_bind == 0) {
                        if (data.bed_mode == 3) {
                            ActivityNavigator.start(MdnsSearchDeviceListActivity.this, SelectBedSideActivity.class, JsonUtils.toJson(data));
                        } else if (data.bed_mode == 0) {
                            // Binding uses the logged-in user's phone from UserManager, so a user
                            // must already be stored there.
                            presenter.selectAndBindBedSide(false, UserManager.getInstance().getUser().phone, data.device_id, 0, getApplicationContext());
                        } else if (data.bed_mode == 1) {
                            presenter.selectAndBindBedSide(false, UserManager.getInstance().getUser().phone, data.device_id, 0, getApplicationContext());
                        } else if (data.bed_mode == 2) {
                            presenter.selectAndBindBedSide(false, UserManager.getInstance().getUser().phone, data.device_id, 1, getApplicationContext());
                        }
                    }
                }
            }
        });

        // Stays visible until onDevicesFind receives its first non-empty batch.
        showLoading(getResources().getString(R.string.dialog_loading));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both stop calls are asynchronous and report only through logging callbacks.
        stopMdnsSearch();
        stopEasyLink();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The search keeps running; only its results are ignored until onResume. stopMdnsSearch
        // runs in onDestroy.
        searching = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables handling of discovery batches; the search itself kept running while paused.
        searching = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mdns_search_device_list;
    }


    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * These presenter callbacks are empty, so those results have no effect on this screen.
     */
    @Override
    public void openCustomerService() {

    }

    @Override
    public void onRefreshTokenSuccess(LoginRespons gson) {

    }

    @Override
    public void showError(String message, int request) {

    }

    @Override
    public void onAllBedTypeSuccess(ArrayList<BedType> list) {

    }

    @Override
    public void onBedInfoSuccess(BedInfo gson) {

    }

    @Override
    public void onUserInfoSuccess(UserInfoBean gson) {

    }

    public void onUserInfoResult(UserInfoBean gson) {

    }

    @Override
    public void onQrCodeAuthorizationSuccess(EmptyObj gson, String message) {

    }

    @Override
    public void onFocusListSuccess(ArrayList<UserFocusBean> data) {

    }

    @Override
    public void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean gson) {

    }

    /**
     * Opens the thickness screen with the bind reply as JSON and stores bed_info as the current
     * bed. It then broadcasts code 50 so other bind screens close, and finishes this one.
     */
    @Override
    public void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean gson) {
        Logger.d("选边绑定接口======", "" + JsonUtils.toJson(gson));
        ActivityNavigator.start(this, SelectThickNessActivity.class, JsonUtils.toJson(gson));
        UserManager.getInstance().setBedInfo(gson.bed_info);
        EventBus2.post(new EventMessage<>(50, ""));
        finish();
    }

    @Override
    public void onModifyBedInfoSuccess(SelectAndBindBedSideBean gson) {

    }

    @Override
    public void onSleepDaySuccess(SleepDayV7 gson) {

    }

    @Override
    public void onUnselectBedSideSuccess(EmptyObj gson) {

    }

    @Override
    public void onUserFocusSuccess(ArrayList<UserFocusBean> data) {

    }

    @Override
    public void onHomeDataSuccess(ManPageInfo gson) {

    }

    @Override
    public void onSleepDiaryMonthSuccess(SleepDiaryMonth gson) {

    }

    @Override
    public void onSleepDiaryDaySuccess(SleepDiaryDay gson) {

    }

    public void onUserInfoUpdated(UserInfoBean gson) {

    }

    @Override
    public void onModifySleepDiarySuccess(EmptyObj gson) {

    }

    @Override
    public void onModifyBedPadThickSuccess(EmptyObj gson) {

    }

    @Override
    public void onCareApplySuccess(EmptyObj gson) {

    }

    @Override
    public void onFeedbackSuccess(EmptyObj gson) {

    }

    @Override
    public void onVersionSuccess(AppVersion gson) {

    }
}
