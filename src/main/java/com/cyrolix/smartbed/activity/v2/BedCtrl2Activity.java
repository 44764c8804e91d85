/*
 * Runs the LAN remote screen for BedControlManager. onCreate builds the manager and asks the cloud
 * about the selected bed while a loading dialog is up. Every MessageEvent goes to the manager, and
 * the first event 110 also places the remote page that matches the saved bed type. Commands are
 * allowed only between onResume and onPause. onDestroy closes the dialog, the manager's Realm and
 * its link.
 */
package com.cyrolix.smartbed.activity.v2;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.BaseActivity;
import com.cyrolix.smartbed.activity.fragment.remote.Serta1Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta2Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta3Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta4Fragment;
import com.cyrolix.smartbed.activity.fragment.remote.Serta5Fragment;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.secondhttp.AliClient;
import com.cyrolix.smartbed.view.v2.IBedCtrl2View;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

import unnamed.BedControlManager;
import unnamed.LoadingDialog;
import unnamed.ToastUtils2;

/**
 * The bed remote over the LAN. BedControlManager keeps the TCP link to the bed's board: the
 * cloud's answer about the chosen bed (event 110) gives its address and type, the remote page
 * shown follows the type, and the page's keys arrive as MessageEvents that the manager sends as
 * commands.
 */
@ContentView(R.layout.activity_bedctrl2)
public class BedCtrl2Activity extends BaseActivity implements IBedCtrl2View {
    public BedControlManager bedController;
    public LoadingDialog loadingDialog;
    public Fragment remoteFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.tb_bedtrl2_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Made before connectBed, so it is in place when the cloud's answer arrives.
        bedController = new BedControlManager(this, this);
        connectBed();
    }

    /** Asks the cloud for the chosen bed; the manager connects once the answer (110) comes. */
    public void connectBed() {
        showLoadDialog(getResources().getString(R.string.dialog_loading));
        // The selected bed is looked up by the account stored under loginname2; an empty string is
        // sent when none is stored.
        AliClient.requestSelectBedSideInfo(this, (String) SPUtils.get(this, "loginname2", ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Commands are turned on only while the screen is in the foreground; onPause turns them
        // off again.
        bedController.setCommandsEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        bedController.setCommandsEnabled(false);
        // Also stops the manager's timer when the screen leaves the foreground.
        bedController.cancelTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a shown loading dialog from outliving the activity; the manager
        // then closes its Realm and the link.
        dismissDialog();
        bedController.closeRealm();
        bedController.disconnect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        // The manager sees every event first, including the 110 that starts its connection.
        bedController.onMessageEvent(event);
        // remoteFragment stays set after the first 110, so later answers do not replace the page
        // on screen.
        if (event.getEventType() == 110 && remoteFragment == null) {
            showRemote(remoteTypeOf((String) SPUtils.get(this, "bedtype2", "")));
        }
    }

    /** The remote page of a bed type: Serta-2..4 have their own, any other type has Serta1's. */
    public static int remoteTypeOf(String bedType) {
        // Calling equals on the literal sends a null type to 41. Each known type string maps to
        // its number, while an unknown or empty type gives 41, so 45 never comes from here.
        if ("Serta-4".equals(bedType)) {
            return 44;
        } else if ("Serta-3".equals(bedType)) {
            return 43;
        } else if ("Serta-2".equals(bedType)) {
            return 42;
        }
        return 41;
    }

    /** Types 42 to 45 pick the Serta2 to Serta5 remote, any other the Serta1 remote. */
    @Override
    public void showRemote(int remoteType) {
        switch (remoteType) {
            case 42:
                remoteFragment = new Serta2Fragment();
                break;
            case 43:
                remoteFragment = new Serta3Fragment();
                break;
            case 44:
                remoteFragment = new Serta4Fragment();
                break;
            case 45:
                remoteFragment = new Serta5Fragment();
                break;
            default:
                remoteFragment = new Serta1Fragment();
                break;
        }
        // commitAllowingStateLoss lets the page be placed even when the event arrives after the
        // activity has saved its state, where commit would throw. The page may then be missing
        // after a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_remote, remoteFragment).commitAllowingStateLoss();
    }

    // The remote pages have no side selector, pages or light state of their own.
    @Override
    public void showSelectDoubleBed() {
    }

    @Override
    public void showSelectRight() {
    }

    @Override
    public void showSelectLeft() {
    }

    @Override
    public void setCurrentPage(int page) {
    }

    @Override
    public void bulbOn() {
    }

    @Override
    public void bulbOff() {
    }

    @Override
    public void hintNoDevice() {
        ToastUtils2.show(this, "info", Toast.LENGTH_SHORT, getResources().getString(R.string.tran_no_using_bed));
    }

    @Override
    public void dismissDialog() {
        // Does nothing when no dialog was made or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoadDialog(String msg) {
        // Made once and reused, so repeated calls only change the message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTokenError() {
        ToastUtils2.show(this, "info", Toast.LENGTH_SHORT, getResources().getString(R.string.dialog_relogin));
    }

    @Override
    public void hintMsg(String msg) {
        ToastUtils2.show(this, "info", Toast.LENGTH_SHORT, msg);
    }
}
