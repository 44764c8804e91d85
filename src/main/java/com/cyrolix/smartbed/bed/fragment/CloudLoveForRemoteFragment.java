/*
 * Consent step for remote setup. Ticking the check row enables the Next button, and Next first
 * checks that location services are on, then requests fine and coarse location, opening
 * InputWifiInfoActivity tagged "cloudCareRemote" only once both are granted. With location
 * services off, a dialog offers the system location settings. With permissions only partly
 * granted, a popup offers this app's details settings. Returning from either settings screen
 * reaches onActivityResult, which reruns the whole check, so the flow repeats until it succeeds or
 * the user cancels. Views and clicks are bound by the generated binding class.
 */
package com.cyrolix.smartbed.bed.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseFragment;
import com.cyrolix.smartbed.bed.InputWifiInfoActivity;
import com.cyrolix.smartbed.dialog.ConfirmHasTitlePopup;
import com.cyrolix.smartbed.dialog.LocationPopup;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BasePresenter;
import unnamed.EventMessage;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;
import unnamed.PopupDialog;
import unnamed.ToastUtils;
import unnamed.CommonUtils;

public class CloudLoveForRemoteFragment extends MyBaseFragment<BasePresenter> {
    @BindView(R.id.tv_next)
    public TextView tv_next;
    @BindView(R.id.img_check)
    public ImageView img_check;

    /**
     * Requested together, so the callback's all flag is true only when both are granted.
     */
    public final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void handleEvent(EventMessage event) {
        event.getCode();
    }

    /**
     * Both ids are routed here by the binding class.
     */
    @OnClick({R.id.tv_next, R.id.ll_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                requestLocationPermission();
                break;
            case R.id.ll_check:
                // The Next button's enabled state doubles as the checkbox state, and the icon is
                // switched to match. No separate field holds the state.
                if (!tv_next.isEnabled()) {
                    tv_next.setEnabled(true);
                    img_check.setBackgroundResource(R.mipmap.icon_check_select);
                } else {
                    tv_next.setEnabled(false);
                    img_check.setBackgroundResource(R.mipmap.icon_check_unselect);
                }
                break;
        }
    }

    public void requestLocationPermission() {
        // Location services must be on before permissions are requested. Otherwise only the
        // settings dialog appears.
        if (CommonUtils.isLocationEnabled(getContext())){
            PermissionRequester.with(this)
                    .permission(locationPermissions)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            // When all is true, every requested permission was granted. A partial
                            // grant falls to the settings popup.
                            if (all) {
                                ActivityNavigator.startActivity(getContext(), InputWifiInfoActivity.class, "cloudCareRemote");
                            } else {
                                // The popup cannot be dismissed with Back. Cancel only shows a
                                // toast, and confirm opens this package's details page in system
                                // settings.
                                new PopupDialog.PopupBuilder(getContext())
                                        .dismissOnBackPressed(false)
                                        .navigationBarColor(0xFF172446)
                                        .destroyOnDismiss(true)
                                        .hasShadowBackground(false)
                                        .asCustom(new LocationPopup(getContext(), new LocationPopup.OnLocationSelectListener() {
                                            @Override
                                            public void onSelected(View v) {
                                                switch (v.getId()) {
                                                    case R.id.tv_cancel:
                                                        ToastUtils.showToastRes(getBaseActivity(), R.string.essential_permission_not_denied_go_to_set);
                                                        break;
                                                    case R.id.tv_confirm:
                                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                        Uri uri = Uri.fromParts("package", getBaseActivity().getPackageName(), null);
                                                        intent.setData(uri);
                                                        // Request code 101 is not checked in
                                                        // onActivityResult, which reruns the check for any
                                                        // result.
                                                        startActivityForResult(intent, 101);
                                                        break;
                                                }
                                            }
                                        }))
                                        .show();
                            }
                        }
                    });
        }else {
            // Neither Back nor an outside touch closes this dialog, so the user must choose.
            // Confirm opens the system location settings.
            new PopupDialog.PopupBuilder(getContext())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .navigationBarColor(0xFF1C2C64)
                    .asCustom(new ConfirmHasTitlePopup(getContext(),
                            getResources().getString(R.string.dialog_warm_tip),
                            getResources().getString(R.string.dialog_permission_acqiure),
                            getResources().getString(R.string.dialog_set),
                            getResources().getString(R.string.cancel),
                            v -> {
                                switch (v.getId()) {
                                    case R.id.tv_cancel:
                                        ToastUtils.showToastRes(getBaseActivity(), R.string.essential_permission_not_denied_go_to_set);
                                        break;
                                    case R.id.tv_confirm:
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, 101);
                                        break;
                                }
                            }))
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the permission flow again for every returning activity. If location is still off or
        // permission is still denied, the matching dialog appears again.
        requestLocationPermission();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remote_config;
    }

    @Override
    public void initView(Bundle createSavedInstanceState, View rootView, Bundle savedInstanceState) {
        setupViews(rootView, savedInstanceState);
    }

    /**
     * Empty, because all views and clicks come from the binding class.
     */
    public void setupViews(View rootView, Bundle savedInstanceState) {

    }

}
