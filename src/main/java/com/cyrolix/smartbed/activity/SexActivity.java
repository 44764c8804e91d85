/*
 * Runs the page for choosing and saving the user's sex. Female and male taps, and the confirm
 * button, go to a SexPresenter built in onCreate, which calls back selectMale or selectFemale to
 * swap the background of a single layout. The result of the update arrives as an EventBus
 * MessageEvent and is passed to handleUpdateSexEvent on the main thread. The presenter reloads
 * data on each resume and is destroyed with the page, and an expired login clears user data and
 * sends the user to LoginActivity in a new task.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.view.ISexView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.DialogHelper;
import unnamed.SexPresenter;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_sex)
public class SexActivity extends BaseActivity implements ISexView{
    /**
     * Page name constant; not read by the code shown here.
     */
    public static final String TAG = "SexActivity";
    /**
     * Only its background changes to show the selection, one image for male and one for female.
     */
    @ViewInject(R.id.ll_sex_sex)
    public LinearLayout llSex;

    public SexPresenter presenter;

    @Event(value = R.id.ll_sex_female_select,type = View.OnClickListener.class)
    private void selectFemale(View v){
        // The view changes only when the presenter calls selectFemale or selectMale back.
        presenter.selectFemale();
    }

    @Event(value = R.id.ll_sex_male_select,type = View.OnClickListener.class)
    private void selectMale(View v){
        presenter.selectMale();
    }

    @Event(R.id.btn_sex_confirm)
    private void updateSex(View v){
        // The save result is not returned here; it arrives later as a MessageEvent handled in
        // disposeUpdateSex.
        presenter.updateSex();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = ((Toolbar)findViewById(R.id.toolbar));
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built after super.onCreate so the injected views exist when the presenter starts.
        presenter = new SexPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after super.onDestroy; nothing should call it afterwards.
        presenter.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, so the shown selection matches the presenter's current
        // state.
        presenter.loadData();
    }

    @Override
    public void selectMale() {
        llSex.setBackgroundResource(R.mipmap.select_male);
    }

    @Override
    public void selectFemale() {
        llSex.setBackgroundResource(R.mipmap.select_female);
    }

    @Override
    public void showSuccessDialog() {
        DialogHelper.showSuccessWithCallback(this, this.getResources().getString(R.string.update_success), new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                // The dialog is dismissed first, then the presenter refreshes the user info, and
                // only then does the page finish.
                DialogHelper.CommonDialog.dismissDialog();

                presenter.refreshUserInfo();

                finish();
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUpdateSex(MessageEvent messageEvent) {
        // ThreadMode.MAIN lets the presenter update views directly while handling the update
        // result.
        presenter.handleUpdateSexEvent(messageEvent);
    }

    @Override
    public void showErrorToast(String msg) {
        ToastUtils2.show(this,"error",0,msg);
    }

    /**
     * 该用户的登录态已经过期
     */
    @Override
    public void showTokenError() {
        DialogHelper.showInfoShortWithButton(this, this.getResources().getString(R.string.dialog_relogin), this.getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // User data is cleared before exitToLogin, so the login page starts without the
                // old session.
                presenter.clearUserData();
                exitToLogin();
            }
        });
    }

    /**
     * 退到登录态，重新登录
     *
     */
    public final void exitToLogin() {
        // The "smart" preference is written as 2 before LoginActivity starts; the clear-task flags
        // then remove every activity already in the task.
        SpUtils.put(this, "smart", 2);
        Intent intent = new Intent(SexActivity.this, LoginActivity.class);
        //清空任务栈中已有的Activity，在新任务中打开登录页
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
