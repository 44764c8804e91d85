/*
 * Second version of the new-bed binding screen, driven by NewBedPresenter2 through NewBedView2. It
 * has the same EasyLink lifecycle, list and dialogs as NewBedActivity, and adds an on-screen log
 * and a Realm read of the stored user's weight. Binding can go through bindBed, which parses a
 * BindBedResult from JSON and calls submitBind. Presenter callbacks then choose the next screen:
 * bed type, bed space, all beds, or weight/thickness selection. CommonUtils.isSmartMode picks
 * between the two sets of follow-up screens in openSelectBedType and onBedBound. The weight read
 * in onCreate decides between the thickness screen and the weight-and-thickness screen.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.NewBedAdapter2;
import com.cyrolix.smartbed.activity.v2.BedCtrl2Activity;
import com.cyrolix.smartbed.entity.BindBedResult;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.login.LoginActivityNew;

import io.realm.Realm;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import unnamed.UserRealmRepository;
import unnamed.JsonUtils;
import unnamed.SpUtils;
import unnamed.DialogHelper;
import unnamed.NewBedPresenter2;
import unnamed.ActivityNavigator;
import unnamed.NewBedView2;
import unnamed.CommonUtils;
import unnamed.ToastUtils2;
import unnamed.BedDataStore;

@ContentView(R.layout.activity_new_bed)
public class NewBedActivity2 extends BaseActivity implements NewBedView2 {

    public static final String TAG = "NewBedActivity2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        presenter = new NewBedPresenter2(this, this, getIntent().getStringExtra("password"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewBedAdapter2(this, this);
        recyclerView.setAdapter(adapter);
        // Both stores share one default Realm instance. The weight is read once from the first
        // AppUser2 row, so later changes to it are not seen by onBedBound.
        realm = Realm.getDefaultInstance();
        realmRepository = new BedDataStore(realm);
        bedDao = new UserRealmRepository(realm);
        user = realm.where(AppUser2.class).findFirst();
        weight = user.getWeight();
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @ViewInject(R.id.rv_newbed_newbed)
    public RecyclerView recyclerView;
    @ViewInject(R.id.mico_msg)
    public TextView messageView;

    /**
     * Opened in onCreate and shared by realmRepository and bedDao.
     */
    public Realm realm;
    public AppUser2 user;
    public int weight;
    public BedDataStore realmRepository;
    public UserRealmRepository bedDao;

    public NewBedAdapter2 adapter;
    public NewBedPresenter2 presenter;
    /**
     * Grows with each appendLog call; after "a" and then "b" it holds "a\nb\n", and the whole text
     * is written back to messageView.
     */
    public String logText = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissDialogQuietly();
        presenter.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.presenter.isFirstRun()) {
                DialogHelper.dismissCurrentDialog();
                this.presenter.setFirstRun(false);
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stopEasyLink();
        // Stops the search, then closes the loading dialog so it does not stay up while the screen
        // is paused.
        this.showLoadingState(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.startEasyLink();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        presenter.onMessage(event);
    }

    @Override
    public void showMessage(String message) {
        DialogHelper.showLoadingWithText(this, message);
    }

    @Override
    public void appendLog(String message) {
        logText += message + "\n";
        messageView.setText(logText);
    }

    @Override
    public void onBedList(JSONArray jsonArray) {
        try {
            adapter.setData(jsonArray);
            // The redraw is posted to the UI thread because this may be called from a background
            // thread; exceptions are printed and ignored.
            runOnUiThread(this::refreshAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public JSONArray getBedArray() {
        return presenter.getBedList();
    }

    @Override
    public void showLoadingState(int state) {
        // 0 dismisses the dialog, 1 shows the new-bed loading dialog, and any other value does
        // nothing.
        switch (state) {
            case 0:
                DialogHelper.dismissCurrentDialog();
                break;
            case 1:
                DialogHelper.showLoadingNewBedCopy(this);
                break;
        }
    }

    @Override
    public void showDialog(String title, String message) {
        DialogHelper.showInfoShortWithButton(this, title, message, () -> {

        });
    }

    @Override
    public void onBedInfo(JSONObject deviceInfo) {
        presenter.bindDevice(deviceInfo);
    }

    @Override
    public void openSelectBedType(String deviceAddress, BindBedResult result) {
        // The broadcast with this action is sent before either branch.
        sendBroadcast(new Intent("com.song.getdeviceinfo"));
        if (CommonUtils.isSmartMode(this)) {
            // In smart mode the whole result goes on as JSON through ActivityNavigator. Otherwise
            // only the address is sent as "device_id" to a NO_HISTORY screen.
            ActivityNavigator.start(this, SelectBedTypeActivity2.class, JsonUtils.toJson(result));
        } else {
            Intent intent = new Intent(this, SelectBedTypeActivity.class);
            intent.putExtra("device_id", deviceAddress);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        }

    }

    @Override
    public void onBedBound(int position, BindBedResult result) {
        if (CommonUtils.isSmartMode(this)) {
            // Example: a stored weight of 60 opens SelectThicknessActivity with the result as
            // "data". A weight of 0 or less opens SelectWeightThickness with an empty "obj" plus
            // "data". Both use CLEAR_TOP, and this screen then finishes.
            if (weight > 0) {
                Intent intent = new Intent();
                intent.setClass(this, SelectThicknessActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundler = new Bundle();
                bundler.putString("data", JsonUtils.toJson(result));
                intent.putExtras(bundler);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, SelectWeightThickness.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundler = new Bundle();
                bundler.putString("obj", "");
                bundler.putString("data", JsonUtils.toJson(result));
                intent.putExtras(bundler);
                startActivity(intent);
            }
            finish();
        } else {
            // Outside smart mode, BedCtrl2Activity opens and this screen stays open.
            Intent intent = new Intent(this, BedCtrl2Activity.class);
            startActivity(intent);

        }
    }

    @Override
    public void openSelectBedSpace(JSONObject result) {
        Intent intent = new Intent(this, SelectBedSpace2.class);
        // The JSON result is passed as a string under "bed" to a NO_HISTORY screen.
        intent.putExtra("bed", result.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    @Override
    public void bindBed(String deviceCode, String program) {
        // deviceCode must be JSON for BindBedResult; it is parsed back into an object and
        // submitted along with program.
        BindBedResult result = JsonUtils.fromJson(deviceCode, BindBedResult.class);
        presenter.submitBind(result, program);
    }

    @Override
    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(this,
                getResources().getString(R.string.dialog_relogin),
                getResources().getString(R.string.confirm),
                () -> {
                    // The presenter logs out before the login screen opens.
                    presenter.logout();
                    toLoginScreen();
                });
    }

    @Override
    public void openLoginNew() {
        Intent intent = new Intent(this, LoginActivityNew.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onAlreadyBound(String message) {
        // Shows the go-to-all-beds dialog with the fixed already-bound text.
        DialogHelper.showSingleGoToAllBed(this, getResources().getString(R.string.bind_have_bind));
    }

    @Override
    public void openAllBeds() {
        // Opens the all-beds list and finishes this screen.
        Intent intent = new Intent(this, AllBedActivity2.class);
        startActivity(intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.finish();
    }

    @Override
    public void showError(String message) {
        ToastUtils2.show(this, "error", 0, message);
    }

    @Override
    public void hideLoading() {
        DialogHelper.dismissCurrentDialog();
    }

    public final void toLoginScreen() {
        // Stores 2 under "smart", then clears the task and opens LoginActivity.
        SpUtils.putInt(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
