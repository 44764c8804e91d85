/*
 * Shows the screen that follows bed configuration, with a transparent top bar and a fake status
 * bar pushed down by the real status bar's height. Tapping img_close or tv_tiyan broadcasts an
 * EventBus2 message with code 7 and an empty payload, then finishes. tv_share opens
 * ShareMyBedActivity while this screen stays open underneath.
 */
package com.cyrolix.smartbed.bed;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;

import unnamed.ActivityNavigator;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtils;

public class ConfigBedCompleteActivity extends MyBaseActivity {
    @BindView(R.id.fake_status_bar) public View mFakeStatusBar;
    @BindView(R.id.tv_title) public TextView tv_title;
    @BindView(R.id.base_top_bar) public RelativeLayout base_top_bar;
    @BindView(R.id.img_close) public ImageView img_close;
    @BindView(R.id.iv_back) public ImageView iv_back;

    @Override public int getLayoutId() {
        return R.layout.activity_config_bed_complete;
    }

    @Override public boolean useEventBus() {
        return true;
    }

    @Override public void setupStatusBar() {
        super.setupStatusBar();
        // Status bar icons use the light style, content is drawn under the status bar, and its
        // colour is color_1C2C64.
        StatusBarUtils.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.color_1C2C64)
                .init();
    }

    @Override public void onEventBusMessage(EventMessage message) {
        message.getCode();
    }

    @Override public void initView() {
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        // The cast requires the fake status bar's parent to be a LinearLayout; any other parent
        // throws ClassCastException.
        LinearLayout.LayoutParams fakeStatusBarLayoutParams = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        fakeStatusBarLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        img_close.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the back arrow's space in the title bar while leaving only the close
        // button usable.
        iv_back.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.img_close, R.id.tv_share, R.id.tv_tiyan})
    public void onViewClicked(View view) {
        // iv_back is registered but has no case here, so its clicks do nothing.
        switch (view.getId()) {
            case R.id.img_close:
            case R.id.tv_tiyan:
                EventBus2.post(new EventMessage<>(7, ""));
                finish();
                break;
            case R.id.tv_share:
                ActivityNavigator.startActivity(this, ShareMyBedActivity.class, "");
                break;
        }
    }
}
