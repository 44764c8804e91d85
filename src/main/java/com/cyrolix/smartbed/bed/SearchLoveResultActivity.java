/*
 * Shows a found user's avatar and masked phone number, and lets the current user send a care
 * request to that number. restoreState reads the phone and head URL from the intent extras, and
 * initView then displays them. Tapping the request button builds a CareApplyBean with the
 * logged-in user's phone as applicant and the shown phone as reply account, then hands it to the
 * presenter. When the presenter answers through onApplyCareTarget, a toast is shown and the screen
 * closes. The other view callbacks do nothing.
 */
package com.cyrolix.smartbed.bed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.CareApplyBean;
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoveMyBean;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;

import unnamed.CareContract;
import unnamed.CarePresenter;
import unnamed.EventMessage;
import unnamed.ImageLoader;
import org.apache.commons.lang3.StringUtils;
import unnamed.ToastUtils;
import unnamed.UrlUtils;
import unnamed.UserManager;
import unnamed.StatusBarUtils;

/**
 * 添加关心对象搜索结果页面
 *
 */
public class SearchLoveResultActivity extends BaseMvpActivity<CareContract.Presenter> implements CareContract.View {

    //当前页面的手机号码
    public String phone;
    /**
     * Stays null if the intent has no "head" extra, and is then passed on as null to the image
     * load in initView.
     */
    public String headUrl;
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    //头像
    @BindView(R.id.img_head)
    public ImageView img_head;
    //手机号
    @BindView(R.id.tv_account)
    public TextView tv_account;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // If the intent carries no extras, getExtras returns null and containsKey throws. The
        // catch swallows that, so phone and headUrl stay null and initView shows the placeholder.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("phone"))
                phone = bundle.getString("phone");
            if (bundle.containsKey("head"))
                headUrl = bundle.getString("head");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.color_20316D)
                .init();
    }

    @Override
    public void onEventBusMessage(EventMessage event) {
        switch (event.getCode()) {

        }
    }

    @Override
    public CareContract.Presenter createPresenter() {
        return new CarePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_love_result;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Runs after restoreState, so phone and headUrl hold the intent values here.
     */
    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.slr_result));
        //初始化手机号码，只显示后四位
        try {
            // Masking example: "13812345678" shows as "***5678", and "1234" shows unmasked. A null
            // or empty phone shows the fixed placeholder and a toast.
            if (StringUtils.isEmpty(phone)) {
                tv_account.setText("*******");
                ToastUtils.show(baseContext, getResources().getString(R.string.tran_not_recog_phone));
            } else if (phone.length() <= 4) {
                tv_account.setText(phone);
            } else
                tv_account.setText("***" + phone.substring(phone.length() - 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化头像
        ImageLoader.loadImage(baseContext, UrlUtils.appendTimestamp(headUrl, String.valueOf(System.currentTimeMillis())), img_head
                , R.mipmap.icon_head_glass_guy);
    }


    @OnClick({R.id.iv_back, R.id.tv_request_care})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_request_care:
                CareApplyBean bean = new CareApplyBean();
                // The applicant is the logged-in user's phone, and the reply account is the phone
                // shown on this page, which is null if no "phone" extra came in.
                bean.setApply_account(UserManager.getInstance().getUser().phone);
                bean.setReply_account(phone);
                presenter.applyCare(bean);
                break;
        }
    }

    @Override
    public void onCloudLoveList(ArrayList<CloudLoveBean> ts) {

    }

    @Override
    public void onBleSearchResult(ArrayList<BleSearchBean> ts) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onRequestComplete() {

    }


    /**
     * 关心云列表
     *
     * @param beans 我关心的列表
     */
    @Override
    public void onMyCloudLove(MyCloudLoveBean beans) {

    }


    /**
     * 关心详情
     *
     * @param bean 关心详情
     */
    @Override
    public void onCareDetail(CareReply bean) {

    }


    /**
     * 关心设置通知
     */
    @Override
    public void onCareSettingNotice() {

    }


    /**
     * 设备的关心列表
     *
     * @param beans 关心列表
     */
    @Override
    public void onDeviceCareList(CloudLoveMyBean beans) {

    }


    /**
     * 申请监控者
     */
    @Override
    public void onApplyMonitor(String deviceId) {

    }

    /**
     * 被关心对象申请通知
     */
    @Override
    public void onCaredApplyNotice() {

    }


    /**
     * 请求回复
     */
    @Override
    public void onReplyRequest(CareReply careReply, LoveMyBean loveMyBean) {

    }


    /**
     * 申请关心
     */
    @Override
    public void onApplyCare() {

    }

    /**
     * 申请关心对象
     */
    @Override
    public void onApplyCareTarget(EmptyObj applyBean) {
        // The success callback for the care request: it shows the sent confirmation and closes
        // this result page.
        ToastUtils.show(baseContext, getResources().getString(R.string.dialog_request_send));
        finish();
    }


    /**
     * 申请删除
     */
    @Override
    public void onApplyDelete() {

    }
}
