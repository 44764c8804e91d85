/*
 * Finds a new bed and binds it, with DeviceBinder doing the work and this activity acting as its
 * BindDeviceView. The "password" intent extra goes to the presenter. startEasyLink runs in
 * onResume and stopEasyLink in onPause, so the process runs only while the screen is in the
 * foreground. The presenter sends found devices to onBedList for NewBedAdapter. A chosen device
 * returns through onBedInfo to bindDevice. After that the presenter moves on to WhoSleepActivity
 * or sends the user back to a login screen.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.NewBedAdapter;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.login.LoginActivityNew;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import unnamed.SpUtils;
import unnamed.DialogHelper;
import unnamed.DeviceBinder;
import unnamed.BindDeviceView;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_new_bed)
public class NewBedActivity extends BaseActivity implements BindDeviceView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        // If the "password" extra is missing, null is passed on. The presenter must exist before
        // the adapter, because getBedArray reads its device array.
        presenter = new DeviceBinder(this, this, getIntent().getStringExtra("password"));
        // The layout manager uses the application context, not the activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewBedAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Injected by xUtils before onCreate reads it, even though the field is declared after the
     * methods that use it.
     */
    @ViewInject(R.id.rv_newbed_newbed)
    public RecyclerView recyclerView;

    public NewBedAdapter adapter;
    public DeviceBinder presenter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialog helpers are dismissed before the presenter releases its resources.
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissDialogQuietly();
        presenter.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // While the first run is still flagged, Back only closes the loading dialog and clears
        // the flag; later presses finish the screen. super is called in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.presenter.isFirstRun()) {
                DialogHelper.dismissCurrentDialog();
                this.presenter.setFirstRun(false);
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the search first, then closes any loading dialog through state 0, so no loading
        // dialog stays up while paused.
        presenter.stopEasyLink();
        this.showLoadingState(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts on every return to the foreground, matching the stop in onPause.
        presenter.startEasyLink();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        presenter.onMessage(event);
    }

    @Override
    public void showMessage(String message) {
        // Messages appear as a loading dialog with text, not as a toast.
        DialogHelper.showLoadingWithText(this, message);
    }

    @Override
    public void onBedList(JSONArray jsonArray) {
        try {
            // The data is set on the calling thread and only the redraw is posted to the UI
            // thread, so this can be called from a background thread. Exceptions are printed and
            // ignored.
            adapter.setData(jsonArray);
            runOnUiThread(this::refreshAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public JSONArray getBedArray() {
        return presenter.getDevices();
    }

    @Override
    public void showLoadingState(int state) {
        // 0 dismisses the dialog, 1 shows the new-bed loading dialog, and any other value does
        // nothing.
        switch (state) {
            case 0:
                DialogHelper.dismissCurrentDialog();
                break;
            case 1:
                DialogHelper.showLoadingNewBed(this);
                break;
        }
    }

    @Override
    public void showDialog(String title, String message) {
        // The callback is empty, so the button only closes the dialog.
        DialogHelper.showInfoShortWithButton(this, title, message, () -> {

        });
    }

    @Override
    public void onBedInfo(JSONObject deviceInfo) {
        presenter.bindDevice(deviceInfo);
    }

    @Override
    public void showError(String message) {
        ToastUtils2.show(this, "error", 0, message);
    }

    @Override
    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(this,
                getResources().getString(R.string.dialog_relogin),
                getResources().getString(R.string.confirm),
                () -> {
                    // Stored Wi-Fi data is cleared through the presenter before the login screen
                    // opens.
                    this.presenter.clearWifi();
                    toLoginScreen();
                });
    }

    @Override
    public void openLoginNew() {
        Intent intent = new Intent(this, LoginActivityNew.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void openWhoSleep(String deviceInfo) {
        Intent intent = new Intent(this, WhoSleepActivity.class);
        // The device info goes on as the "bed" extra. NO_HISTORY keeps WhoSleepActivity off the
        // back stack once the user leaves it, and this screen finishes as well.
        intent.putExtra("bed", deviceInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        this.finish();
    }

    public final void toLoginScreen() {
        // Stores 2 under "smart", then clears the task and opens LoginActivity.
        SpUtils.putInt(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    @Override
    public void hideLoading(){
        DialogHelper.dismissCurrentDialog();
    }
}
