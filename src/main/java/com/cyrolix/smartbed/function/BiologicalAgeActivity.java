/*
 * Shows the biological-age introduction page and routes to related screens. On every onResume it
 * asks the presenter for the current user's profile, and showUserInfo writes the night-sleep and
 * nap time ranges from that profile. onViewClicked handles the top bar, the start button, the
 * privacy row and a collapsible introduction image whose state is tracked in expanded. The other
 * presenter callbacks leave the page unchanged.
 */
package com.cyrolix.smartbed.function;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.YouLikesBean;
import com.cyrolix.smartbed.mine.SleepPrivacyActivity;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.Analytics;
import unnamed.SmartBedContract;
import unnamed.CommonUtils;
import unnamed.EventMessage;
import unnamed.Logger;
import unnamed.SmartBedPresenter;
import unnamed.StatusBarUtils;
import unnamed.UserManager;

public class BiologicalAgeActivity extends BaseMvpActivity<SmartBedContract.Presenter> implements SmartBedContract.View {
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;//顶部bar
    @BindView(R.id.tv_title)
    public TextView tv_title;//标题栏：生物年龄
    @BindView(R.id.img_right)
    public ImageView img_right;//右上角历史
    @BindView(R.id.img_retro)
    public ImageView img_retro;//可折叠的介绍图
    @BindView(R.id.img_arrow)
    public ImageView img_arrow;//折叠箭头
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.rl_retroduce)
    public RelativeLayout rl_retroduce;
    @BindView(R.id.tvNight)
    public TextView tvNight;
    @BindView(R.id.tvSiesta)
    public TextView tvSiesta;
    /**
     * Starts false, so the first tap on rl_retroduce expands the image. Each tap flips the flag
     * together with the arrow icon and the image visibility.
     */
    public boolean expanded;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this).darkFont(false).navigationBarColor(R.color.color_1C2C64).init();
    }

    @Override
    public void onEventBusMessage(EventMessage eventMessage) {
        eventMessage.getCode();
    }

    @Override
    public SmartBedContract.Presenter createPresenter() {
        return new SmartBedPresenter(this);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_biological_age;
    }

    @Override
    public void initView() {
        //顶部状态栏适配
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.age_title));
        // This top-right image opens the history list through onViewClicked.
        img_right.setBackgroundResource(R.mipmap.icon_biological_tip);
        img_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void showArticles(ArrayList<ArticleBean> articles) {
        //获取热推文章广播
    }

    @Override
    public void showBiologicalAge(ArrayList<CalculatingBiologicalAgeResponse> bioagelist) {
        //获取历史列表广播
    }

    @Override
    public void showCalculatedBiologicalAge(CalculatingBiologicalAgeResponse bioagelist) {
        //获取计算结果广播
    }

    @Override
    public void showHelpSleepMusic(YouLikesBean likesBean) {
        //猜你喜欢回调广播
    }

    @Override
    public void showUserInfo(UserInfoBean response) {
        // Builds "label, bed time ～ wake time" for night sleep, and the same for the nap below,
        // from the four times in the profile.
        tvNight.setText(getResources().getString(R.string.age_night_time) +
                CommonUtils.getShortTime(response.sleep_bed_time, 1) + "～" +
                CommonUtils.getShortTime(response.sleep_wake_time, 2));
        tvSiesta.setText(getResources().getString(R.string.age_noon_time) +
                CommonUtils.getShortTime(response.siesta_bed_time, 3)
                + "～" + CommonUtils.getShortTime(response.siesta_wake_time, 4));
    }

    @Override
    public void showBiologicalAgeError(String message) {
        //错误信息广播
    }

    @Override
    public void onBedControlResult(int like, EmptyObj userInfo) {
        //成功空响应
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this page, so the displayed times follow the latest profile. It
        // depends on UserManager having a current user.
        presenter.requestUserInfo(UserManager.getInstance().getCurrentUser().phone);
    }

    @OnClick({R.id.iv_back, R.id.img_right, R.id.tv_start, R.id.rl_retroduce, R.id.ll_sleep_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_sleep_privacy:
                ActivityNavigator.start(this, SleepPrivacyActivity.class);
                break;
            case R.id.img_right:
                ActivityNavigator.start(this, BiologicalAgeListActivity.class);
                break;
            case R.id.tv_start:
                ActivityNavigator.start(this, BiologicalAgeEditeActivity.class);
                // Records an analytics event for the start tap after launching the input screen.
                Analytics.onEvent(this, "BiologicalAge_StartButton_Click_01");
                break;
            case R.id.rl_retroduce://展开或折叠介绍
                Logger.d("高度------", "" + rl_retroduce.getLayoutParams().height);
                if (!expanded) {
                    //展开
                    img_arrow.setBackgroundResource(R.mipmap.icon_up_white_arrow);
                    img_retro.setVisibility(View.VISIBLE);
                    expanded = true;
                    // Posted rather than run directly so the scroll happens after the layout pass
                    // caused by showing img_retro. It then brings rl_retroduce to the top of the
                    // scroll view.
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.scrollTo(0, rl_retroduce.getTop());
                        }
                    });
                } else {
                    // Collapsing leaves the scroll position where it is.
                    img_arrow.setBackgroundResource(R.mipmap.icon_down_white_arrow);
                    img_retro.setVisibility(View.GONE);
                    expanded = false;
                }
                break;
        }
    }
}
