/*
 * Shows the bed's motor controls, presets and a dialog for saving memory positions, passing each
 * tap or touch to a MotorControlPresenter. That presenter is rebuilt and resumed in each onResume,
 * and it drives the page back through the IMotorControlView methods: LED row, M1 to M3 button
 * labels, the name field and the dialog. Device messages and bed mode changes arrive as local
 * broadcasts to bedModeReceiver, and MessageEvent posts arrive through requestData. The save
 * dialog is built once per view in onViewCreated, and its five options share one listener that
 * checks the bed binding before acting. The massage page is reached through the host activity's
 * page switch.
 */
package com.cyrolix.smartbed.activity.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import com.cyrolix.smartbed.presenter.MotorControlPresenter;
import com.cyrolix.smartbed.view.IMotorControlView;

@SuppressLint("ValidFragment")
@ContentView(R.layout.fragment_motorcontrol)
public class MotorControlViewFragment extends BaseFragment implements IMotorControlView {
    public static final String TAG = MotorControlViewFragment.class.getSimpleName();

    @ViewInject(R.id.ll_motorcontrol_led)
    public LinearLayout ledLayout;
    @ViewInject(R.id.btn_motorcontrol_m1)
    public Button m1Button;
    @ViewInject(R.id.btn_motorcontrol_m2)
    public Button m2Button;
    @ViewInject(R.id.btn_motorcontrol_m3)
    public Button m3Button;

    /**
     * These dialog widgets and the dialog itself are set in onViewCreated from the save-position
     * layout, so they are null until the fragment's view exists.
     */
    public TextView m1Text;
    public TextView m2Text;
    public TextView m3Text;
    public TextView defaultText;
    public TextView cancelText;
    public EditText nameEdit;
    public AlertDialog dialog;

    /**
     * Replaced on every onResume; broadcasts, events and taps go to the most recent instance.
     */
    public MotorControlPresenter presenter;
    public BedCtrlActivity activity;
    public BedCtrlPresenter callback;

    /**
     * The activity is used to inflate and build the dialog and to switch pages; both arguments are
     * passed to each new presenter.
     */
    public MotorControlViewFragment(BedCtrlActivity activity, BedCtrlPresenter callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Event(value = R.id.ib_motorcontrol_zerog)
    private void zeroG(View view) {
        presenter.zerog();
    }

    @Event(value = R.id.ib_motorcontrol_helpsleep)
    private void helpSleep(View view) {
        presenter.helpSleep();
    }

    @Event(value = R.id.ib_motorcontrol_savepostion)
    private void savePostion(View view) {
        presenter.savePostion();
    }

    @Event(value = R.id.btn_motorcontrol_m1)
    private void m1(View view) {
        presenter.m1();
    }

    @Event(value = R.id.btn_motorcontrol_m2)
    private void m2(View view) {
        presenter.m2();
    }

    @Event(value = R.id.btn_motorcontrol_m3)
    private void m3(View view) {
        presenter.m3();
    }

    @Event(value = R.id.btn_motorcontrol_flat)
    private void flat(View view) {
        presenter.flat();
    }

    @Event(value = R.id.btn_motorcontrol_massage)
    private void massage(View view) {
        presenter.selectMassage();
    }

    /**
     * Bound by xUtils as a touch listener, so the presenter gets every MotionEvent of a press,
     * from down to up, and can tell holding from releasing. Returning true consumes the whole
     * sequence, so the button's own click handling never runs.
     */
    @Event(value = R.id.btn_motorcontrol_head_up, type = View.OnTouchListener.class)
    private boolean headUp(View view, MotionEvent motionEvent) {
        presenter.headUp(motionEvent);
        return true;
    }

    @Event(value = R.id.btn_motorcontrol_head_down, type = View.OnTouchListener.class)
    private boolean headDown(View view, MotionEvent motionEvent) {
        presenter.headDown(motionEvent);
        return true;
    }

    @Event(value = R.id.btn_motorcontrol_foot_up, type = View.OnTouchListener.class)
    private boolean footUp(View view, MotionEvent motionEvent) {
        presenter.footUp(motionEvent);
        return true;
    }

    @Event(value = R.id.btn_motorcontrol_foot_down, type = View.OnTouchListener.class)
    private boolean footDown(View view, MotionEvent motionEvent) {
        presenter.footDown(motionEvent);
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.song.devicemessage");
        filter.addAction("com.smartbed-android-v2.bedmodechange");
        // Local broadcast manager registration: only broadcasts sent through the same manager in
        // this app are delivered.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(bedModeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bedModeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter's own onResume runs right after it is built, so it starts from a fresh
        // instance each time the page resumes.
        presenter = new MotorControlPresenter(activity, this, callback);
        presenter.onResume();
    }

    public BroadcastReceiver bedModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.song.devicemessage")) {
                // Device messages pass the whole intent for the presenter to read; a mode change
                // carries no data, only a signal that the presenter should refresh.
                presenter.disposeDeviceMessage(intent);
            } else if (action.equals("com.smartbed-android-v2.bedmodechange")) {
                presenter.disposeBedModeChange();
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated with a null parent because the view becomes the dialog's content rather than
        // part of the fragment's layout.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_savememoryposition, null);
        // Created here but shown only when the presenter calls showDialog.
        dialog = new AlertDialog.Builder(activity).setView(contentView).create();
        nameEdit = contentView.findViewById(R.id.et_savememoryposition_name);
        m1Text = contentView.findViewById(R.id.tv_savememoryposition_m1);
        m2Text = contentView.findViewById(R.id.tv_savememoryposition_m2);
        m3Text = contentView.findViewById(R.id.tv_savememoryposition_m3);
        defaultText = contentView.findViewById(R.id.tv_savememoryposition_default);
        cancelText = contentView.findViewById(R.id.tv_savememoryposition_cancel);
        // One listener serves all five dialog options and tells them apart by view id.
        SavePositionClickListener savePositionClickListener = new SavePositionClickListener();
        m1Text.setOnClickListener(savePositionClickListener);
        m2Text.setOnClickListener(savePositionClickListener);
        m3Text.setOnClickListener(savePositionClickListener);
        defaultText.setOnClickListener(savePositionClickListener);
        cancelText.setOnClickListener(savePositionClickListener);
    }

    public class SavePositionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // With no bound bed, every option acts like cancel: the name is cleared and the dialog
            // closes without any save.
            if (callback.isBindBed()) {
                switch (view.getId()) {
                    case R.id.tv_savememoryposition_m1:
                        // The save and default branches neither clear the name nor close the
                        // dialog here; the page changes only if the presenter calls back through
                        // setInputName or dismissDialog.
                        presenter.saveM1();
                        break;
                    case R.id.tv_savememoryposition_m2:
                        presenter.saveM2();
                        break;
                    case R.id.tv_savememoryposition_m3:
                        presenter.saveM3();
                        break;
                    case R.id.tv_savememoryposition_default:
                        presenter.recoverDefault();
                        break;
                    case R.id.tv_savememoryposition_cancel:
                        // Clearing the name first means the next time the dialog opens it starts
                        // with an empty field.
                        nameEdit.setText("");
                        dialog.dismiss();
                        break;
                }
            } else {
                nameEdit.setText("");
                dialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        presenter.disposeDeviceMessage(messageEvent);
    }

    @Override
    public void lightOff() {
        if (ledLayout.getVisibility() == View.VISIBLE) {
            ledLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void lightOn() {
        if (ledLayout.getVisibility() == View.INVISIBLE) {
            ledLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setBtnM1Text(String name) {
        m1Button.setText(name);
    }

    @Override
    public void setBtnM2Text(String name) {
        m2Button.setText(name);
    }

    @Override
    public void setBtnM3Text(String name) {
        m3Button.setText(name);
    }

    @Override
    public String getInputName() {
        // Trimmed, so "  Bed 1 " is returned as "Bed 1" and a field of only spaces gives an empty
        // string.
        return nameEdit.getText().toString().trim();
    }

    @Override
    public void setInputName(String name) {
        nameEdit.setText(name);
    }

    @Override
    public void showDialog() {
        // Reuses the single dialog built in onViewCreated rather than creating a new one.
        dialog.show();
    }

    @Override
    public void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    public void selectMassage() {
        // Page 1 of the host; the massage fragment returns with page 0.
        activity.setCurrentPage(1);
    }
}
