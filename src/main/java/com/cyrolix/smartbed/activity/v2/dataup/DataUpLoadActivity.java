/*
 * Shows the night (type 0) and siesta (type 1) upload windows and acts as the view for
 * DataUpLoadPresenter. onCreate builds the presenter, and each onResume asks it to load data. The
 * presenter then calls back showUploadTime, showUploadLength and setSwitchStates to fill the
 * screen. User actions go the other way: tapping a row opens the settings screen with its type
 * index, toggling a switch passes the new checked state, and dialog buttons report their type
 * back. MessageEvents delivered here are passed straight to the presenter.
 */
package com.cyrolix.smartbed.activity.v2.dataup;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.BaseActivity;
import com.cyrolix.smartbed.activity.LoginActivity;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.SpUtils;
import unnamed.ActivityNavigator2;
import unnamed.DataUpLoadPresenter;
import unnamed.DataUpLoadView;

@ContentView(R.layout.activity_data_up_load)
public class DataUpLoadActivity extends BaseActivity implements DataUpLoadView {


    @ViewInject(R.id.tv_night_start)
    private TextView nightStartText;
    @ViewInject(R.id.tv_night_end)
    private TextView nightEndText;
    @ViewInject(R.id.tv_night_length)
    private TextView nightLengthText;
    @ViewInject(R.id.tv_siesta_start)
    private TextView siestaStartText;
    @ViewInject(R.id.tv_siesta_end)
    private TextView siestaEndText;
    @ViewInject(R.id.tv_siesta_length)
    private TextView siestaLengthText;

    @ViewInject(R.id.ll_night)
    private LinearLayout nightLayout;
    @ViewInject(R.id.ll_siesta)
    private LinearLayout siestaLayout;

    @ViewInject(R.id.sc_night)
    private SwitchCompat nightSwitch;
    @ViewInject(R.id.sc_siesta)
    private SwitchCompat siestaSwitch;

    private DataUpLoadPresenter presenter;

    /**
     * Used by the relogin dialog's confirm listener to run the private logoutToLogin on the given
     * activity.
     */
    static void relogin(DataUpLoadActivity DataUpLoadActivity) {
        DataUpLoadActivity.logoutToLogin();
    }

    /**
     * EventBus calls this on the main thread, and the event is handed to the presenter unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void requestData(MessageEvent event) {
        presenter.onMessageEvent(event);
    }


    @Event(R.id.ll_night)
    private void goNightCHange(View view) {
        // Index 0 selects the night window here and 1 the siesta window in goSiestaCHange, the
        // same 0/1 type used by showUploadTime and showUploadLength.
        ActivityNavigator2.openDataUpSet(this, 0);

    }

    @Event(R.id.ll_siesta)
    private void goSiestaCHange(View view) {
        ActivityNavigator2.openDataUpSet(this, 1);
    }


    @Event(R.id.sc_siesta)
    private void scSiesta(View view) {
        // isChecked is read inside the click handler, so the presenter receives the state the
        // switch has just toggled to.
        presenter.setSiestaEnabled(siestaSwitch.isChecked());
    }

    @Event(R.id.sc_night)
    private void scNight(View view) {
        presenter.setNightEnabled(nightSwitch.isChecked());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The activity is passed both as context and as the view; the presenter must exist before
        // onResume calls loadData.
        presenter = new DataUpLoadPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the rows when the user comes back from the settings
        // screen opened by the row taps.
        presenter.loadData();
    }


    @Override
    public void showLoading(String msg) {
        DialogHelper.showLoading(this, msg);
    }

    @Override
    public void dismissLoading() {
        DialogHelper.dismissDialogQuietly();
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showCenteredToast(this, msg);
    }

    @Override
    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(this, getResources()
                .getString(R.string.dialog_relogin), getResources()
                .getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // User data is cleared before logoutToLogin starts the login screen.
                CommonUtils.clearUserData(DataUpLoadActivity.this);
                relogin(DataUpLoadActivity.this);
            }
        });
    }

    @Override
    public void showUploadTime(String startTime, String endTime, int type) {
        // Type 0 fills the night row and 1 the siesta row; any other type changes nothing. Each of
        // the four fields passes its own code (1 to 4) to getShortTime.
        switch (type) {
            case 0:
                try {
                    nightStartText.setText(CommonUtils.getShortTime(startTime, 1));
                    nightEndText.setText(CommonUtils.getShortTime(endTime, 2));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    siestaStartText.setText(CommonUtils.getShortTime(startTime, 3));
                    siestaEndText.setText(CommonUtils.getShortTime(endTime, 4));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    @Override
    public void showUploadLength(int type, int hour, int min) {
        switch (type) {
            case 0:
                try {
                    // The upload_length format receives hour then minute, for example 7 and 30, in
                    // that order.
                    nightLengthText.setText(String.format(getResources().getString(R.string.upload_length), hour, min));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    siestaLengthText.setText(String.format(getResources().getString(R.string.upload_length), hour, min));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void setSwitchStates(int siestaState, int nightState) {
        try {
            siestaSwitch.setChecked(1 == siestaState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            nightSwitch.setChecked(1 == nightState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logoutToLogin() {
        // Stores 2 under the "smart" key before leaving. CLEAR_TASK together with NEW_TASK drops
        // the current task, so Back cannot return to this screen.
        SpUtils.putInt(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void showConfirmDialog(int type, String title, String content, String btn) {
        // Both listeners capture the type, so the presenter can tell which prompt was cancelled or
        // confirmed.
        DialogHelper.showBlueGreyDialog(this, title, content, btn, new DialogHelper.OnCancelListener() {
            @Override
            public void onCancel() {
                presenter.onDialogCancel(type);
            }
        }, new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.onDialogConfirm(type);
            }
        });

    }
}
