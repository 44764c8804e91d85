/*
 * Shows a QR code that another user can scan to share the signed-in user's bed, and keeps it fresh
 * with a three-minute countdown. initView sets up the top bar, picks which tip lines show from the
 * source-page extra read in restoreState, then calls requestToken, which asks the presenter to
 * refresh the login token. The presenter answers through onRefreshTokenSuccess, which stores the
 * new token, encodes a QrcodeBean as JSON into a QR image with a centred logo, and starts the
 * countdown. When the countdown ends the refresh icon appears, and tapping it runs the same
 * request again; the other View2 callbacks do nothing here.
 */
package com.cyrolix.smartbed.bed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.QrcodeBean;
import com.cyrolix.smartbed.bean.RefreshTokenBean;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppVersionUtils;
import io.reactivex.functions.Action;
import com.google.zxing.BarcodeFormat;
import unnamed.BedBindContract;
import unnamed.BedPresenter;
import unnamed.CommonUtils;
import io.reactivex.functions.Consumer;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import io.reactivex.Observable;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtils;
import unnamed.UserManager;

/**
 * 生成二维码
 */
public class ShareMyBedActivity extends BaseMvpActivity<BedBindContract.Presenter> implements BedBindContract.View2 {
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.img_close)
    public ImageView img_close;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.iv_qr_code)
    public ImageView iv_qr_code;
    @BindView(R.id.tv_tip_one)
    public TextView tv_tip_one;
    @BindView(R.id.tv_tip_two)
    public TextView tv_tip_two;
    @BindView(R.id.tv_tip_three)
    public TextView tv_tip_three;
    @BindView(R.id.tv_interval)
    public TextView tv_interval;
    @BindView(R.id.tv_show)
    public TextView tv_show;
    @BindView(R.id.iv_qr_refrash)
    public ImageView iv_qr_refrash;

    /**
     * Source-page tag that decides the tip layout. restoreState replaces the empty default with
     * the "obj" extra, which is null when the extra is absent.
     */
    public String fromPage = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_my_bed;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra must be a String or absent, because any other Serializable makes this cast
            // throw ClassCastException.
            fromPage = (String) intent.getSerializableExtra("obj");
        }
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.color_1C2C64)
                .init();
    }

    @Override
    public void onEventBusMessage(EventMessage messageEvent) {
    }

    @Override
    public BedBindContract.Presenter createPresenter() {
        return new BedPresenter(this);
    }

    /**
     * 倒计时
     */
    public final void startCountdown() {
        // interval emits 0 at once and then one value per second, and take(181) stops after the
        // values 0 through 180. The label therefore counts from 180 down to 0 over about three
        // minutes, and then the stream completes.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(181)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    //long 类型接收返回的数字
                    public void accept(Long integer) throws Exception {//每隔一秒++1
                        // Example: the tick carrying 30 shows "150". The long result becomes text
                        // by concatenation with an empty string.
                        tv_interval.setText(180 - integer + "");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs only after the 181st value, so the refresh icon and the expired
                        // message appear once the label has reached 0.
                        iv_qr_refrash.setVisibility(View.VISIBLE);
                        tv_show.setText(getResources().getString(R.string.tv_out_time_tip));
                    }
                }).subscribe();
    }

    /**
     * 根据来源页面切换提示文字
     */
    public final void updateTips() {
        // Putting the constant first means a null fromPage takes the else branch instead of
        // throwing.
        if ("bed_detail".equals(fromPage)) {
            tv_tip_one.setVisibility(View.GONE);
            tv_tip_two.setVisibility(View.VISIBLE);
            tv_tip_three.setVisibility(View.VISIBLE);
        } else {
            tv_tip_one.setVisibility(View.VISIBLE);
            tv_tip_two.setVisibility(View.GONE);
            // INVISIBLE keeps the third tip's space in the layout, while GONE on the second tip
            // removes its space.
            tv_tip_three.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initView() {
        // 修改顶部状态栏高度
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        // The cast requires the fake status bar's parent to be a LinearLayout. Its top margin is
        // set to the system status bar height so the transparent top bar sits below the real
        // status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight(baseContext);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        img_close.setVisibility(View.VISIBLE);
        // The back icon keeps its place but is hidden, and its click case below does nothing, so
        // close is the on-screen way out.
        iv_back.setVisibility(View.INVISIBLE);
        tv_title.setText(getResources().getString(R.string.smb_title));
        updateTips();
        // The first QR image is built only after this token refresh succeeds.
        requestToken();
    }

    @OnClick({R.id.img_close, R.id.iv_back, R.id.iv_qr_refrash})
    public void onViewClicked(View view) {
        // Clicks arrive here from the binding class. Refresh repeats the whole token and QR cycle.
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.iv_qr_refrash:
                requestToken();
                break;
            case R.id.iv_back:
                break;
        }
    }

    /**
     * 刷新得到token
     */
    public final void requestToken() {
        Map<String, String> refreshMap = new HashMap<>();
        refreshMap.put("platform", "Android");
        refreshMap.put("app_version", AppVersionUtils.getVersionName());
        // Carries the platform and the app version name. The presenter sends it and reports back
        // through onRefreshTokenSuccess.
        RefreshTokenBean refreshTokenBean = new RefreshTokenBean();
        refreshTokenBean.setPlatform("Android");
        refreshTokenBean.setApp_version(AppVersionUtils.getVersionName());
        presenter.refreshToken(refreshTokenBean);
    }

    @Override
    public void onRefreshTokenSuccess(LoginRespons data) {
        Logger.d("刷新Token成功=======", "" + JsonUtils.toJson(data));
        // The refreshed token is stored in UserManager first, and then the QR content is built
        // from the same response.
        UserManager.getInstance().setToken(data.token);
        // Hidden on each success, so the icon shows again only after the next countdown completes.
        iv_qr_refrash.setVisibility(View.GONE);
        try {
            QrcodeBean qrcodeBean = new QrcodeBean();
            // The expiry comes from the refreshed response. The device id and the phone number
            // come from what UserManager already holds.
            qrcodeBean.exp = data.user_info.exp;
            qrcodeBean.app_code = "YOUR_APP_CODE";
            qrcodeBean.device_id = UserManager.getInstance().getDeviceInfo().device_id;
            qrcodeBean.user_account = UserManager.getInstance().getUserInfo().phone;
            qrcodeBean.qr_code = "smartBedSharing_V3.0";
            // The bean's JSON string is the QR content, drawn in black with the
            // icon_auth_code_center drawable as the centre logo. Only WriterException from
            // encoding is caught.
            Bitmap bitmap = CommonUtils.createQrCodeWithLogo(JsonUtils.toJson(qrcodeBean), CommonUtils.drawableToBitmap(baseContext.getResources().getDrawable(R.mipmap.icon_auth_code_center)), BarcodeFormat.QR_CODE, Color.BLACK);
            Glide.with(this).load(bitmap).into(iv_qr_code);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Runs even when encoding failed and was only logged, so the countdown and the expiry tip
        // start whether or not a new image was loaded.
        startCountdown();
        tv_show.setText(getResources().getString(R.string.smb_expiry_tip));
    }

    /**
     * This callback and the ones below belong to View2 and have no work on this screen, so
     * presenter results other than a token refresh are ignored.
     */
    @Override
    public void onUserInfoSuccess(UserInfoBean data) {

    }

    public void onUserInfoUpdated(UserInfoBean data) {

    }

    @Override
    public void onUnselectBedSideSuccess(EmptyObj data) {

    }

    @Override
    public void onAllBedSuccess(ArrayList<BleSearchBean> data) {

    }

    @Override
    public void onFocusListSuccess(ArrayList<UserFocusBean> data) {

    }

    @Override
    public void onBedInfoSuccess(BedInfo data) {

    }

    @Override
    public void onAllBedTypeSuccess(ArrayList<BedType> data) {

    }

    public void onUserInfoSaved(UserInfoBean data) {

    }

    @Override
    public void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean data) {

    }

    @Override
    public void onModifySleepDiarySuccess(EmptyObj data) {

    }

    @Override
    public void onUserFocusSuccess(ArrayList<UserFocusBean> data) {

    }

    @Override
    public void onSleepDaySuccess(SleepDayV7 data) {

    }

    @Override
    public void onHomeDataSuccess(ManPageInfo data) {

    }

    @Override
    public void onSleepDiaryDaySuccess(SleepDiaryDay data) {

    }

    @Override
    public void onModifyBedPadThickSuccess(EmptyObj data) {

    }

    @Override
    public void onSleepDiaryMonthSuccess(SleepDiaryMonth data) {

    }

    @Override
    public void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean data) {

    }

    @Override
    public void openCustomerService() {

    }

    @Override
    public void onVersionSuccess(AppVersion data) {

    }

    @Override
    public void onCareApplySuccess(EmptyObj data) {

    }

    @Override
    public void onModifyBedInfoSuccess(SelectAndBindBedSideBean data) {

    }

    @Override
    public void onFeedbackSuccess(EmptyObj data) {

    }

    @Override
    public void onQrCodeAuthorizationSuccess(EmptyObj data, String msg) {

    }

    @Override
    public void showError(String msg, int code) {

    }
}
