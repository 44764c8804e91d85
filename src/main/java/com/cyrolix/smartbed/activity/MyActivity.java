/*
 * Shows the first-generation bed's id, type, sleep duration, light, vibration and anti-snore
 * settings. MyPresenter pushes all of them in through IMyView setters, which also enable, disable
 * or hide each control. Input goes the other way: the bed-type text asks for the type list, a list
 * choice is passed as its index, and the vibration switch and snore bar report their changes. Bus
 * MessageEvents go to requestData, and a token error clears stored data and returns to login.
 */
package com.cyrolix.smartbed.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.presenter.MyPresenter;
import com.cyrolix.smartbed.view.IMyView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.ActivityNavigator2;
import unnamed.DialogHelper;
import unnamed.ToastUtils;

/**
 * The first-generation personal page that the first-generation home opens: the bound bed, its
 * type, the light, vibration and anti-snore settings, on MyPresenter.
 */
@ContentView(R.layout.activity_my)
public class MyActivity extends BaseActivity implements IMyView {
    @ViewInject(R.id.tv_my_device_id)
    public TextView tvDeviceId;
    @ViewInject(R.id.tv_my_bed_type)
    public TextView tvBedType;
    @ViewInject(R.id.tv_my_during_time)
    public TextView tvDuringTime;
    @ViewInject(R.id.sc_my_light)
    public SwitchCompat scLight;
    @ViewInject(R.id.sc_my_vibrate)
    public SwitchCompat scVibrate;
    @ViewInject(R.id.tv_my_snore_status)
    public TextView tvSnoreStatus;
    @ViewInject(R.id.sb_my_snore)
    public SeekBar sbSnore;
    @ViewInject(R.id.tv_my_care)
    public TextView tvCare;

    public MyPresenter presenter;

    @Event(R.id.tv_my_bed_type)
    private void bedTypeClick(View v) {
        // Reaches the presenter only while the text is enabled, since setTypeNextImage(false)
        // disables it and a disabled view gets no clicks.
        presenter.requestAllBedTypes();
    }

    @Event(value = R.id.sc_my_vibrate, type = CompoundButton.OnCheckedChangeListener.class)
    private void vibrateSwitch(CompoundButton button, boolean checked) {
        presenter.saveVibrateStatus(checked);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate has injected the views and click handlers, and before the
        // seek bar listener that calls it is set.
        presenter = new MyPresenter(this, this);
        sbSnore.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so setProgress from setSnoreStatus also reaches
                // changeAntiSnore. A drag calls it for each value the bar passes.
                presenter.changeAntiSnore(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a finished drag commits: dragging from 0 to 3 ends in a single
                // setAntiSnore(3), however many changeAntiSnore calls came before.
                presenter.setAntiSnore(seekBar.getProgress());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.closeRealm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        presenter.requestData(event);
    }

    @Override
    public void forwardLogin() {
        ActivityNavigator2.returnToLogin(this);
    }

    @Override
    public void forwardSelectType(String deviceID) {
        startActivity(new Intent(this, SelectBedTypeActivity.class).putExtra("device_id", deviceID));
    }

    @Override
    public void setBedType(String type) {
        tvBedType.setText(type);
    }

    @Override
    public void setDeviceId(String deviceId) {
        tvDeviceId.setText(deviceId);
    }

    @Override
    public void showBedTypesDialog(String[] items) {
        // The tapped row's index, 0-based in items order, goes to selectBedType; the dialog closes
        // on the tap.
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> presenter.selectBedType(which)).show();
    }

    @Override
    public void setLightStatus(boolean isOpenLight) {
        scLight.setChecked(isOpenLight);
    }

    @Override
    public void setSnoreStatus(int isOpenSnore) {
        // SeekBar clamps the value to the bar's range before showing it.
        sbSnore.setProgress(isOpenSnore);
    }

    @Override
    public void setVibrate(boolean isOpenVibrate) {
        scVibrate.setChecked(isOpenVibrate);
    }

    @Override
    public void showTips(String tips) {
        ToastUtils.showWarning(this, tips);
    }

    @Override
    public void setTypeNextImage(boolean isShowNext) {
        // Disabling the text stops its type-list clicks while it stays visible.
        tvBedType.setEnabled(isShowNext);
    }

    @Override
    public void setLightComponentEnable(boolean isEnable) {
        scLight.setEnabled(isEnable);
    }

    @Override
    public void setSnoreComponentEnable(boolean isEnable) {
        sbSnore.setEnabled(isEnable);
    }

    @Override
    public void setLightEnable(boolean isEnable) {
        // Unlike setLightComponentEnable, this hides the switch with GONE so it takes no space;
        // the anti-snore pair below works the same way.
        scLight.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAntiSnoreEnable(boolean isEnable) {
        sbSnore.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setClockEndable(boolean isEnable) {
        tvDuringTime.setEnabled(isEnable);
    }

    @Override
    public void setDuringTime(String duringTime) {
        tvDuringTime.setText(duringTime);
    }

    @Override
    public void hideSleepDurationSet() {
        tvDuringTime.setVisibility(View.GONE);
    }

    @Override
    public void showTokenError() {
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.clearSP();
                // clearSP runs before forwardLogin, so stored data is cleared before
                // ActivityNavigator2 returns to login.
                forwardLogin();
            }
        });
    }

    @Override
    public void showloadingDialog() {
        DialogHelper.showLoading(this, "");
    }

    @Override
    public void showToast(String message) {
        // Like showTips, this shows the text as a warning toast.
        ToastUtils.showWarning(this, message);
    }

    @Override
    public void showCareText(boolean isShowCare) {
        tvCare.setVisibility(isShowCare ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSnoreTip(boolean isCheck) {
        tvSnoreStatus.setSelected(isCheck);
    }

    @Override
    public void showSnoreStatus(String snoreStatus) {
        tvSnoreStatus.setText(snoreStatus);
    }

    @Override
    public void dismissDialog() {
        DialogHelper.dismissCurrentDialog();
    }
}
