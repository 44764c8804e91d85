/*
 * Last step of the Bluetooth setup flow: binds the bed to the account while a loading spinner
 * runs, then routes the user onward. BleBedConfigurator gets the ssid and pwd extras, follows the
 * lifecycle through setRunning, resume, stop and release, and receives each EventBus MessageEvent.
 * It answers through the BindView2 callbacks with status text, dialogs and navigation. A Realm
 * opened in onCreate backs BedDataStore and UserRealmRepository and gives the stored user's
 * weight, which picks the next screen after a successful bind in smart mode.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.v2.BedCtrl2Activity;
import com.cyrolix.smartbed.entity.BindBedResult;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppUser2;

import io.realm.Realm;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import unnamed.ActivityNavigator;
import unnamed.BedDataStore;
import unnamed.BindView2;
import unnamed.BleBedConfigurator;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.JsonUtils;
import unnamed.SpUtils;
import unnamed.ToastUtils2;
import unnamed.UserRealmRepository;

/**
 * ble连接的账户绑定
 */
@ContentView(R.layout.activity_ble_four)
public class BleConnectStepFourActivity extends BaseActivity implements BindView2 {

    @ViewInject(R.id.toolbar)
    public Toolbar toolbar;
    @ViewInject(R.id.loading)
    public ImageView loadingImage;
    @ViewInject(R.id.ble_four_status)
    public TextView statusText;

    /**
     * Built from the ssid and pwd intent extras; getStringExtra gives null for either one when
     * that extra is absent.
     */
    public BleBedConfigurator presenter;
    /**
     * Opened in onCreate and closed in onDestroy after the presenter is released; the store and
     * the repository share it, so neither may be used after onDestroy.
     */
    public Realm realm;
    /**
     * Weight of the first stored AppUser2, read once in onCreate; onBindSuccess uses weight > 0 to
     * choose the thickness screen over the weight-and-thickness screen.
     */
    public int weight;
    public BedDataStore bedDataStore;
    public AppUser2 user;
    public UserRealmRepository userRepository;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //获取传输进来的ssid与pwd

        presenter = new BleBedConfigurator(this, this, getIntent().getStringExtra("ssid"), getIntent().getStringExtra("pwd"));
        realm = Realm.getDefaultInstance();
        bedDataStore = new BedDataStore(realm);
        userRepository = new UserRealmRepository(realm);
        user = realm.where(AppUser2.class).findFirst();
        weight = user.getWeight();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        realm.close();
    }

    @Override
    public void onPause() {
        // Clears the running flag first, then does the base pause, then stops the presenter;
        // onResume sets the flag back before resuming.
        presenter.setRunning(false);
        super.onPause();
        presenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.setRunning(true);
        // The spinner animation is reloaded and restarted on every resume.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.load_animation);
        loadingImage.startAnimation(animation);
        presenter.resume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        presenter.onEvent(messageEvent);
    }

    @Override
    public void showConnecting(String msg) {
        // The msg argument is not displayed; the fixed connecting string is always used.
        statusText.setText(getResources().getString(R.string.four_net_connecting));
    }

    @Override
    public void showAlreadyBound(String msg) {
        DialogHelper.showSingleGoToAllBed(this, getResources().getString(R.string.bind_have_bind));
    }

    @Override
    public void showActionDialog(String message, String content, String button, int action) {
        DialogHelper.showGobindDialog(this, message, content, button, new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Maps the dialog's action code to the presenter: 0 restart, 1 stopSearch(0), 2
                // reset, 3 retryConnect; any other code makes no call. Cancelling the dialog
                // always leads to the bed list.
                switch (action) {
                    case 0:
                        presenter.restart();
                        break;
                    case 1:
                        presenter.stopSearch(0);
                        break;
                    case 2:
                        presenter.reset();
                        break;
                    case 3:
                        presenter.retryConnect();
                        break;
                    default:
                        break;
                }
            }
        }, new DialogHelper.OnCancelListener() {
            @Override
            public void onCancel() {
                goToAllBeds();
            }
        });
    }

    @Override
    public void showConfirmDialog(String message, String content, String button) {
        DialogHelper.showTSingle(this, button, message, content, new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                goToAllBeds();
            }
        });
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.show(this, "error", Toast.LENGTH_SHORT, msg);
    }

    @Override
    public void navigateToSelectBedType(String deviceId, BindBedResult bindBedResult) {
        // This global broadcast goes out before either route is taken.
        sendBroadcast(new Intent("com.song.getdeviceinfo"));
        // Smart mode passes the whole bind result as JSON to SelectBedTypeActivity2. Otherwise
        // only the device id goes to SelectBedTypeActivity, flagged NO_HISTORY so it leaves no
        // back-stack entry once the user moves on.
        if (CommonUtils.isSmartMode(this)) {
            ActivityNavigator.startWithData(this, SelectBedTypeActivity2.class, JsonUtils.toJson(bindBedResult));
            finish();
        } else {
            Intent intent = new Intent(BleConnectStepFourActivity.this, SelectBedTypeActivity.class);
            intent.putExtra("device_id", deviceId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void goToAllBeds() {
        Intent intent = new Intent(BleConnectStepFourActivity.this, AllBedActivity2.class);
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing AllBedActivity2 and
        // hands the intent to that same instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void navigateToBedSpace(JSONObject bedObject) {
        Intent intent = new Intent(BleConnectStepFourActivity.this, SelectBedSpace2.class);
        // The bed object travels as its JSON string under the "bed" extra.
        intent.putExtra("bed", bedObject.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(BleConnectStepFourActivity.this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The session is cleared before leaving for the login screen.
                presenter.clearSession();
                navigateToLogin();
            }
        });
    }

    //回到allbed
    @Override
    public void goToAllBedsAndFinish() {
        Intent intent = new Intent(BleConnectStepFourActivity.this, AllBedActivity2.class);
        // Unlike goToAllBeds, only CLEAR_TOP is set, so with the standard launch mode an existing
        // AllBedActivity2 is itself finished and created again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    //通知选择thickness
    @Override
    public void onBindSuccess(int bedVer, BindBedResult result) {
        // In smart mode, a weight above 0 (for example 70) leads to SelectThicknessActivity with
        // the bind result as JSON in "data". A weight of 0 or below leads to SelectWeightThickness
        // with the same "data" plus an empty "obj". Outside smart mode the user goes straight to
        // BedCtrl2Activity. Every path finishes this screen.
        if (CommonUtils.isSmartMode(this)) {
            if (weight > 0) {
                Intent intent = new Intent();
                intent.setClass(BleConnectStepFourActivity.this, SelectThicknessActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("data", JsonUtils.toJson(result));
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(BleConnectStepFourActivity.this, SelectWeightThickness.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("obj", "");
                bundle.putString("data", JsonUtils.toJson(result));
                intent.putExtras(bundle);
                startActivity(intent);
            }
            finish();
        } else {
            Intent intent = new Intent(BleConnectStepFourActivity.this, BedCtrl2Activity.class);
            startActivity(intent);
            finish();
        }
    }

    public final void navigateToLogin() {
        // Stores 2 under the "smart" key, then restarts the task at LoginActivity with NEW_TASK
        // plus CLEAR_TASK.
        SpUtils.saveInt(this, "smart", 2);
        Intent intent = new Intent(BleConnectStepFourActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    @Override
    public void onDeviceBindResult(String resultJson, String message) {
        // Parses the raw JSON into a BindBedResult and gives it, with the message, to the
        // presenter for handling.
        BindBedResult bindBedResult = JsonUtils.fromJson(resultJson, BindBedResult.class);
        presenter.handleBindResult(bindBedResult, message);

    }
}
