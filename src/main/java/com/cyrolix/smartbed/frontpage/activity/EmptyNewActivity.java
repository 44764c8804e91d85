/*
 * Shows one screen whose body text comes from the launching Intent. restoreState reads the "obj"
 * extra into intentContent, and initView puts it in tv_content. initView also pushes the fake
 * status bar below the real one and clears the top bar's background. The back icon closes the
 * screen. Event bus delivery is switched on, but every message code falls through to the default
 * branch.
 */
package com.cyrolix.smartbed.frontpage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;

import unnamed.EventMessage;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtils;

public class EmptyNewActivity extends MyBaseActivity {


    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    public String intentContent;

    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tv_content)
    public TextView tv_content;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Intent data = getIntent();
        if (data != null) {
            // If the extra is present it must be a String, because any other Serializable type
            // makes this cast throw ClassCastException.
            intentContent = (String) data.getSerializableExtra("obj");
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(EmptyNewActivity.this)
                .darkFont(false)
                .statusBarColor(R.color.color_1C2C64)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_empty;
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        switch (message.getCode()) {
            default:
                break;
        }
    }

    @Override
    public void initView() {
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        // The cast requires the fake status bar to sit inside a LinearLayout. Its top margin is
        // set to the system status bar height so the content does not draw under the real status
        // bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(baseContext);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_content.setText("" + intentContent);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            default:
                break;
        }
    }
}
