/*
 * Shows two pages of follow relationships in a ViewPager under a two-tab header, with a count in
 * each tab label. The tab index comes from the launching intent in restoreState and is applied to
 * the pager in initView. selectTab keeps the header in step, called both by the page-change
 * listener and by the tab click handler. Counts arrive either through the presenter's
 * showMyCloudLove or showCloudLoveMy callbacks, which set both labels, or through event messages
 * 401 and 402, which each set one. Every exit through finish reports RESULT_OK to the caller.
 */
package com.cyrolix.smartbed.bed;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoveMyBean;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.bed.fragment.LoveMyFragment;
import com.cyrolix.smartbed.bed.fragment.MyLoveFragment;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.cyrolix.smartbed.frontpage.adapter.MainAdapter;
import com.cyrolix.smartbed.widget.NViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloudLoveContract;
import unnamed.Logger;
import unnamed.EventMessage;
import unnamed.StatusBarUtils;
import unnamed.CloudLovePresenter;

public class CloudFriendsActivity extends BaseMvpActivity<CloudLoveContract.Presenter> implements CloudLoveContract.View {

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;

    @BindView(R.id.tv_my_love)
    public TextView tv_my_love;

    @BindView(R.id.tv_love_my)
    public TextView tv_love_my;

    @BindView(R.id.view_my_love)
    public TextView view_my_love;

    @BindView(R.id.view_love_my)
    public TextView view_love_my;

    @BindView(R.id.vp_main)
    public NViewPager vpMain;


    /**
     * Index of the highlighted tab and page: 0 for the MyLoveFragment page, 1 for LoveMyFragment;
     * stays 0 when the intent gives no usable value.
     */
    public int selectedTab = 0;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // The extra is expected as a String holding the index, e.g. "1" opens the second page; if
        // it is absent the cast yields null and parseInt throws NumberFormatException, which is
        // caught, so selectedTab stays 0.
        try {
            Intent intent = getIntent();
            if (intent != null) {

                String obj = (String) intent.getSerializableExtra("obj");
                selectedTab = Integer.parseInt(obj);

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .statusBarDarkFont(false).navigationBarColor(R.color.color_20316D).init();
    }

    @Override
    public void showBleDevices(ArrayList<BleSearchBean> searchBeanArrayList) {

    }

    // Receives event bus messages
    @Override
    public void onEventBusMessage(EventMessage message) {
        Logger.debug("+++receiveEvent" + message);
        // Each code updates one count label and other codes are ignored; the data is used as an
        // Integer and inserted through the string resource's format, e.g. 3 puts 3 into the
        // my-love label.
        switch (message.getCode()) {
//          关注更新和被关注更新
            case 401: {
                Logger.debug("++updateNumEVENTBUS_USER_TRACK" + ((Integer)message.getData()).intValue());
                // A missing string resource only logs a stack trace and leaves the label
                // unchanged.
                try {
                    tv_my_love.setText(String.format(getResources().getString(R.string.format_my_love), message.getData()));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 402: {
                Logger.debug("++updateNumEVENTBUS_TRACK_USER" + ((Integer)message.getData()).intValue());
                try {
                    tv_love_my.setText(String.format(getResources().getString(R.string.format_love_my), message.getData()));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    // Shows both follow counts
    @Override
    public void showMyCloudLove(MyCloudLoveBean cloudLoveMyBean) {
        // Identical to showCloudLoveMy. Both fill the two headers from user_track_num
        // and track_user_num.
        Logger.debug("++updateNum" + cloudLoveMyBean.toString());
        // user_track_num goes to the my-love label and track_user_num to the love-my label; if the
        // first resource lookup throws, the second line is skipped and both labels stay as they
        // were.
        try {
            tv_my_love.setText(String.format(getResources().getString(R.string.format_my_love), cloudLoveMyBean.user_track_num));
            tv_love_my.setText(String.format(getResources().getString(R.string.format_love_my), cloudLoveMyBean.track_user_num));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    // Shows both follow counts
    @Override
    public void showCloudLoveMy(CloudLoveMyBean cloudLoveMyBean) {
        Logger.debug("++updateNum" + cloudLoveMyBean.toString());
        try {
            tv_my_love.setText(String.format(getResources().getString(R.string.format_my_love), cloudLoveMyBean.user_track_num));
            tv_love_my.setText(String.format(getResources().getString(R.string.format_love_my), cloudLoveMyBean.track_user_num));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Highlights the selected tab
     */
    public void selectTab(int tab) {
        // Only updates the header; moving the pager is left to the caller, and an index other than
        // 0 or 1 is stored but changes nothing on screen.
        selectedTab = tab;
        switch (tab) {
            case 0:
                // The selected label gets opaque white and the other the paler tint; INVISIBLE
                // hides the other indicator while keeping its space, so the header does not shift.
                tv_my_love.setTextColor(0xffffffff);
                tv_love_my.setTextColor(0xffb6cef9);

                view_my_love.setVisibility(View.VISIBLE);
                view_love_my.setVisibility(View.INVISIBLE);

                break;
            case 1:
                tv_my_love.setTextColor(0xffb6cef9);
                tv_love_my.setTextColor(0xffffffff);

                view_my_love.setVisibility(View.INVISIBLE);
                view_love_my.setVisibility(View.VISIBLE);

                break;
            default:
        }

    }

    @Override
    public CloudLoveContract.Presenter createPresenter() {
        // The presenter receives this activity as its view.
        return new CloudLovePresenter(this);
    }

    @Override
    public void finish() {
        // Set before super.finish so the result is in place when the activity closes, whichever
        // path closes it.
        setResult(RESULT_OK);

        super.finish();
    }


    @Override
    public boolean useEventBus() {
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_friends;
    }

    @Override
    public void initView() {
        // fill a fake status bar
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);

        // Page order here defines the tab indexes used by selectTab and onViewClicked: index 0 is
        // MyLoveFragment, index 1 LoveMyFragment.
        int count = 2;

        List<Fragment> list = new ArrayList<>(count);

        list.add(new MyLoveFragment());
        list.add(new LoveMyFragment());


        MainAdapter mainAdapter = new MainAdapter(getSupportFragmentManager(), list);
        vpMain.setNoScroll(false);


        vpMain.setAdapter(mainAdapter);


        // Keeps the header in step when the user swipes between pages.
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 切换页面，选中tab

                selectTab(position);

            }
        });
        // Larger than the two pages, so neither fragment is torn down while the other is shown.
        vpMain.setOffscreenPageLimit(4);

        // set checked item
        vpMain.setCurrentItem(selectedTab);

    }

    @OnClick({R.id.iv_back, R.id.ll_my_love, R.id.ll_love_my})
    public void onViewClicked(View view) {
        // Tab clicks set the header directly and jump without animation; if the page actually
        // changes, onPageSelected calls selectTab again with the same index, repeating the same
        // settings.
        switch (view.getId()) {
            case R.id.ll_my_love:
                selectTab(0);
                vpMain.setCurrentItem(0, false);
                break;
            case R.id.ll_love_my:
                selectTab(1);
                vpMain.setCurrentItem(1, false);
                break;
            case R.id.iv_back:
                // Goes through the overridden finish, so the back button also returns RESULT_OK.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * These view callbacks are required by CloudLoveContract.View but do nothing here; this screen
     * reacts only to the count callbacks and to event messages.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading3() {

    }


    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFailed() {

    }



    @Override
    public void showMessage(String err) {

    }

    @Override
    public void onBack() {

    }


    @Override
    public void onEmptyResult(EmptyObj currentEmptyObj) {

    }


    @Override
    public void onCloudLoveListLoaded(ArrayList<CloudLoveBean> searchBeanArrayList) {

    }

    @Override
    public void onCareReplySuccess(CareReply reply) {

    }

    @Override
    public void onCareReplyLoaded(CareReply reply, LoveMyBean yuanBean) {

    }


}
