/*
 * An Android screen where the user picks which side of the bed they sleep on, or the whole bed
 * when sleeping alone, and passes that choice to a SelectBedPresenter. Taps on the two side labels
 * and the single-sleep checkbox call presenter.setBedSide with 0, 1 or 2. They also swap the bed
 * background, the two side labels and the two figure images. The presenter calls back through the
 * SelectBedView methods to restore a stored side, show or hide the content, and navigate after a
 * save. It is created in onCreate, reloads from the launching Intent on every onResume and closes
 * its Realm in onDestroy.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.v2.BedCtrl2Activity;
import com.cyrolix.smartbed.entity.BindBedResult;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import com.cyrolix.smartbed.presenter.SelectBedPresenter;
import unnamed.SelectBedView;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_selectbedspace)
public class SelectBedSpace2 extends BaseActivity implements SelectBedView {
    public static final String TAG = "SelectBedSpace2";

    @ViewInject(R.id.ll_one_big)
    public LinearLayout oneBigLayout;

    @ViewInject(R.id.ll_selectbedspace_bed)
    public LinearLayout bedLayout;

    @ViewInject(R.id.tv_selectbedspace_sleepright)
    public TextView rightSleepText;

    @ViewInject(R.id.tv_selectbedspace_sleepleft)
    public TextView leftSleepText;

    @ViewInject(R.id.cb_selectbedspace_isSingleSleep)
    public CheckBox singleSleepCheckBox;

    @ViewInject(R.id.iv_person_king)
    public ImageView kingImage;

    @ViewInject(R.id.iv_person_queen)
    public ImageView queenImage;

    /**
     * Created in onCreate, so every handler and callback below assumes onCreate has already run.
     */
    public SelectBedPresenter presenter;

    /**
     * Reached only through showSingleSleepCheckBoxAsync, which moves the call onto the UI thread.
     */
    private void showSingleSleepCheckBox() {
        singleSleepCheckBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        presenter = new SelectBedPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's Realm is closed after the base teardown, so no presenter call may follow
        // onDestroy.
        presenter.closeRealm();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the same launching Intent each time the screen comes back to the
        // foreground, not only on first show.
        presenter.onResume(getIntent());
    }

    /**
     * Runs on user toggles and also when setAllSelected, setLeftSideSelected or
     * setRightSideSelected call setChecked and the checked state actually changes, so those
     * callbacks also reach presenter.setBedSide through here.
     */
    @Event(value = {R.id.cb_selectbedspace_isSingleSleep}, type = CompoundButton.OnCheckedChangeListener.class)
    private void isSingleSleep(CompoundButton compoundButton, boolean isChecked) {
        // Checked selects side 2 and hides whichever side label is showing, together with its
        // figure image; if neither label is visible, nothing is hidden.
        if (isChecked) {
            presenter.setBedSide(2);
            //用的就是单床的背景标识
            bedLayout.setBackgroundResource(R.mipmap.select_all);
            if (leftSleepText.getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(SelectBedSpace2.this, R.anim.shrink);
                leftSleepText.setAnimation(anim);
                leftSleepText.setVisibility(View.GONE);
                queenImage.setVisibility(View.GONE);
            } else if (rightSleepText.getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(SelectBedSpace2.this, R.anim.shrink);
                rightSleepText.setAnimation(anim);
                rightSleepText.setVisibility(View.GONE);
                kingImage.setVisibility(View.GONE);
            }
        } else {
            // Unchecking always returns to side 1 and its view (select_left background, right
            // label, king image), whatever side was chosen before single sleep was turned on.
            presenter.setBedSide(1);
            bedLayout.setBackgroundResource(R.mipmap.select_left);
            Animation anim = AnimationUtils.loadAnimation(SelectBedSpace2.this, R.anim.enlarge);
            rightSleepText.setAnimation(anim);
            rightSleepText.setVisibility(View.VISIBLE);
            kingImage.setVisibility(View.VISIBLE);
        }
    }

    @Event(value = {R.id.tv_selectbedspace_sleepleft})
    private void selectLeftSide(View view) {
        // Side taps are ignored while single sleep is checked, so side 2 cannot be overwritten by
        // a tap.
        if (!singleSleepCheckBox.isChecked()) {
            // A left-label tap gives side 0 with the select_right background and queen image, the
            // same view state that setRightSideSelected produces.
            presenter.setBedSide(0);
            queenImage.setVisibility(View.VISIBLE);
            kingImage.setVisibility(View.GONE);
            bedLayout.setBackgroundResource(R.mipmap.select_right);
            Animation anim = AnimationUtils.loadAnimation(SelectBedSpace2.this, R.anim.enlarge);
            leftSleepText.setAnimation(anim);
            leftSleepText.setVisibility(View.VISIBLE);
            Animation anim1 = AnimationUtils.loadAnimation(SelectBedSpace2.this, R.anim.shrink);
            rightSleepText.setAnimation(anim1);
            rightSleepText.setVisibility(View.GONE);
        }
    }

    @Event(value = {R.id.tv_selectbedspace_sleepright})
    private void selectRightSide(View view) {
        if (!singleSleepCheckBox.isChecked()) {
            // A right-label tap gives side 1 with the select_left background and king image,
            // matching setLeftSideSelected and the unchecked branch of isSingleSleep.
            presenter.setBedSide(1);
            kingImage.setVisibility(View.VISIBLE);
            queenImage.setVisibility(View.GONE);
            bedLayout.setBackgroundResource(R.mipmap.select_left);
            Animation anim = AnimationUtils.loadAnimation(SelectBedSpace2.this, R.anim.enlarge);
            rightSleepText.setAnimation(anim);
            rightSleepText.setVisibility(View.VISIBLE);
            Animation anim1 = AnimationUtils.loadAnimation(SelectBedSpace2.this, R.anim.shrink);
            leftSleepText.setAnimation(anim1);
            leftSleepText.setVisibility(View.GONE);
        }
    }

    @Event(value = {R.id.tv_selectsleepspace_make_sure})
    private void updateSelectBedSpace(View view) {
        // Saving is left to the presenter; its outcome comes back through onUpdateSuccess,
        // showErrorToast or showReloginDialog.
        presenter.updateSelectBed();
    }

    @Override
    public void setContentVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the layout's space reserved while the content is
        // hidden.
        oneBigLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setAllSelected() {
        // Both figure images are hidden here, but only the first visible side label is animated
        // out.
        bedLayout.setBackgroundResource(R.mipmap.select_all);
        if (leftSleepText.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(SelectBedSpace2.this, R.anim.shrink);
            leftSleepText.setAnimation(anim);
            leftSleepText.setVisibility(View.GONE);
        } else if (rightSleepText.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(SelectBedSpace2.this, R.anim.shrink);
            rightSleepText.setAnimation(anim);
            rightSleepText.setVisibility(View.GONE);
        }
        kingImage.setVisibility(View.GONE);
        queenImage.setVisibility(View.GONE);
        // If the box was unchecked, this fires isSingleSleep's checked branch, which also calls
        // presenter.setBedSide(2).
        singleSleepCheckBox.setChecked(true);
    }

    @Override
    public void setRightSideSelected() {
        bedLayout.setBackgroundResource(R.mipmap.select_right);
        queenImage.setVisibility(View.VISIBLE);
        kingImage.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(SelectBedSpace2.this, R.anim.enlarge);
        leftSleepText.setAnimation(animation);
        leftSleepText.setVisibility(View.VISIBLE);
        Animation animation1 = AnimationUtils.loadAnimation(SelectBedSpace2.this, R.anim.shrink);
        rightSleepText.setAnimation(animation1);
        rightSleepText.setVisibility(View.GONE);
        singleSleepCheckBox.setChecked(false);
    }

    @Override
    public void setLeftSideSelected() {
        bedLayout.setBackgroundResource(R.mipmap.select_left);
        queenImage.setVisibility(View.GONE);
        kingImage.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(SelectBedSpace2.this, R.anim.enlarge);
        rightSleepText.setAnimation(animation);
        rightSleepText.setVisibility(View.VISIBLE);
        Animation animation1 = AnimationUtils.loadAnimation(SelectBedSpace2.this, R.anim.shrink);
        leftSleepText.setAnimation(animation1);
        leftSleepText.setVisibility(View.GONE);
        // If the box was checked, this fires isSingleSleep's unchecked branch, which sets side 1
        // and repeats the same left-side view state.
        singleSleepCheckBox.setChecked(false);
    }

    @Override
    public void openAllBedList() {
        // Opens the bed list and then finishes this screen, so back does not return here.
        Intent i = new Intent(this, AllBedActivity2.class);
        startActivity(i);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
    }

    @Override
    public void showNotice(String message) {
    }

    @Override
    public void showReloginDialog() {
        // On confirm, stored login data is cleared through the presenter before the login screen
        // is opened.
        DialogHelper.showInfoShortWithButton(this,
                getResources().getString(R.string.dialog_relogin),
                getResources().getString(R.string.confirm),
                new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        presenter.clearSP();
                        goToLogin();
                    }
                });
    }

    @Override
    public void showErrorToast(String message) {
        ToastUtils2.show(this, "error", 0, message);
    }

    @Override
    public void hideProgress() {
        DialogHelper.dismissCurrentDialog();
    }

    @Override
    public void onUpdateSuccess(String deviceId, String deviceName) {
        // In smart mode, the device-info broadcast is sent and the screen closes at once with no
        // dialog. Otherwise the success dialog runs the next step when its button is pressed, and
        // this screen stays open.
        boolean isSmart = CommonUtils.isSmartMode(this);
        if (isSmart) {
            try {
                Intent intent = new Intent("com.song.getdeviceinfo");
                sendBroadcast(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String successMsg = getResources().getString(R.string.update_success);
            DialogHelper.showSuccessWithCallback(this, successMsg, new DialogHelper.OnDialogButtonListener() {
                @Override
                public void onDialogAction(DialogHelper.CommonDialog dialog) {
                    DialogHelper.CommonDialog.dismissDialog();
                    try {
                        Intent intent = new Intent("com.song.getdeviceinfo");
                        sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // pendingMode 0 saves the choice locally and opens personal info, 1 and 2
                    // forward with the device name, and any other value stops after the broadcast.
                    switch (AppConstants.pendingMode) {
                        case 0:
                            presenter.saveAppSelectBed();
                            openPersonalInfo();
                            break;
                        case 1:
                        case 2:
                            presenter.forwardSelectBedType(deviceName);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void openPersonalInfo() {
        Intent i = new Intent(this, PersonalInfoActivity.class);
        startActivity(i);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUpdateSelectBed(MessageEvent messageEvent) {
        presenter.disposeUpdateSelectBed(messageEvent);
    }

    public final void goToLogin() {
        // Writes 2 under "smart" in preferences before login. NEW_TASK with CLEAR_TASK empties the
        // existing back stack, so back cannot return to this screen.
        SpUtils.put(this, "smart", 2);
        Intent i = new Intent(this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    @Override
    public void openSelectBedType(String deviceId, BindBedResult bindObj) {
        Intent i = new Intent(this, SelectBedTypeActivity.class);
        i.putExtra("device_id", deviceId);
        // NO_HISTORY keeps the bed-type screen out of the back stack once the user leaves it.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
    }

    @Override
    public void openBedCtrl(int Error, BindBedResult result) {
        Intent i = new Intent(this, BedCtrl2Activity.class);
        startActivity(i);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showToast(String message) {
        // Shows a loading dialog with empty text; hideProgress dismisses it.
        DialogHelper.showLoading(this, "");
    }

    @Override
    public void showSingleSleepCheckBoxAsync() {
        try {
            // runOnUiThread posts the call when it comes from a background thread and runs it at
            // once when already on the UI thread.
            runOnUiThread(this::showSingleSleepCheckBox);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
