/*
 * A screen where the user picks a bed type from a wheel picker for the device whose id arrives in
 * the "device_id" extra, with the logic in a SmartBedController. The controller is created with
 * that id in onCreate. It runs initBedState on every onResume and release on every onPause, so its
 * state is rebuilt whenever the screen returns to the foreground. Confirm passes the picker's
 * current index to applyBedType. The controller then drives the picker, dialogs and navigation
 * back through the BedView callbacks. MessageEvents received on the main thread are forwarded to
 * onMessageEvent.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.v2.BedCtrl2Activity;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.login.LoginActivityNew;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.BedView;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.SmartBedController;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_selectbedtype)
public class SelectBedTypeActivity extends BaseActivity implements BedView {
    public static final String TAG = "SelectBedTypeActivity";
    @ViewInject(R.id.tb_selectbedtype_toolbar)
    public Toolbar toolbar;

    @ViewInject(R.id.np_selectbedtype_bedtype)
    public NumberPickerView bedTypePicker;

    public SmartBedController presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar.setTitle("");//设置主标题
        toolbar.setNavigationIcon(R.mipmap.icon_back);//设置导航图标
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getStringExtra yields null when the launching Intent carries no "device_id", and the
        // controller receives that null.
        presenter = new SmartBedController(this, this, getIntent().getStringExtra("device_id"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with initBedState in onResume, so the controller's device work runs only while
        // the screen is in the foreground.
        presenter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.initBedState();
    }

    @Event(value = {R.id.tv_selectbedtype_confirm})
    private void confirm(View view) {
        // The value is an index into the array last given to setPickerValues, not a bed-type code.
        presenter.applyBedType(bedTypePicker.getValue());
    }

    @Override
    public void selectPickerIndex(int index) {
    }

    @Override
    public void storeDisplayedValues(String[] displayedValues) {
    }

    @Override
    public void onPickerInit(int position) {
    }

    @Override public void openLogin() {
        Intent i = new Intent(this, LoginActivityNew.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
    @Override public void openMainActivity() {
        Intent intent = new Intent(new Intent(this, MainActivityOneGen.class));
        // CLEAR_TOP removes any screens above an existing MainActivityOneGen instance in this
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override public void openBedCtrl(int place) {
        Intent i = new Intent(this, BedCtrl2Activity.class);
        startActivity(i);
    }
    /**
     * Sets the range to 0 through length-1 and preselects the last entry; for example, three
     * values give a range of 0 to 2 with 2 selected.
     */
    @Override public void setPickerValues(String[] values) {
        try {
            bedTypePicker.setDisplayedValues(values);
            bedTypePicker.setMinValue(0);
            bedTypePicker.setMaxValue(values.length - 1);
            bedTypePicker.setValue(values.length - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override public int getPickerValue() {
        return bedTypePicker.getValue();
    }
    @Override public void setPickerValue(int value) {
        bedTypePicker.setValue(value);
    }
    @Override public void closeScreen() {
        finish();
    }
    /**
     * Shows a loading dialog with empty text; hideProgress dismisses it.
     */
    @Override public void showToast(String message) {
        DialogHelper.showLoading(this, "");
    }
    @Override public void hideProgress() {
        DialogHelper.dismissCurrentDialog();
    }
    @Override public void showErrorToast(String message) {
        ToastUtils2.show(this, "error", 0, message);
    }
    @Override public void showSuccess(String message) {
        ToastUtils2.show(this, "success", 0, message);
    }
    @Override public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(this,
                getResources().getString(R.string.dialog_relogin),
                getResources().getString(R.string.confirm),
                new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Controller state is reset before the login screen replaces the task.
                        presenter.resetLocalState();
                        goToLogin();
                    }
                });
    }
    @Override public void openAllBedList() {
        // Smart mode decides which bed-list screen opens; this screen finishes in both branches.
        if (CommonUtils.isSmartMode(this)) {
            Intent i = new Intent(this, AllBedActivity2.class);
            startActivity(i);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        } else {
            Intent i = new Intent(this, AllBedActivity.class);
            startActivity(i);
            finish();
        }
    }
    @Override public void openMqttBedCtrl() {
        try {
            Intent i = new Intent(this, BedCtrlForMqttActivity.class);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataRequest(MessageEvent messageEvent) {
        presenter.onMessageEvent(messageEvent);
    }

    public final void goToLogin() {
        // Writes 2 under "smart" in preferences before login. NEW_TASK with CLEAR_TASK empties the
        // back stack.
        SpUtils.put(this, "smart", 2);
        Intent i = new Intent(this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

}
