/*
 * Scans for nearby Bluetooth LE beds and lists them so the user can pick one to bind. onCreate
 * initialises the shared BleManager and builds the presenter. onActivityCreated then sets up the
 * list and its bind click, and checks runtime permissions; the check either starts the scan at
 * once or waits for onRequestPermissionsResult. Each matching advertisement is appended to
 * foundNames and foundDevices, and the comma-joined names go to the presenter, whose answer
 * returns through onSearchResult to fill the adapter. Choosing an unbound entry stores its
 * BleDevice in AppConstants and opens the next connection step; onDestroy stops scanning and tears
 * the BleManager down.
 */
package com.cyrolix.smartbed.activity.fragment.configWifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.BleConnectStepThreeActivity;
import com.cyrolix.smartbed.activity.adapter.BleSearchListAdapter;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.activity.fragment.BaseFragment;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.cyrolix.smartbed.entity.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConstants;
import com.cyrolix.smartbed.util.PermissionsUtils;
import unnamed.SpUtils;
import unnamed.Logger;
import org.apache.commons.lang3.StringUtils;
import unnamed.ToastUtils2;
import unnamed.BleSearchView;
import unnamed.BleSearchPresenter;

public class SearchNearFragment extends BaseFragment implements BleSearchView {
    public BleSearchPresenter bleHelper;
    public BleSearchListAdapter adapter;
    public RecyclerView recyclerView;
    public TextView tipView;

    public BleDevice selectedDevice;
    public Context context;

    /**
     * Keeps the context used for the permission checks, the list's layout manager and toasts.
     */
    public SearchNearFragment(Context context) {
        this.context = context;
    }

    /**
     * Leaves context null; onCreate then falls back to the host activity so later casts and toasts
     * have one.
     */
    public SearchNearFragment() {}

    /**
     * The permission check casts context to Activity, so the context passed here must be an
     * Activity. The no-argument constructor leaves it null until onCreate takes the host activity.
     */
    public static SearchNearFragment newInstance(Context context) {
        SearchNearFragment searchNearFragment = new SearchNearFragment(context);
        searchNearFragment.context = context;
        return searchNearFragment;
    }

    /**
     * Requested as one group: if any entry is still denied, the whole array is requested again
     * under permissionRequestCode.
     */
    public String[] permissions =
            {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onActivityCreated, which calls isSupportBle and may start a scan on the
        // same BleManager.
        BleManager.getInstance().init(App.getInstance());
        if (context == null) {
            context = getActivity();
        }
        // The presenter gets this fragment as its view, so its callbacks such as onSearchResult
        // and goToConnectStep arrive here.
        bleHelper = new BleSearchPresenter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confignet_search_near, container, false);
        bindViews(view, savedInstanceState);
        return view;
    }

    /**
     * Empty override: the superclass handling of visibility hints is not run for this fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returns before the adapter, click listener and scan are set up, so an unsupported device
        // only sees the toast.
        if (!BleManager.getInstance().isSupportBle()) {
            Toast.makeText(getContext(), getResources().getString(R.string.tran_not_support_ble), Toast.LENGTH_SHORT).show();
            return;
        }

        adapter = new BleSearchListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Only taps on the tv_to_bind view act. Entries with bed_mode 0 are ignored, and so are
        // entries whose is_bind is not 0.
        adapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, Object data) {
                BleSearchBean bean = (BleSearchBean) data;
                if (view.getId() == R.id.tv_to_bind) {
                    if (bean.bed_mode == 0) return;
                    if (bean.is_bind == 0) {
                        // The device id is saved as "scan_id". The loop then picks the scanned
                        // BleDevice whose advertised name equals that id, since the ids sent to
                        // the presenter were those names. If none matches,
                        // AppConstants.connectedDevice keeps its previous value and the step still
                        // opens.
                        SpUtils.put(getActivity(), "scan_id", bean.device_id);
                        for (BleDevice sds : foundDevices) {
                            if (sds.getName().equals(bean.device_id)) {
                                AppConstants.connectedDevice = sds;
                                break;
                            }
                        }
                        goToConnectStep();
                    }
                }
            }

        });

        // When a permission is missing, the scan starts later from onRequestPermissionsResult, not
        // here.
        checkPermissionsAndScan();

        // Sends any names already gathered as one comma-joined string; for example, ["KSWF04S_A",
        // "TEST_1"] becomes "KSWF04S_A,TEST_1".
        if (foundNames.size() > 0) {
            String id = StringUtils.join(foundNames.toArray(), ",");
            bleHelper.checkDevices(getActivity(), id);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Matched against the request code in onRequestPermissionsResult, so results for other
     * requests are ignored.
     */
    public int permissionRequestCode = 1001;

    /**
     * Below API 23 permissions are granted at install time, so the scan starts directly. The cast
     * requires context to be an Activity.
     */
    public final void checkPermissionsAndScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> pp = PermissionsUtils.findDeniedPermissions((Activity) context, permissions);
            if (pp.size() > 0) {
                PermissionsUtils.checkPermissions((Activity) context, permissions, permissionRequestCode);
            } else {
                startScan();
            }
        } else {
            startScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // One denied entry in grantResults is enough to show the location tip instead of scanning.
        if (requestCode == permissionRequestCode) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                startScan();
            } else {
                showOpenLocationTip();
            }
        }
    }

    /**
     * Set on the first matching device; it only drives hiding the "no device" tip.
     */
    public boolean deviceFound = false;

    public void bindViews(View rootView, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
    }

    /**
     * Cancels a scan that is not idle and drops all connections, then blocks the calling thread
     * for 100 ms before applying a new rule. The timeout of 300 * 1000 ms is 300000 ms, which is
     * five minutes.
     */
    public void startScan() {

        // -1 is the idle scan state
        if (BleManager.getInstance().getScanSate().getCode() != -1) {
            BleManager.getInstance().cancelScan();
        }
        BleManager.getInstance().disconnectAllDevice();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(300 * 1000).build();

        BleManager.getInstance().initScanRule(scanRuleConfig);

        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {

                Logger.log("start scan");
            }

            @Override
            public void onScanning(BleDevice sd) {

                String name = sd.getName();
                // Names that are null or lack both prefixes are skipped. Each match re-sends the
                // whole list, so the third match sends three ids. Nothing checks for duplicates,
                // so a name reported twice is added and sent twice.
                if (name != null && (name.startsWith("KSWF04S") || name.startsWith("TEST_"))) {

                    foundNames.add(name);
                    String id = StringUtils.join(foundNames.toArray(), ",");
                    bleHelper.checkDevices(getActivity(), id);
                    deviceFound = true;
                    foundDevices.add(sd);
                    if (deviceFound) {
                        tipView.setVisibility(View.INVISIBLE);
                    }

                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Logger.log("finish scan");
            }
        });

    }

    /**
     * Two parallel lists filled together by onScanning. The click handler looks up a device in
     * foundDevices by the name that was stored in foundNames.
     */
    public ArrayList<String> foundNames = new ArrayList<>();
    public ArrayList<BleDevice> foundDevices = new ArrayList<>();

    @Override
    public void goToConnectStep() {

        // Sets pendingIndex to 2 before launching the next step, and finishes the host activity so
        // Back does not return to this search.
        AppConstants.pendingIndex = 2;
        Intent intent = new Intent(getActivity(), BleConnectStepThreeActivity.class);
        startActivity(intent);
        getActivity().finish();
    }


    @Override
    public void onResult(String snsn) {

    }

    @Override
    public void onMessage(String snsn) {

    }

    @Override
    public void onFailed(String snsn) {

    }

    @Override
    public void onTip(String snsn) {

    }

    @Override
    public void onError(String snsn) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {


    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onArrayResult(JSONArray snsn) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void showOpenLocationTip() {
        // Shown when the permission request is denied.
        ToastUtils2.show(context, "info", Toast.LENGTH_SHORT, getResources().getString(R.string.tran_open_local));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // destroy() releases the shared BleManager, so a new instance of this fragment relies on
        // its own onCreate to call init again. Failures are only printed.
        try {
            BleManager.getInstance().cancelScan();
            BleManager.getInstance().disconnectAllDevice();
            BleManager.getInstance().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetailResult(JSONObject snsn) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onObjectResult(JSONObject snsn) {

    }

    @Override
    public void onTimeout() {

    }

    /**
     * Passes every MessageEvent delivered on the main thread to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeAntiSnore(MessageEvent mmm) {
        bleHelper.handleEvent(mmm);
    }

    @Override
    public void onSearchResult(ArrayList<BleSearchBean> list) {
        // A null or empty result is ignored, so the list keeps whatever it showed before instead
        // of clearing.
        if (list != null && list.size() > 0) {
            adapter.setItems(list);
        }
    }


}
