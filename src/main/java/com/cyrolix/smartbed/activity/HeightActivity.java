/*
 * Shows a height picker limited to 50 to 250 cm and sends the picked value to HeightPresenter when
 * OK is tapped. The presenter is created in onCreate, resumed with the screen and has its Realm
 * closed in onDestroy. It answers through IHeightView with a success dialog, a token error that
 * leads to login, or an error toast. MessageEvents from the bus about the update are passed on to
 * it.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.presenter.HeightPresenter;
import com.cyrolix.smartbed.view.IHeightView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.DialogHelper;
import unnamed.NumberPickerUtil;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

/**
 * Lets the user pick a height in cm, as WeightActivity does the weight.
 */
@ContentView(R.layout.activity_height)
public class HeightActivity extends BaseActivity implements IHeightView {

    @ViewInject(R.id.np_height_height)
    public NumberPicker np_height;

    public HeightPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(view -> finish());
        np_height.setMinValue(50);
        np_height.setMaxValue(250);
        // Blocking descendant focus keeps the picker's text field from taking focus, so the value
        // is changed by scrolling rather than by the keyboard.
        np_height.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        NumberPickerUtil.setNumberPickerColor(np_height, Color.parseColor("#53f1ff"));
        presenter = new HeightPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.closeRealm();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Event(R.id.btn_height_ok)
    private void updateHeight(View view) {
        presenter.updateHeight();
    }

    @Override
    public void showSuccessDialog() {
        // saveHeight runs only after the user confirms the success dialog, and then the screen
        // closes.
        DialogHelper.showSuccessWithCallback(this, getResources().getString(R.string.update_success), commonDialog -> {
            DialogHelper.CommonDialog.dismissDialog();
            presenter.saveHeight();
            finish();
        });
    }

    @Override
    public void showTokenError() {
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), () -> {
            presenter.clearSP();
            // "smart" is stored as 2 before login opens. NEW_TASK with CLEAR_TASK drops every
            // screen of the task, so back cannot return here.
            SpUtils.putInt(this, "smart", 2);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }

    @Override
    public void showErrorToast(String s) {
        ToastUtils2.show(this, "error", 0, s);
    }

    /** A height of 0 counts as not set and shows as 170. */
    @Override
    public void setHeight(int height) {
        // For example, 0 from the presenter shows 170, while 182 shows 182.
        np_height.setValue(height == 0 ? 170 : height);
    }

    @Override
    public int getHeight() {
        // The picker's current value, kept within the 50 to 250 range set in onCreate.
        return np_height.getValue();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUpdateHeight(MessageEvent messageEvent) {
        // Delivered on the main thread because BaseActivity registered this screen on the bus,
        // which it can do since this @Subscribe method exists.
        presenter.disposeUpdateHeight(messageEvent);
    }
}
