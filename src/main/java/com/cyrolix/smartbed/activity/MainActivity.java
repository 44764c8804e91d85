package com.cyrolix.smartbed.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;
import com.cyrolix.smartbed.frontpage.adapter.MainAdapter;
import com.cyrolix.smartbed.frontpage.fragment.MineFragment;
import com.cyrolix.smartbed.frontpage.fragment.RemoteFragment;
import com.cyrolix.smartbed.frontpage.fragment.ReportFragment;
import com.cyrolix.smartbed.frontpage.fragment.SleepFragment;
import com.cyrolix.smartbed.widget.NViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventMessage;

/**
 * Main screen of the second-generation app: the sleep, report, remote and mine tabs in a pager
 * that only the bottom bar turns. Views are bound by MainActivity_ViewBinding.
 */
public class MainActivity extends MyBaseActivity {
    public static final int TAB_SLEEP = 0;
    public static final int TAB_REPORT = 1;
    public static final int TAB_REMOTE = 2;
    public static final int TAB_MINE = 3;

    public View mFakeStatusBar;
    public LinearLayout tabBar;
    public NViewPager vpMain;
    public LinearLayout ll_remote;

    public List<Fragment> fragments;
    public int currentTab = TAB_SLEEP;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    public void initView() {
        // The order matches the TAB_ constants and the bottom bar.
        fragments = new ArrayList<>();
        fragments.add(new SleepFragment());
        fragments.add(new ReportFragment());
        fragments.add(new RemoteFragment());
        fragments.add(new MineFragment());
        vpMain.setNoScroll(true);
        vpMain.setAdapter(new MainAdapter(getSupportFragmentManager(), fragments));
        // All four pages stay alive, so each keeps receiving bus events while another is shown.
        vpMain.setOffscreenPageLimit(fragments.size() - 1);
        vpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(TAB_SLEEP);
    }

    public void selectTab(int tab) {
        currentTab = tab;
        if (vpMain.getCurrentItem() != tab) {
            vpMain.setCurrentItem(tab, false);
        }
        int[] ids = {R.id.ll_shuiba, R.id.ll_report, R.id.ll_remote, R.id.ll_mine};
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setSelected(i == tab);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_shuiba:
                selectTab(TAB_SLEEP);
                break;
            case R.id.ll_report:
                selectTab(TAB_REPORT);
                break;
            case R.id.ll_remote:
                selectTab(TAB_REMOTE);
                break;
            case R.id.ll_mine:
                selectTab(TAB_MINE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventBusMessage(EventMessage eventMessage) {
        // 51: the score ring on the sleep tab was tapped; its day report is on the report tab.
        if (eventMessage.getCode() == 51) {
            selectTab(TAB_REPORT);
        }
    }
}
