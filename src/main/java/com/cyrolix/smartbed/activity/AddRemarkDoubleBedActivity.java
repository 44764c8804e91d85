/*
 * Collects a remark for each side of a double bed and leaves submission to
 * AddRemarkDoubleBedPresenter, which onCreate builds with the device id from the launching intent.
 * Tapping a side shows that side's remark field with an enlarge animation and hides the other
 * field with a shrink animation. The presenter calls back through the view methods here, which
 * read the trimmed remarks, show toasts or the relogin dialog and open other screens. EventBus
 * events reaching disposeUpdateBindBedMark go to the same presenter on the main thread.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.AddRemarkDoubleBedPresenter;
import unnamed.AddRemarkDoubleBedView;
import unnamed.DialogHelper;
import unnamed.SpUtils;

@ContentView(R.layout.activity_addremark_doublebed)
public class AddRemarkDoubleBedActivity extends BaseActivity implements AddRemarkDoubleBedView {
    public static final String TAG = "AddRemarkDoubleBedActivity";
    /**
     * Assigned only in onCreate; the click, dialog and event handlers all call into it.
     */
    public AddRemarkDoubleBedPresenter mAddRemarkDoubleBedPresenter;
    @ViewInject(R.id.et_addRemarkDoublebed_remark_left)
    public EditText mLeftRemarkET;
    @ViewInject(R.id.ll_addRemarkDoublebed_left)
    public LinearLayout mLeftSideLL;
    @ViewInject(R.id.et_addRemarkDoublebed_remark_right)
    public EditText mRightRemarkET;
    @ViewInject(R.id.ll_addRemarkDoublebed_right)
    public LinearLayout mRightSideLL;
    @ViewInject(R.id.ll_addRemarkDoublebed_bed)
    public LinearLayout mDoubleBedLL;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddRemarkDoubleBedActivity.this.finish();
            }
        });
        // A missing "bed" extra yields null, which is passed to the presenter unchanged.
        String device_id = getIntent().getStringExtra("bed");
        mAddRemarkDoubleBedPresenter = new AddRemarkDoubleBedPresenter(this, this, device_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Event(R.id.tv_addRemarkDoublebed_confirm)
    private void confirm(View view) {
        mAddRemarkDoubleBedPresenter.submitRemark();
    }

    /**
     * Shows the left field and hides the right; GONE drops the hidden field from layout so it
     * leaves no gap, while its typed text stays and getRightRemark still returns it.
     */
    @Event(R.id.rl_addRemarkDoublebed_left)
    private void selectLeftSide(View view) {

        mDoubleBedLL.setBackgroundResource(R.mipmap.select_right);

        // A fresh Animation is loaded on each tap so the two fields never share an instance;
        // setAnimation attaches it to run when the view is next drawn.
        Animation editEnlarge = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enlarge);
        mLeftRemarkET.setAnimation(editEnlarge);
        mLeftRemarkET.setVisibility(View.VISIBLE);

        Animation editShrink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shrink);
        mRightRemarkET.setAnimation(editShrink);
        mRightRemarkET.setVisibility(View.GONE);
    }

    @Event(R.id.rl_addRemarkDoublebed_right)
    private void selectRightSide(View view) {
        mDoubleBedLL.setBackgroundResource(R.mipmap.select_left);

        Animation editEnlarge = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enlarge);
        mRightRemarkET.setAnimation(editEnlarge);
        mRightRemarkET.setVisibility(View.VISIBLE);

        Animation editShrink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shrink);
        mLeftRemarkET.setAnimation(editShrink);
        mLeftRemarkET.setVisibility(View.GONE);
    }

    @Override
    public void openMainActivity() {
        // CLEAR_TOP removes the activities above an existing MainActivityOneGen, and finish() ends
        // this screen as well for the case where it was not cleared.
        Intent intent = new Intent(this, MainActivityOneGen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void openAllBed() {
        Intent intent = new Intent(this, AllBedActivity.class);
        startActivity(intent);
    }

    /**
     * Trimmed, so "  Ann " gives "Ann" and a field of only spaces gives an empty string.
     */
    @Override
    public String getLeftRemark() {
        return mLeftRemarkET.getText().toString().trim();
    }

    @Override
    public String getRightRemark() {
        return mRightRemarkET.getText().toString().trim();
    }

    @Override
    public void showToast(String content) {
        DialogHelper.showInfoShort(this, content);
    }

    @Override
    public void showReloginDialog() {
        // Only the confirm action is wired: the presenter's onRelogin runs first, then
        // redirectToLogin.
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                mAddRemarkDoubleBedPresenter.onRelogin();
                redirectToLogin();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUpdateBindBedMark(MessageEvent event) {

        mAddRemarkDoubleBedPresenter.handleMessageEvent(event);
    }

    /**
     * Writes 2 under the "smart" key via SpUtils, then starts LoginActivity; NEW_TASK with
     * CLEAR_TASK empties the existing task, so back cannot return to this screen.
     */
    public final void redirectToLogin() {
        SpUtils.putInt(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
