/*
 * Bed remote screen with a two-page ViewPager (motor control and massage) and a selector for the
 * left, right or joined bed, all wired to one BedCtrlPresenter. Bulb touches and selector clicks
 * go to the presenter. EventBus MessageEvents reach its handleMessage on the main thread. The
 * presenter drives the screen back through the BedCtrlView2 callbacks such as showBulbOn or
 * showLeftBedMode. It also follows the activity through resume, pause and destroy.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.MassageControlFragment;
import com.cyrolix.smartbed.activity.fragment.MotorControlViewFragment;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.presenter.BedCtrlPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.AppConstants;
import unnamed.BedCtrlView2;
import unnamed.ToastUtils2;

/**
 * Hosts a two-page pager (motor remote, massage) and the left/right/double bed selector. View
 * events go to BedCtrlPresenter, and the show... methods below update the screen.
 */
@ContentView(R.layout.activity_bedctrl)
public class BedCtrlActivity extends BaseActivity implements BedCtrlView2 {

    public static final String TAG = "BedCtrlActivity";
    @ViewInject(R.id.ll_bedctrl_selectleft)
    public LinearLayout leftSelectLayout;
    @ViewInject(R.id.ll_bedctrl_selectright)
    public LinearLayout rightSelectLayout;
    @ViewInject(R.id.ll_bedctrl_selectdouble)
    public LinearLayout doubleSelectLayout;
    @ViewInject(R.id.vp_bedcontrol_showfragment)
    public ViewPager viewPager;
    @ViewInject(R.id.toolbar_title)
    public TextView titleView;
    @ViewInject(R.id.iv_motorcontrol_bulb)
    public ImageView bulbImage;


    /**
     * Set inside the adapter's getItem each time the pager builds that page, so each stays null
     * until its page is first created.
     */
    public Fragment motorFragment, massageFragment;
    /**
     * Assigned as the last step of onCreate; the pager fragments, the click handlers and the
     * lifecycle callbacks all call into it, so it must exist before any of them run.
     */
    public BedCtrlPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_bedctrl_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back arrow: when AppConstants.pendingIndex is 0, MainActivityOneGen is started
                // on top of the current stack (no task flags); in every case this screen then
                // finishes.
                if (AppConstants.pendingIndex == 0) {
                    startActivity(new Intent(BedCtrlActivity.this, MainActivityOneGen.class));
                }
                finish();
            }
        });


        //获得所有按键的fragmane并显示
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // getItem reads the presenter field when the pager builds a page, not when the
                // adapter is set, so the presenter assigned further down in onCreate has to exist
                // by then. A getCount of 2 keeps positions to 0 and 1; anything else would return
                // null.
                switch (i) {
                    case 0:
                        motorFragment = new MotorControlViewFragment(BedCtrlActivity.this, presenter);
                        return motorFragment;
                    case 1:
                        massageFragment = new MassageControlFragment(BedCtrlActivity.this, presenter);
                        return massageFragment;
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the toolbar title in step with the page: position 0 shows the remote title
                // and 1 the massage title; other positions leave it unchanged.
                switch (position) {
                    case 0:
                        titleView.setText(getResources().getString(R.string.remote));
                        break;
                    case 1:
                        titleView.setText(getResources().getString(R.string.ctrl_massage));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(0);//从第一张开始显示

        presenter = new BedCtrlPresenter(this, this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base teardown, once no more view callbacks are
        // expected.
        presenter.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back repeats the toolbar arrow: optional MainActivityOneGen launch, then
        // finish, and the key event is still passed on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppConstants.pendingIndex == 0) {
                startActivity(new Intent(BedCtrlActivity.this, MainActivityOneGen.class));
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        // EventBus MAIN mode delivers this on the main thread, so the presenter may touch views
        // directly from handleMessage.
        presenter.handleMessage(messageEvent);
    }

    @Override
    public void setCurrentPage(int currentPage) {
        //设置跳转到第几页。0为遥控，1为按摩
        try {
            viewPager.setCurrentItem(currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showBulbOn() {
        bulbImage.setBackgroundResource(R.mipmap.icon_bulb_on);
    }

    @Override
    public void showBulbOff() {
        bulbImage.setBackgroundResource(R.mipmap.icon_bulb_off);
    }

    //展示左边床
    @Override
    public void showLeftBedMode() {
        // Highlights only the left selector (background 0 clears the other two) and stores bed
        // mode 2 in the presenter. It then sends the mode-change action through
        // LocalBroadcastManager, which reaches only receivers in this app process. The right
        // selector uses mode 1 and the double selector uses mode 0.
        leftSelectLayout.setBackgroundResource(R.mipmap.icon_block);
        rightSelectLayout.setBackgroundResource(0);
        doubleSelectLayout.setBackgroundResource(0);
        presenter.setBedMode(2);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.smartbed-android-v2.bedmodechange"));

    }

    //展示右边床
    @Override
    public void showRightBedMode() {
        leftSelectLayout.setBackgroundResource(0);
        rightSelectLayout.setBackgroundResource(R.mipmap.icon_block);
        doubleSelectLayout.setBackgroundResource(0);
        // Same steps as showLeftBedMode, with mode 1.
        presenter.setBedMode(1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.smartbed-android-v2.bedmodechange"));

    }

    //展示连体模式
    @Override
    public void showDoubleBedMode() {
        leftSelectLayout.setBackgroundResource(0);
        rightSelectLayout.setBackgroundResource(0);
        doubleSelectLayout.setBackgroundResource(R.mipmap.icon_block);
        // Same steps again, with mode 0 for the joined bed.
        presenter.setBedMode(0);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.smartbed-android-v2.bedmodechange"));

    }

    @Event(value = R.id.iv_motorcontrol_bulb, type = View.OnTouchListener.class)
    private boolean light(View view, MotionEvent touch) {
        // Every MotionEvent of the bulb goes to the presenter. Returning true consumes the touch,
        // so the later MOVE and UP events of the same gesture keep arriving here.
        presenter.onLightTouch(touch);
        return true;
    }

    //展示左边
    @Event(R.id.ll_bedctrl_selectleft)
    private void selectLeft(View view) {
        // The click does not change the highlight itself; that happens only when showLeftBedMode
        // runs.
        presenter.selectLeft();
    }

    //展示右边
    @Event(R.id.ll_bedctrl_selectright)
    private void selectRight(View view) {
        presenter.selectRight();
    }

    //展示连体
    @Event(R.id.ll_bedctrl_selectdouble)
    private void selectDoubleBed(View view) {
        presenter.selectDoubleBed();
    }

    @Override
    public void showNoBindTip() {
        // Short info toast built from the not-bound string resource.
        ToastUtils2.show(BedCtrlActivity.this, "info", Toast.LENGTH_SHORT, getResources().getString(R.string.serta_no_bind));
    }
}
