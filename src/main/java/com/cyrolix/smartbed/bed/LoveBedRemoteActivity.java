/*
 * Shows a remote control for a bed reached over the network and passes app events on to a
 * presenter. initView reads the bed type, IP address and care device id from the intent, and
 * stores the id under "love_deviceid". It then shows one of five remote fragments chosen by bed
 * type and has the presenter connect to the IP. MessageEvents from the event bus go to the
 * presenter on the main thread. onDestroy clears the stored id and releases the presenter.
 */
package com.cyrolix.smartbed.bed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.remote.Serta1Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta2Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta3Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta4Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta5Fragment;
import com.cyrolix.smartbed.base.MyBaseActivity;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Logger;
import unnamed.LoveRemotePresenter;
import unnamed.SpUtils;
import unnamed.ScreenUtils;

public class LoveBedRemoteActivity extends MyBaseActivity {


    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    public String ipAddress;
    public int bedTypeId;
    public LoveRemotePresenter remotePresenter;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_love_bed_remote;
    }

    @Override
    public void initView() {
        // Fetched again by id and pushed below the status bar by its height. The cast requires the
        // view's parent to be a LinearLayout.
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        lp.topMargin = ScreenUtils.getStatusBarHeight(this);

        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.lr_remote));
        Intent intent = getIntent();
        // A missing extra gives 0, which falls to the default remote.
        bedTypeId = intent.getIntExtra("bed_type_id", 0);
        ipAddress = intent.getStringExtra("ip_address");
        SpUtils.putString(this, "love_deviceid", intent.getStringExtra("care_device_id"));
        remotePresenter = new LoveRemotePresenter();
        loadRemoteByBedType(bedTypeId);

    }

    /**
     * Maps bed type to fragment code as follows: 14 to 44, 13 to 43, 12 to 42, 57 to 45, and any
     * other value (such as 0) to 41. The presenter connects after the fragment change is queued,
     * whatever the type.
     */
    public final void loadRemoteByBedType(int bedTypeId) {
        switch (bedTypeId) {
            case 14:
                switchRemoteFragment(44);
                break;
            case 13:
                switchRemoteFragment(43);
                break;
            case 12:
                switchRemoteFragment(42);
                break;
            case 57:
                switchRemoteFragment(45);
                break;
            default:
                switchRemoteFragment(41);
                break;
        }
        remotePresenter.connect(ipAddress);
    }

    /**
     * Replaces whatever fl_remote holds. Codes 44, 43, 42 and 45 pick Serta4, Serta3, Serta2 and
     * Serta5, and any other code, 41 included, picks Serta1.
     */
    public void switchRemoteFragment(int bedTypeId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (bedTypeId) {
            case 44:
                ft.replace(R.id.fl_remote, new Serta4Fragment());
                break;
            case 43:
                ft.replace(R.id.fl_remote, new Serta3Fragment());
                break;
            case 42:
                ft.replace(R.id.fl_remote, new Serta2Fragment());
                break;
            case 45:
                ft.replace(R.id.fl_remote, new Serta5Fragment());
                break;
            default:
                ft.replace(R.id.fl_remote, new Serta1Fragment());
                break;
        }
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, though the change may then be lost on restore.
        ft.commitAllowingStateLoss();

    }

    @Override
    public void onDestroy() {
        // Clears the id stored in initView so that it does not outlast this screen.
        SpUtils.putString(this, "love_deviceid", "");
        super.onDestroy();
        if (remotePresenter!=null)remotePresenter.release();

    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent data) {
        Logger.d("12345678","eventBus:"+data.getEventType());
        // Every event, whatever its type, goes to the presenter, which decides what to do with it.
        remotePresenter.handleEvent(data);
    }
}
