/*
 * Shows the user's bound beds in a swipe-menu list and delegates the work to AllBedPresenter,
 * which onCreate builds after setting up an empty adapter. The presenter calls back through the
 * AllBedView methods here to refresh the list, show toasts, loading, bind and unbind confirmations
 * and a location-settings prompt, and to open the next step of connecting a bed. Those navigation
 * methods set AppConstants.pendingIndex or pendingMode before starting the target screen.
 * Lifecycle calls, permission results and EventBus events are forwarded to the presenter, whose
 * onResume and onDestroy follow the activity's own.
 */
package com.cyrolix.smartbed.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.cyrolix.scanzbar.zbar.CaptureActivity;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.AllBedAdapter;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.cyrolix.smartbed.entity.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.AllBedPresenter;
import unnamed.AllBedView;
import unnamed.AppConstants;
import unnamed.ClickUtil;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_all_bed)
public class AllBedActivity extends BaseActivity implements AllBedView {
    public static final String TAG = "AllBedActivity";
    /**
     * Hidden in onCreate with INVISIBLE, so it still takes up its layout space.
     */
    public @ViewInject(value = R.id.iv_problem) ImageView mProblem;
    public @ViewInject(R.id.smlv_allBed_allBed) SwipeMenuListView mBedsSMLV;
    public AllBedAdapter mAdapter;

    public AllBedPresenter mPresenter;
    /**
     * Holds the location-settings dialog from showGpsDialog so the button listeners can dismiss
     * it; each listener resets it to null afterwards.
     */
    public Dialog dialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllBedActivity.this.finish();
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(AllBedActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(CommonUtils.dpToPx(AllBedActivity.this, 45));
                // set a icon
                deleteItem.setIcon(R.mipmap.icon_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        mBedsSMLV.setMenuCreator(creator);
        // Starts with an empty JSONArray so the list has an adapter before the presenter supplies
        // beds through updateBeds; the activity is also passed in as a third argument.
        mAdapter = new AllBedAdapter(this, new JSONArray(), this);
        mBedsSMLV.setAdapter(mAdapter);

        // Created last, after the list and adapter are in place.
        mPresenter = new AllBedPresenter(this, this);


        mProblem.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("NewApi") @Event(value = R.id.smlv_allBed_allBed, type = SwipeMenuListView.OnMenuItemClickListener.class)
    private boolean deleteItem(int position, SwipeMenu menu, int index) {
        // Index 0 is the single delete item the creator adds; position is the row index handed to
        // deleteBed.
        if (index == 0) {
            mPresenter.deleteBed(position);
        }
        // false : close the menu; true : not close the menu
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's onDestroy runs after the activity's own.
        mPresenter.onDestroy();
    }

    @Event(R.id.tv_allBed_connectNewBed)
    private void connectNewBed(View view) {
        // A tap flagged by ClickUtil.isFastClick is dropped so connectNewBed is not called again
        // for it.
        if (ClickUtil.isFastClick())
            return;
        mPresenter.connectNewBed();
    }

    @Override
    public void showToast(String content) {
        ToastUtils2.show(this, "info", 0, content);
    }

    @Override
    public void updateBeds(JSONArray beds) {
        mAdapter.setBeds(beds);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void openSelectBedType(String device_id) {
        Intent intent = new Intent(this, SelectBedTypeActivity.class);
        // NO_HISTORY keeps SelectBedTypeActivity out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("device_id", device_id);
        startActivity(intent);
    }

    @Override
    public void openSelectBedSpace(String device_id) {
        // Also NO_HISTORY; the device id travels as the "device_id" extra, while the mode is
        // passed through the static AppConstants.pendingMode.
        Intent intent = new Intent(this, SelectBedSpace2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("device_id", device_id);
        // mode 1: the side of this device_id, then on to its bed type
        AppConstants.pendingMode = 1;
        startActivity(intent);
    }

    @Override
    public void openConnectStepOne() {
        // pendingIndex is a static field, set before startActivity so it already holds 2 when
        // ConnectStepOneActivity starts; openBleConnectStepTwo sets the same 2 and
        // openCaptureScanner sets 3.
        AppConstants.pendingIndex = 2;
        Intent intent = new Intent(this, ConnectStepOneActivity.class);
        startActivity(intent);
    }

    @Override
    public void openCaptureScanner() {
        AppConstants.pendingIndex = 3;
        Intent openCameraIntent = new Intent(this, CaptureActivity.class);
        // The scanner is started for a result, tagged with request code 100.
        startActivityForResult(openCameraIntent, 100);
    }

    @Override
    public void openBleConnectStepTwo() {
        AppConstants.pendingIndex = 2;
        Intent scanIntent = new Intent(this, BleConnectStepTwoActivity.class);
        startActivity(scanIntent);
    }

    @Override
    public void showWarning(String content) {
        // Shows the text in DialogHelper's loading dialog; hideLoading pairs with it by calling
        // dismissCurrentDialog.
        DialogHelper.showLoading(AllBedActivity.this, content);
    }

    @Override
    public void hideLoading() {
        DialogHelper.dismissCurrentDialog();
    }

    @Override
    public void showUnbindDialog(final JSONObject junBind) {

        // Unbinding happens only if the user confirms; the JSONObject is final so the listener can
        // capture it.
        DialogHelper.showInfoDouble(AllBedActivity.this, getResources().getString(R.string.bind_unbind_tip), getResources().getString(R.string.bind_unbind_confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                mPresenter.unbind(junBind);
            }
        });
    }

    @Override
    public void showBindDialog(final JSONObject bind) {

        // Same pattern for binding: presenter.bind runs only on confirm.
        DialogHelper.showInfoDouble(AllBedActivity.this, getResources().getString(R.string.bind_bind_tip), getResources().getString(R.string.bind_confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                mPresenter.bind(bind);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request code and grant results reach the presenter; the permission names are
        // not forwarded.
        mPresenter.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        // Delivered on the main thread by EventBus, so the presenter may update views while
        // handling it.
        mPresenter.handleMessageEvent(event);
    }

    @Override
    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The presenter is told first, then redirectToLogin writes 2 under the "smart" key
                // and starts LoginActivity in a cleared task.
                mPresenter.onRelogin();
                redirectToLogin();
            }
        });
    }

    public final void redirectToLogin() {
        SpUtils.putInt(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showError(String content) {
        ToastUtils2.show(this, "error", 0, content);
    }

    @Override
    public void showBtHint() {
        ToastUtils2.show(this, "info", 0, getResources().getString(R.string.bind_request_bt_local));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, for example after returning from location settings or a connection
        // screen.
        mPresenter.onResume();
    }

    @Override
    public void showGpsDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_gobind, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogNoBg);
        builder.setView(view);
        // Not cancelable, so the back key or an outside tap cannot close it; only the two buttons
        // do.
        builder.setCancelable(false);

        builder.create();

        TextView tvWords = (TextView) view.findViewById(R.id.tv_words);
        Button confirm = (Button) view.findViewById(R.id.gobind_confirm);
        Button cancel = (Button) view.findViewById(R.id.gobind_cancel);
        tvWords.setText(getResources().getString(R.string.bind_gps_request));
        confirm.setText(getResources().getString(R.string.confirm));

        // show() creates and displays the dialog; its window width is then set from the
        // dialog_width dimension, with height wrapping content.
        dialog = builder.show();
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        params.width = getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    dialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // startActivity runs before dismiss, so if it throws, for example when no app
                    // handles the settings action, the dialog stays open and the exception is only
                    // printed.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                    dialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showSearchedDevices(ArrayList<BleSearchBean> searchedDevices) {

    }

    @Override
    public void onScanFinished() {

    }
}
