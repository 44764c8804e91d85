/*
 * Builds a tabbed article library: seven titled pages, each a fragment given a category argument,
 * shown in a ViewPager with a MagicIndicator tab strip above it. The starting tab comes from the
 * launching Intent's "obj" extra, which initData reads and initView applies at its end. The
 * activity takes part in the SmartBedContract presenter and view pairing, but all of its view
 * callbacks have empty bodies.
 */
package com.cyrolix.smartbed.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.YouLikesBean;
import com.cyrolix.smartbed.frontpage.adapter.MainAdapter;
import com.cyrolix.smartbed.function.fragment.Fragment0;
import com.cyrolix.smartbed.function.fragment.Fragment1;
import com.cyrolix.smartbed.function.fragment.Fragment2;
import com.cyrolix.smartbed.function.fragment.Fragment3;
import com.cyrolix.smartbed.function.fragment.Fragment4;
import com.cyrolix.smartbed.function.fragment.Fragment5;
import com.cyrolix.smartbed.function.fragment.Fragment6;
import com.cyrolix.smartbed.widget.NViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import unnamed.DensityUtils;
import unnamed.EventMessage;
import unnamed.NavigatorAdapter;
import unnamed.IPagerIndicator;
import unnamed.IPagerTitleView;
import unnamed.SmartBedContract;
import unnamed.SmartBedPresenter;
import unnamed.StatusBarUtils;
import unnamed.ViewPagerBinder;

public class SelectLibraryActivity extends BaseMvpActivity<SmartBedContract.Presenter> implements SmartBedContract.View {

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.magic_indicator)
    public MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    public NViewPager mViewPager;

    /**
     * Page to open first, counted from 0 in the order of the titles built in initView; it stays 0
     * when there is no Intent.
     */
    public int initialTabIndex;
    @Override
    public int getLayoutId() {
        return R.layout.activity_you_likes;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null){
            // The extra must be a String holding an integer; a missing extra or non-numeric text
            // makes parseInt throw NumberFormatException, and values outside 0..6 go unchanged to
            // setCurrentItem.
            initialTabIndex = Integer.parseInt((String) intent.getSerializableExtra("obj"));
        }
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .darkFont(false)
                .statusBarColor(R.color.color_1C2C64)
                .apply();
    }

    @Override
    public void onEventBusMessage(EventMessage msg) {
        msg.getCode();
    }

    @Override
    public SmartBedContract.Presenter createPresenter() {
        // The presenter receives this activity as its view.
        return new SmartBedPresenter(this);
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        //初始化
        ArrayList<String> titles = new ArrayList<>();
        // titles and fragmentList must keep the same order and length: tab i shows titles.get(i),
        // and page i is fragmentList.get(i).
        titles.add(getResources().getString(R.string.mrs_sleep_explain));
        titles.add(getResources().getString(R.string.mrs_gauge_emo));
        titles.add(getResources().getString(R.string.mrs_snore_explain));
        titles.add(getResources().getString(R.string.mrs_drink_knowledge));
        titles.add(getResources().getString(R.string.br_breath_health));
        titles.add(getResources().getString(R.string.dh_heart_health));
        titles.add(getResources().getString(R.string.daily_hrv));
        List<androidx.fragment.app.Fragment> fragmentList = new ArrayList<>();
        // Each page gets its category through a "category" argument; the first six use fixed
        // strings, and the last uses the same localized string as its tab title.
        Fragment0 fragment0 = new Fragment0();
        Bundle args0 = new Bundle();
        args0.putString("category", "睡眠探索"); // 设置参数
        fragment0.setArguments(args0);
        fragmentList.add(fragment0);

        Fragment1 fragment1 = new Fragment1();
        Bundle args1 = new Bundle();
        args1.putString("category", "把脉情绪"); // 设置参数
        fragment1.setArguments(args1);
        fragmentList.add(fragment1);

        Fragment2 fragment2 = new Fragment2();
        Bundle args2 = new Bundle();
        args2.putString("category", "打鼾科普"); // 设置参数
        fragment2.setArguments(args2);
        fragmentList.add(fragment2);

        Fragment3 fragment3 = new Fragment3();
        Bundle args3 = new Bundle();
        args3.putString("category", "酒后知识"); // 设置参数
        fragment3.setArguments(args3);
        fragmentList.add(fragment3);

        Fragment4 fragment4 = new Fragment4();
        Bundle args4 = new Bundle();
        args4.putString("category", "呼吸健康"); // 设置参数
        fragment4.setArguments(args4);
        fragmentList.add(fragment4);

        Fragment5 fragment5 = new Fragment5();
        Bundle args5 = new Bundle();
        args5.putString("category", "心脏健康"); // 设置参数
        fragment5.setArguments(args5);
        fragmentList.add(fragment5);

        Fragment6 Fragment6 = new Fragment6();
        Bundle args6 = new Bundle();
        args6.putString("category", getResources().getString(R.string.daily_hrv)); // 设置参数
        Fragment6.setArguments(args6);
        fragmentList.add(Fragment6);

        mViewPager.setAdapter(new MainAdapter(getSupportFragmentManager(), fragmentList));
        // Keeps up to two pages on each side of the current one alive; pages farther away may be
        // torn down and rebuilt when the user returns to them.
        mViewPager.setOffscreenPageLimit(2);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from titles, which is built above with seven entries.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(Color.parseColor("#DFE4E7"));
                indicator.setRoundRadius(6f);
                indicator.setYOffset(1);
                // The line height is 4 dp converted to pixels for the device density, and the
                // round radius of 6 rounds the line's ends.
                indicator.setLineHeight(DensityUtils.dip2px(context, 4));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                // Colors are ARGB: grey-blue when unselected and near-white when selected.
                titleView.setNormalColor(0xFF8B9CA8);
                titleView.setSelectedColor(0xFFdfe4e7);
                titleView.setText(titles.get(index));
                // index is captured for each title, so tapping a title moves the pager to that
                // page.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        // The starting page is selected only after the pager and the tab strip are both set up and
        // bound.
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerBinder.bind(magicIndicator, mViewPager);
        mViewPager.setCurrentItem(initialTabIndex);
    }

    @Override
    public void showBiologicalAgeError(String message) {
    }

    @Override
    public void onBedControlResult(int resultCode, EmptyObj emptyObj) {
    }


    /**
     * The back arrow finishes the activity; any other id falls through to default.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {

    }

    @Override
    public void showHelpSleepMusic(YouLikesBean youLikesBean) {

    }

    @Override
    public void showCalculatedBiologicalAge(CalculatingBiologicalAgeResponse calculatingBiologicalAgeResponse) {

    }

    @Override
    public void showBiologicalAge(ArrayList<CalculatingBiologicalAgeResponse> calculatingBiologicalAgeBeanlist) {

    }

    @Override
    public void showArticles(ArrayList<ArticleBean> articleBeanlist) {

    }
}
