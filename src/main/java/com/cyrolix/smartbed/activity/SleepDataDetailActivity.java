package com.cyrolix.smartbed.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.AntiSnoreFragment;
import com.cyrolix.smartbed.activity.fragment.BreathRateFragment;
import com.cyrolix.smartbed.activity.fragment.HeartRateFragment;
import com.cyrolix.smartbed.activity.fragment.SleepDurationFragment;
import com.cyrolix.smartbed.activity.fragment.TurnoverFragment;
import com.cyrolix.smartbed.biz.SleepQualityInitalModel;
import com.cyrolix.smartbed.entity.SleepQualityInital;
import com.cyrolix.smartbed.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Detail pages of one night for the first-generation app, one page per figure of the sleep
 * summary. The extras ("startTime", "endTime" of the night) go to every page as its arguments, and
 * "pageIndex" picks the page shown first: 0 sleep duration, 1 heart rate, 2 turnover, 3 breath
 * rate, 4 anti-snore.
 */
@ContentView(R.layout.activity_sleep_data_detail)
public class SleepDataDetailActivity extends BaseActivity {
    @ViewInject(R.id.vp_sleepdata_detail)
    public ViewPager viewPager;
    public List<Fragment> pages = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // The main screen gives only pageIndex: the night is then the one it stored for "date".
        Realm realm = Realm.getDefaultInstance();
        SleepQualityInital night = new SleepQualityInitalModel(realm).getSleepQualityInitalByDate((String) SPUtils.get(this, "date", ""));
        if (night != null && !extras.containsKey("startTime")) {
            extras.putString("startTime", night.getSleepTime());
            extras.putString("endTime", night.getWake_time());
        }
        realm.close();
        pages.add(new SleepDurationFragment(this));
        pages.add(new HeartRateFragment(this));
        pages.add(new TurnoverFragment(this));
        pages.add(new BreathRateFragment(this));
        pages.add(new AntiSnoreFragment(this));
        for (Fragment page : pages) {
            page.setArguments(extras);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        viewPager.setCurrentItem(extras.getInt("pageIndex", 0));
    }
}
