/*
 * Shows a variant of the second setup step. The Wi-Fi name sits in an editable field that a
 * broadcast receiver refreshes whenever Wi-Fi reports a connection, and the screen has a link to
 * the system Wi-Fi settings and an eye icon that toggles password masking. As in the first
 * variant, ConnectStepTwoPresenter is created in onCreate and receives Next clicks, resume and
 * permission results, then calls back through the view methods. onResume registers the Wi-Fi
 * receiver and onDestroy unregisters it. skip picks NewBedActivity2 or NewBedActivity according to
 * CommonUtils.useNewConfigFlow, and both get the typed password.
 */
package com.cyrolix.smartbed.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;

import java.util.Objects;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.DialogHelper;
import unnamed.CommonUtils;
import unnamed.ConnectStepTwoView;
import unnamed.ConnectStepTwoPresenter;

@ContentView(R.layout.activity_configtwo2)
public class ConnectStepTwoActivity2 extends BaseActivity implements ConnectStepTwoView {


    public static final String TAG = ConnectStepTwoActivity2.class.getSimpleName();


    /**
     * Tapping the change-Wi-Fi text opens the system Wi-Fi settings so the user can join another
     * network; the receiver then refreshes the name.
     */
    @Event(value = R.id.tv_change_wifi)
    private void changewifi(View view) {
        openWifiSettings();
    }

    @ViewInject(R.id.etPassword)
    public EditText mEtPassword;
    @ViewInject(R.id.img1)
    public ImageView mImg1;
    @ViewInject(R.id.tv_content)
    public EditText mContent;
    public ConnectStepTwoPresenter kk;
    public Dialog locationDialog;
    @Event(value = R.id.btNext)
    private void next(View view) {
        kk.onNext();

    }
    /**
     * Tracks whether the password is shown as plain text. It starts false, so the first tap
     * reveals the password and shows the show_pwd icon.
     */
    public boolean isShowPwd = false;
    @Event(value = R.id.img1)
    private void show_pw1(View view) {
        // When the text is visible it is masked again with the hide_pwd icon; otherwise it is
        // revealed.
        if (isShowPwd) {
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mImg1.setImageResource(R.drawable.hide_pwd);
        } else {
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mImg1.setImageResource(R.drawable.show_pwd);
        }
        // Changing the transformation method can move the cursor, so it is put back at the end.
        // For example, 8 typed characters put it at index 8.
        mEtPassword.setSelection(mEtPassword.getText().length());
        // The flag is flipped only after the field and icon reflect the new state.
        isShowPwd = !isShowPwd;
    }

    public  void openWifiSettings() {
        // If no screen handles ACTION_WIFI_SETTINGS, the exception is caught and a short toast is
        // shown instead of crashing.
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            this.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.tran_not_support_redirect), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.tb_configtwo_toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        kk = new ConnectStepTwoPresenter(this, this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Always non-null here because the field is initialised where it is declared.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //授权回调直接交给控制层处理, ui层不做任何处理
        kk.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        kk.onResume();
        // The receiver is registered on every resume so the Wi-Fi field follows network changes
        // while the screen is open.
        registerWifiReceiver();
    }


    @Override
    public void skip() {
        // Both branches send the password under the key "password" with the no-history flag and
        // differ only in the target activity.
        if (CommonUtils.useNewConfigFlow(this)) {
            Intent intent = new Intent(this, NewBedActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            String password = mEtPassword.getText().toString();
            intent.putExtra("password", password);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, NewBedActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            String password = mEtPassword.getText().toString();
            intent.putExtra("password", password);
            startActivity(intent);
        }
    }

    @Override
    public void setWifiName(String msg) {
        mContent.setText(msg);
    }

    @Override
    public void showOpenLocationTip() {
        CommonUtils.showTip(this, getResources().getString(R.string.tran_open_local));
    }

    @Override
    public void showLocationDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_gobind, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogNoBg);
        builder.setView(view);
        builder.setCancelable(false);
        builder.create();
        TextView tv_warn = view.findViewById(R.id.tv_words);
        Button binds = view.findViewById(R.id.gobind_confirm);
        Button cancels = view.findViewById(R.id.gobind_cancel);

        tv_warn.setText(getResources().getString(R.string.bind_gps_request));
        binds.setText(getResources().getString(R.string.confirm));

        locationDialog = builder.show();
        WindowManager.LayoutParams params = locationDialog.getWindow().getAttributes();
        // The width comes from a dimension resource, so it is already in pixels for the current
        // screen density.
        params.width = getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        locationDialog.getWindow().setAttributes(params);

        cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationDialog.dismiss();
                locationDialog = null;
            }
        });
        binds.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The settings launch is wrapped so that a failed start is logged and the dialog
                // is still dismissed.
                try {
                    //去往设置界面
                    Intent networkSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(networkSettingsIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                locationDialog.dismiss();
                locationDialog = null;
            }
        });
    }


    @Override
    public void showMessage(String s) {
        DialogHelper.showMessage(this, s,null);
    }

    /**
     * Reacts only to STATE_CHANGE broadcasts whose NetworkInfo is CONNECTED. The other two actions
     * registered below arrive here but are ignored.
     */
    public BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void
        onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            try {
                // Objects.equals tolerates a null action without throwing.
                if (Objects.equals(action, "android.net.wifi.STATE_CHANGE")) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (info != null) {
                        if (info.getState() == NetworkInfo.State.CONNECTED) {
                            updateWifiSsid();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 注册 wifi 状态广播
     */
    public void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        // The first action drives updateWifiSsid. The other two (radio on/off and general
        // connectivity) do not match the receiver's check.
        filter.addAction("android.net.wifi.STATE_CHANGE"); // wifi 连接状态
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); // wifi 开关状态
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 网络状态
        registerReceiver(wifiReceiver, filter);
    }

    /**
     * Holds the last normalised SSID. It is an empty string whenever the name could not be read.
     */
    public String wifiSsid = "";

    /**
     * Normalises the SSID from CommonUtils.getWifiSsid. null, "" and "<unknown ssid>" all become
     * "" so the field is blank rather than showing a placeholder. For example, "<unknown ssid>"
     * becomes "", while "HomeNet" is kept. The result replaces anything the user typed in the
     * field.
     */
    public final void updateWifiSsid() {
        String wifi = CommonUtils.getWifiSsid(this);
        wifiSsid = wifi;
        if (null == wifiSsid) {
            wifiSsid = "";
        } else {
            if ("".equals(wifiSsid) || "<unknown ssid>".equals(wifiSsid)) {
                wifiSsid = "";
            }

        }
        mContent.setText(wifiSsid);

    }
}
