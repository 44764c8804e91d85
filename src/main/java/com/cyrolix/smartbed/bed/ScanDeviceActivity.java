/*
 * Hosts three scan-and-connect pages (nearby, QR code, remote) in a pager that is steered from a
 * bottom tab bar. A tab click first calls selectTab to recolour the tabs, then jumps the pager
 * with no animation. The pager's page listener then sets the title and tells the QR fragment
 * whether it may resume, and only page 1 turns that on. initView uses the bound fields tabBar,
 * vpMain and img_right. It also consumes a sticky GuideBean once to show an overlay around the
 * help icon. On destroy the "scan_type" preferences are wiped.
 */
package com.cyrolix.smartbed.bed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.Help4Activity;
import com.cyrolix.smartbed.base.MyBaseActivity;
import com.cyrolix.smartbed.bean.GuideBean;
import com.cyrolix.smartbed.bed.fragment.NearFragment;
import com.cyrolix.smartbed.bed.fragment.QrcodeFragment;
import com.cyrolix.smartbed.bed.fragment.RemoteFragment;
import com.cyrolix.smartbed.frontpage.adapter.MainAdapter;
import com.cyrolix.smartbed.widget.NViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import unnamed.EventMessage;
import unnamed.GuideComponent;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtils;

/**
 * 扫描连接主页面
 *
 */
public class ScanDeviceActivity extends MyBaseActivity {

    /**
     * Set once by the binding class, then set again in initView through findViewById with the same
     * id.
     */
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
     * Both icon arrays are indexed by tab position. Their length of three sets how many tabBar
     * children selectTab visits, so the tab bar needs at least three LinearLayout children, each
     * with an ImageView at index 0 and a TextView at index 1.
     */
    public final int[] tabIconsNormal = {R.mipmap.icon_near_normal,
            R.mipmap.icon_qrcode_normal,
            R.mipmap.icon_remote_normal
    };
    public final int[] tabIconsSelected = {R.mipmap.icon_near_select,
            R.mipmap.icon_qrcode_select,
            R.mipmap.icon_remote_select
    };
    /**
     * Kept as a field so the page listener can switch setResumable on this same instance when
     * pages change.
     */
    public QrcodeFragment qrcodeFragment;
    /**
     * Held here so the click listener inside the guide component can dismiss the overlay that
     * contains it.
     */
    public Guide guideView;

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.activity_bg_v3)
                .navigationBarColor(R.color.activity_bg_v3)
                .init();
    }

    @Override
    public void onEventBusMessage(EventMessage event) {
        // Only code 7 is acted on, and it closes this screen. Every other code is ignored.
        switch (event.getCode()) {
            case 7:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * 切换底部标签的选中状态
     *
     * @param position 当前选中页
     */
    public void selectTab(int position) {
        //更新底部控制图标
        for (int mTabIconId = 0; mTabIconId < tabIconsNormal.length; mTabIconId++) {
            // These casts assume the tab layout structure described at the icon arrays. A child of
            // any other type throws ClassCastException.
            LinearLayout linearLayout = (LinearLayout) tabBar.getChildAt(mTabIconId);
            ImageView tab_iv = (ImageView) linearLayout.getChildAt(0);
            TextView tab_tv = (TextView) linearLayout.getChildAt(1);
            // Exactly one tab gets the selected icon and colour. A position outside 0 to 2 leaves
            // all three tabs in the normal state, but that position is still stored below.
            if (position == mTabIconId) {
                tab_iv.setBackgroundResource(tabIconsSelected[mTabIconId]);
                // setTextColor takes a packed ARGB int. This value and the one in the else branch
                // are the selected and normal text colours.
                tab_tv.setTextColor(-7022593);
            } else {
                tab_iv.setBackgroundResource(tabIconsNormal[mTabIconId]);
                tab_tv.setTextColor(-2137729025);
            }
        }
        // The chosen tab index is written into the app-wide retryCount field, so any other code
        // that reads it sees 0, 1 or 2 after a tab change.
        App.getInstance().retryCount = position;

    }

    @OnClick({R.id.near, R.id.qrcode, R.id.remote, R.id.iv_back, R.id.img_right})
    public void onViewClicked(View view) {
        // The three tab cases update the tab visuals first and then call setCurrentItem with
        // smoothScroll false. The title change comes later, from onPageSelected.
        switch (view.getId()) {
            case R.id.near:
                selectTab(0);
                vpMain.setCurrentItem(0, false);
                break;
            case R.id.qrcode:
                selectTab(1);
                vpMain.setCurrentItem(1, false);
                break;
            case R.id.remote:
                selectTab(2);
                vpMain.setCurrentItem(2, false);

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_right:
                startActivity(new Intent(this, Help4Activity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the whole "scan_type" preferences file with a synchronous commit before the
        // activity is torn down, so no stored scan type carries over to the next visit.
        getSharedPreferences("scan_type", Context.MODE_PRIVATE).edit().clear().commit();
        super.onDestroy();
    }

    @Override
    public void initView() {

        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        // The cast requires the fake status bar to sit inside a LinearLayout. Its top margin
        // becomes the status bar height.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        lp.topMargin = ScreenUtils.getStatusBarHeight(this);
        // Set directly here because showing the initial page 0 does not fire onPageSelected.
        tv_title.setText(getResources().getString(R.string.lovescan_near));
        // The order fragments are added fixes the page indices: 0 near, 1 QR, 2 remote. These must
        // match the tab icon arrays and the cases in onPageSelected.
        List<Fragment> fragmentList = new ArrayList<>(2);
        fragmentList.add(new NearFragment());
        qrcodeFragment = new QrcodeFragment();
        fragmentList.add(qrcodeFragment);
        fragmentList.add(new RemoteFragment());
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), fragmentList);
        vpMain.setNoScroll(true);
        vpMain.setAdapter(adapter);
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.d("onPageSelected" + position);
                switch (position) {
                    case 0:
                        tv_title.setText(getResources().getString(R.string.lovescan_near));
                        // Only page 1 marks the QR fragment resumable. Pages 0 and 2 both clear
                        // that flag.
                        qrcodeFragment.setResumable(false);
                        break;
                    case 1:
                        tv_title.setText(getResources().getString(R.string.lovescan_scan));
                        qrcodeFragment.setResumable(true);
                        break;
                    case 2:
                        tv_title.setText(getResources().getString(R.string.lovescan_remote));
                        qrcodeFragment.setResumable(false);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With three pages, a limit of 2 keeps every fragment alive. Switching tabs therefore
        // never destroys the QR fragment that qrcodeFragment points to.
        vpMain.setOffscreenPageLimit(2);
        img_right.setVisibility(View.VISIBLE);
        //初始化数据信息
        LinearLayout linearLayout = (LinearLayout) tabBar.getChildAt(0);
        ImageView imageView = (ImageView) linearLayout.getChildAt(0);
        imageView.setBackgroundResource(tabIconsSelected[0]);
        selectTab(0);
        // The sticky event is removed before the guide is shown, so one posted GuideBean produces
        // at most one guide.
        GuideBean guideBean = EventBus.getDefault().getStickyEvent(GuideBean.class);
        if (guideBean != null && guideBean.isNeedGuide()) {
            EventBus.getDefault().removeStickyEvent(GuideBean.class);
            // Deferred with post so showGuide runs after the current layout pass, once img_right
            // has its bounds.
            img_right.post(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            });
        }
    }

    /**
     * Builds an overlay that highlights img_right. Because outside touches are disabled, the
     * component's click listener is what dismisses it. guideView is assigned before show, so that
     * listener finds it non-null.
     */
    public void showGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(img_right)
                .setOutsideTouchable(false)
                .setAlpha(160)
                .setOverlayTarget(true)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);
        builder.addComponent(new GuideComponent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guideView != null)
                    guideView.dismiss();
            }
        }));
        guideView = builder.createGuide();
        guideView.show(this);
    }
}
