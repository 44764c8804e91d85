/*
 * Shows sleep history in a three-tab pager (daily, weekly, monthly) and hands all logic to
 * MyHistoryPresenter. Page selections and EventBus MessageEvents go to the presenter. The
 * presenter shows and hides the loading dialog through the IMyHistoryView callbacks.
 */
package com.cyrolix.smartbed.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.presenter.MyHistoryPresenter;
import com.cyrolix.smartbed.view.IMyHistoryView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import unnamed.DialogHelper;

@ContentView(R.layout.activity_myhistory)
public class MyHistoryActivity extends BaseActivity implements IMyHistoryView {
    public static final String TAG = "MyHistoryActivity";

    public MyHistoryPresenter presenter;

    @ViewInject(R.id.tb_myhistory_toolbar)
    public Toolbar toolbar;
    @ViewInject(R.id.tl_myhistory_tablayout)
    public TabLayout tabLayout;
    @ViewInject(R.id.vp_myhistory_viewpager)
    public ViewPager viewPager;
    /**
     * These are the fragments that getItem returns for positions 0, 1 and 2.
     */
    public Fragment dailyFragment;
    public Fragment weeklyFragment;
    public Fragment monthlyFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener((view) -> finish());

        presenter = new MyHistoryPresenter(this);

        // The order of this array sets the tab order, the titles from getPageTitle and getCount,
        // so the pager always has three pages.
        final String titles[] = new String[]{getResources().getString(R.string.preview_daily),
                "周报",
                getResources().getString(R.string.preview_month)};

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 2 map to the fragment fields; any other position returns null.
                switch (position) {
                    case 0:
                        return dailyFragment;
                    case 1:
                        return weeklyFragment;
                    case 2:
                        return monthlyFragment;
                }
                return null;
            }
        });

        // setupWithViewPager creates the tabs from getPageTitle. MODE_FIXED shares the width among
        // the three tabs instead of scrolling.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only a finished page selection is acted on; the selected index goes to the
                // presenter.
                presenter.changePage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showLoadingDialog() {
        // The loading dialog is shown with an empty message.
        DialogHelper.showLoading(this, "");
    }

    @Override
    public void dimssDialog() {
        DialogHelper.dismissCurrentDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        presenter.requestData(event);
    }
}
