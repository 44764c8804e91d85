/*
 * Hosts three pages in a pager, a nearby search, a QR code scanner and a remote option, with a tab
 * bar and title that follow the chosen page. Tab clicks and page changes both call selectTab,
 * which sets each tab's icon and text colour by index. normalIcons, selectedIcons, the tab bar's
 * children and the fragment list must therefore share the order 0, 1, 2. The QR fragment is held
 * in a field so its scanning is on only while page 1 is selected. An event with code 50 or the
 * back button closes the screen, and the right-hand icon opens a help screen.
 */
package com.cyrolix.smartbed.bed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.Help4Activity;
import com.cyrolix.smartbed.base.MyBaseActivity;
import com.cyrolix.smartbed.bed.fragment.CloudLoveForNearFragment;
import com.cyrolix.smartbed.bed.fragment.CloudLoveForQrcodeFragment;
import com.cyrolix.smartbed.bed.fragment.CloudLoveForRemoteFragment;
import com.cyrolix.smartbed.frontpage.adapter.MainAdapter;
import com.cyrolix.smartbed.widget.NViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventMessage;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtils;

/**
 * 云爱--连接设备
 */
public class CloudLoveForScanDeviceActivity extends MyBaseActivity {
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;

    @BindView(R.id.tab_bar)
    public LinearLayout tabBar;
    @BindView(R.id.vp_main)
    public NViewPager vpMain;


    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.img_right)
    public ImageView img_right;
    @BindView(R.id.iv_back)
    public ImageView iv_back;

    /**
     * Kept so onPageSelected can switch its scanning on for page 1 and off for the others.
     */
    public CloudLoveForQrcodeFragment qrcodeFragment;

    /**
     * Index-aligned with the tab bar's children and the pager's pages: 0 near, 1 QR code, 2
     * remote.
     */
    public final int[] normalIcons = {
            R.mipmap.icon_near_normal,
            R.mipmap.icon_qrcode_normal,
            R.mipmap.icon_remote_normal,
    };
    public final int[] selectedIcons = {
            R.mipmap.icon_near_select,
            R.mipmap.icon_qrcode_select,
            R.mipmap.icon_remote_select,
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_love_scan_device;
    }


    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this).statusBarDarkFont(false).statusBarColor(R.color.activity_bg_v3).navigationBarColor(R.color.activity_bg_v3).init();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        // event code 50 closes this screen
        if (message.getCode() == 50) {
            finish();
        }
    }

    @Override
    public void initView() {
        // Looks the view up again and adds the status bar height as its top margin; the cast
        // requires LinearLayout layout params.
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        LinearLayout.LayoutParams mParam = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        mParam.topMargin = ScreenUtils.getStatusBarHeight(this);

        tv_title.setText(getResources().getString(R.string.lovescan_near));
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(new CloudLoveForNearFragment());
        qrcodeFragment = new CloudLoveForQrcodeFragment();
        fragments.add(qrcodeFragment);
        fragments.add(new CloudLoveForRemoteFragment());
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), fragments);
        vpMain.setNoScroll(true);
        vpMain.setAdapter(adapter);
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.log("onPageSelected" + position);
                // Only these three positions change the title; page 1 turns QR scanning on and the
                // other two turn it off.
                switch (position) {
                    case 0:
                        tv_title.setText(getResources().getString(R.string.lovescan_near));
                        qrcodeFragment.setScanningActive(false);
                        break;
                    case 1:
                        tv_title.setText(getResources().getString(R.string.lovescan_scan));
                        qrcodeFragment.setScanningActive(true);
                        break;
                    case 2:
                        tv_title.setText(getResources().getString(R.string.lovescan_remote));
                        qrcodeFragment.setScanningActive(false);
                        break;
                }
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With three pages, a limit of 2 keeps both other pages alive from any position.
        vpMain.setOffscreenPageLimit(2);

        img_right.setVisibility(View.VISIBLE);
        ((ImageView) ((LinearLayout) tabBar.getChildAt(0)).getChildAt(0)).setBackgroundResource(selectedIcons[0]);
    }

    @OnClick({R.id.img_right, R.id.iv_back, R.id.qrcode, R.id.near, R.id.remote})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_right:
                intent = new Intent(this, Help4Activity.class);
                startActivity(intent);
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.qrcode:
                selectTab(1);
                vpMain.setCurrentItem(1, false);
                break;
            case R.id.near:
                selectTab(0);
                vpMain.setCurrentItem(0, false);
                break;
            case R.id.remote:
                selectTab(2);
                vpMain.setCurrentItem(2, false);
                break;
        }
    }

    /**
     * Expects each tab to be a LinearLayout with its icon as child 0 and its label as child 1. The
     * chosen tab gets the opaque colour 0xFF94D7FF, and the others get the same colour at alpha
     * 0x80, about half opacity.
     */
    public void selectTab(int index) {
        for (int i = 0; i < normalIcons.length; i++) {
            LinearLayout tab = (LinearLayout) tabBar.getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView txt = (TextView) tab.getChildAt(1);
            if (index == i) {
                icon.setBackgroundResource(selectedIcons[i]);
                txt.setTextColor(0xFF94D7FF);
            } else {
                icon.setBackgroundResource(normalIcons[i]);
                txt.setTextColor(0x8094D7FF);
            }
        }
    }

}
