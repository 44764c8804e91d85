/*
 * Profile screen that shows the signed-in user's account name, sex, birthday, height, weight, bed
 * side and device MAC. onCreate builds PersonalInfoPresenter and fills the account name from
 * SpUtils. Every onResume asks the presenter to refresh, and it pushes values back through the
 * setter callbacks. Rows open editing screens; the bed-side row goes through the presenter, which
 * may call forwardSelectBedSide. A token error leads to a relogin dialog. The avatar, photo,
 * example and thickness callbacks are empty here.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.presenter.PersonalInfoPresenter;
import com.cyrolix.smartbed.view.IPersonalInfoView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.SpUtils;

@ContentView(R.layout.activity_personalinfo)
public class PersonalInfoActivity extends BaseActivity implements IPersonalInfoView {

    public final static String TAG = "PersonalInfoActivity";
    /**
     * Built in onCreate; onResume, onDestroy, the bed-side row and the event handler all call into
     * it.
     */
    public PersonalInfoPresenter presenter;


    @ViewInject(R.id.tv_personalinfo_selectbed)
    public TextView bedSideText;
    @ViewInject(R.id.tv_personalinfo_sex)
    public TextView sexText;//性别
    @ViewInject(R.id.tv_personalinfo_birthday)
    public TextView birthdayText;//生日
    @ViewInject(R.id.tv_personalinfo_height)
    public TextView heightText;//身高
    @ViewInject(R.id.tv_personalinfo_weight)
    public TextView weightText;//体重
    @ViewInject(R.id.tv_personalinfo_mac)
    public TextView macText;
    @ViewInject(R.id.tv_personalinfo_account)
    public TextView accountText;

    /**
     * 选择床位
     *
     * @param view
     */
    @Event(R.id.ll_personalinfo_selectbed)
    private void selectBedSide(View view) {
        // Unlike the other rows, no screen is started here; the bed picker opens only from the
        // forwardSelectBedSide callback.
        presenter.selectBedSide();
    }

    /**
     * 选择性别
     *
     * @param view
     */
    @Event(R.id.ll_personalinfo_sex)
    private void selectSex(View view) {
        // On return from this screen, onResume calls presenter.onResume again.
        Intent intent = new Intent(this, SexActivity.class);
        startActivity(intent);
    }


    /**
     * 选择生日
     * 跳转到生日界面
     *
     * @param view
     */
    @Event(R.id.ll_personalinfo_birthday)
    private void selectBirthday(View view) {
        Intent intent = new Intent(this, BirthdayActivity.class);
        startActivity(intent);
    }


    /**
     * 选择身高
     *
     * @param view
     */
    @Event(R.id.ll_personalinfo_height)
    private void selectHeight(View view) {
        Intent intent = new Intent(this, HeightActivity.class);
        startActivity(intent);
    }


    /**
     * 选择体重
     *
     * @param view
     */
    @Event(R.id.ll_personalinfo_weight)
    private void selectWeight(View view) {
        Intent intent = new Intent(this, WeightActivity.class);
        startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        presenter = new PersonalInfoPresenter(this, this);

        // The stored key depends on the generation: "loginname2" for second generation,
        // "loginname" otherwise. A missing value reads as "" and leaves the label as laid out.
        if (CommonUtils.isSecondGeneration(this)) {
            String accountName = (String) SpUtils.get(this, "loginname2", "");
            if (!TextUtils.isEmpty(accountName)) {
                accountText.setText(accountName);
            }
        } else {
            String accountName = (String) SpUtils.get(this, "loginname", "");
            if (!TextUtils.isEmpty(accountName)) {
                accountText.setText(accountName);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, and also after coming back from the sex,
        // birthday, height and weight screens.
        presenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's Realm is closed after super.onDestroy.
        presenter.closeRealm();
    }

    /**
     * MessageEvents are delivered on the main thread and passed to presenter.disposeUser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUser(MessageEvent event) {
        presenter.disposeUser(event);
    }


    @Override
    public void showUserImage(boolean male, String loadUri4) {
    }

    @Override
    public void showTokenError() {
        // Only pressing the confirm button clears the presenter's stored data and goes to login.
        DialogHelper.showInfoShortWithButton(this, this.getResources().getString(R.string.dialog_relogin), this.getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.clearSP();
                goToLogin();
            }
        });
    }

    public final void goToLogin() {
        // Stores "smart" = 2 before login starts. NEW_TASK with CLEAR_TASK drops the whole back
        // stack, so this screen goes too without a finish call.
        SpUtils.put(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
    }

    @Override
    public void setGender(String sex) {
        sexText.setText(sex);
    }

    /**
     * 显示生日
     *
     * @param date
     */
    @Override
    public void setBirthday(String date) {
        birthdayText.setText(date);
    }

    /**
     * 显示身高
     *
     * @param height
     */
    @Override
    public void setHeight(String height) {
        // Only a unit is appended, with no conversion: "170" shows as "170cm".
        heightText.setText(height + "cm");
    }

    @Override
    public void setExample(Bitmap bitmap) {

    }

    /**
     * 显示体重
     *
     * @param weight
     */
    @Override
    public void setWeight(String weight) {
        // "65" shows as "65kg"; the value is not converted.
        weightText.setText(weight + "kg");
    }

    @Override
    public void setBedpadthick(String bedPadThickness) {

    }

    /**
     * @param level 床位0：queen  1：king 2：full
     */
    @Override
    public void showSelectBedSide(int level) {
        // 0, 1 and 2 map to QUEEN, KING and FULL. Any other value, such as -1 or 3, shows NONE.
        switch (level) {
            case 0:
                bedSideText.setText("QUEEN");
                break;
            case 1:
                bedSideText.setText("KING");
                break;
            case 2:
                bedSideText.setText("FULL");
                break;
            default:
                bedSideText.setText("NONE");
                break;
        }
    }


    /**
     * 显示智能床的mac
     *
     * @param mac
     */
    @Override
    public void setDeviceID(String mac) {
        macText.setText(mac);
    }

    /**
     * 进入弹出床位选择
     * 选择床位
     *
     * @param mac
     */
    @Override
    public void forwardSelectBedSide(String mac) {
        // The shared static is reset to 0 before the picker opens. NO_HISTORY keeps the picker out
        // of the back stack once it is left, and "device_id" carries the MAC.
        AppConstants.pendingMode = 0;
        Intent intent = new Intent(this, SelectBedSpace2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("device_id", mac);
        startActivity(intent);
    }

    @Override
    public void showToast(String error) {

    }

    /**
     * 显示错误信息
     *
     * @param error
     */
    @Override
    public void showErrorDialog(String error) {
        // Dismissing the error dialog also closes this screen.
        DialogHelper.showErrorWithCallback(this, error, new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                DialogHelper.CommonDialog.dismissDialog();
                finish();
            }
        });
    }

    @Override
    public void takePhoto() {

    }

    @Override
    public void refreshHead(Bitmap bitmap) {

    }
}
