/*
 * Lets the user pick the left side, the right side or a shared bed, and sends that choice to the
 * presenter to be bound. It runs in one of two modes, chosen by whether a JSON device arrived in
 * the "obj" intent extra. With a device, the choice binds that newly found device. Without one,
 * the screen edits the side of the bed already held by UserManager, starting from the "bed_side"
 * extra. Clicks drive updateBedSide, which keeps selectedSide, lastSelectedSide and isChecked in
 * step with the images and labels. tv_next sends selectedSide to the presenter, and
 * onSelectAndBindBedSideSuccess stores the returned bed info before moving on or closing.
 */
package com.cyrolix.smartbed.bed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.dialog.ConfirmHasTitlePopup;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.BedBindContract;
import unnamed.BedPresenter;
import unnamed.ScreenAdapter;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.PopupDialog;
import unnamed.ScreenUtils;
import unnamed.SpUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

/**
 * The presenter reports back through BedBindContract.View2; only the bind-side success and failure
 * callbacks do any work here.
 */
public class SelectBedSideActivity
        extends BaseMvpActivity<BedBindContract.Presenter>
        implements BedBindContract.View2 {

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.ll_right)
    public LinearLayout ll_right;
    @BindView(R.id.ll_left)
    public LinearLayout ll_left;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.tv_next)
    public TextView tv_next;
    @BindView(R.id.tv_left)
    public TextView tv_left;
    @BindView(R.id.img_sanjiao_right)
    public ImageView img_sanjiao_right;
    @BindView(R.id.img_sanjiao_left)
    public ImageView img_sanjiao_left;
    @BindView(R.id.img_bed_right)
    public ImageView img_bed_right;
    @BindView(R.id.img_bed_left)
    public ImageView img_bed_left;
    @BindView(R.id.img_check)
    public ImageView img_check;
    //是否选择共享床位
    public boolean isChecked;

    public int newBedSide;
    /**
     * Set in restoreState; non-null selects the new-device mode in every branch below, and null
     * selects the edit-existing-bed mode.
     */
    public BleSearchBean bleDevice;

    //记录上一次选择的侧边
    public int lastSelectedSide=1;
    //默认选择右边
    public int selectedSide=1;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Intent intent = getIntent();
        // The extra is read as a String and parsed as JSON into a BleSearchBean; with no intent,
        // bleDevice stays null.
        if (intent != null) {
            bleDevice=JsonUtils.fromJson((String) intent.getSerializableExtra("obj"),BleSearchBean.class);
        }
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this).setDarkFont(false).setBarColor(R.color.color_20316D).apply();
    }

    @Override
    public void onEventBusMessage(EventMessage msg) {
        // Code 7 is also the code this screen posts from onSelectAndBindBedSideSuccess in device
        // mode, so an open instance that receives it closes.
        if (msg.getCode() == 7) {//收到对应事件后关闭页面
           finish();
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_bed_side;
    }

    /**
     * @param side 0 代表左侧，1代表右侧，2代表共享，3代表恢复上一次的左右侧
     *             更新床位UI
     */
    public void updateBedSide(int side) {
        // Cases 0 and 1 first clear the share checkbox, so tapping a side while sharing is ticked
        // turns sharing off. Each then shows both labels, enlarges the chosen label to scaled size
        // 60 and shrinks the other to 48, moves the pointer image, and records the side in both
        // selectedSide and lastSelectedSide. Values other than 0 to 3 match no case and change
        // nothing.
        switch (side) {
            case 0://左侧
                if (isChecked) {
                    isChecked = false;
                    img_check.setBackgroundResource(R.mipmap.icon_check_unselect);
                }
                tv_right.setVisibility(View.VISIBLE);
                tv_left.setVisibility(View.VISIBLE);

                img_bed_right.setBackgroundResource(R.mipmap.icon_left_bed_select);
                img_bed_left.setBackgroundResource(R.mipmap.icon_right_bed_normal);

                img_sanjiao_right.setVisibility(View.INVISIBLE);
                img_sanjiao_left.setVisibility(View.VISIBLE);

                tv_right.setTextColor(0xffa4c8ff);
                tv_right.setTextSize(ScreenAdapter.scaleTextSize(48));
                tv_left.setTextColor(0xffffffff);
                tv_left.setTextSize(ScreenAdapter.scaleTextSize(60));
               selectedSide = 0;
                // Remembered so that case 3 can bring this side back after sharing is unticked.
                lastSelectedSide=selectedSide;

                Logger.d("选边=====",selectedSide+"");


                break;
            case 1://右侧
                if (isChecked) {
                    isChecked = false;
                    img_check.setBackgroundResource(R.mipmap.icon_check_unselect);
                }
                tv_right.setVisibility(View.VISIBLE);
                tv_left.setVisibility(View.VISIBLE);

                img_bed_right.setBackgroundResource(R.mipmap.icon_left_bed_normal);
                img_bed_left.setBackgroundResource(R.mipmap.icon_right_bed_select);

                img_sanjiao_right.setVisibility(View.VISIBLE);
                img_sanjiao_left.setVisibility(View.INVISIBLE);

                tv_right.setTextColor(0xffffffff);
                tv_right.setTextSize(ScreenAdapter.scaleTextSize(60));
                tv_left.setTextColor(0xffa4c8ff);
                tv_left.setTextSize(ScreenAdapter.scaleTextSize(48));

                selectedSide = 1;
                lastSelectedSide=selectedSide;
                Logger.d("选边=====",selectedSide+"");
                break;
            case 2://分享床位
                // Sharing hides both labels and pointers and shows both beds unselected.
                // lastSelectedSide is left alone so unticking can restore it, and isChecked is not
                // touched here, so callers set it themselves.
                tv_right.setVisibility(View.INVISIBLE);
                tv_left.setVisibility(View.INVISIBLE);
                img_bed_right.setBackgroundResource(R.mipmap.icon_left_bed_normal);
                img_bed_left.setBackgroundResource(R.mipmap.icon_right_bed_normal);

                img_sanjiao_right.setVisibility(View.INVISIBLE);
                img_sanjiao_left.setVisibility(View.INVISIBLE);
                selectedSide = 2;
                Logger.d("选边=====",selectedSide+"");
                break;
            case 3://恢复上一次选择的左右侧
                // Example: the intent gives bed_side 2, so selectedSide becomes 2 while
                // lastSelectedSide keeps its default of 1; unticking calls case 3, which re-enters
                // with 1 and restores the right side. The recursion goes only one level deep
                // because lastSelectedSide only ever holds 0 or 1.
                updateBedSide(lastSelectedSide);
                break;
        }
    }
    @Override
    public void initView() {
        // The fake status bar is pushed down by the real status bar height; the cast assumes its
        // parent is a LinearLayout.
        mFakeStatusBar = (View) findViewById(R.id.fake_status_bar);
        ViewGroup.LayoutParams mFakeStatusBarLayoutParams = mFakeStatusBar.getLayoutParams();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFakeStatusBarLayoutParams;
        params.topMargin = ScreenUtils.getStatusBarHeight(baseContext);

        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.blenet_connect));
        // This initial label styling matches the default selectedSide of 1 (right chosen). Device
        // mode keeps this styling because it never calls updateBedSide here.
        tv_right.setTextColor(0xffffffff);
        tv_right.setTextSize(ScreenAdapter.scaleTextSize(60));
        tv_left.setTextColor(0xffa4c8ff);
        tv_left.setTextSize(ScreenAdapter.scaleTextSize(48));
        // Edit mode needs the intent to carry extras with an int "bed_side" of 0, 1 or 2, and a
        // missing key reads as 0. A value of 2 ticks the checkbox before updateBedSide(2) draws
        // the shared layout.
        if (bleDevice == null) {
            tv_title.setText(getResources().getString(R.string.select_bed_side));
            tv_next.setText(getResources().getString(R.string.confirm));
            int bed_side = getIntent().getExtras().getInt("bed_side");
            Logger.d("bedside====5====", bed_side + "");
            if (bed_side == 2) {//共享床位
                isChecked = true;
                img_check.setBackgroundResource(R.mipmap.icon_check_select);
            }
            Logger.d("bedside====6====", bed_side + "");
            updateBedSide(bed_side);
        }
    }

    @Override
    public void onSelectAndBindBedSideFail(String msg) {
        // Null or empty messages are dropped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(baseContext, msg);
        }
    }

    @Override
    public void openCustomerService() {

    }

    @OnClick({R.id.iv_back, R.id.ll_check, R.id.ll_left, R.id.ll_right, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_check://是否是共享床位
                // Ticking shares the bed; unticking restores the last one-sided choice through
                // case 3 instead of a fixed side.
                if (!isChecked) {
                    isChecked = true;
                    img_check.setBackgroundResource(R.mipmap.icon_check_select);
                    updateBedSide(2);

                } else {
                    isChecked = false;
                    img_check.setBackgroundResource(R.mipmap.icon_check_unselect);
                    updateBedSide(3);
                }
                break;
            case R.id.ll_left:
                updateBedSide(0);
                break;
            case R.id.ll_right:
                updateBedSide(1);
                break;
            case R.id.tv_next:
                // Device mode sends false with the new device's id. Edit mode below sends true
                // with the id of the bed stored in UserManager. Both send the current
                // selectedSide, which is 2 when sharing.
                if(bleDevice!=null){
                    presenter.selectAndBindBedSide(false, UserManager.getInstance().getUserInfo().phone, bleDevice.device_id,selectedSide,getApplicationContext());
                }else{
                    Logger.d("bed_side========","");
                    // The request waits for confirmation only when the stored bed has share_flag 1
                    // and the user chose sharing; every other combination sends at once.
                    if(UserManager.getInstance().getBedInfo().share_flag==1){
                        if(selectedSide==2){//选择共享时先弹窗确认
                            ConfirmHasTitlePopup confirmTwoButton=new ConfirmHasTitlePopup(
                                    baseContext,
                                    getResources().getString(R.string.dialog_warm_tip),
                                    getResources().getString(R.string.tran_other_invalid),
                                    getResources().getString(R.string.confirm),
                                    getResources().getString(R.string.cancel),
                                    new ConfirmHasTitlePopup.TitleCallback() {
                                        @Override
                                        public void onClick(View v) {
                                            int id = v.getId();
                                            // Only the confirm button sends the request; any other
                                            // click in the popup sends nothing.
                                            if (id == R.id.tv_confirm) {
                                                presenter.selectAndBindBedSide(true, UserManager.getInstance().getUserInfo().phone, UserManager.getInstance().getBedInfo().device_id,selectedSide,getApplicationContext());
                                            }
                                        }
                                    });
                            // With back and outside-touch dismissal turned off, a back press or an
                            // outside tap cannot close the popup.
                            new PopupDialog.PopupBuilder(baseContext)
                                    .setDismissOnBackPressed(false)
                                    .setDismissOnTouchOutside(false)
                                    .setBarColor(0xff1c2c64)
                                    .asCustom(confirmTwoButton).show();


                        }else{
                            presenter.selectAndBindBedSide(true, UserManager.getInstance().getUserInfo().phone, UserManager.getInstance().getBedInfo().device_id,selectedSide,getApplicationContext());
                        }
                    }else{
                        presenter.selectAndBindBedSide(true, UserManager.getInstance().getUserInfo().phone, UserManager.getInstance().getBedInfo().device_id,selectedSide,getApplicationContext());
                    }

                }

                break;
        }
    }

    /**
     * These remaining View2 callbacks are empty, so this screen acts only on the bind-side result
     * and its failure.
     */
    @Override
    public void onQrCodeAuthorizationSuccess(EmptyObj empty, String currentMsTag) {

    }

    @Override
    public void onUnselectBedSideSuccess(EmptyObj empty) {

    }

    @Override
    public void onModifySleepDiarySuccess(EmptyObj empty) {

    }

    @Override
    public void onModifyBedPadThickSuccess(EmptyObj empty) {

    }

    @Override
    public void onCareApplySuccess(EmptyObj empty) {

    }

    @Override
    public void showError(String msg, int currentMsTag) {

    }

    @Override
    public void onRefreshTokenSuccess(LoginRespons loginRespons) {

    }

    @Override
    public void onBedInfoSuccess(BedInfo bedinfo) {

    }

    @Override
    public void onVersionSuccess(AppVersion b) {

    }

    @Override
    public void onHomeDataSuccess(ManPageInfo manPageInfo) {

    }

    @Override
    public void onSleepDiaryMonthSuccess(SleepDiaryMonth sleepDiaryMonth) {

    }

    @Override
    public void onSleepDiaryDaySuccess(SleepDiaryDay sleepDiaryDay) {

    }

    @Override
    public void onSleepDaySuccess(SleepDayV7 sleepDay) {

    }

    @Override
    public void onUserInfoSuccess(UserInfoBean user) {

    }

    @Override
    public void onAllBedTypeSuccess(ArrayList<BedType> b) {

    }

    public void onUserInfoUpdate(UserInfoBean userInfoBean) {

    }

    @Override
    public void onFocusListSuccess(ArrayList<UserFocusBean> dataList) {

    }

    @Override
    public void onModifyBedInfoSuccess(SelectAndBindBedSideBean selectAndBindBedSideBean) {

    }

    @Override
    public void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean selectAndBindBedSideBean) {

    }

    @Override
    public void onFeedbackSuccess(EmptyObj b) {

    }

    @Override
    public void onUserFocusSuccess(ArrayList<UserFocusBean> userFocusBeans) {

    }

    @Override
    public void onAllBedSuccess(ArrayList<BleSearchBean> bleSearchBeans) {

    }

    public void onUserInfo(UserInfoBean userInfoBean) {

    }

    @Override
    public void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean b) {
        Logger.d("选边绑定接口======", JsonUtils.toJson(b) + "");
        //局域网绑定：记录床位和 IP 后进入下一步
        if(bleDevice!=null){
            // The response's bed_side is overwritten with the local choice, and its ip_address
            // with the device's IP, before the bed info is saved. The device id is stored as a
            // string under "deviceid2", and the bed info is set on UserManager.
            b.bed_info.bed_side=selectedSide;
            b.bed_info.ip_address=bleDevice.ip;
            SpUtils.putString(baseContext,"deviceid2",b.bed_info.device_id+"");
            UserManager.getInstance().setBedInfo(b.bed_info);
            // Code 7 is the code onEventBusMessage answers by finishing. After posting it, the
            // response is passed whole as JSON to SelectThickNessActivity.
            EventBus2.post(new EventMessage<>(7, ""));
            ActivityNavigator.start(this, SelectThickNessActivity.class, JsonUtils.toJson(b));
        }else{
            //使用绑定接口返回的床信息更新本地
            b.bed_info.bed_side=selectedSide;
            SpUtils.putString(baseContext,"deviceid2",b.bed_info.device_id+"");
            UserManager.getInstance().setBedInfo(b.bed_info);
            // Edit mode announces the change with code 22 and closes this screen instead of moving
            // on.
            EventBus2.post(new EventMessage<>(22, ""));
            finish();
        }


    }

}
