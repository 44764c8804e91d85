/*
 * Hosts three device-setup pages (QR scan, nearby search and remote) in a ViewPager, under a
 * custom row of three icon-and-label tabs. Tapping a tab and swiping both end in updateTabs, which
 * highlights the chosen tab, sets the title and shows the help icon only on the QR page. The page
 * fragments are each given this activity, and goToBleStepTwo sets the shared pendingIndex to 2
 * before opening the Bluetooth second step. The BleManager instance is destroyed together with
 * this screen.
 */
package com.cyrolix.smartbed.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.clj.fastble.BleManager;
import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.configWifi.QrcodeFragment;
import com.cyrolix.smartbed.activity.fragment.configWifi.RemotFragment;
import com.cyrolix.smartbed.activity.fragment.configWifi.SearchNearFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.ActivityNavigator;
import unnamed.AppConstants;

@ContentView(R.layout.activity_config)
public class ConnectActivity extends BaseActivity {

    public static final String TAG = "ConnectActivity";
    @ViewInject(R.id.iv_problem)
    public ImageView ivProblem;

    @ViewInject(R.id.viewpager)
    public ViewPager viewpager;

    /**
     * Filled once in setupViewPager in the order QR, nearby, remote. The adapter reads it
     * directly, so this order must match the positions 0, 1 and 2 used by updateTabs and
     * onPageSelected.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    @ViewInject(R.id.img_qrcode)
    public ImageView imgQrcode;

    @ViewInject(R.id.img_blue)
    public ImageView imgBlue;

    @ViewInject(R.id.img_remote)
    public ImageView imgRemote;

    @ViewInject(R.id.tv_qrcode)
    public TextView tvQrcode;

    @ViewInject(R.id.tv_blue)
    public TextView tvBlue;

    @ViewInject(R.id.tv_remote)
    public TextView tvRemote;

    @ViewInject(R.id.title)
    public TextView title;

    /**
     * pageTitles and titles hold the same three strings, read from App's resources when the
     * activity is constructed. The adapter uses pageTitles and updateTabs uses titles, both
     * indexed by page position.
     */
    public String pageTitles[] = new String[]{
            App.getInstance().getResources().getString(R.string.capture_code),
            App.getInstance().getResources().getString(R.string.lovescan_near),
            App.getInstance().getResources().getString(R.string.lr_remote)
    };

    public String[] titles = new String[]{
            App.getInstance().getResources().getString(R.string.capture_code),
            App.getInstance().getResources().getString(R.string.lovescan_near),
            App.getInstance().getResources().getString(R.string.lr_remote)
    };

    /**
     * Each tab row's click handler passes its own view id to updateTabs, which maps that id to a
     * page.
     */
    @Event(value = {R.id.rl_blue})
    private void rl_blue(View view) {
        updateTabs(view.getId());
    }

    @Event(value = {R.id.rl_qrcode})
    private void rl_qrcode(View view) {

        int id = view.getId();
        updateTabs(id);
    }

    @Event(value = {R.id.rl_remote})
    private void rl_remote(View view) {
        updateTabs(view.getId());
    }

    @Event(value = {R.id.iv_problem})
    private void showPoblem(View view) {
        ActivityNavigator.start(this, ProblemShowActivity.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_configone_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupViewPager();
    }

    /**
     * Takes the id of one of the three tab rows; any other id matches no case and changes nothing.
     * The selected tab gets the highlighted icon and opaque white text (0xFFFFFFFF), the others
     * the plain icon and white text at alpha 0x80.
     */
    public final void updateTabs(int id) {
        switch (id) {
            case R.id.rl_qrcode:
                imgQrcode.setBackgroundResource(R.drawable.icon_qrcode_high);
                imgBlue.setBackgroundResource(R.drawable.icon_blue);
                imgRemote.setBackgroundResource(R.drawable.icon_remote);

                tvQrcode.setTextColor(0xFFFFFFFF);
                tvBlue.setTextColor(0x80FFFFFF);
                tvRemote.setTextColor(0x80FFFFFF);
                title.setText(titles[0]);
                // Passing false switches pages without animation. When the page actually changes,
                // the pager fires onPageSelected, which calls updateTabs again with the same id.
                // The second pass finds the pager already on that page and repeats the same
                // styling.
                viewpager.setCurrentItem(0, false);
                // The help icon shows only on the QR page; the other pages use INVISIBLE, which
                // keeps its layout space.
                ivProblem.setVisibility(View.VISIBLE);

                break;
            case R.id.rl_blue:

                imgQrcode.setBackgroundResource(R.drawable.icon_qrcode);
                imgBlue.setBackgroundResource(R.drawable.icon_blue_high);
                imgRemote.setBackgroundResource(R.drawable.icon_remote);

                tvQrcode.setTextColor(0x80FFFFFF);
                tvBlue.setTextColor(0xFFFFFFFF);
                tvRemote.setTextColor(0x80FFFFFF);
                title.setText(titles[1]);
                viewpager.setCurrentItem(1, false);
                ivProblem.setVisibility(View.INVISIBLE);
                break;

            case R.id.rl_remote:

                imgQrcode.setBackgroundResource(R.drawable.icon_qrcode);
                imgBlue.setBackgroundResource(R.drawable.icon_blue);
                imgRemote.setBackgroundResource(R.drawable.icon_remote_high);

                tvQrcode.setTextColor(0x80FFFFFF);
                tvBlue.setTextColor(0x80FFFFFF);
                tvRemote.setTextColor(0xFFFFFFFF);
                title.setText(titles[2]);
                viewpager.setCurrentItem(2, false);
                ivProblem.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public final void setupViewPager() {
        fragments.add(QrcodeFragment.newInstance(this));
        fragments.add(SearchNearFragment.newInstance(this));
        fragments.add(RemotFragment.newInstance(this));
        StepPagerAdapter pagerAdapter = new StepPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        // Keeps one page on each side alive, so all three pages stay in memory while the middle
        // page is shown.
        viewpager.setOffscreenPageLimit(1);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps a swiped-to position back to its tab id; a position outside 0..2 does
                // nothing.
                switch (position) {
                    case 0:
                        updateTabs(R.id.rl_qrcode);
                        break;
                    case 1:
                        updateTabs(R.id.rl_blue);
                        break;
                    case 2:
                        updateTabs(R.id.rl_remote);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void goToBleStepTwo() {
        // pendingIndex is static state shared across screens; ConnectStepOneActivity sets the same
        // value 2 before opening this same step.
        AppConstants.pendingIndex = 2;
        Intent intent = new Intent(this, BleConnectStepTwoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared BleManager instance is destroyed only when this screen is destroyed, not when
        // it is paused.
        BleManager.getInstance().destroy();
    }

    /**
     * Backed by the activity's fragments list and pageTitles, so it needs setupViewPager to have
     * filled the list before the pager asks for pages.
     */
    public class StepPagerAdapter extends FragmentPagerAdapter {
        @SuppressLint("WrongConstant")
        public StepPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

}
