/*
 * Shows a message centre with two swipeable tabs, system messages and service messages. Each tab
 * is its own NewsListFragment, told which tab it is by a "position" argument of 0 or 1. initView
 * builds both fragments and gives them to a pager adapter. It also keeps the two tab headers'
 * icons and text colours in step with the visible page. Tapping a header applies the same
 * highlight and scrolls the pager there. The view fields are filled by
 * NewsListActivity_ViewBinding, which also sends the back and header clicks to onClick.
 */
package com.cyrolix.smartbed.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;
import com.cyrolix.smartbed.mine.fragment.NewsListFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.StatusBarUtils;

public class NewsListActivity extends MyBaseActivity {

    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    /**
     * This view is passed to StatusBarUtils.setStatusBarView in initView.
     */
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;

    @BindView(R.id.news_system_img)
    public ImageView systemImg;
    @BindView(R.id.news_system_text)
    public TextView systemText;

    @BindView(R.id.news_server_img)
    public ImageView serverImg;
    @BindView(R.id.news_server_text)
    public TextView serverText;

    @BindView(R.id.news_list_pager)
    public ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        // Runs after the base setup, so these are the last status bar settings applied here.
        StatusBarUtils.with(this)
                .setDarkFont(false)
                .setStatusBarColor(R.color.color_1C2C64)
                .apply();
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        // The colour is ARGB, and the leading FF makes it opaque; without that alpha the bar would
        // be transparent.
        base_top_bar.setBackgroundColor(0xFF293C80);
        tv_title.setText(getResources().getString(R.string.tran_message_center));

        // The order of this list sets the page indices: 0 is the system tab and 1 the service tab.
        // The "position" arguments, the i == 0 test in onPageSelected and the setCurrentItem calls
        // in onClick all depend on that order.
        List<Fragment> fragments = new ArrayList<>();

        // 系统消息
        Fragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        // Tells the fragment which tab it serves; the same fragment class backs both pages.
        bundle.putInt("position", 0);
        fragment.setArguments(bundle);

        //服务消息
        Fragment fragment1 = new NewsListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("position", 1);
        fragment1.setArguments(bundle1);

        fragments.add(fragment);
        fragments.add(fragment1);

        // With this behaviour only the visible page's fragment is resumed. FragmentPagerAdapter
        // calls getItem only when no fragment is already attached for that position, so these
        // prebuilt instances are used on first creation.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @NotNull
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }


        };


        mViewPager.setAdapter(adapter);
        // Keeps the header highlight right when the user swipes. It also fires when onClick's
        // setCurrentItem actually changes the page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // There are only two pages, so any index other than 0 means the service tab.
                if (i == 0) {
                    systemImg.setImageResource(R.mipmap.icon_news_system_select);
                    systemText.setTextColor(ContextCompat.getColor(NewsListActivity.this, R.color.white));
                    serverImg.setImageResource(R.mipmap.icon_news_server);
                    serverText.setTextColor(ContextCompat.getColor(NewsListActivity.this, R.color.white_50));
                } else {
                    systemImg.setImageResource(R.mipmap.icon_news_system);
                    systemText.setTextColor(ContextCompat.getColor(NewsListActivity.this, R.color.white_50));
                    serverImg.setImageResource(R.mipmap.icon_news_server_select);
                    serverText.setTextColor(ContextCompat.getColor(NewsListActivity.this, R.color.white));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.news_system_linear, R.id.news_server_linear})
    public void onClick(View view) {
        // View ids come from the three ids listed in @OnClick; default only covers any other id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.news_system_linear:
                // Sets the highlight here as well, because onPageSelected does not fire when page
                // 0 is already showing.
                systemImg.setImageResource(R.mipmap.icon_news_system_select);
                systemText.setTextColor(ContextCompat.getColor(this, R.color.white));
                serverImg.setImageResource(R.mipmap.icon_news_server);
                serverText.setTextColor(ContextCompat.getColor(this, R.color.white_50));
                // A true second argument animates the scroll instead of jumping.
                mViewPager.setCurrentItem(0, true);
                break;

            case R.id.news_server_linear:
                // Mirrors the system case for page 1: the service header is bright and the system
                // header is dimmed to white_50.
                systemImg.setImageResource(R.mipmap.icon_news_system);
                systemText.setTextColor(ContextCompat.getColor(this, R.color.white_50));
                serverImg.setImageResource(R.mipmap.icon_news_server_select);
                serverText.setTextColor(ContextCompat.getColor(this, R.color.white));
                mViewPager.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }


}
