/*
 * Shows the activity_sleep_diary_info layout with a tinted status bar; the back button is its only
 * action and closes the activity.
 */
package com.cyrolix.smartbed.report;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;

import unnamed.EventMessage;
import unnamed.StatusBarUtils;

public class SleepDiaryProblemActivity extends MyBaseActivity {
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        // statusBarDarkFont(false) keeps the status-bar text light against the color set here, and
        // init() applies these settings.
        StatusBarUtils.with(this).statusBarDarkFont(false)
                .statusBarColor(R.color.color_1C2C64).init();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep_diary_info;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onEventBusMessage(EventMessage event) {
        event.getCode();
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);

    }


    @OnClick(R.id.ivBack)
    public void onViewClicked(View view) {
        // Other ids are ignored, so any extra view wired to this handler would do nothing.
        if (view.getId() == R.id.ivBack) {
            finish();
        }
    }
}
