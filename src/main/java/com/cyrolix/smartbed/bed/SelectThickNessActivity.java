/*
 * Collects a mattress thickness, the user's weight and, when the device has no preset best bed
 * type, a bed type, then sends them to the server through the presenter during bed setup. The bed
 * data arrives as JSON in the launching intent and is parsed in restoreState. initView and every
 * later step read selectBean.bed_info, so that parsing has to happen first. The complete button
 * either submits the thickness directly or first saves the bed type with modifyBedInfo and then
 * submits from onModifyBedInfoSuccess. After the thickness call succeeds, the weight is written
 * into the stored user info, and bed_mode and bed_side decide whether the screen finishes or opens
 * ConfigBedCompleteActivity.
 */
package com.cyrolix.smartbed.bed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.BedInfoBean;
import com.cyrolix.smartbed.bean.BedPadThickBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.BedBindContract;
import unnamed.BedPresenter;
import unnamed.DateHelper;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.PickerDataFactory;
import unnamed.ScreenUtils;
import unnamed.Signal;
import unnamed.SpUtils;
import unnamed.StatusBarUtils;
import unnamed.StringPickerListener;
import unnamed.ToastUtils;
import unnamed.UserManager;
import io.reactivex.functions.Consumer;
import unnamed.ViewClicks;

public class SelectThickNessActivity extends BaseMvpActivity<BedBindContract.Presenter>
        implements BedBindContract.View2 {

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tv_weight)
    public TextView tv_weight;
    @BindView(R.id.tv_thickness)
    public TextView tv_thickness;
    @BindView(R.id.tv_bed_type)
    public TextView tv_bed_type;
    @BindView(R.id.ll_select_bed_type)
    public LinearLayout ll_select_bed_type;
    @BindView(R.id.ll_select_thickness)
    public LinearLayout ll_select_thickness;
    @BindView(R.id.ll_select_weight)
    public LinearLayout ll_select_weight;
    /**
     * Parsed from the intent's "obj" extra; later methods read selectBean.bed_info without a null
     * check, so the screen relies on the launcher passing that extra.
     */
    public SelectAndBindBedSideBean selectBean;
    public BedType bedType;
    /**
     * Bed type id sent by modifyBedInfo; it stays 0 until a stored type matches or the picker sets
     * it, and onViewClicked replaces 0 with 11 before sending.
     */
    public int bedTypeId;

    /**
     * Parsed in initView from the shared-preferences key "str_bed_type_list"; while it is null the
     * bed type picker does not open.
     */
    public ArrayList<BedType> bedTypeList;
    /**
     * Starting selections handed to the pickers; initView overwrites them from saved bed and user
     * data when present, and each picker callback replaces them with the chosen text.
     */
    public String weightText = "45kg";
    public String thicknessText = "21-25cm";

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            // The extra is read as a String of JSON, not as a serialized bean, and JsonUtils turns
            // it into the bean.
            String obj = (String) intent.getSerializableExtra("obj");
            selectBean = JsonUtils.fromJson(obj, SelectAndBindBedSideBean.class);
        }
    }


    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.activity_bg_v3)
                .navigationBarColor(R.color.activity_bg_v3)
                .init();
    }

    @Override
    public void onEventBusMessage(EventMessage msg) {
        // Closes on an event with code 7, the same code onModifyBedPadThickSuccess posts before it
        // finishes.
        if (msg.getCode() == 7) {
            finish();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_thick_ness;
    }

    @Override
    public BedBindContract.Presenter createPresenter() {
        return new BedPresenter(this);
    }


    /**
     * Checks the three displayed values, strips their units and sends the pad thickness request.
     * Bed type text is required only when the device has no best bed type, and "--" in the
     * thickness or weight view means nothing has been chosen yet; on any failed check a toast is
     * shown and nothing is sent.
     */
    public void submitBedPadThick() {
        if (selectBean.bed_info.best_bed_type_id == 0) {
            if (tv_bed_type.getText().toString().length() == 0) {
                ToastUtils.show(baseContext, getResources().getString(R.string.tran_select_type));
                return;
            }
        }
        if (tv_thickness.getText().toString().equals("--")) {
            ToastUtils.show(baseContext, "请选择厚度");
            return;
        }
        if (tv_weight.getText().toString().equals("--")) {
            ToastUtils.show(baseContext, getResources().getString(R.string.tran_select_weight));
            return;
        }
        // Units are removed from the shown text, so "21-25cm" is sent as "21-25" and "60kg"
        // becomes the integer 60.
        String thickString = tv_thickness.getText().toString().replace("cm", "");
        Logger.d("厚度参数====", thickString);
        String weightString = tv_weight.getText().toString().replace("kg", "");
        Logger.d("体重参数====", weightString);
        BedPadThickBean padThickBean = new BedPadThickBean();
        padThickBean.setUser_account(UserManager.getInstance().getUserInfo().phone);
        padThickBean.setDevice_id(selectBean.bed_info.device_id);
        padThickBean.setBed_pad_thick(thickString);
        padThickBean.setWeight(Integer.parseInt(weightString));
        // The result arrives in onModifyBedPadThickSuccess.
        presenter.modifyBedPadThick(padThickBean, true);

    }

    @Override
    public void initView() {
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        // The cast requires the fake status bar's parent to be a LinearLayout; its top margin is
        // set to the system status bar height so the content starts below it.
        LinearLayout.LayoutParams statusBarLayoutParams = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        statusBarLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(baseContext);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.blenet_connect));
        // An empty string is the default when the preference is absent, which is why the list loop
        // below is guarded by isEmpty.
        String bedTypeListJsonString = (String) SpUtils.get(baseContext, "str_bed_type_list", "");

        bedTypeList = (ArrayList<BedType>) JsonUtils.fromJsonByType(bedTypeListJsonString, new TypeToken<ArrayList<BedType>>() {
        }.getType());
        // With a best bed type the type row is hidden and no type is sent; otherwise the current
        // bed_type_name is matched by name against the stored list to preselect it, and bedTypeId
        // is copied from bed_info rather than from the matched entry.
        if (selectBean.bed_info.best_bed_type_id > 0) {
            ll_select_bed_type.setVisibility(View.GONE);
        } else {
            ll_select_bed_type.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bedTypeListJsonString)) {
                for (int i = 0; i < bedTypeList.size(); i++) {
                    if (selectBean.bed_info.bed_type_name.equals(bedTypeList.get(i).bed_type_name)) {
                        bedType = bedTypeList.get(i);
                        bedTypeId = selectBean.bed_info.bed_type_id;
                        tv_bed_type.setText("" + bedType.bed_type_name);
                        break;
                    }

                }
            }
        }
        String bed_pad_thick = selectBean.bed_info.bed_pad_thick;
        // A null or "--" thickness shows "--", so submitting asks the user to choose; a value such
        // as "21-25" shows as "21-25cm" and also becomes the picker's starting value.
        if (bed_pad_thick != null && !bed_pad_thick.equals("--")) {
            thicknessText = selectBean.bed_info.bed_pad_thick + "cm";
            tv_thickness.setText(thicknessText);
        } else {
            //默认21-25cm
            tv_thickness.setText("--");
        }

        // A stored weight of 0 counts as unset and shows "--"; otherwise, for example, 60 shows as
        // "60kg".
        if (UserManager.getInstance().getUserInfo().weight == 0) {
            tv_weight.setText("--");
        } else {
            //默认45kg
            weightText = UserManager.getInstance().getUserInfo().weight + "kg";
            tv_weight.setText(weightText);
        }
        // throttleFirst lets one click per second through, so a quick double tap opens only one
        // picker.
        ViewClicks.clicks(ll_select_bed_type)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (bedTypeList == null) return;
                        DateHelper.getInstance().showBedTypePicker(baseContext,
                                true, getResources().getString(R.string.bed_type),
                                bedType,
                                bedTypeList, new StringPickerListener<BedType>() {


                                    @Override
                                    public void onPicked(int position, String text1, BedType data) {
                                        Logger.d("床型data===", data + "");
                                        bedType = data;
                                        bedTypeId = bedType.id;
                                        // The view update is posted to the UI thread, so it is
                                        // applied there whichever thread delivers the pick.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_bed_type.setText(bedType.bed_type_name + "");
                                            }
                                        });

                                    }
                                });
                    }
                });
        ViewClicks.clicks(ll_select_thickness)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DateHelper.getInstance().showStringPicker(baseContext,
                                false, getResources().getString(R.string.person_info_thickness),
                                thicknessText,
                                PickerDataFactory.createHeightRanges(), new StringPickerListener<String>() {


                                    @Override
                                    public void onPicked(int position, String text1, String data) {
                                        Logger.d("床垫厚度data===", data + "");
                                        thicknessText = data;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_thickness.setText(thicknessText + "");
                                            }
                                        });


                                    }
                                });
                    }
                });
        ViewClicks.clicks(ll_select_weight)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DateHelper.getInstance().showStringPicker(baseContext,
                                false, getResources().getString(R.string.weight),
                                weightText,
                                PickerDataFactory.createWeightOptions(), new StringPickerListener<String>() {


                                    @Override
                                    public void onPicked(int position, String text1, String data) {
                                        Logger.d("体重data===", data + "");
                                        weightText = data;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_weight.setText(weightText + "");
                                            }
                                        });


                                    }
                                });
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_complete})
    public void onViewClicked(View view) {
        // Back finishes without saving anything.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:

                // With a best bed type only thickness and weight are sent. Otherwise the bed type
                // is saved first and submitBedPadThick runs from onModifyBedInfoSuccess, so the
                // thickness and weight checks happen only after the bed info request has returned.
                if (selectBean.bed_info.best_bed_type_id > 0) {

                    submitBedPadThick();
                } else {
                    if (bedTypeId == 0) {
                        // Fallback id used when no stored type matched and none was picked.
                        bedTypeId = 11;
                    }
                    final BedInfoBean infoBean = new BedInfoBean();
                    infoBean.setDevice_id(selectBean.bed_info.device_id);
                    infoBean.setBed_type_id(bedTypeId);
                    presenter.modifyBedInfo(infoBean, false, this);

                }
                break;
        }


    }

    /**
     * This and the other empty callbacks ignore their results; the screen reacts only to
     * onModifyBedInfoSuccess and onModifyBedPadThickSuccess.
     */
    public void onUserInfoUpdated(UserInfoBean data) {
    }

    @Override
    public void onQrCodeAuthorizationSuccess(EmptyObj model, final String bedSn) {

    }

    @Override
    public void onUnselectBedSideSuccess(EmptyObj model) {

    }

    @Override
    public void onVersionSuccess(AppVersion body) {

    }

    @Override
    public void onUserInfoSuccess(UserInfoBean bean) {

    }

    public void onUserInfoSaved(UserInfoBean bean) {

    }

    @Override
    public void onModifyBedInfoSuccess(SelectAndBindBedSideBean bean) {
        // Second half of the two-step save started in onViewClicked when the device has no best
        // bed type.
        submitBedPadThick();
    }

    @Override
    public void onCareApplySuccess(EmptyObj obj) {

    }

    @Override
    public void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean obj) {

    }

    @Override
    public void onBedInfoSuccess(BedInfo model) {

    }

    @Override
    public void onModifySleepDiarySuccess(EmptyObj model) {

    }

    @Override
    public void onModifyBedPadThickSuccess(EmptyObj model) {
        Logger.d("修改床垫厚度和用户体重===", "success：" + JsonUtils.toJson(selectBean));
        UserInfoBean infoData = UserManager.getInstance().getUserInfo();
        // Reached only after submitBedPadThick has rejected "--", so tv_weight holds digits
        // followed by "kg"; the parsed value is cached in the user info, and initView shows it on
        // its next run.
        infoData.weight = Integer.parseInt(tv_weight.getText().toString().replace("kg", ""));
        UserManager.getInstance().saveUserInfo(infoData);

        // With bed_mode 3 and bed_side 2, or with bed_mode 0, 1 or 2, the screen posts code 7 and
        // finishes. With bed_mode 3 and bed_side 0 or 1 it opens ConfigBedCompleteActivity and
        // stays open. Any other combination only saves the weight.
        if (selectBean.bed_info.bed_mode == 3) {
            if (selectBean.bed_info.bed_side == 2) {
                EventBus2.post(new EventMessage<String>(7, ""));
                finish();
            } else if (selectBean.bed_info.bed_side == 1) {
                launchActivity(ConfigBedCompleteActivity.class);
            } else if (selectBean.bed_info.bed_side == 0) {
                launchActivity(ConfigBedCompleteActivity.class);
            }
        } else if (selectBean.bed_info.bed_mode == 1 || selectBean.bed_info.bed_mode == 2 || selectBean.bed_info.bed_mode == 0) {
            EventBus2.post(new EventMessage<String>(7, ""));
            finish();
        }

    }

    @Override
    public void openCustomerService() {

    }

    @Override
    public void onAllBedSuccess(ArrayList<BleSearchBean> list) {

    }

    @Override
    public void showError(String jwt, int random) {

    }

    @Override
    public void onRefreshTokenSuccess(LoginRespons data) {

    }

    @Override
    public void onSleepDiaryDaySuccess(SleepDiaryDay data) {

    }

    @Override
    public void onSleepDaySuccess(SleepDayV7 data) {

    }

    @Override
    public void onHomeDataSuccess(ManPageInfo data) {

    }

    @Override
    public void onSleepDiaryMonthSuccess(SleepDiaryMonth data) {

    }

    @Override
    public void onAllBedTypeSuccess(ArrayList<BedType> data) {

    }

    @Override
    public void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean obj) {

    }

    @Override
    public void onUserFocusSuccess(ArrayList<UserFocusBean> data) {

    }

    @Override
    public void onFocusListSuccess(ArrayList<UserFocusBean> data) {

    }

    @Override
    public void onFeedbackSuccess(EmptyObj obj) {

    }
}
