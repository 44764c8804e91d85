/*
 * Lets the user pick a body weight from 1 to 200 on a number picker, and hands loading, saving and
 * error handling to WeightPresenter, with this activity as its IWeightView. onResume asks the
 * presenter to refresh, and the OK button calls presenter.updateWeight. MessageEvents posted
 * through EventBus reach presenter.disposeUpdateWeight on the main thread. The view callbacks let
 * the presenter read or set the picker, show the success dialog, report an expired login or show
 * an error toast. The presenter is created in onCreate, and onResume and onDestroy rely on that
 * field already being set.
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
import com.cyrolix.smartbed.login.LoginActivityNew;
import com.cyrolix.smartbed.presenter.WeightPresenter;
import com.cyrolix.smartbed.view.IWeightView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.DialogHelper;
import unnamed.NumberPickerUtil;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_weight)
public class WeightActivity extends BaseActivity implements IWeightView {
    
    public static final String TAG = "WeightActivity";
    
    @ViewInject(R.id.np_weight_weight)
    public NumberPicker np_weight;
    
    public WeightPresenter presenter;
    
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
        //设置NumberPicker取值范围
        np_weight.setMinValue(1);
        np_weight.setMaxValue(200);
        // Blocking focus for the picker's child views keeps its text field from taking focus, so
        // the value can only be changed by scrolling, not by typing.
        np_weight.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//屏蔽当前view的输入
        NumberPickerUtil.setNumberPickerColor(np_weight, Color.parseColor("#53f1ff"));
        
        // The presenter is built after the picker's range and colour are set, so a value it reads
        // from the picker already lies in 1..200.
        presenter = new WeightPresenter(this, this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This releases the Realm held by the presenter, after the base class has finished its own
        // teardown.
        presenter.closeRealm();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }
    
    @Event(R.id.btn_weight_ok)
    private void updateWeight(View view){
        presenter.updateWeight();
    }
    
    @Override
    public void showSuccessDialog() {
        DialogHelper.showSuccessWithCallback(this, this.getResources().getString(R.string.update_success), new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog commonDialog) {
                DialogHelper.CommonDialog.dismissDialog();
                // The weight is saved only after the user acknowledges the success dialog, and the
                // screen closes right after. The dialog is dismissed through a static call rather
                // than through the instance passed in.
                presenter.saveWeight();
                finish();
            }
        });
    }
    
    @Override
    public void showTokenError() {
        DialogHelper.showInfoShortWithButton(this, this.getResources().getString(R.string.dialog_relogin), this.getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Stored preferences are cleared before the app moves to the login screen.
                presenter.clearSP();
                navigateToLogin();
            }
            
        });
    }
    
    @Override
    public void showErrorToast(String s) {
        ToastUtils2.show(this, "error", 0, s);
    }
    
    @Override
    public void setWeight(int i) {
        // A 0 means no stored weight, so the picker falls back to 50. For example, setWeight(0)
        // shows 50 and setWeight(72) shows 72.
        if (i==0) {
            np_weight.setValue(50);
        }else{
            np_weight.setValue(i);
        }
    }
    
    @Override
    public int getWeight() {
        int value = np_weight.getValue();
        return value;
    }
    
    /**
     * EventBus calls this on the main thread, so the presenter may touch views while handling the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUpdateWeight(MessageEvent messageEvent) {
        presenter.disposeUpdateWeight(messageEvent);
    }
    
    public final void navigateToLogin() {
        SpUtils.putInt(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivityNew.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return here
        // after logging in again.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
