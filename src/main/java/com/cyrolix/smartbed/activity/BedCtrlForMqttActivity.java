/*
 * MQTT-backed bed remote screen that shows one of four remote layouts in the fl_remote container.
 * BedCtrlForMqttPresenter is created in onCreate, notified on every resume, and given each
 * EventBus MessageEvent on the main thread. Its MQTT connection is stopped in onDestroy. The
 * presenter answers through IBedCtrlV1View with toasts, a no-device hint and showRemote, which
 * picks the remote fragment by bed type. Analytics page timing starts in onResume and ends in
 * onPause under TAG.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.remote.Serta1Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta2Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta3Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta4Fragment;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

import unnamed.AppConstants;
import com.cyrolix.smartbed.presenter.BedCtrlForMqttPresenter;
import com.cyrolix.smartbed.view.IBedCtrlV1View;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_bedctrl2)
public class BedCtrlForMqttActivity extends BaseActivity implements IBedCtrlV1View {

    public static final String TAG = "BedCtrlForMqttActivity";
    public BedCtrlForMqttPresenter presenter;
    /**
     * Only the field that matches the type passed to showRemote gets a fragment; the other three
     * stay null.
     */
    public Serta1Fragment remoteFragment1;
    public Serta2Fragment remoteFragment2;
    public Serta3Fragment remoteFragment3;
    public Serta4Fragment remoteFragment4;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_bedtrl2_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When pendingIndex is 0, MainActivityOneGen is launched with NEW_TASK plus
                // CLEAR_TASK, which removes every activity of the current task so it becomes the
                // task's only screen; this activity finishes in either case.
                if (AppConstants.pendingIndex == 0) {
                    Intent intent = new Intent(BedCtrlForMqttActivity.this, MainActivityOneGen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                finish();
            }
        });
        presenter = new BedCtrlForMqttPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stopMQTT();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back repeats the toolbar arrow behaviour, then still hands the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppConstants.pendingIndex == 0) {
                Intent intent = new Intent(BedCtrlForMqttActivity.this, MainActivityOneGen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same TAG, so the page's
        // visible time is measured between them.
        MobclickAgent.onPageStart(TAG);
        presenter.onResume();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        presenter.requestData(messageEvent);
    }

    @Override
    public void showInfo(String info) {
        ToastUtils2.show(BedCtrlForMqttActivity.this, "info", Toast.LENGTH_SHORT, info);
    }

    @Override
    public void showToast(String info) {
        // Plain system toast, unlike showInfo which goes through ToastUtils2; any exception while
        // showing it is printed and ignored.
        try {
            Toast.makeText(BedCtrlForMqttActivity.this, info, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hintNoDevice() {
        ToastUtils2.show(BedCtrlForMqttActivity.this, "info", Toast.LENGTH_SHORT, getResources().getString(R.string.tran_no_using_bed));
    }

    @Override
    public void showRemote(int type) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Picks the remote by type: 42 gives Serta2, 43 gives Serta3 and 44 gives Serta4. 0 and
        // every other value fall to the default Serta1, so type 7 also shows Serta1Fragment.
        switch (type) {
            case 0:
            default:
                remoteFragment1 = new Serta1Fragment();
                transaction.add(R.id.fl_remote, remoteFragment1);
                break;
            case 42:
                remoteFragment2 = new Serta2Fragment();
                transaction.add(R.id.fl_remote, remoteFragment2);
                break;
            case 43:
                remoteFragment3 = new Serta3Fragment();
                transaction.add(R.id.fl_remote, remoteFragment3);
                break;
            case 44:
                remoteFragment4 = new Serta4Fragment();
                transaction.add(R.id.fl_remote, remoteFragment4);
                break;
        }
        // Adds the chosen fragment to fl_remote in one transaction; commit schedules it to run on
        // the main thread rather than at once.
        transaction.commit();

    }
}
