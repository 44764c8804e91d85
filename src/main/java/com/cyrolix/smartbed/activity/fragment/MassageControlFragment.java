/*
 * Shows the massage controls of the bed screen and hands every tap to a MassageControlPresenter,
 * which answers by calling the light and text methods at the end of this class. Device data
 * reaches that presenter two ways: local broadcasts with the devicemessage action, caught by
 * bedStatusReceiver, and MessageEvent posts delivered to requestData on the main thread. The
 * presenter is rebuilt in each onResume from the host activity, this view and the shared
 * BedCtrlPresenter. Moving to the motor page goes back through the host activity's page switch.
 */
package com.cyrolix.smartbed.activity.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.BedCtrlActivity;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.cyrolix.smartbed.presenter.BedCtrlPresenter;
import com.cyrolix.smartbed.presenter.MassageControlPresenter;
import com.cyrolix.smartbed.view.IMassageControlView;

/**
 * Massage page. Button taps go straight to the presenter, which sends state back through the
 * IMassageControlView methods below. The hosting activity and callback arrive through the constructor, so
 * the lint check for fragment constructors is suppressed.
 */
@SuppressLint("ValidFragment")
@ContentView(R.layout.fragment_massagecontrol)
public class MassageControlFragment extends BaseFragment implements IMassageControlView {
    public static final String TAG = MassageControlFragment.class.getSimpleName();

    @ViewInject(R.id.ll_massagecontrol_led)
    public LinearLayout ledLayout;
    @ViewInject(R.id.tv_massagecontrol_head)
    public TextView headText;
    @ViewInject(R.id.tv_massagecontrol_foot)
    public TextView footText;
    @ViewInject(R.id.tv_massagecontrol_lumbar)
    public TextView lumbarText;
    @ViewInject(R.id.btn_massagecontrol_turnoff)
    public Button turnOffButton;

    /**
     * Replaced with a fresh instance on every onResume, so taps, broadcasts and events all go to
     * whichever instance was created last.
     */
    public MassageControlPresenter presenter;
    public BedCtrlActivity activity;
    public BedCtrlPresenter callback;

    /**
     * Both arguments are kept only to be handed to each new MassageControlPresenter in onResume
     * and, for the activity, to switch pages.
     */
    public MassageControlFragment(BedCtrlActivity activity, BedCtrlPresenter callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Event(value = R.id.btn_massagecontrol_all)
    private void massageAll(View view) {
        presenter.massageAll();
    }

    @Event(value = R.id.tv_massagecontrol_head)
    private void massageHead(View view) {
        presenter.massageHead();
    }

    @Event(value = R.id.tv_massagecontrol_foot)
    private void massageFoot(View view) {
        presenter.massageFoot();
    }

    @Event(value = R.id.tv_massagecontrol_lumbar)
    private void massagelumbar(View view) {
        presenter.massagelumbar();
    }

    @Event(value = R.id.iv_massagecontrol_motor)
    private void motor(View view) {
        presenter.selectMotor();
    }

    @Event(value = R.id.ib_massagecontrol_mode01)
    private void mode01(View view) {
        presenter.mode01();
    }

    @Event(value = R.id.iv_massagecontrol_mode02)
    private void mode02(View view) {
        presenter.mode02();
    }

    @Event(value = R.id.ib_massagecontrol_mode03)
    private void mode03(View view) {
        presenter.mode03();
    }

    @Event(value = R.id.btn_massagecontrol_time)
    private void massageTime(View view) {
        presenter.massageTime();
    }

    @Event(value = R.id.btn_massagecontrol_turnoff)
    private void shutdown(View view) {
        presenter.shutdown();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.smartbed-android-v2.bedstatus");
        filter.addAction("com.song.devicemessage");
        // Registered with the local broadcast manager, so only broadcasts sent through that same
        // manager inside the app reach bedStatusReceiver.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(bedStatusReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bedStatusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built from the constructor arguments each time the page comes back to the front.
        presenter = new MassageControlPresenter(activity, this, callback);
    }

    public BroadcastReceiver bedStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions fall through with no effect; the whole intent goes to the presenter,
            // which reads the device data out of it.
            if (action.equals("com.song.devicemessage")) {
                presenter.disposeDeviceMessage(intent);
            }
        }
    };

    /**
     * Main thread mode means the presenter, and the views it updates, run on the UI thread even
     * when the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        presenter.disposeDeviceMessage(messageEvent);
    }

    @Override
    public void lightOff() {
        // Hides only a fully visible row; INVISIBLE keeps the row's space in the layout, so
        // neighbouring views do not shift when it is turned off.
        if (ledLayout.getVisibility() == View.VISIBLE) {
            ledLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void lightOn() {
        // Only INVISIBLE is turned back to VISIBLE, so a row set to GONE elsewhere stays gone.
        if (ledLayout.getVisibility() == View.INVISIBLE) {
            ledLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMassgeTime(String position) {
        // The massage time is shown as the text of the turn-off button rather than in a separate
        // label.
        turnOffButton.setText(position);
    }

    @Override
    public void setHeadLevel(String position) {
        headText.setText(position);
    }

    @Override
    public void setFootLevel(String position) {
        footText.setText(position);
    }

    @Override
    public void setWaistLevel(String position) {
        lumbarText.setText(position);
    }

    @Override
    public void selectMotor() {
        // Page 0 of the host; the motor fragment comes back here with page 1, so the two fragments
        // switch between each other by these indexes.
        activity.setCurrentPage(0);
    }
}
