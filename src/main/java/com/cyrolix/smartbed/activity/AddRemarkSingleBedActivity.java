/*
 * Collects one remark for a single bed and hands submission to AddRemarkSingleBedPresenter,
 * created in onCreate with the device id from the "bed" intent extra. The presenter reads the
 * trimmed text through getRemark and uses the view callbacks for toasts, navigation and the
 * relogin dialog, while EventBus events are forwarded to it on the main thread.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.AddRemarkSingleBedPresenter;
import unnamed.AddRemarkSingleBedView;
import unnamed.ClickUtil;
import unnamed.DialogHelper;
import unnamed.SpUtils;

@ContentView(R.layout.activity_addremark_singlebed)
public class AddRemarkSingleBedActivity extends BaseActivity implements AddRemarkSingleBedView {
    public static final String TAG = "AddRemarkSingleBedActivity";
    public AddRemarkSingleBedPresenter mAddRemarkSingleBedPresenter;
    @ViewInject(R.id.et_addremarksingle_remark)
    public EditText mRemarkET;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddRemarkSingleBedActivity.this.finish();
            }
        });
        // Moves the cursor to the end of any text already in the field; for text of length 5 the
        // selection index is 5.
        mRemarkET.setSelection(mRemarkET.getText().length());
        String device_id = getIntent().getStringExtra("bed");
        // Built after the toolbar and field setup; every handler below relies on it being set.
        mAddRemarkSingleBedPresenter = new AddRemarkSingleBedPresenter(this, this, device_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Event(R.id.tv_addremarksingle_confirm)
    private void confirm(View view) {
        // A tap that ClickUtil.isFastClick flags is ignored instead of calling submitRemark again.
        if (ClickUtil.isFastClick())
            return;
        mAddRemarkSingleBedPresenter.submitRemark();
    }

    @Override
    public void openMainActivity() {
        // CLEAR_TOP drops the activities above an existing MainActivityOneGen, and finish() closes
        // this screen either way.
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

    @Override
    public String getRemark() {
        // Whitespace is trimmed, so an input of only spaces gives an empty string.
        return mRemarkET.getText().toString().trim();
    }

    @Override
    public void showToast(String content) {
        DialogHelper.showInfoShort(this, content);
    }

    @Override
    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                mAddRemarkSingleBedPresenter.onRelogin();
                redirectToLogin();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUpdateBindBedMark(MessageEvent event) {
        mAddRemarkSingleBedPresenter.handleMessageEvent(event);
    }

    public final void redirectToLogin() {
        // The SpUtils write happens before LoginActivity starts in a cleared task, leaving nothing
        // behind it on the back stack.
        SpUtils.putInt(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
