/*
 * Shows a tabbed screen of four fragment pages in a pager, with a MagicIndicator tab strip above
 * it. The starting tab comes from the "obj" intent extra: initData parses it, and initView applies
 * it at the end, after the pager and indicator are tied together. A SmartBedPresenter is created
 * for the screen, and once setup finishes initView posts one EventMessage with code 2360577.
 */
package com.cyrolix.smartbed.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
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
import com.cyrolix.smartbed.function.fragment.JHMSFragment;
import com.cyrolix.smartbed.function.fragment.YJFSFragment;
import com.cyrolix.smartbed.function.fragment.YJMFragment;
import com.cyrolix.smartbed.function.fragment.YJZMFragment;
import com.cyrolix.smartbed.widget.NViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import unnamed.DensityUtils;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.IPagerIndicator;
import unnamed.IPagerTitleView;
import unnamed.ViewPagerBinder;
import unnamed.NavigatorAdapter;
import unnamed.SmartBedPresenter;
import unnamed.StatusBarUtils;
import unnamed.SmartBedContract;

public class YouLikesActivity extends BaseMvpActivity<SmartBedContract.Presenter>
        implements SmartBedContract.View {

    @BindView(R.id.fake_status_bar) public View mFakeStatusBar;
    @BindView(R.id.base_top_bar) public RelativeLayout base_top_bar;
    @BindView(R.id.magic_indicator) public MagicIndicator magicIndicator;
    @BindView(R.id.view_pager) public NViewPager mViewPager;

    /**
     * Index of the tab to open first; initView reads it, so it must be set before initView runs.
     */
    public int initialTabIndex;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            // The extra must be a String holding a decimal integer. A non-String value fails the
            // cast, and an absent or non-numeric one makes parseInt throw NumberFormatException.
            String id = (String) intent.getSerializableExtra("obj");
            initialTabIndex = Integer.parseInt(id);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_you_likes;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.color_1C2C64)
                .init();
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        final int type = message.getCode();
    }

    @Override
    public SmartBedContract.Presenter createPresenter() {
        return new SmartBedPresenter(this);
    }

    @Override
    public void initView() {
        StatusBarUtils.setFakeStatusBarPadding(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);

        // titles and fragments are parallel lists: entry i of one labels page i of the other, so
        // both must keep the same order and length.
        final List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.yk_sleep));
        titles.add(getResources().getString(R.string.yk_relax));
        titles.add(getResources().getString(R.string.yk_after_drink));
        titles.add(getResources().getString(R.string.yk_yoga));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new YJZMFragment());
        fragments.add(new YJFSFragment());
        fragments.add(new JHMSFragment());
        fragments.add(new YJMFragment());

        final MainAdapter adapter = new MainAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(adapter);
        // A limit of 5 exceeds the four pages, so every fragment stays created while swiping.
        mViewPager.setOffscreenPageLimit(5);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is a final local list that is never null, so this always returns 4.
                return null == titles?0:titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                final LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode sizes the underline to the width of the title text rather than
                // the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(YouLikesActivity.this, R.color.color_DFE4E7));
                indicator.setRoundRadius(6.0F);
                indicator.setYOffset(1.0F);
                // The 4 dp line height is converted to pixels for this context's screen density.
                indicator.setLineHeight(DensityUtils.dp2px(context, 4.0));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                final ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(YouLikesActivity.this, R.color.color_8B9CA8));
                titleView.setSelectedColor(ContextCompat.getColor(YouLikesActivity.this, R.color.color_DFE4E7));
                titleView.setText(titles.get(position));
                // position is final so the listener can capture it; tapping title i selects page
                // i.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(position);
                    }
                });

                return titleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerBinder.bind(magicIndicator, mViewPager);

        // Applies the tab parsed in initData; with no intent it stays 0, the first page.
        mViewPager.setCurrentItem(initialTabIndex);
        // Posted once per initView call, with an empty string as data, after the pager and tabs
        // exist.
        EventBus2.post(new EventMessage<>(2360577, ""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onBedControlResult(int code, EmptyObj emptyObj) {

    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {

    }

    @Override
    public void showCalculatedBiologicalAge(CalculatingBiologicalAgeResponse bean) {

    }

    @Override
    public void showBiologicalAge(ArrayList<CalculatingBiologicalAgeResponse> list) {

    }

    @Override
    public void showHelpSleepMusic(YouLikesBean bean) {

    }

    @Override
    public void showBiologicalAgeError(String msg) {

    }

    @Override
    public void showArticles(ArrayList<ArticleBean> list) {

    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
