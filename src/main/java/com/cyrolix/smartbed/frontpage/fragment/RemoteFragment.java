/*
 * Hosts the bed remote control. When the user has a current bed, it swaps in one of five remote
 * fragments chosen by the bed's type and connects a BedControlManager to the bed's ip address;
 * otherwise it shows an empty view with an add button. Adding a device runs a chain of stages:
 * Bluetooth permissions on Android 12 and later, then turning Bluetooth on if needed, then camera
 * and location permissions with location services on, and finally a QR-code scan in
 * ScanDeviceActivity. Event-bus messages trigger state refreshes, disconnects, the same permission
 * chain, or direct commands to the controller. The controller is created in initView and released
 * in onDestroy, and commands are switched off between onPause and onResume.
 */
package com.cyrolix.smartbed.frontpage.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.remote.Serta1Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta2Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta3Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta4Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta5Fragment;
import com.cyrolix.smartbed.base.MyBaseFragment;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.GuideBean;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bed.ScanDeviceActivity;
import com.cyrolix.smartbed.dialog.ConfirmHasTitlePopup;
import com.cyrolix.smartbed.dialog.LocationPopup;
import com.cyrolix.smartbed.dialog.PermissionDialog;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.view.v2.IBedCtrl2View;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddDeviceGuideComponent;
import unnamed.BedControlManager;
import unnamed.BleStateListener;
import unnamed.BleStateManager;
import unnamed.DensityUtils;
import unnamed.EventMessage;
import unnamed.CommonUtils;
import unnamed.PermissionCallback;
import unnamed.PermissionCallbackHelper;
import unnamed.PermissionRequester;
import unnamed.PopupDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.BasePresenter;
import unnamed.Logger;
import unnamed.StatusBarUtils;

public class RemoteFragment extends MyBaseFragment<BasePresenter> implements IBedCtrl2View {
    /**
     * Request code used when opening the app-details or location-source settings screens. Only
     * code 123 is handled in onActivityResult.
     */
    public static final int REQUEST_SETTINGS = 101;
    /**
     * Each field holds the remote last created for its type. showRemote replaces the container
     * content every time, so these fields may still reference instances that are no longer shown.
     */
    public Serta1Fragment remote1Fragment;
    public Serta2Fragment remote2Fragment;
    public Serta3Fragment remote3Fragment;
    public Serta4Fragment remote4Fragment;
    public Serta5Fragment remote5Fragment;
    @BindView(R.id.img_add)
    public ImageView addImg;
    /**
     * Created in initView, then disconnected, closed and nulled in onDestroy. The handlers below
     * call it without a null check, so they rely on running between those two points.
     */
    public BedControlManager bedController;

    /**
     * Set by showGuide. The add-device component's click dismisses it through getGuideView.
     */
    public Guide guideView;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void handleEvent(EventMessage message) {
        // Codes 7, 17 and 21 only refresh the remote-or-empty state. Code 8 refreshes and also
        // drops the bed connection, and code 16 starts the add-device permission chain.
        switch (message.getCode()) {
            case 7:
                updateEmptyState();
                break;
            case 9:
                // For code 9 the payload is a ManPageInfo. The state is refreshed only when it
                // carries no bed, or a bed with an empty device id; otherwise this message changes
                // nothing here.
                ManPageInfo manPageInfo = (ManPageInfo) message.getData();
                BedInfo bedInfo = manPageInfo.bed_info;
                if (bedInfo == null || bedInfo.device_id.isEmpty()) {
                    updateEmptyState();
                }
                break;
            case 17:
                updateEmptyState();
                break;
            case 8:
                updateEmptyState();
                bedController.disconnect();
                break;
            case 16:
                requestBluetoothPermission();
                break;
            case 5377:
                // Code 5377 carries a string position. Commands are enabled before sending, since
                // onPause may have turned them off. Then "0" sends command 9 and "1" sends
                // 33554432; any other string sends nothing but still leaves commands enabled.
                String position = (String) message.getData();
                bedController.setCommandsEnabled(true);
                if (position.equals("0")) {
                    bedController.sendCommand(9);
                } else if (position.equals("1")) {
                    bedController.sendCommand(33554432);
                }
                break;
            case 21:
                updateEmptyState();
                break;
        }
    }

    /**
     * These static accessors read the field at the moment a callback runs. Because each request
     * assigns a new dialog, the one dismissed is the dialog from the latest request.
     */
    public static Guide getGuideView(RemoteFragment remoteFragment) {
        return remoteFragment.guideView;
    }

    /**
     * Permissions requested before scanning a device's QR code: the camera for the scan, plus both
     * fine and coarse location.
     */
    public String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public PermissionDialog bluetoothPermissionDialog;

    public static PermissionDialog getBluetoothPermissionDialog(RemoteFragment remoteFragment) {
        return remoteFragment.bluetoothPermissionDialog;
    }

    public PermissionDialog locationPermissionDialog;

    public static PermissionDialog getLocationPermissionDialog(RemoteFragment remoteFragment) {
        return remoteFragment.locationPermissionDialog;
    }

    /**
     * Second stage of the add-device chain. If location services are on, it shows a
     * PermissionDialog with p_type camera_and_location while the system request runs. It starts
     * the scan only if all three permissions are granted, and offers the app's settings page on a
     * partial grant. If location services are off, it requests no permission and instead offers
     * the location-source settings screen.
     */
    public void requestLocationPermission() {
        if (CommonUtils.isLocationEnabled(getContext())) {
            locationPermissionDialog = new PermissionDialog();
            Bundle mBundle = new Bundle();
            mBundle.putString("p_type", "camera_and_location");
            locationPermissionDialog.setArguments(mBundle);
            locationPermissionDialog.show(getChildFragmentManager(), "permissionDialog");

            PermissionRequester.with(RemoteFragment.this).permissions(permissions)
                    .request(new PermissionCallback() {
                        @Override
                        public void onDenied(List list, boolean doNotAskAgain) {
                            PermissionCallbackHelper.onDenied(this, list, doNotAskAgain);
                        }

                        @Override
                        public void onGranted(@NonNull List<String> list, boolean allGranted) {
                            // The explanatory dialog stays up during the system prompt. It is
                            // dismissed on any grant result, full or partial.
                            if (getLocationPermissionDialog(RemoteFragment.this) != null) {
                                getLocationPermissionDialog(RemoteFragment.this).dismiss();
                            }
                            if (allGranted) {
                                // 如果所有的权限都授予了
                                startScanDevice();
                            } else {
                                // On a partial grant, this popup cannot be closed with Back. Its
                                // confirm button opens this app's details page in system settings,
                                // while cancel only shows a toast.
                                new PopupDialog.PopupBuilder(getContext())
                                        .dismissOnBackPressed(false)
                                        .navigationBarColor(0xFF172446)
                                        .destroyOnDismiss(true)
                                        .hasShadowBg(false)
                                        .asCustom(new LocationPopup(getContext(), new LocationPopup.OnLocationSelectListener() {
                                            @Override
                                            public void onSelected(View view) {
                                                switch (view.getId()) {
                                                    case R.id.tv_cancel:
                                                        ToastUtils.showRes(getBaseActivity(), R.string.essential_permission_not_denied_go_to_set);
                                                        break;
                                                    case R.id.tv_confirm:
                                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                        // A package-scheme URI carrying the app's own
                                                        // package name makes the settings intent open this
                                                        // app's details page.
                                                        Uri uri = Uri.fromParts("package", getBaseActivity().getPackageName(), null);
                                                        intent.setData(uri);
                                                        startActivityForResult(intent, REQUEST_SETTINGS);
                                                        break;
                                                }
                                            }
                                        }))
                                        .show();
                            }
                        }
                    });
        } else {

            // Location services are off here. Neither Back nor an outside touch closes this
            // prompt, so the user must pick settings or cancel.
            new PopupDialog.PopupBuilder(getContext())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .navigationBarColor(0xFF1C2C64)
                    .asCustom(new ConfirmHasTitlePopup(getContext(),
                            getResources().getString(R.string.dialog_warm_tip),
                            getResources().getString(R.string.dialog_permission_acqiure),
                            getResources().getString(R.string.dialog_set),
                            getResources().getString(R.string.cancel),
                            new ConfirmHasTitlePopup.TitleCallback() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.tv_confirm:
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, REQUEST_SETTINGS);
                                            break;
                                        case R.id.tv_cancel:
                                            ToastUtils.showRes(getBaseActivity(), R.string.essential_permission_not_denied_go_to_set);
                                            break;
                                    }
                                }
                            }))
                    .show();
        }
    }

    public static void requestBluetoothAccess(RemoteFragment fragment) {
        fragment.requestBluetoothPermission();
    }

    /**
     * Registered in initView and unregistered in onDestroy. It only toasts the new adapter state
     * and does not resume the add-device chain.
     */
    public final BleStateListener bluetoothStateListener = new BleStateListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onStateChanged(boolean isOpened) {
            if (isOpened) {
                ToastUtils.showText(getBaseActivity(), getResources().getString(R.string.tran_ble_opened));
            } else {
                ToastUtils.showText(getBaseActivity(), getResources().getString(R.string.tran_ble_closed));
            }
        }
    };


    /**
     * First stage of the add-device chain, reached from the add button, the guide and event code
     * 16. On API 31 and later, the three runtime Bluetooth permissions must be granted first while
     * an explanatory dialog is shown; older versions go straight to the adapter check. If the
     * adapter is off, the enable prompt is launched with request code 123, and onActivityResult
     * continues to location on success. If the adapter is on, location is requested directly.
     */
    public final void requestBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothPermissionDialog = new PermissionDialog();
            Bundle mBundle = new Bundle();
            mBundle.putString("p_type", "only_ble");
            bluetoothPermissionDialog.setArguments(mBundle);
            bluetoothPermissionDialog.show(getChildFragmentManager(), "permissionDialog");

            // These literal strings equal the platform's API 31 Bluetooth permission names, so no
            // newer Manifest constant is referenced.
            String BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";
            String BLUETOOTH_ADVERTISE = "android.permission.BLUETOOTH_ADVERTISE";
            String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";
            String[] permissions = new String[]{BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE, BLUETOOTH_CONNECT};
            PermissionRequester.with(this)
                    .permissions(permissions)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> list, boolean allGranted) {
                            if (getBluetoothPermissionDialog(RemoteFragment.this) != null) {
                                getBluetoothPermissionDialog(RemoteFragment.this).dismiss();
                            }
                            if (allGranted) {
                                // 所有权限被授予
                                if (BleStateManager.getInstance().isBluetoothEnabled()) {
                                    requestLocationPermission();
                                } else {
                                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(enableBtIntent, 123);
                                }
                            } else {
                                // A partial Bluetooth grant ends the chain here with a toast, so
                                // neither the enable prompt nor the location stage is reached.
                                ToastUtils.showText(requireContext(), getResources().getString(R.string.dialog_acqiure_bt));
                            }
                        }

                        @Override
                        public void onDenied(List list, boolean doNotAskAgain) {
                            PermissionCallbackHelper.onDenied(this, list, doNotAskAgain);
                        }
                    });
        } else {
            if (BleStateManager.getInstance().isBluetoothEnabled()) {
                requestLocationPermission();
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 123);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_remote;
    }

    public final void registerBluetoothListener() {
        BleStateManager.getInstance().registerStateListener(bluetoothStateListener);
    }

    /**
     * Maps the bed type id to a showRemote code: 14→44, 13→43, 12→42, 57→45, and any other id→41.
     * For example, type 12 shows Serta2Fragment. It then connects the controller to the current
     * bed's ip address, so a current bed must exist, which updateEmptyState checks before calling.
     */
    public void showRemoteByType(int bedTypeId) {
        if (bedTypeId == 14) {
            showRemote(44);
        } else if (bedTypeId == 13) {
            showRemote(43);
        } else if (bedTypeId == 12) {
            showRemote(42);
        } else if (bedTypeId == 57) {
            showRemote(45);
        } else {
            showRemote(41);
        }
        bedController.connect(UserManager.getInstance().getCurrentBed().ip_address);
    }

    /**
     * Creates the controller with this fragment as its view, which is why the class implements
     * IBedCtrl2View. Everything that touches bedController depends on this having run.
     */
    public void initView(View view, Bundle savedInstanceState) {
        StatusBarUtils.setFakeStatusBar(this, mFakeStatusBar);
        registerBluetoothListener();
        bedController = new BedControlManager(getContext(), this);
    }


    /**
     * Launches a QR-only ZXing scan with ScanDeviceActivity as the capture screen, no prompt text
     * and no beep. The scan is started from the activity, so its result is delivered to the
     * activity rather than to this fragment.
     */
    public void startScanDevice() {
        new IntentIntegrator(getActivity())
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .setPrompt("")
                .setBeepEnabled(false)
                .setCaptureActivity(ScanDeviceActivity.class)
                .initiateScan();
    }

    @BindView(R.id.ll_emptyView)
    public LinearLayout ll_emptyView;
    @BindView(R.id.fl_remote)
    public FrameLayout fl_remote;
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;


    /**
     * With a bed, it shows the remote container and rebuilds the remote for the current bed;
     * without one, it shows the empty view. Each call with a bed replaces the remote fragment and
     * calls connect again.
     */
    public final void updateEmptyState() {
        if (UserManager.getInstance().getCurrentBed() != null) {
            fl_remote.setVisibility(View.VISIBLE);
            ll_emptyView.setVisibility(View.GONE);
            showRemoteByType(UserManager.getInstance().getCurrentBed().bed_type_id);
        } else {
            ll_emptyView.setVisibility(View.VISIBLE);
            fl_remote.setVisibility(View.GONE);
        }
    }

    /**
     * The guide appears only when no bed exists. It highlights the add button with a dimmed
     * overlay and blocks touches outside the highlight.
     */
    public void showGuide() {
        // 检查用户是否已有设备
        if (UserManager.getInstance().getCurrentBed() != null) {
            return; // 已有设备，不显示引导
        }

        // The height is read in pixels, so it is zero before layout. It is converted to dp and
        // centred against 449 dp: a 60 dp button gives (449 − 60) / 2 = 194 dp of top margin, with
        // integer division dropping the half.
        int imageHeight = addImg.getHeight();
        int convertImageHeight = DensityUtils.pxToDp(requireContext(),
                imageHeight);

        int difference = 449 - convertImageHeight;
        int marginTop = difference / 2;


        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(addImg)
                .setOutsideTouchable(false)
                .setAlpha(160)
                .setOverlayTarget(true)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);

        guideBuilder.addComponent(new AddDeviceGuideComponent(marginTop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide component's click posts a sticky GuideBean(true), so subscribers
                // registered later still receive it. It then starts the Bluetooth stage and closes
                // the guide.
                EventBus.getDefault().postSticky(new GuideBean(true));
                requestBluetoothAccess(RemoteFragment.this);
                if (getGuideView(RemoteFragment.this) != null) {
                    getGuideView(RemoteFragment.this).dismiss();
                }
            }
        }));
        guideView = guideBuilder.createGuide();
        guideView.show(getActivity());
    }


    @Override
    public void showRemote(int fragmentType) {
        // Each call builds a new fragment that replaces whatever fl_remote holds. Codes outside
        // 41–45 fall back to Serta1Fragment, the same as 41.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        switch (fragmentType) {
            case 41:
                remote1Fragment = new Serta1Fragment();
                transaction.replace(R.id.fl_remote, remote1Fragment);
                break;
            case 42:
                remote2Fragment = new Serta2Fragment();
                transaction.replace(R.id.fl_remote, remote2Fragment);
                break;
            case 43:
                remote3Fragment = new Serta3Fragment();
                transaction.replace(R.id.fl_remote, remote3Fragment);
                break;
            case 44:
                remote4Fragment = new Serta4Fragment();
                transaction.replace(R.id.fl_remote, remote4Fragment);
                break;
            case 45:
                remote5Fragment = new Serta5Fragment();
                transaction.replace(R.id.fl_remote, remote5Fragment);
                break;
            default:
                remote1Fragment = new Serta1Fragment();
                transaction.replace(R.id.fl_remote, remote1Fragment);
                break;

        }
        // commitAllowingStateLoss lets the swap run even after the activity state is saved, for
        // example when an event arrives while paused. The cost is that this swap may be absent
        // from restored state.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 123, the Bluetooth enable prompt, is handled. RESULT_OK continues to the location
        // stage, and any other result toasts that Bluetooth is off.
        switch (requestCode) {
            case 123:
                if (resultCode == Activity.RESULT_OK) {
                    requestLocationPermission();
                } else {
                    ToastUtils.showText(getBaseActivity(), getResources().getString(R.string.tran_ble_not_open));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the Bluetooth listener, then releases the controller in order: disconnect,
        // closeRealm, then drop the reference.
        BleStateManager.getInstance().unregisterStateListener(bluetoothStateListener);
        if (bedController != null) {
            bedController.disconnect();
            bedController.closeRealm();
            bedController = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Commands are off while paused and back on in onResume, so the controller accepts them
        // only while the fragment is resumed. Event code 5377 is the exception, since it enables
        // commands itself.
        bedController.setCommandsEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        bedController.setCommandsEnabled(true);
    }

    /**
     * Called through the view binding's debouncing listener. img_add is the only id handled here.
     */
    @OnClick(R.id.img_add)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                requestBluetoothPermission();
                break;
        }
    }

    /**
     * Runs on the main thread, logs the event type and passes the event to the controller
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        Logger.d("bug==========", "eventBus:" + event.getEventType());
        bedController.onMessageEvent(event);
    }

    @Override
    public void initView(Bundle bundle, View view, Bundle savedInstanceState) {
        initView(view, savedInstanceState);
    }

    @Override
    public void showSelectDoubleBed() {

    }

    @Override
    public void showLoadDialog(String data) {

    }

    @Override
    public void showSelectRight() {

    }

    @Override
    public void showToast(String command) {

    }

    @Override
    public void setCurrentPage(int status) {

    }

    @Override
    public void hintMsg(String message) {

    }

    @Override
    public void hintNoDevice() {

    }

    @Override
    public void showSelectLeft() {

    }

    @Override
    public void bulbOn() {

    }

    @Override
    public void bulbOff() {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void showTokenError() {

    }

}
