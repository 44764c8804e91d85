/*
 * Lists the user's alarms in a swipe-menu list and forwards every action to AlarmPresenter2. The
 * list starts with an empty adapter; onResume asks the presenter to load alarms, and results come
 * back through showAlarms, which swaps in a new adapter, or updateAlarms, which refreshes the
 * current one. Swiping a row reveals a delete item that calls deleteAlarm, tapping a row calls
 * editAlarm, and openEditAlarm opens SettingupAlarmActivity with an alarm string, as the add icon
 * does without one.
 */
package com.cyrolix.smartbed.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.cyrolix.smartbed.activity.adapter.AlarmAdapter;
import unnamed.AlarmPresenter2;
import unnamed.AlarmView;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_alarm)
public class AlarmActivity extends BaseActivity implements AlarmView {
    public static final String TAG = "AlarmActivity";
    public AlarmAdapter mAdapter;
    public AlarmPresenter2 mPresenter;

    @ViewInject(R.id.smlv_alarm_alarms)
    public SwipeMenuListView mAlarmsSMLV;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.tb_alarm_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmActivity.this.finish();
            }
        });

        // An empty JSONArray gives the list a working adapter before any alarm data arrives.
        mAdapter = new AlarmAdapter(this, new JSONArray());
        // Exactly one item is added per row, so its menu index is always 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(AlarmActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(CommonUtils.dpToPx(AlarmActivity.this, 45));
                // set a icon
                deleteItem.setIcon(R.mipmap.icon_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mAlarmsSMLV.setMenuCreator(creator);
        mAlarmsSMLV.setAdapter(mAdapter);

        mPresenter = new AlarmPresenter2(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from SettingupAlarmActivity triggers another load.
        mPresenter.loadAlarms();
    }

    @SuppressLint("NewApi") @Event(value = R.id.smlv_alarm_alarms, type = SwipeMenuListView.OnMenuItemClickListener.class)
    private boolean deleteItem(int position, SwipeMenu menu, int index) {
        // Index 0 is the delete item, the only one the creator adds; position is the row index
        // handed to the presenter.
        if (index == 0) {
            mPresenter.deleteAlarm(position);
        }
        return false;
    }

    /**
     * Opens the editor without extras, whereas openEditAlarm sets isEdit and alarm; that is how
     * the two entry points differ.
     */
    @Event(R.id.iv_alarm_addalarm) private void addAlarm(View v) {
        Intent intent = new Intent(this, SettingupAlarmActivity.class);
        startActivity(intent);
    }

    @Event(value = R.id.smlv_alarm_alarms, type = AdapterView.OnItemClickListener.class)
    private void editAlarm(AdapterView<?> parent, View view, int position, long id) {
        mPresenter.editAlarm(position);
    }

    @Override
    public void showAlarms(JSONArray alarms) {
        // Replaces the adapter rather than updating it; later updateAlarms calls act on this new
        // instance.
        mAdapter = new AlarmAdapter(this, alarms);
        mAlarmsSMLV.setAdapter(mAdapter);
    }

    @Override
    public void updateAlarms(JSONArray array) {
        // Keeps the existing adapter and only notifies it, so the list is redrawn in place.
        mAdapter.setAlarms(array);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        // The message is fixed to the dialog_alarm_delet_fail resource, since no content is passed
        // in.
        ToastUtils2.show(this, "error", 0, getResources().getString(R.string.dialog_alarm_delet_fail));
    }

    @Override
    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                mPresenter.onRelogin();
                redirectToLogin();
            }
        });
    }

    public final void redirectToLogin() {
        // Unlike openLogin, this first writes 2 under the "smart" key through SpUtils.
        SpUtils.putInt(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showSystemDialog(String content) {
        DialogHelper.showMessage(this, content, getResources().getString(R.string.dialog_system));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        mPresenter.handleMessageEvent(event);
    }

    @Override
    public void openEditAlarm(String alarm) {
        Intent intent = new Intent(this, SettingupAlarmActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("alarm", alarm);
        startActivity(intent);
    }

    @Override
    public void openLogin() {
        // Starts LoginActivity in a cleared task without the SpUtils write that redirectToLogin
        // makes.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
