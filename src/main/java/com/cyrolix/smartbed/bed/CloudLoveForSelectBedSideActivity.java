/*
 * Binds a screen where the user picks whether care covers one bed side or both, then submits a
 * care request for the device passed in as JSON. restoreState loads the device, selectBedSide
 * records the choice and restyles the two options, and the confirm click sends a CareReplyBean
 * through CloudLovePresenter. On success, onCareReplySuccess hands the updated device and the
 * chosen mode to CloudLoveForSetBedNickActivity and closes this screen. Both back paths reopen
 * AddFriendsActivity, and event-bus code 50 simply closes the screen.
 */
package com.cyrolix.smartbed.bed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CareReplyBean;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoveMyBean;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;

import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.ActivityNavigator;
import unnamed.CloudLoveContract;
import unnamed.CloudLovePresenter;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtils;
import unnamed.UserManager;

public class CloudLoveForSelectBedSideActivity extends BaseMvpActivity<CloudLoveContract.Presenter> implements CloudLoveContract.View {
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.llSingle)
    public LinearLayout llSingle;
    @BindView(R.id.tvSingle)
    public TextView tvSingle;
    @BindView(R.id.ivSingle)
    public ImageView ivSingle;
    @BindView(R.id.llDouble)
    public LinearLayout llDouble;
    @BindView(R.id.tvDouble)
    public TextView tvDouble;
    @BindView(R.id.ivDouble)
    public ImageView ivDouble;
    /**
     * Parsed from the "obj" extra; onCareReplySuccess writes the returned device_care_id onto it
     * before serializing it again for the next screen.
     */
    public BleSearchBean device;
    // 0 = single side, 1 = both sides
    public int bedSideMode = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloude_love_for_select_bed_side;
    }

    /**
     * The system back key goes through the same path as the toolbar back, so it never just pops to
     * whatever was below.
     */
    @Override
    public void onBackPressed() {
        goBackToAddFriends();
    }

    @Override
    public void onBack() {
        goBackToAddFriends();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // If there is no intent, device stays null, and the confirm click and onCareReplySuccess
        // dereference it.
        Intent intent = getIntent();
        if (intent != null) {
            // The extra must be a String holding JSON, because the Serializable is cast straight
            // to String before parsing.
            String json = (String) intent.getSerializableExtra("obj");
            device = JsonUtils.fromJson(json, BleSearchBean.class);
        }
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .setLightMode(false)
                .setStatusBarColor(R.color.color_20316D)
                .init();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onEventBusMessage(EventMessage eventMessage) {
        // Only code 50 is handled, and it closes this screen; every other code is ignored.
        switch (eventMessage.getCode()) {
            case 50:
                finish();
                break;
        }
    }

    /**
     * Starts AddFriendsActivity before finishing, so leaving here lands on that screen rather than
     * the previous activity.
     */
    public final void goBackToAddFriends() {
        ActivityNavigator.navigateTo(this, AddFriendsActivity.class);
        finish();
    }

    @Override
    public void initView() {
        // The cast requires the fake status bar's parent to be a LinearLayout, or it throws
        // ClassCastException; the top margin then pushes the content below the system status bar.
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight(this);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.nick_add_care));
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onCloudLoveListLoaded(ArrayList<CloudLoveBean> list) {

    }

    @Override
    public void showCloudLoveMy(CloudLoveMyBean data) {

    }

    @Override
    public void showMyCloudLove(MyCloudLoveBean data) {

    }

    /**
     * Called by the presenter after sendCareApply succeeds; the id from the reply is copied onto
     * the device so the next screen receives it inside the "obj" JSON.
     */
    @Override
    public void onCareReplySuccess(CareReply careReply) {
        device.device_care_id = careReply.device_care_id;
        Bundle bundle = new Bundle();
        // The next screen gets the raw mode (0 or 1), not the bed_side string that was sent to the
        // server.
        bundle.putInt("mode", bedSideMode);
        bundle.putString("obj", JsonUtils.toJson(device));
        launchActivityWithBundle(CloudLoveForSetBedNickActivity.class, bundle);
        // Finishing here means back from the nickname screen does not return to this choice.
        finish();
    }

    @Override
    public void onCareReplyLoaded(CareReply careReply, LoveMyBean data) {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void showBleDevices(ArrayList<BleSearchBean> devices) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public CloudLoveContract.Presenter createPresenter() {
        return new CloudLovePresenter(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading3() {

    }

    @Override
    public void onEmptyResult(EmptyObj empty) {

    }

    /**
     * ButterKnife routes all four clicks here through the generated binding; each branch switches
     * on the view id.
     */
    @OnClick({R.id.iv_back, R.id.llSingle, R.id.llDouble, R.id.tvConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Unlike onBack, this only finishes and does not reopen AddFriendsActivity.
                finish();
                break;
            case R.id.llSingle:
                selectBedSide(0);
                break;
            case R.id.llDouble:
                selectBedSide(1);
                break;
            case R.id.tvConfirm:
                // The request combines the logged-in user's phone, the device id and the side
                // string; the server reply comes back through onCareReplySuccess.
                CareReplyBean careReply = new CareReplyBean();
                careReply.setApply_account(UserManager.getInstance().getUser().phone);
                careReply.setDevice_id(device.device_id);
                // Mode 0 sends "2" and any other mode sends "0,1"; if the user never tapped an
                // option, the default mode 1 sends "0,1".
                careReply.setBed_side(bedSideMode == 0 ? "2" : "0,1");
                presenter.sendCareApply(careReply);
                break;
        }
    }

    /**
     * Highlights the chosen option with the brighter background, full text alpha and the selected
     * icon, dims the other to 0.25 alpha, then stores the mode; values other than 0 or 1 change
     * nothing.
     */
    public void selectBedSide(int mode) {
        switch (mode) {
            case 0:
                llSingle.setBackgroundResource(R.drawable.bg_white_p_25_r_12);
                llDouble.setBackgroundResource(R.drawable.bg_white_p_10_r_12);
                tvSingle.setAlpha(1.0f);
                tvDouble.setAlpha(0.25f);
                ivSingle.setImageResource(R.mipmap.icon_cloud_care_single_select);
                ivDouble.setImageResource(R.mipmap.icon_cloud_care_double);
                bedSideMode = 0;
                Logger.log("选边=====" + bedSideMode);
                break;
            case 1:
                llSingle.setBackgroundResource(R.drawable.bg_white_p_10_r_12);
                llDouble.setBackgroundResource(R.drawable.bg_white_p_25_r_12);
                tvSingle.setAlpha(0.25f);
                tvDouble.setAlpha(1.0f);
                ivSingle.setImageResource(R.mipmap.icon_cloud_care_single);
                ivDouble.setImageResource(R.mipmap.icon_cloud_care_double_select);
                bedSideMode = 1;
                Logger.log("选边=====" + bedSideMode);
                break;

        }
    }
}
