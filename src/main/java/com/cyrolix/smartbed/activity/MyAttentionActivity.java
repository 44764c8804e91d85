/*
 * Shows the list of followed entries and routes every action on it through BedSharePresenter. The
 * list is a RecyclerView of JSON rows that starts empty and is refilled whenever the presenter
 * calls showAttentionList. Two popups add actions: the remark popup (change remark, delete) opens
 * through showActionDialog, and the more popup (track, authorization) opens from the toolbar.
 * Clicks, EventBus MessageEvents and adapter callbacks go to the presenter. The presenter answers
 * through the MyAttentionView methods with list data, toasts, dialogs or navigation. The presenter
 * is created last in onCreate, refreshes the list in onResume and closes its Realm in onDestroy.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.MyAttentionAdapter;
import com.cyrolix.smartbed.activity.v2.NewAuthActivity;
import com.cyrolix.smartbed.activity.v2.SleepDataDetail2Activity;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import unnamed.AppConstants;
import unnamed.BedSharePresenter;
import unnamed.DialogHelper;
import unnamed.MyAttentionView;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_myattention)
public class MyAttentionActivity extends BaseActivity implements MyAttentionView {

    @ViewInject(R.id.tb_myattention_toolbar)
    public Toolbar toolbar;
    @ViewInject(R.id.rv_myattention_attentions)
    public RecyclerView recyclerView;

    /**
     * Views of the remark popup; setTrackMode decides whether deleteText is shown.
     */
    public View remarkView;
    public PopupWindow remarkPopup;
    public TextView remarkText;
    public TextView deleteText;

    /**
     * Views of the more popup, which opens from the toolbar's more item in onOptionsItemSelected.
     */
    public View moreView;
    public PopupWindow morePopup;
    public TextView trackText;
    public TextView authorizationText;

    /**
     * Assigned at the end of onCreate; the click handlers, lifecycle methods and view callbacks
     * all call into it.
     */
    public BedSharePresenter presenter;
    public MyAttentionAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        remarkView = LayoutInflater.from(this).inflate(R.layout.pop_change_remark, null);
        // The last argument makes the popup focusable. This popup spans the full width, while the
        // more popup wraps its content.
        remarkPopup = new PopupWindow(remarkView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        remarkPopup.setTouchable(true);

        moreView = LayoutInflater.from(this).inflate(R.layout.pop_more, null);
        morePopup = new PopupWindow(moreView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        morePopup.setTouchable(true);
        // 解决popwindow外点击不能回收，需设置此属性
        morePopup.setBackgroundDrawable(new ColorDrawable());
        remarkPopup.setBackgroundDrawable(new ColorDrawable());

        remarkText = remarkView.findViewById(R.id.tv_chremark_remark);
        deleteText = remarkView.findViewById(R.id.tv_chremark_delete);

        trackText = moreView.findViewById(R.id.tv_more_track);
        authorizationText = moreView.findViewById(R.id.tv_more_authorization);

        remarkText.setOnClickListener(v -> {
            // Dismissal is wrapped so that a failure here still lets the remark dialog open; the
            // text entered there is passed to presenter.sendRemark.
            try {
                remarkPopup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogHelper.showChangeRemark(this, remark -> presenter.sendRemark(remark));
        });

        deleteText.setOnClickListener((v) -> {
            // The delete entry sends the track request through the presenter, then closes the
            // popup.
            presenter.sendTrackRequest();
            remarkPopup.dismiss();
        });

        trackText.setOnClickListener(view -> {
            // The track entry opens NewAuthActivity directly, and the authorization entry
            // goes through the presenter. pendingFlag is 0 here and 1 there, and it is set before
            // either screen starts.
            AppConstants.pendingFlag = 0;
            Intent intent = new Intent(MyAttentionActivity.this, NewAuthActivity.class);
            startActivity(intent);
            morePopup.dismiss();
        });

        authorizationText.setOnClickListener((view -> {
            // Authorization goes ahead only when the presenter reports a smart bed in use;
            // otherwise a toast with the no-bed string is shown. The popup closes in both cases.
            if (presenter.hasSmartBedInUse()) {
                AppConstants.pendingFlag = 1;
                presenter.registerDevice();
            } else {
                showNoBedTip(getResources().getString(R.string.tran_no_availib_bed));
            }
            morePopup.dismiss();
        }));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with an empty array. Rows appear only once showAttentionList supplies
        // data.
        adapter = new MyAttentionAdapter(this, new JSONArray(), this);
        recyclerView.setAdapter(adapter);

        // The presenter is created after the adapter is attached, so list callbacks reach a ready
        // adapter through showAttentionList.
        presenter = new BedSharePresenter(this, this);
        // Runs once for each creation of the activity, unlike the list refresh in onResume.
        presenter.saveDefaultSettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.ac_toolbar_more) {
            // The popup is placed at the top-end corner, pushed down by the toolbar's current
            // height so it appears just below the bar. super's result is returned for every item.
            morePopup.showAtLocation(moreView, Gravity.TOP | Gravity.END, 0, toolbar.getHeight());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the screen, including the first one right after onCreate.
        presenter.refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed before the presenter's Realm is closed.
        finishLoading();
        presenter.closeRealm();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu resource is shared with other screens; here only the more item stays visible.
        menu.findItem(R.id.ac_toolbar_share).setVisible(false);
        menu.findItem(R.id.ac_toolbar_reg).setVisible(false);
        menu.findItem(R.id.ac_toolbar_sbumit).setVisible(false);
        menu.findItem(R.id.ac_toolbar_more).setVisible(true);
        menu.findItem(R.id.ac_toolbar_calendar).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        // EventBus delivers on the main thread, so the presenter's handling of the event may touch
        // views.
        presenter.onMessageEvent(event);
    }

    @Override
    public void onRemarkResult(JSONObject jsonObject) {
        // Hands the JSON item from the remark result back to the presenter through setCurrentItem.
        presenter.setCurrentItem(jsonObject);
    }

    @Override
    public void onAttentionList(JSONObject jsonObject) {
        presenter.applyTracking(jsonObject);
    }

    @Override
    public void onAttentionDetail(JSONObject result, int position) {
        // The detail callback passes both the item and its list index on to the presenter.
        presenter.setCurrentItemAt(result, position);
    }

    @Override
    public void showLoading() {
        DialogHelper.showLoading(this, getResources().getString(R.string.dialog_data_load));
    }

    @Override
    public void finishLoading() {
        DialogHelper.dismissCurrentDialog();
    }

    @Override
    public void showNoBedTip(String err) {
        // All four message methods use ToastUtils2 with 0 as the third argument; only the kind
        // ("info", "error", "success") and the text differ.
        ToastUtils2.show(this, "info", 0, err);
    }

    @Override
    public void onAuthorizeFailed(String msg) {
        ToastUtils2.show(this, "info", 0, msg);
    }

    @Override
    public void showError(String value) {
        ToastUtils2.show(this, "error", 0, value);
    }

    @Override
    public void showMessage(String value) {
        ToastUtils2.show(this, "success", 0, value);
    }

    @Override
    public void setTrackMode(boolean isSuccess) {
        // The delete entry is shown when isSuccess is true and removed from the layout (GONE)
        // otherwise.
        if (isSuccess) {
            deleteText.setVisibility(View.VISIBLE);
        } else {
            deleteText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showActionDialog() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_myattention, null);
        // The popup is anchored to a freshly inflated copy of the layout and placed bottom-centre.
        remarkPopup.showAtLocation(rootView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showAttentionList(JSONArray attentions, int position) {
        // The adapter's data and position are replaced, then the whole list is redrawn.
        adapter.setData(attentions, position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTokenExpired() {
        DialogHelper.showInfoShortWithButton(this,
                getResources().getString(R.string.dialog_relogin),
                getResources().getString(R.string.confirm),
                () -> {
                    // The session is cleared before the login screen opens.
                    presenter.clearSession();
                    toLoginScreen();
                });
    }

    public final void toLoginScreen() {
        // Stores 2 under "smart", then opens LoginActivity. NEW_TASK together with CLEAR_TASK
        // clears the current task, including this screen.
        SpUtils.putInt(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onAuthorizeSuccess() {
        Intent intent = new Intent(this, NewAuthActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTrackSelected(boolean isV2) {
        Intent intent;
        if (isV2) {
            // isV2 picks the detail screen; both receive pageIndex 0.
            intent = new Intent(this, SleepDataDetail2Activity.class);
        } else {
            intent = new Intent(this, SleepDataDetailActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
