/*
 * Lets the user choose a body weight and a mattress-pad thickness from two popup number pickers,
 * then sends both values through AliFunction.modifyBedPadThick. init fills the screen and the
 * pickers from the first AppUser2 record in the default Realm. The device id that goes with the
 * request depends on the "obj" extra. For "personal" it is the stored "deviceid2", and only if the
 * "is_bind_bed2" flag is set. For any other type it is the Devicename of the BindBedResult parsed
 * from the "data" extra. The reply comes back as a MessageEvent through disposeUser into
 * handleMessage. The Realm opened in init stays open until onDestroy.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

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

import unnamed.BedDataStore;
import unnamed.JsonUtils;
import unnamed.SpUtils;
import unnamed.DialogHelper;
import unnamed.ActivityNavigator;
import unnamed.DebugLogger;
import unnamed.CommonUtils;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import unnamed.ToastUtils2;
import unnamed.UserRealmRepository;

@ContentView(R.layout.activity_select_weight_thickness)
public class SelectWeightThickness extends BaseActivity {
    public static final String TAG = "SelectWeightThickness";
    @ViewInject(R.id.ll_sex_container)
    public LinearLayout mLlContainer;
    @ViewInject(R.id.tv_weight)
    public TextView mTvWeight;
    @ViewInject(R.id.tv_thickness)
    public TextView mTvThickness;

    /**
     * Each popup and its picker are built once by setupWeightPicker or setupThicknessPicker. The
     * popup's confirm button copies the picker value into weight or thickness.
     */
    public PopupWindow weightPopup, thicknessPopup;
    public NumberPicker weightNum, thicknessNum;

    /**
     * Weight in kg. A stored value of 0 is treated as not set; the picker allows 20 to 299.
     */
    public int weight;
    /**
     * "--" is the not-set marker. init replaces it with the stored pad thickness.
     */
    public String thickness = "--";

    /**
     * Picker labels. The picker value is an index into this array, and a stored thickness is
     * preselected only if it equals one of these strings exactly.
     */
    public String[] thicknessArray = {"0-15", "16-20", "21-25", "26-30", "31-35"};
    public Realm mRealm;
    public BedDataStore mBedStore;
    public UserRealmRepository mRealmRepository;
    public AppUser2 mAppUser;
    /**
     * type comes from the "obj" extra: "personal" or anything else. data is the JSON of a
     * BindBedResult.
     */
    public String type,data;
    public BindBedResult result;

    @Event(R.id.btn_next_step)
    private void selectConfirm(View view) {
        // A field still showing its placeholder text counts as unchosen. Both missing gives one
        // combined toast; otherwise weight is checked before thickness.
        if (mTvWeight.getText().toString().equals(getResources().getString(R.string.weight))
                &&mTvThickness.getText().toString().equals(getResources().getString(R.string.person_info_thickness))){
            ToastUtils2.showToast(SelectWeightThickness.this, getResources().getString(R.string.tran_complete_weight_mattress));
            return;
        }
        if (mTvWeight.getText().toString().equals(getResources().getString(R.string.weight))){
            ToastUtils2.showToast(SelectWeightThickness.this, getResources().getString(R.string.tran_continue_weight));
            return;
        }
        if (mTvThickness.getText().toString().equals(getResources().getString(R.string.person_info_thickness))){
            ToastUtils2.showToast(SelectWeightThickness.this, getResources().getString(R.string.tran_continue_mattress));
            return;
        }else {
            // The login phone number stored in SpUtils, or "" if absent.
            String phoneNumber = (String) SpUtils.get(SelectWeightThickness.this, "loginname2", "");
            if (type.equals("personal")){
                boolean isBindFlag = (boolean) SpUtils.get(SelectWeightThickness.this, "is_bind_bed2", false);
                if (isBindFlag) {
                    // The device id is sent only when the bind flag is true; otherwise null is
                    // passed.
                    AliFunction.modifyBedPadThick(SelectWeightThickness.this, phoneNumber, thickness, weight, (String) SpUtils.get(SelectWeightThickness.this, "deviceid2", ""));
                } else {
                    AliFunction.modifyBedPadThick(SelectWeightThickness.this, phoneNumber, thickness, weight, null);
                }
            }else {
                // Non-personal flows send the Devicename of the parsed bind result, which may be
                // null.
                AliFunction.modifyBedPadThick(SelectWeightThickness.this, phoneNumber, thickness, weight, result.Devicename != null ? result.Devicename : null);
            }
        }
    }

    @Event(R.id.tv_thickness)
    private void selectThickness(View view) {
        // Both popups open at the bottom centre, anchored on the container layout.
        thicknessPopup.showAtLocation(mLlContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Event(R.id.tv_weight)
    private void selectWeight(View view) {
        weightPopup.showAtLocation(mLlContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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

        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are read as Serializable and cast to String.
            type = (String) intent.getSerializableExtra("obj");
            data = (String) intent.getSerializableExtra("data");
            // result is used later both to supply the device name and to be forwarded as JSON
            // after success.
            result = JsonUtils.fromJson(data, BindBedResult.class);
        }

        init();
    }

    public final void init() {
        mRealm = Realm.getDefaultInstance();

        // The pickers must exist before the setValue calls at the end of init.
        setupWeightPicker();
        setupThicknessPicker();

        mBedStore = new BedDataStore(mRealm);
        mRealmRepository = new UserRealmRepository(mRealm);
        // Only the first AppUser2 row is read; the screen assumes one exists.
        mAppUser = (AppUser2) mRealm.where(AppUser2.class).findFirst();

        // A set value is shown with a "kg" suffix in the accent colour 0xff00f0ff; a zero shows
        // the white placeholder.
        if (mAppUser.getWeight() == 0) {
            mTvWeight.setText(getResources().getString(R.string.weight));
            mTvWeight.setTextColor(Color.WHITE);
        } else {
            mTvWeight.setText(mAppUser.getWeight() + "kg");
            mTvWeight.setTextColor(0xff00f0ff);
        }

        if (mAppUser.getBed_pad_thick().equals("--")) {
            mTvThickness.setText(getResources().getString(R.string.person_info_thickness));
            mTvThickness.setTextColor(Color.WHITE);
        } else {
            mTvThickness.setText(mAppUser.getBed_pad_thick() + "cm");
            mTvThickness.setTextColor(0xff00f0ff);
        }
        // Copying the stored values means pressing next without opening the pickers still sends
        // them.
        weight = mAppUser.getWeight();
        thickness = mAppUser.getBed_pad_thick();
        if (weight != 0) {
            weightNum.setValue(weight);
        } else {
            // With no stored weight the picker starts at 45.
            weightNum.setValue(45);
        }
        if (!thickness.equals("--")) {
            // Linear search. For example, "21-25" selects index 2; a string with no match leaves
            // the picker where it was.
            for (int x = 0; x < thicknessArray.length; x++) {
                if (thickness.equals(thicknessArray[x])) {
                    thicknessNum.setValue(x);
                    break;
                }
            }
        } else {
            // Index 2 is "21-25", the default choice.
            thicknessNum.setValue(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in init.
        if (mRealm != null) {
            mRealm.close();
        }
    }

    public final void setupThicknessPicker() {
        View thicknessView = getLayoutInflater().inflate(R.layout.pop_thickness, null);
        TextView tvThicknessConfirm = (TextView) thicknessView.findViewById(R.id.tv_time_confirm);
        thicknessNum = (NumberPicker) thicknessView.findViewById(R.id.thicknessNum);
        // Labels index 0 to 4, matching min 0 and max length-1.
        thicknessNum.setDisplayedValues(thicknessArray);
        thicknessNum.setMinValue(0);
        thicknessNum.setMaxValue(thicknessArray.length - 1);
        thicknessNum.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止编辑
        // focusable=true lets the popup take focus. The background drawable together with
        // setOutsideTouchable lets a tap outside dismiss it.
        thicknessPopup = new PopupWindow(thicknessView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        thicknessPopup.setBackgroundDrawable(new BitmapDrawable());
        thicknessPopup.setTouchable(true);//设置PopupWindow可触摸
        thicknessPopup.setOutsideTouchable(true);//设置非PopupWindow区域可触摸
        tvThicknessConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thicknessPopup.dismiss();
                // The picker value picks the label; for example, value 3 gives "26-30", shown as
                // "26-30cm".
                thickness = thicknessArray[thicknessNum.getValue()];
                if (thickness.equals("--")) {
                    mTvThickness.setText(getResources().getString(R.string.person_info_thickness));
                    mTvThickness.setTextColor(Color.WHITE);
                } else {
                    mTvThickness.setText(thickness + "cm");
                    mTvThickness.setTextColor(0xff00f0ff);
                }
            }
        });
    }

    public final void setupWeightPicker() {
        View weightView = getLayoutInflater().inflate(R.layout.pop_weight, null);
        TextView tvWeightConfirm = (TextView) weightView.findViewById(R.id.tv_time_confirm);
        weightNum = (NumberPicker) weightView.findViewById(R.id.weightNum);
        // Selectable weights run from 20 to 299 kg.
        weightNum.setMinValue(20);
        weightNum.setMaxValue(299);
        weightNum.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止编辑
        weightPopup = new PopupWindow(weightView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        weightPopup.setBackgroundDrawable(new BitmapDrawable());
        weightPopup.setTouchable(true);//设置PopupWindow可触摸
        weightPopup.setOutsideTouchable(true);//设置非PopupWindow区域可触摸
        tvWeightConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weightPopup.dismiss();
                // For example, a picker value of 72 is shown as "72kg" and becomes the weight that
                // is sent.
                weight = weightNum.getValue();
                if (weight == 0) {
                    mTvWeight.setText(getResources().getString(R.string.weight));
                    mTvWeight.setTextColor(Color.WHITE);
                } else {
                    mTvWeight.setText(weight + "kg");
                    mTvWeight.setTextColor(0xff00f0ff);
                }
            }
        });
    }

    /**
     * 消息回调
     *
     * @param message 消息
     */
    public void handleMessage(MessageEvent message) {
        try {
            // The payload must be a Map. A missing or non-integer "status", or any other
            // exception, is caught and only printed.
            Map map = (Map) message.getMessage();
            // Status 20002 is checked before the event type and ends handling with the re-login
            // dialog.
            if (20002 == (int) map.get("status")) {
                showReloginDialog();
                return;
            }
            // Only event type 59 triggers the success path.
            if (message.getEventType() == 59) {
                DebugLogger.log("床垫设置成功");
                ToastUtils2.showTypedToast(SelectWeightThickness.this, "info", Toast.LENGTH_SHORT, getResources().getString(R.string.tran_complete_info_success));
                // The personal flow returns to the previous screen. Other flows go on to
                // BedCtrl2Activity2 with the same bind result as JSON.
                if (type.equals("personal")){
                    finish();
                }else {
                    ActivityNavigator.startWithData(SelectWeightThickness.this, BedCtrl2Activity2.class, JsonUtils.toJson(result));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新登录弹窗
     */
    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(SelectWeightThickness.this, getResources().getString(R.string.dialog_relogin),
                getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // User data is cleared before logout starts the login screen.
                        CommonUtils.clearUserData(SelectWeightThickness.this);
                        logout();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUser(MessageEvent message) {
        handleMessage(message);
    }

    public final void logout() {
        // Stores 2 under "smart" before the login screen opens.
        SpUtils.put(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the current task, so back cannot return here
        // after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
