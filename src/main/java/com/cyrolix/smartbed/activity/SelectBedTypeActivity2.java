/*
 * A bed-type picker screen driven by a BedBindPresenter, which is built from a BindBedResult
 * parsed from the JSON string in the "obj" extra. onCreate parses that extra before creating the
 * presenter, because the presenter takes the parsed result. The presenter runs reset on every
 * onResume, stopDevice on every onPause and closeRealm on onDestroy. Confirm sends the picker's
 * index to saveSelectedBed. The presenter calls back to fill the picker, select an index, show
 * progress or toasts and navigate. MessageEvents received on the main thread are forwarded to
 * handleEvent.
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
import com.cyrolix.smartbed.entity.BindBedResult;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.login.LoginActivityNew;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.BedBindPresenter;
import unnamed.BedView;
import unnamed.DialogHelper;
import unnamed.DebugLogger;
import unnamed.JsonUtils;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

/**
 * Activity for selecting bed type.
 */
@ContentView(R.layout.activity_selectbedtype)
public class SelectBedTypeActivity2 extends BaseActivity implements BedView {
    public static final String TAG = "SelectBedTypeActivity2";

    @ViewInject(R.id.tb_selectbedtype_toolbar)
    public Toolbar toolbar;

    @ViewInject(R.id.np_selectbedtype_bedtype)
    public NumberPickerView bedTypePicker;

    public BedBindPresenter presenter;
    /**
     * Stays null when getIntent returns null, and is then passed to the presenter as null.
     */
    public BindBedResult bindBedResult;
    /**
     * Filled by the presenter through storeDisplayedValues.
     */
    public String[] displayedValues;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();
        // Must run before the presenter is constructed, since the presenter takes bindBedResult at
        // construction.
        initIntent();

        presenter = new BedBindPresenter(this, this, bindBedResult);
    }

    private void initToolbar() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is fetched as Serializable and cast to String, so a non-String value under
            // "obj" throws ClassCastException here.
            String tempObj = (String) intent.getSerializableExtra("obj");
            bindBedResult = JsonUtils.fromJson(tempObj, BindBedResult.class);
            DebugLogger.log("BindBedResult=====--" + JsonUtils.toJson(bindBedResult));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.closeRealm();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with reset in onResume, so device activity stops whenever the screen leaves the
        // foreground.
        presenter.stopDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.reset();
    }

    @Event(R.id.tv_selectbedtype_confirm)
    private void confirm(View v) {
        // Sends the selected index, which refers to the values last loaded by setPickerValues.
        presenter.saveSelectedBed(bedTypePicker.getValue());
    }

    @Event(R.id.tv_how_know_type)
    private void tipForBedType(View v) {
        String title = getResources().getString(R.string.tran_how_know_type);
        String content = getString(R.string.question_bed_type_content);
        String confirm = getResources().getString(R.string.know);

        // A help dialog only; its confirm listener does nothing extra.
        DialogHelper.showNewTip(this, title, content, confirm, new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() { }
        });
    }

    @Override
    public void setPickerValue(int index) {
    }

    @Override
    public void onPickerInit(int index) {
    }

    @Override
    public void openLogin() {
        Intent i = new Intent(this, LoginActivityNew.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        // This screen also finishes, after NEW_TASK with CLEAR_TASK has started login in a fresh
        // task.
        finish();
    }

    @Override
    public void openMainActivity() {
        Intent intent = new Intent(new Intent(this, MainActivityOneGen.class));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void openBedCtrl(int place) {
        Intent i = new Intent(this, BedCtrl2Activity.class);
        startActivity(i);
    }

    @Override
    public void storeDisplayedValues(String[] values) {
        this.displayedValues = values;
    }

    @Override
    public void setPickerValues(String[] values) {
        try {
            // Replaces the displayed values and then selects the first entry, index 0.
            bedTypePicker.refreshByNewDisplayedValues(values);
            bedTypePicker.setValue(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPickerValue() {
        return bedTypePicker.getValue();
    }

    @Override
    public void selectPickerIndex(int value) {
        try {
            // Exceptions thrown by the picker for the given index are caught and printed, leaving
            // the selection unchanged.
            bedTypePicker.setValue(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showToast(String message) {
        // Shows a loading dialog with empty text; hideProgress dismisses it.
        DialogHelper.showLoading(this, "");
    }

    @Override
    public void showSuccess(String message) {
        ToastUtils2.show(this, "success", 0, message);
    }

    @Override
    public void showErrorToast(String message) {
        ToastUtils2.show(this, "error", 0, message);
    }

    @Override
    public void hideProgress() {
        DialogHelper.dismissCurrentDialog();
    }

    @Override
    public void openAllBedList() {
        Intent i = new Intent(this, AllBedActivity2.class);
        // Opens the bed list and finishes this screen.
        startActivity(i);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
    }

    @Override
    public void openMqttBedCtrl() {
        try {
            Intent i = new Intent(this, BedCtrlForMqttActivity.class);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(this,
                getResources().getString(R.string.dialog_relogin),
                getResources().getString(R.string.confirm),
                new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The presenter disconnects before the app moves to login.
                        presenter.disconnect();
                        goToLogin();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataRequest(MessageEvent messageEvent) {
        presenter.handleEvent(messageEvent);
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
