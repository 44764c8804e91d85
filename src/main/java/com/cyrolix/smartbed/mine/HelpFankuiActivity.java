/*
 * Help screen that styles its bars, reads the user's phone and smart-mode flag, and routes taps on
 * its rows. The common-questions row opens CommonProActivity, the manual-customer row opens
 * ChatWebActivity, and the back icon closes the screen; HelpFankuiActivity_ViewBinding supplies
 * the views and click wiring.
 */
package com.cyrolix.smartbed.mine;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;

import unnamed.ClickUtil;
import unnamed.CommonUtils;
import unnamed.EventMessage;
import unnamed.StatusBarUtils;
import unnamed.UserManager;

public class HelpFankuiActivity extends MyBaseActivity {
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;//沉浸式

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;

    @BindView(R.id.rl_common_problem)
    public RelativeLayout rlCommonPro;
    @BindView(R.id.rl_manual_customer)
    public RelativeLayout rlKefu;

    public String phoneNumber;
    public boolean statusFlag;
    public String serviceText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_fankui;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * The base setup runs first, then light status-bar text is set on the color_20316D background.
     */
    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this).statusBarDarkFont(false).statusBarColor(R.color.color_20316D).init();
    }

    @Override
    public void onEventBusMessage(EventMessage event) {
        event.getCode();
    }

    /**
     * The phone number and smart-mode flag are read once here, so later changes are not picked up
     * while the screen stays open.
     */
    @Override
    public void initView() {
        phoneNumber = UserManager.getInstance().getUserInfo().phone;
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(0xFF293C80);
        tv_title.setText(getResources().getString(R.string.help));
        statusFlag = CommonUtils.isSmartMode(this);
    }


    @OnClick({R.id.iv_back, R.id.rl_common_problem, R.id.rl_manual_customer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_manual_customer:
                //手工客服
                if (ClickUtil.isFastClick(R.id.rl_manual_customer)) {
                    return;
                }
                startActivity(new Intent(this, ChatWebActivity.class));

                break;
            case R.id.rl_common_problem:
                //常见问题
                launchActivity(CommonProActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
