/*
 * Asks whether the bed will be used by the user alone or by someone else, and passes that choice
 * to BedBindController. The controller is built from the "bed" string extra and gets this activity
 * as its ControlCallback. It then picks the next screen through the callbacks: bed-type selection,
 * bed-side selection, or adding a remark for a single or a double bed. Each of those screens is
 * started here from the id or JSON the controller supplies. MessageEvents from EventBus are
 * forwarded to the controller on the main thread. The controller can also disable the "myself"
 * button or ask for a re-login.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.BedBindController;
import unnamed.ControlCallback;
import unnamed.DialogHelper;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_who_sleep)
public class WhoSleepActivity extends BaseActivity implements ControlCallback {
    
    public BedBindController presenter;
    
    @ViewInject(R.id.btn_whosleep_myself)
    public Button btn_myself;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 返回建
                finish();
            }
        });
        
        // The "bed" extra is passed on unchanged; it is null if the launching intent did not set
        // it.
        presenter = new BedBindController(this, this, getIntent().getStringExtra("bed"));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * 选择自己睡
     * @param view
     */
    @Event(R.id.btn_whosleep_myself)
    private void sleepMyself(View view){
        // "Myself" maps to stopBedControl and "other" maps to startBedControl; the controller
        // decides what happens next through the callbacks.
        presenter.stopBedControl();
    }
    
    /**
     * 选择其他人睡
     * @param view
     */
    @Event(R.id.btn_whosleep_other)
    private void otherSleep(View view){
        presenter.startBedControl();
    }
    
    @Override
    public void toSelectBedType(String deviceInfoStr) {
        
        //App需要重新获取设备信息设备模式
        Intent intent = new Intent();
        intent.setAction("com.song.getdeviceinfo");
        // The broadcast is implicit, so any receiver registered for this action gets it before the
        // type-selection screen opens.
        sendBroadcast(intent);
        
        Intent intent1 = new Intent(this,SelectBedTypeActivity.class);
        intent1.putExtra("device_id", deviceInfoStr);
        // With NO_HISTORY the started screen leaves the back stack once the user moves on from it,
        // and this activity stays open behind it.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent1);
    }
    
    @Override
    public void toSelectBedSpace(JSONObject bedSelectInfo) {
        Intent intent = new Intent(this, SelectBedSpace2.class);
        intent.putExtra("bed", bedSelectInfo.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }
    
    @Override
    public void toAddRemarkSingleBed(JSONObject bedSelectInfo) {
        Intent intent = new Intent(this, AddRemarkSingleBedActivity.class);
        intent.putExtra("bed",bedSelectInfo.toString());
        startActivity(intent);
        // This activity finishes after starting the remark screen, so Back from the remark screen
        // skips the who-sleeps choice.
        finish();
    }
    
    @Override
    public void toAddRemarkDoubleBed(JSONObject bedSelectInfo) {
        Intent intent = new Intent(this, AddRemarkDoubleBedActivity.class);
        intent.putExtra("bed", bedSelectInfo.toString());
        startActivity(intent);
        finish();
    }
    
    @Override
    public void setMyselfClickable(boolean isClick) {
        btn_myself.setClickable(isClick);
    }
    
    @Override
    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(this, this.getResources().getString(R.string.dialog_relogin), this.getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The controller resets its device state before the app moves to the login screen.
                presenter.initDevice();
                navigateToLogin();
            }
            
        });
    }
    
    @Override
    public void showError(String s) {
        ToastUtils2.show(this, "error", 0, s);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeSelectBed(MessageEvent messageEvent) {
        presenter.onMessageEvent(messageEvent);
    }
    
    public final void navigateToLogin() {
        SpUtils.putInt(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK removes every activity in the task, including this one, so this method has no
        // separate finish call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    
}
