/*
 * Shows and edits the details of the cached smart bed: device ID, single or double kind, bed type,
 * mattress thickness, bed side and sharing, plus unbind and rebind actions. Bed data comes from
 * UserManager's cached BedInfo and from the presenter's side-info reply, after which
 * refreshBedView redraws the side, type and share controls. Picker choices send thickness or
 * bed-type changes through the presenter, and its success callbacks write the new values back into
 * the cache. Rebinding runs Bluetooth permission and state checks, then the location service
 * check, then camera and location permissions, before a QR scanner opens; onActivityResult then
 * routes the scanned text by its shape.
 */
package com.cyrolix.smartbed.bed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.BedInfoBean;
import com.cyrolix.smartbed.bean.BedPadThickBean;
import com.cyrolix.smartbed.bean.CodeAuthorizeBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.QrcodeBean;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.dialog.ConfirmHasTitlePopup;
import com.cyrolix.smartbed.dialog.ConfirmPopup;
import com.cyrolix.smartbed.dialog.LocationPopup;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.cyrolix.smartbed.frontpage.activity.EmptyNewActivity;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import unnamed.DateHelper;
import unnamed.JsonUtils;
import unnamed.BleStateManager;
import unnamed.UserManager;
import unnamed.SpUtils;
import unnamed.PermissionRequester;
import unnamed.BedPresenter;
import unnamed.BedBindContract;
import unnamed.ToastUtils;
import unnamed.ActivityNavigator;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import unnamed.Logger;
import unnamed.PermissionCallbackHelper;
import unnamed.PermissionCallback;
import unnamed.EventMessage;
import unnamed.CommonUtils;
import unnamed.PopupDialog;
import unnamed.AppConstants;
import unnamed.StringPickerListener;
import unnamed.PickerDataFactory;
import unnamed.ViewClicks;
import unnamed.EventBus2;
import unnamed.StatusBarUtils;

/**
 * Acts as the View2 side of BedBindContract; presenter replies arrive in the onXxxSuccess methods,
 * and only the side-info, bed-type, thickness and unbind replies change anything here.
 */
public class BedInfoDetailActivity extends BaseMvpActivity<BedBindContract.Presenter> implements BedBindContract.View2 {

    /**
     * Request code for both the app-details and the location-source settings screens; returning
     * from either reaches onActivityResult, which runs checkLocationService again.
     */
    public static final int SETTINGS_REQUEST_CODE = 101;
    @BindView(R.id.tv_bed_type)
    public TextView tv_bed_type;
    @BindView(R.id.tv_bed_kind)
    public TextView tv_bed_kind;
    /**
     * Shows the thickness with a "cm" suffix; the thickness field below holds the same text, seeds
     * the picker, and keeps its range default until initView loads a saved value.
     */
    @BindView(R.id.tv_thickness)
    public TextView tv_thickness;
    //床上床垫厚度
    public String thickness = "21-25cm";
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.img_bed_bg)
    public ImageView img_bed_bg;//床背景
    @BindView(R.id.ll_select_bedside)
    public LinearLayout ll_select_bedside;//床档
    @BindView(R.id.tv_share)
    public TextView tv_share;//床共享
    @BindView(R.id.img_bed_type_enter)
    public ImageView img_bed_type_enter;//床型选择
    @BindView(R.id.img_share_flag)
    public ImageView img_share_flag;//床共享标志
    @BindView(R.id.tv_bedside)
    public TextView tv_bedside;//床档
    @BindView(R.id.tv_deviceid)
    public TextView tv_deviceid;//设备id
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    //选中床型id
    public int bedTypeId;
    // 床档显示名称
    public String bedSideName = "左";
    //原始床档左右对应
    public int bedSide = 0;
    //设备信息
    public BedInfo bedInfo;
    @BindView(R.id.ll_select_bed_type)
    public LinearLayout ll_select_bed_type;//床型选择
    @BindView(R.id.ll_select_thickness)
    public LinearLayout ll_select_thickness;//床垫厚度选择
    /**
     * Parsed in initView from the JSON saved under "str_bed_type_list"; when it is null, the
     * bed-type click handler returns without opening the picker.
     */
    public ArrayList<BedType> bedTypes;//本地床型列表
    /**
     * Preselected item for the bed-type picker; initView sets it when a stored type's name equals
     * bedInfo.bed_type_name, and each pick replaces it.
     */
    public BedType selectedBedType;//选中床型
    /* 已打开扫码页，返回时跳过定位服务检查
    * */
    public boolean scanPending;
    /**
     * Camera plus fine and coarse location, requested together in checkLocationService; the
     * scanner opens only when all three are granted.
     */
    public String[] permissions = {"android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        //获取最新的床信息
        bedInfo = UserManager.getInstance().getBedInfo();
        Logger.d("床详情2=====", JsonUtils.toJson(bedInfo)+bedInfo.bed_type_name);
        //请求选择床档信息
        presenter.requestSelectBedSideInfo(UserManager.getInstance().getUser().phone);
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        //设置状态栏文字颜色及导航栏颜色
        StatusBarUtils.with(this).statusBarDarkFont(false).navigationBarColor(R.color.color_20316D).init();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        // Code 7 closes this screen; code 22 reloads the cached BedInfo and redraws the side, type
        // and share controls; other codes are ignored.
        switch (message.getCode()) {
            case 7:
                finish();
                break;
            case 22:
                bedInfo = UserManager.getInstance().getBedInfo();
                refreshBedView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onModifyBedPadThickSuccess(EmptyObj result) {
        // The saved value comes from the label, not the reply: a label of "23cm" is stored as
        // "23", which matches initView appending "cm" when it reads the value back.
        BedInfo bedInfo = UserManager.getInstance().getBedInfo();
        //保存厚度
        bedInfo.bed_pad_thick = tv_thickness.getText().toString().replace("cm", "");
        UserManager.getInstance().setBedInfo(bedInfo);
    }

    //返回选择床档
    @Override
    public void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean result) {
        // The reply replaces both the field and the UserManager cache before refreshBedView
        // redraws from it.
        bedInfo = result.bed_info;
        //保存床信息
        UserManager.getInstance().setBedInfo(result.bed_info);
        //更新床UI
        refreshBedView();
        // Repeats refreshBedView's side mapping but reads bed_select.bed_side, so for a double bed
        // (bed_mode 3) the label follows the selection record: 0 right, 1 left, 2 sole use. Any
        // other value leaves bedSideName and bedSide unchanged.
        if (bedInfo.bed_mode == 3) {
            ll_select_bedside.setVisibility(View.VISIBLE);
            //左右侧 0 右 1 左
            if (result.bed_select.bed_side == 0) {
                bedSideName = getResources().getString(R.string.bed_right);
                bedSide = 0;
            } else if (result.bed_select.bed_side == 1) {
                bedSideName = getResources().getString(R.string.bed_left);
                bedSide = 1;
            } else if (result.bed_select.bed_side == 2) {
                bedSideName = getResources().getString(R.string.bid_self_enjoy);
                bedSide = 2;
            }
            tv_bedside.setText(bedSideName + "");
        }
    }

    //修改床型结果
    @Override
    public void onModifyBedInfoSuccess(SelectAndBindBedSideBean result) {
        Logger.d("修改床型=====", JsonUtils.toJson(result) + "");
        // Copies only the type fields of the reply into the instance UserManager returns and keeps
        // the rest of the cached bed. It then posts event 17 so other listeners can react to the
        // new type.
        BedInfo bedInfo = UserManager.getInstance().getBedInfo();
        bedInfo.bed_type = result.bed_info.bed_type;
        bedInfo.bed_type_name = result.bed_info.bed_type_name;
        bedInfo.bed_type_id = result.bed_type.id;
        UserManager.getInstance().setBedInfo(bedInfo);
        EventBus2.post(new EventMessage<>(17, ""));
    }

    @Override
    public void onUnselectBedSideSuccess(EmptyObj result) {
        Logger.d("解绑设备======", JsonUtils.toJson(result) + "");
        //删除本地设备
        UserManager.getInstance().setBedInfo(null);
        EventBus2.post(new EventMessage<>(8, ""));
        finish();
    }

    @Override
    public void openCustomerService() {

    }

    @Override
    public void onUserInfoSuccess(UserInfoBean data) {

    }

    @Override
    public void onModifySleepDiarySuccess(EmptyObj data) {

    }

    @Override
    public void onSleepDiaryDaySuccess(SleepDiaryDay data) {

    }

    @Override
    public void onSleepDiaryMonthSuccess(SleepDiaryMonth data) {

    }

    @Override
    public void onCareApplySuccess(EmptyObj result) {

    }

    @Override
    public void onHomeDataSuccess(ManPageInfo data) {
    }

    @Override
    public void onFocusListSuccess(ArrayList<UserFocusBean> data) {
    }

    @Override
    public void onSleepDaySuccess(SleepDayV7 info) {
    }

    @Override
    public void onVersionSuccess(AppVersion result) {
    }

    //检查定位服务权限（检查蓝牙之前，先检查定位服务）
    public void checkLocationService() {
        // Third step of the rebind chain. It is reached from checkBluetoothPermissions once
        // Bluetooth is on, and again from onActivityResult after a settings screen returns. If
        // location services are off, a dialog offers the system location settings; if they are on,
        // camera and location permissions are requested.
        if (CommonUtils.isLocationEnabled(baseContext)) {
            //定位服务已开启
            PermissionRequester.with(this).permission(permissions)
                    .request(new PermissionCallback() {    //权限请求
                        @Override
                        public void onDenied(List<String> denied, boolean never) {
                            // Denials go to the shared helper unchanged, and the scanner does not
                            // open.
                            PermissionCallbackHelper.onDenied(this, denied, never);
                        }

                        @Override
                        public void onGranted(@NonNull List<String> granted, boolean allGranted) {
                            // Only a full grant opens the scanner. A partial grant shows a popup
                            // whose confirm button opens this app's system details page, where the
                            // user can grant the rest.
                            if (allGranted) {
                                openScanDevice();
                            } else {
                                //权限未全部授予，请手动授予权限
                                PopupDialog.PopupBuilder builder = new PopupDialog.PopupBuilder(baseContext);
                                builder.dismissOnBackPressed(false).navigationBarColor(-15260602).destroyOnDismiss(true)
                                        .hasShadowBg(false)
                                        .asCustom(new LocationPopup(baseContext, new LocationPopup.OnLocationSelectListener() {
                                            @Override
                                            public void onSelected(View view) {
                                                switch (view.getId()) {
                                                    case R.id.tv_cancel:
                                                        //取消
                                                        ToastUtils.showRes(baseContext, R.string.essential_permission_not_denied_go_to_set);
                                                        break;
                                                    case R.id.tv_confirm:
                                                        // Started for a result with SETTINGS_REQUEST_CODE,
                                                        // so coming back re-enters checkLocationService
                                                        // through onActivityResult and asks again for what
                                                        // is still missing.
                                                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                        Uri uri = Uri.fromParts("package", baseContext.getPackageName(), null);
                                                        intent.setData(uri);
                                                        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                                                        break;
                                                }
                                            }
                                        })).show();
                            }
                        }
                    });
        } else {
            // Back and outside touches cannot dismiss this dialog, so the user must pick either
            // cancel, which shows a toast, or the location settings.
            PopupDialog.PopupBuilder builder = new PopupDialog.PopupBuilder(baseContext);
            builder.dismissOnBackPressed(false).dismissOnTouchOutside(false).navigationBarColor(-14930844)
                    .asCustom(new ConfirmHasTitlePopup(baseContext, getResources().getString(R.string.dialog_warm_tip), getResources().getString(R.string.dialog_permission_acqiure), getResources().getString(R.string.dialog_set), getResources().getString(R.string.cancel), new ConfirmHasTitlePopup.TitleCallback() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_cancel:
                                    //取消
                                    ToastUtils.showRes(baseContext, R.string.essential_permission_not_denied_go_to_set);
                                    break;
                                case R.id.tv_confirm:
                                    // Returning from the location settings runs this method again
                                    // through onActivityResult, which checks whether location is
                                    // now on.
                                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                    startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                                    break;
                            }
                        }
                    }))
                    .show();
        }
    }

    @Override
    public void initView() {
        //沉浸式
        StatusBarUtils.setTitleBar(this, mFakeStatusBar);//顶部占位view(mFakeStatusBar)
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.tran_my_smart_bed));
        //本地床型选择信息
        String st_bedtypes = (String) SpUtils.get(baseContext, "str_bed_type_list", "");
        Logger.log("++bedtypes= " + st_bedtypes);
        // The TypeToken carries the generic ArrayList<BedType> type so that Gson builds BedType
        // items rather than untyped maps.
        bedTypes = JsonUtils.fromJson(st_bedtypes, new TypeToken<ArrayList<BedType>>() {
        }.getType());
        // Only logs the size; the catch keeps a null list from stopping initView.
        try {
            Logger.log("++bedtypes,size= " + bedTypes.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //床型
        if (bedInfo.best_bed_type_id > 0) {
            img_bed_type_enter.setVisibility(View.INVISIBLE);
            tv_bed_type.setText(bedInfo.bed_type_name + "");
        } else {
            img_bed_type_enter.setVisibility(View.VISIBLE);
            // Otherwise the cached type name is matched as text against the stored list to
            // preselect the picker. The first equal name wins and ends the loop; null names or
            // entries are skipped, and with no match the label and selectedBedType stay unset.
            if (!TextUtils.isEmpty(st_bedtypes)) {
                for (int i = 0; i < bedTypes.size(); i++) {
                    Logger.log("++ type=" + bedTypes.get(i).bed_type_name);
                    if (bedInfo.bed_type_name == null || bedTypes.get(i) == null) {
                    } else if (bedInfo.bed_type_name.equals(bedTypes.get(i).bed_type_name)) {
                        //存在选择的床型
                        selectedBedType = bedTypes.get(i);
                        bedTypeId = bedInfo.bed_type_id;
                        tv_bed_type.setText(selectedBedType.bed_type_name + "");
                        //停止遍历
                        break;
                    }
                }
            }
        }
        //床ID
        showDeviceInfo();
        // 床垫厚度
        if (bedInfo.bed_pad_thick != null && !bedInfo.bed_pad_thick.equals("--") && !bedInfo.bed_pad_thick.equals("")) {
            // A saved thickness such as "23" becomes "23cm" in both the label and the picker's
            // current value. A null, empty or "--" value shows "--" and keeps the range default in
            // thickness.
            thickness = bedInfo.bed_pad_thick + "cm";
            tv_thickness.setText(thickness);
        } else {
            tv_thickness.setText("--");
        }
        // Runs after showDeviceInfo, so its share-button rules override the plain double-bed
        // visibility set there.
        refreshBedView();
        //设置床垫厚度
        ViewClicks.clicks(ll_select_thickness).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            // throttleFirst lets the first tap through and drops further taps for one second, so
            // fast taps cannot stack pickers.
            @Override
            public void accept(Object o) {
                // The chosen string replaces thickness. The label and the request are then handled
                // below, and the cache is written only when onModifyBedPadThickSuccess arrives.
                DateHelper.getInstance().showStringPicker(baseContext, false, getResources().getString(R.string.person_info_thickness),
                        thickness, PickerDataFactory.createHeightRanges(), new StringPickerListener<String>() {
                            @Override
                            public void onPicked(int position, String s, final String data) {
                                Logger.d("床垫厚度data===", data + "");
                                thickness = data;
                                // runOnUiThread runs the block at once when already on the UI
                                // thread and otherwise posts it there, so the view update and the
                                // request happen on the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_thickness.setText(thickness + "");
                                        // Example: picking "23cm" puts "23cm" on the label and
                                        // sends "23" together with the user's phone and the device
                                        // ID.
                                        String st_thickness = tv_thickness.getText().toString().replace("cm", "");
                                        Logger.d("厚度参数====", st_thickness);
                                        BedPadThickBean bedPadThickBean = new BedPadThickBean();
                                        bedPadThickBean.setUser_account(UserManager.getInstance().getUser().phone);
                                        bedPadThickBean.setDevice_id(bedInfo.device_id);
                                        bedPadThickBean.setBed_pad_thick(st_thickness);
                                        presenter.modifyBedPadThick(bedPadThickBean, true);
                                    }
                                });
                            }
                        });
            }
        });
        // Tapping bed type does nothing when the type is fixed or no stored list exists; otherwise
        // the picker opens on selectedBedType.
        ViewClicks.clicks(ll_select_bed_type).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (bedInfo.best_bed_type_id > 0) {
                    //已有床型
                    return;
                }
                if (bedTypes == null) {
                    //本地不存在床型
                    return;
                }
                DateHelper.getInstance().showBedTypePicker(baseContext, true, getResources().getString(R.string.bed_type),
                        selectedBedType, bedTypes, new StringPickerListener<BedType>() {
                            @Override
                            public void onPicked(int position, String s, final BedType data) {
                                Logger.d("床型data===", data + "");
                                selectedBedType = data;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_bed_type.setText(selectedBedType.bed_type_name + "");
                                        // The label changes right away and the chosen type's id is
                                        // sent with the device ID. The cached BedInfo changes only
                                        // in onModifyBedInfoSuccess.
                                        bedTypeId = selectedBedType.id;
                                        BedInfoBean bedInfoBean = new BedInfoBean();
                                        bedInfoBean.setDevice_id(bedInfo.device_id);
                                        bedInfoBean.setBed_type_id(bedTypeId);
                                        presenter.modifyBedInfo(bedInfoBean, true, getApplicationContext());
                                    }
                                });
                            }
                        });
            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_bed_info_detail;
    }


    /**
     * First step of the rebind chain. On API 31 and later, the three Bluetooth runtime permissions
     * must all be granted first; on earlier versions the Bluetooth state is checked directly. If
     * Bluetooth is off, BleStateManager.enable is called and the chain stops there;
     * checkLocationService runs only when Bluetooth is already on.
     */
    public final void checkBluetoothPermissions() {
        //申请蓝牙权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // A local array, separate from the permissions field that the scanner path uses.
            String[] permissions = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT"}; // 蓝牙权限
            PermissionRequester.with(this).permission(permissions)
                    .request(new PermissionCallback() {
                        @Override
                        public void onDenied(List<String> denied, boolean never) {
                            PermissionCallbackHelper.onDenied(this, denied, never);
                        }

                        @Override
                        public void onGranted(@NonNull List<String> granted, boolean allGranted) {
                            if (allGranted) {
                                if (BleStateManager.getInstance().isBluetoothEnabled()) {
                                    //已开启蓝牙
                                    checkLocationService();
                                } else {
                                    BleStateManager.getInstance().enable();
                                }
                            } else {
                                //蓝牙权限未全部授予，提示授予蓝牙权限
                                ToastUtils.showText(BedInfoDetailActivity.this, getResources().getString(R.string.dialog_acqiure_bt));
                            }
                        }
                    });
        } else {
            //sdk31以下直接检查蓝牙
            if (BleStateManager.getInstance().isBluetoothEnabled()) {
                //已开启蓝牙
                checkLocationService();
            } else {
                BleStateManager.getInstance().enable();
            }
        }
    }

    @Override
    public BedBindContract.Presenter createPresenter() {
        return new BedPresenter(this);
    }

    @Override
    public void showError(String msg, int action) {

    }

    @Override
    public void onRefreshTokenSuccess(LoginRespons tokenInfo) {

    }

    @Override
    public void onQrCodeAuthorizationSuccess(EmptyObj result, String message) {

    }

    @OnClick({R.id.iv_back, R.id.ll_select_bedside, R.id.tv_share, R.id.tv_change, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_select_bedside:        //选择床档
                // When share_flag is 2 the tap is ignored. Otherwise SelectBedSideActivity opens
                // with the bed's current side under "bed_side".
                if (bedInfo.share_flag == 2) {
                    //共享者，不可操作
                    return;
                }
                int bedSide = bedInfo.bed_side;
                Bundle bundle = new Bundle();
                bundle.putInt("bed_side", bedSide);
                launchActivityWithBundle(SelectBedSideActivity.class, bundle);
                break;
            //========= 床底部按钮
            case R.id.tv_change:
                // The prompt text changes when share_flag is 1. Confirming starts the
                // checkBluetoothPermissions chain that ends in the QR scanner; cancel only closes
                // the dialog.
                String text1 = getResources().getString(R.string.bid_unbind_ask);
                if (bedInfo.share_flag == 1) {
                    text1 = getResources().getString(R.string.bid_unbind_tip);
                }
                PopupDialog.PopupBuilder builder6 = new PopupDialog.PopupBuilder(this);
                builder6.dismissOnBackPressed(false).dismissOnTouchOutside(false).navigationBarColor(-14930844)
                        .asCustom(new ConfirmPopup(this, text1 + "",
                                getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), new ConfirmPopup.ConfirmCallback() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.tv_confirm:
                                                checkBluetoothPermissions();
                                                break;
                                            case R.id.tv_cancel:
                                                break;
                                        }
                                    }
                                })).show();
                break;
            case R.id.tv_delete:
                // 解绑&&举报
                String text = getResources().getString(R.string.bid_unbind_report);
                if (bedInfo.share_flag == 1) {
                    text = getResources().getString(R.string.bid_unbind_share);
                }
                PopupDialog.PopupBuilder builder2 = new PopupDialog.PopupBuilder(baseContext);
                builder2.dismissOnBackPressed(false).dismissOnTouchOutside(false).navigationBarColor(-14930844)
                        .asCustom(new ConfirmPopup(baseContext, text + "",
                                getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), new ConfirmPopup.ConfirmCallback() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.tv_confirm:
                                                // Uses the device ID read fresh from UserManager;
                                                // success arrives in onUnselectBedSideSuccess, which
                                                // clears the cache and closes this screen.
                                                presenter.unselectBedSide(UserManager.getInstance().getUser().phone, UserManager.getInstance().getBedInfo().device_id);
                                                break;
                                            case R.id.tv_cancel:
                                                break;
                                        }
                                    }
                                })).show();
                break;
            case R.id.tv_share:
                //分享床
                Intent intent = new Intent();
                // Request code 110 makes onActivityResult request side info again on return, so
                // the share state is redrawn. CLEAR_TOP closes any activities above an existing
                // ShareMyBedActivity in the task instead of stacking another one.
                intent.setClass(baseContext, ShareMyBedActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle b = new Bundle();
                b.putString("obj", "bed_detail");
                intent.putExtras(b);
                startActivityForResult(intent, 110);
                break;
        }
    }


    /* 刷新床UI信息
     * */
    public void refreshBedView() {
        // Only a double bed (bed_mode 3) shows the side row; other modes hide it and leave the
        // type and share views untouched here.
        if (bedInfo.bed_mode == 3) {
            ll_select_bedside.setVisibility(View.VISIBLE);
            //   左右侧 0 右 1 左
            if (bedInfo.bed_side == 0) {
                bedSideName = getResources().getString(R.string.bed_right);
                bedSide = 0;
            } else if (bedInfo.bed_side == 1) {
                bedSideName = getResources().getString(R.string.bed_left);
                bedSide = 1;
            } else if (bedInfo.bed_side == 2) {
                bedSideName = getResources().getString(R.string.bid_self_enjoy);
                bedSide = 2;
            }
            tv_bedside.setText(bedSideName + "");

            // A non-empty cached type name replaces the label and hides the selection arrow.
            if (bedInfo.bed_type_name != null && !bedInfo.bed_type_name.isEmpty()) {
                tv_bed_type.setText(bedInfo.bed_type_name);
                img_bed_type_enter.setVisibility(View.INVISIBLE);
            }

            // Sharing is hidden when share_flag is 1 or 2, or when the side is 2 (sole use); any
            // other share_flag with side 0 or 1 shows it. Example: share_flag 0 with side 1 shows
            // the button, and share_flag 0 with side 2 hides it.
            if (bedInfo.share_flag == 2) {
                tv_share.setVisibility(View.GONE);
            } else if (bedInfo.bed_side == 2) {
                //独享，不能共享
                tv_share.setVisibility(View.GONE);
            } else if (bedInfo.share_flag == 1 || bedInfo.share_flag == 2) {
                tv_share.setVisibility(View.GONE);
            } else {
                tv_share.setVisibility(View.VISIBLE);
            }
            // The share marker is hidden only for share_flag 2.
            if (bedInfo.share_flag == 2) {
                img_share_flag.setVisibility(View.INVISIBLE);
            } else {
                img_share_flag.setVisibility(View.VISIBLE);
            }
        } else {
            ll_select_bedside.setVisibility(View.GONE);
        }
    }


    /**
     * 打开扫码页
     */
    public void openScanDevice() {
        // Set before the scanner starts, so the onActivityResult call that carries the scan result
        // skips the location re-check.
        scanPending = true;
        // Casts baseContext to Activity, so baseContext must be an Activity. The scan opens
        // ScanDeviceActivity for QR codes only, with no beep and an empty prompt.
        new IntentIntegrator((Activity) baseContext)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .setPrompt("")
                .setBeepEnabled(false)
                .setCaptureActivity(ScanDeviceActivity.class)
                .initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the share screen: side info is refreshed, and the method returns before scan
        // parsing and the location re-check.
        if (requestCode == 110) {
            //共享床 返回更新床共享
            presenter.requestSelectBedSideInfo(UserManager.getInstance().getUser().phone);
            return;
        }
        //处理扫码结果
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String content = result.getContents();
            if (content != null) {
                // Text with either prefix and at most 20 characters is stored in
                // AppConstants.pendingText, any connected device is cleared, and Wi-Fi entry
                // opens. Longer text with the same prefix falls through to the later branches.
                if ((content.startsWith("KSWF") || content.startsWith("TEST")) && content.length() <= 20) {
                    Logger.d("扫码蓝牙名称======", content + "");
                    AppConstants.pendingText = content;
                    AppConstants.connectedDevice = null;
                    ActivityNavigator.launch(this, InputWifiInfoActivity.class, "blutooth");
                } else if (content.startsWith("http") || content.startsWith("https")) {
                    Uri uri = Uri.parse(content);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (content.contains("qr_code") && content.contains("app_code") && content.contains("user_account") && content.contains("device_id")) {

                    QrcodeBean qrcodeBean = JsonUtils.parse(content, QrcodeBean.class);
                    if (qrcodeBean.app_code.equals("YOUR_APP_CODE")) {
                        CodeAuthorizeBean codeAuthorizeBean = new CodeAuthorizeBean();
                        codeAuthorizeBean.setApply_account(UserManager.getInstance().getUser().phone);
                        codeAuthorizeBean.setReply_account(qrcodeBean.user_account);
                        codeAuthorizeBean.setQr_code(qrcodeBean.qr_code);
                        codeAuthorizeBean.setServe_tag("1");
                        codeAuthorizeBean.setExp((int) qrcodeBean.exp);
                        codeAuthorizeBean.setDevice_id(qrcodeBean.device_id);
                        presenter.qrCodeAuthorization(codeAuthorizeBean);

                    } else {
                        // A code from another app shows a toast and then, like any unrecognized
                        // text, opens EmptyNewActivity with the raw content.
                        ToastUtils.showText(baseContext, getResources().getString(R.string.newscan_dis_rec));
                        ActivityNavigator.launch(this, EmptyNewActivity.class, content);
                    }
                } else {
                    ActivityNavigator.launch(this, EmptyNewActivity.class, content);
                }
            }
        }
        //从扫码页返回时不再检查定位服务
        if (scanPending) {
            // scanPending is cleared only here, after the scan's result arrives. Any other result,
            // such as a return from settings, goes on to checkLocationService.
            scanPending = false;
            return;
        }
        //其他页面返回（如设置页）重新检查定位服务
        checkLocationService();
    }

    /* 刷新设备信息*/
    public void showDeviceInfo() {
        // Shows the last nine characters, then characters 4 to 6 in parentheses. For example,
        // "ABCDEFGHIJKL" gives "ID:DEFGHIJKL (EFG)". IDs of nine characters or fewer leave the
        // label unchanged. Reads the cache, not the bedInfo field.
        String bed_id_show = UserManager.getInstance().getBedInfo().device_id;
        if (bed_id_show.length() > 9) {
            //显示最后九位id
            String bed_id_lucky = bed_id_show.substring(bed_id_show.length() - 9);
            //第5至7位：添加（XX）
            String kixia = bed_id_show.substring(4, 7);
            tv_deviceid.setText("ID:" + bed_id_lucky + " (" + kixia + ")");
        }
        //床型单双
        if (UserManager.getInstance().getBedInfo().bed_mode == 3) {
            // bed_mode 3 shows the double label, the double background and the share button, which
            // refreshBedView may hide again afterwards; other modes show single and hide sharing.
            tv_bed_kind.setText(getResources().getString(R.string.bed_double));
            img_bed_bg.setBackgroundResource(R.mipmap.icon_my_bed_infi_double_bg);
            tv_share.setVisibility(View.VISIBLE);
        } else {
            tv_bed_kind.setText(getResources().getString(R.string.bed_single));
            img_bed_bg.setBackgroundResource(R.mipmap.icon_my_bed_infi_single_bg);
            //单人床不共享
            tv_share.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAllBedSuccess(ArrayList<BleSearchBean> data) {

    }


    @Override
    public void onBedInfoSuccess(BedInfo data) {

    }

    @Override
    public void onUserFocusSuccess(ArrayList<UserFocusBean> data) {

    }

    public void onUserInfoSaved(UserInfoBean data) {

    }

    public void onUserInfoUpdated(UserInfoBean info) {

    }

    @Override
    public void onFeedbackSuccess(EmptyObj result) {

    }

    @Override
    public void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean data) {

    }

    @Override
    public void onAllBedTypeSuccess(ArrayList<BedType> data) {

    }

}
