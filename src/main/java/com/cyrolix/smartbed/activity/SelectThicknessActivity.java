/*
 * A screen for choosing a mattress pad thickness range from a fixed list, preselected from the
 * first AppUser2 stored in Realm, and sending that choice with the user's weight to a remote call.
 * onCreate reads a BindBedResult from the JSON in the "data" extra, then init opens the default
 * Realm, loads the user and sets up the picker. Confirm rejects the "--" placeholder; otherwise it
 * calls AliFunction.modifyBedPadThick with the login name from preferences, the thickness, the
 * weight and the device name. The reply arrives as a MessageEvent: status 20002 shows the relogin
 * dialog, and event type 59 opens BedCtrl2Activity2 with the bind result. The Realm opened in init
 * is closed in onDestroy.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.v2.BedCtrl2Activity2;
import com.cyrolix.smartbed.entity.BindBedResult;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppUser2;

import io.realm.Realm;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.ActivityNavigator;
import unnamed.BedDataStore;
import unnamed.CommonUtils;
import unnamed.DebugLogger;
import unnamed.DialogHelper;
import unnamed.JsonUtils;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import unnamed.SpUtils;
import unnamed.ToastUtils2;
import unnamed.UserRealmRepository;

@ContentView(R.layout.activity_select_thickness)
public class SelectThicknessActivity extends BaseActivity {

    public static final String TAG = "SelectThicknessActivity";

    // ========== 视图控件 ==========
    @ViewInject(R.id.ll_sex_container)
    public LinearLayout thicknessContainer;

    @ViewInject(R.id.thickNessNum)
    public NumberPickerView thicknessPicker;

    // ========== 数据成员 ==========
    public Realm realm;
    public BedDataStore userRepo;
    public UserRealmRepository bedRepo;
    /**
     * The first AppUser2 row in Realm, read once in init for its weight and stored thickness.
     */
    public AppUser2 user;
    public BindBedResult bindResult;
    public String bindBedJson;
    /**
     * Cached from the user in init and sent together with the thickness on confirm.
     */
    public int weight;
    public String selectedThickness;
    /**
     * Picker indexes map directly onto this array; index 0, "--", stands for no thickness chosen.
     */
    public String[] thicknessOptions = {"--", "0-15", "16-20", "21-25", "26-30", "31-35"};

    // ================== 生命周期 ==================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        handleExtras();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    // ================== 事件处理 ==================

    @Event(R.id.tv_selectsex_make_sure)
    private void selectConfirm(View view) {
        // Maps the picker index to its label; for example, index 3 gives "21-25".
        selectedThickness = thicknessOptions[thicknessPicker.getValue()];

        if (selectedThickness.equals("--")) {
            ToastUtils2.show(SelectThicknessActivity.this, "info", 0, getResources().getString(R.string.tran_set_matress_info));
        } else {
            String sid = (String) SpUtils.get(SelectThicknessActivity.this, "loginname2", "");
            // Relies on bindResult having been filled by handleExtras; the result comes back later
            // through disposeUser.
            AliFunction.modifyBedPadThick(SelectThicknessActivity.this, sid, selectedThickness, weight, bindResult.Devicename);
        }
    }

    // ================== 事件总线处理 ==================

    public void handleUserEvent(MessageEvent messageEvent) {
        try {
            // If the message has no "status" key, unboxing the null throws, the catch below takes
            // it, and the event is dropped.
            Map<String, Integer> map = (Map<String, Integer>) messageEvent.getMessage();
            int status = map.get("status");
            // Status is checked before event type, so any event carrying 20002 shows the relogin
            // dialog instead of navigating.
            if (20002 == status) {
                showReloginDialog();
                return;
            }

            switch (messageEvent.getEventType()) {
                case 59:
                    // Event type 59 opens the bed control screen, passing the bind result
                    // serialized back to JSON.
                    ActivityNavigator.navigateTo(this, BedCtrl2Activity2.class, JsonUtils.toJson(bindResult));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(this,
                getResources().getString(R.string.dialog_relogin),
                getResources().getString(R.string.confirm),
                new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Stored user data is cleared before login is opened.
                        CommonUtils.clearUserData(SelectThicknessActivity.this);
                        goToLogin();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUser(MessageEvent messageEvent) {
        handleUserEvent(messageEvent);
    }

    // ================== 辅助方法 ==================

    public final void goToLogin() {
        // Writes 2 under "smart" in preferences before login. NEW_TASK with CLEAR_TASK empties the
        // back stack.
        SpUtils.put(this, "smart", 2);
        Intent i = new Intent(this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * 处理传入的Intent数据
     */
    private void handleExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is fetched as Serializable and cast to String; a non-String value under
            // "data" throws ClassCastException.
            bindBedJson = (String) intent.getSerializableExtra("data");
            bindResult = JsonUtils.fromJson(bindBedJson, BindBedResult.class);
            DebugLogger.log("test=BindBedResult===" + JsonUtils.toJson(bindResult));
        }
    }

    /**
     * 初始化页面和数据
     */
    public final void init() {
        // 初始化Realm和数据仓库
        realm = Realm.getDefaultInstance();
        userRepo = new BedDataStore(realm);
        bedRepo = new UserRealmRepository(realm);
        // findFirst returns the first AppUser2 row, or null when the table is empty.
        user = realm.where(AppUser2.class).findFirst();

        // 初始化选择器
        thicknessPicker.setDisplayedValues(thicknessOptions);
        thicknessPicker.setMinValue(0);
        thicknessPicker.setMaxValue(thicknessOptions.length - 1);
        // Index 0 is the default, so it stays selected when the stored thickness matches no
        // option.
        thicknessPicker.setValue(0);

        weight = user.getWeight();
        selectedThickness = user.getBed_pad_thick();

        // 设置当前选中的厚度
        if (!selectedThickness.equals("--")) {
            for (int i = 0; i < thicknessOptions.length; i++) {
                if (selectedThickness.equals(thicknessOptions[i])) {
                    thicknessPicker.setValue(i);
                    break;
                }
            }
        } else {
            thicknessPicker.setValue(0);
        }
    }
}
