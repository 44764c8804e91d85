/*
 * Shows the remote-setup screen, where a check row toggles the Next button. Next checks that
 * location services are on, then requests fine and coarse location permission and opens
 * InputWifiInfoActivity with "remote" once both are granted. If location is off, a dialog can open
 * the location settings; if a permission is denied, a popup can open this app's details settings.
 * Both screens start with request code 101, and onActivityResult reruns the whole check for any
 * result, so returning from settings repeats the flow.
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
import unnamed.CommonUtils;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;
import unnamed.PopupDialog;
import unnamed.ToastUtils;

/**
 * des:远程配置
 */
public class RemoteFragment extends MyBaseFragment<BasePresenter> {
    /**
     * Both location permissions must be granted; allGranted in the callback reflects this pair.
     */
    public final String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void handleEvent(EventMessage event) {
        event.getCode();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remote_config;
    }

    @BindView(R.id.tv_next)
    public TextView tv_next;
    @BindView(R.id.img_check)
    public ImageView img_check;

    /**
     * The enabled state of tv_next stands for the checkbox: tapping ll_check flips it and swaps
     * the check icon to match.
     */
    @OnClick({R.id.tv_next, R.id.ll_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                requestLocationPermission();
                break;
            case R.id.ll_check:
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

    public void initViews(View view, Bundle bundle) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View view, Bundle bundle) {
        initViews(view, bundle);
    }

    public void requestLocationPermission() {
        // Location services are checked before permissions; when they are off, no permission
        // request is made and only the settings dialog appears.
        if (CommonUtils.isLocationEnabled(getContext())) {
            PermissionRequester.with(RemoteFragment.this).permission(this.permissions).request(new PermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> grantedPermissions, boolean allGranted) {
                    // With any permission missing, cancel only shows a toast, while confirm opens
                    // the app details settings for this package.
                    if (!allGranted) {
                        new PopupDialog.PopupBuilder(RemoteFragment.this.getContext()).dismissOnBackPressed(false).navigationBarColor(0xFF172446).isLightNavigationBar(true).hasShadowBg(false).asCustom(new LocationPopup(RemoteFragment.this.getContext(), new LocationPopup.OnLocationSelectListener() {
                            @Override
                            public void onSelected(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_cancel:
                                        ToastUtils.showText(getBaseActivity(), R.string.essential_permission_not_denied_go_to_set);
                                        break;
                                    case R.id.tv_confirm:
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", RemoteFragment.this.getBaseActivity().getPackageName(), null));
                                        RemoteFragment.this.startActivityForResult(intent, 101);
                                        break;
                                }
                            }
                        })).show();
                    } else {
                        ActivityNavigator.startActivity(getContext(), InputWifiInfoActivity.class, "remote");
                    }
                }

            });

        } else {
            new PopupDialog.PopupBuilder(getContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).navigationBarColor(0xFF1C2C64).asCustom(new ConfirmHasTitlePopup(getContext(), getResources().getString(R.string.dialog_warm_tip), getResources().getString(R.string.dialog_permission_acqiure), getResources().getString(R.string.dialog_set), getResources().getString(R.string.cancel), new ConfirmHasTitlePopup.TitleCallback() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_cancel:
                            ToastUtils.showText(getBaseActivity(), R.string.essential_permission_not_denied_go_to_set);
                            break;
                        case R.id.tv_confirm:
                            // Opens the system location settings; on return onActivityResult
                            // checks again.
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            RemoteFragment.this.startActivityForResult(intent, 101);
                            break;
                    }
                }
            })).show();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores the request and result codes, so after cancelling on a settings screen the check
        // and its dialog appear again.
        requestLocationPermission();
    }
}
