/*
 * Screen where the user turns night and siesta data upload on or off and sets each period's start
 * and end time, with the derived length shown beside them. On start it asks the presenter for the
 * current user's record; onUserInfoLoaded stores it in userInfo, and showUserInfo redraws both
 * switches, the four time labels and the two lengths from it. Each user action builds a
 * DataReportBean, fills the untouched fields from userInfo and sets only what changed: switch_type
 * 1 for the night switch, 2 for the siesta switch and 3 for a time change. It then hands the bean
 * to the one shared presenter. onUserInfoUpdated reloads the record, while onTokenResult redraws
 * the last loaded record. Until the first load finishes, userInfo is null and every switch and
 * time action is ignored.
 */
package com.cyrolix.smartbed.mine;

import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.DataReportBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.VerCodeBean;
import com.cyrolix.smartbed.dialog.ConfirmPopup;
import com.cyrolix.smartbed.dialog.NightPrivacyTimingSetPopup;
import com.cyrolix.smartbed.dialog.SiestaPrivacyTimingSetPopup;

import unnamed.CommonUtils;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.LoginPresenter;
import unnamed.Logger;
import unnamed.PopupDialog;
import unnamed.SleepPrivacyContract;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

/**
 * 数据上传页面 上传数据类型：夜间，小憩
 */
public class SleepPrivacyActivity extends BaseMvpActivity<SleepPrivacyContract.SleepPrivacyPresenter> implements SleepPrivacyContract.SleepPrivacyView, View.OnClickListener {
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    /**
     * Night upload switch; showUserInfo checks it when userInfo.sleep_switch is 1, and only a
     * touch on it sends a report.
     */
    @BindView(R.id.sc_night)
    public Switch sc_night;
    /**
     * Tapping this row opens the night time picker through onViewClicked.
     */
    @BindView(R.id.ll_Night)
    public LinearLayout ll_Night;
    /**
     * Siesta upload switch; showUserInfo checks it when userInfo.siesta_switch is 1, and only a
     * touch on it sends a report.
     */
    @BindView(R.id.sc_siesta)
    public Switch sc_siesta;
    @BindView(R.id.ll_Siesta)
    public LinearLayout ll_Siesta;
    @BindView(R.id.tvNightStart)
    public TextView tvNightStart;
    /**
     * Shows the night length from calcNightLength, or 0 hours 0 minutes while the night switch is
     * off.
     */
    @BindView(R.id.tvNightLength)
    public TextView tvNightLength;
    @BindView(R.id.tvNighteEnd)
    public TextView tvNighteEnd;
    @BindView(R.id.tvSiestaStart)
    public TextView tvSiestaStart;
    @BindView(R.id.tvSiestaEnd)
    public TextView tvSiestaEnd;
    /**
     * Shows the siesta length from calcSiestaLength, or 0 hours 0 minutes while the siesta switch
     * is off.
     */
    @BindView(R.id.tvSiestaLength)
    public TextView tvSiestaLength;

    /**
     * Last user record loaded from the server. It is null until onUserInfoLoaded runs, and only
     * that callback replaces it, so it stays the last loaded state while a report is pending or
     * after one fails.
     */
    public UserInfoBean userInfo;


    /**
     * This screen posts on the bus in onUserInfoLoaded, but its own handler below does nothing
     * with incoming messages.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onEventBusMessage(EventMessage event) {
    }

    /**
     * Back closes the screen; the two rows open the night and siesta time pickers.
     */
    @OnClick({R.id.iv_back, R.id.ll_Night, R.id.ll_Siesta})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_Night:
                // The picker starts from the loaded times, so it opens only once userInfo is in.
                if (userInfo == null) {
                    break;
                }
                new PopupDialog.PopupBuilder(baseContext)
                        .setCancelable(true)
                        .setBackgroundColor(0xff172446)
                        .setDimEnabled(true)
                        .setAnimated(false)//关闭动画
                        .asCustom(new NightPrivacyTimingSetPopup(baseContext, 0, userInfo, new NightPrivacyTimingSetPopup.OnTimeSelectedListener() {
                            // Called for the picker's buttons; only a click on the confirm button
                            // builds and sends a report, and any other click sends nothing.
                            @Override
                            public void onTimeSelected(View clickView, String starTime, String endTime) {
                                if (clickView.getId() == R.id.tv_confirm) {
                                    Logger.debug("选择时间===", "starTime：" + starTime + " endTime:" + endTime);
                                    // Only the night times come from the picker; the siesta times
                                    // and both switches are sent as stored in userInfo.
                                    DataReportBean dataReportBean = new DataReportBean();
                                    dataReportBean.setUser_account(userInfo.phone);
                                    dataReportBean.setSleep_bed_time(starTime);
                                    dataReportBean.setSleep_wake_time(endTime);
                                    dataReportBean.setSiesta_bed_time(CommonUtils.getShortTime(userInfo.siesta_bed_time, 3));
                                    dataReportBean.setSiesta_wake_time(CommonUtils.getShortTime(userInfo.siesta_wake_time, 4));
                                    dataReportBean.setSleep_switch(userInfo.sleep_switch);
                                    dataReportBean.setSiesta_switch(userInfo.siesta_switch);
                                    // Both time pickers send switch_type 3, while the switches
                                    // send 1 for night and 2 for siesta.
                                    dataReportBean.setSwitch_type(3);
                                    Logger.debug("打开参数====", "" + JsonUtils.toJson(dataReportBean));
                                    // Every presenter getter returns the same instance, and the
                                    // screen redraws only when onUserInfoUpdated reloads the
                                    // record.
                                    getNightTimePresenter().reportData(dataReportBean, getApplicationContext());
                                }
                            }
                        }))
                        .show();
                break;
            case R.id.ll_Siesta:
                // Same guard as the night row: with no record loaded there is no account or stored
                // night data to put in the report.
                if (userInfo == null) {
                    break;
                }
                new PopupDialog.PopupBuilder(baseContext)
                        .setCancelable(true)
                        .setBackgroundColor(0xff172446)
                        .setDimEnabled(true)
                        .setAnimated(false)//关闭动画
                        .asCustom(new SiestaPrivacyTimingSetPopup(baseContext, 1, userInfo, new SiestaPrivacyTimingSetPopup.TimeSelectListener() {
                            @Override
                            public void onTimeSelected(View clickView, String starTime, String endTime) {
                                // The night times and both switches come from userInfo; the
                                // picker's start and end replace only the siesta times.
                                if (clickView.getId() == R.id.tv_confirm) {
                                    Logger.debug("选择时间===", "starTime：" + starTime + " endTime:" + endTime);
                                    DataReportBean dataReportBean = new DataReportBean();
                                    dataReportBean.setUser_account(userInfo.phone);
                                    dataReportBean.setSleep_bed_time(CommonUtils.getShortTime(userInfo.sleep_bed_time, 1));
                                    dataReportBean.setSiesta_wake_time(CommonUtils.getShortTime(userInfo.sleep_wake_time, 2));
                                    dataReportBean.setSleep_wake_time(CommonUtils.getShortTime(userInfo.sleep_wake_time, 2));
                                    dataReportBean.setSiesta_bed_time(starTime);
                                    dataReportBean.setSiesta_wake_time(endTime);
                                    dataReportBean.setSleep_switch(userInfo.sleep_switch);
                                    dataReportBean.setSiesta_switch(userInfo.siesta_switch);
                                    // Same switch_type 3 as the night picker, so the two time
                                    // reports differ only in which times came from a picker.
                                    dataReportBean.setSwitch_type(3);
                                    Logger.debug("打开参数====", "" + JsonUtils.toJson(dataReportBean));
                                    getSiestaTimePresenter().reportData(dataReportBean, getApplicationContext());
                                }
                            }
                        }))
                        .show();
                break;
        }

    }

    /**
     * Runs the base status bar setup first, then tints the bar with color_20316D with light mode
     * off.
     */
    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .setLightMode(false)
                .setColorRes(R.color.color_20316D)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep_privacy;
    }

    /**
     * Binds the header and attaches both switch listeners before asking for the user record, so
     * the listeners exist before any reply redraws the switches.
     */
    @Override
    public void initView() {
        StatusBarUtils.setFakeStatusBar(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(0xFF293C80);
        tv_title.setText(getResources().getString(R.string.sp_title));
        // Night switch listener: turning the switch on reports at once, and turning it off first
        // asks for confirmation.
        sc_night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes made by touch are acted on. setChecked calls from showUserInfo and
                // from the close dialog leave isPressed false and return here, so refreshing the
                // screen never sends a report or opens the close dialog. Before userInfo has
                // loaded, a touch is not acted on either.
                if ((!buttonView.isPressed() && !buttonView.isPressed()) || userInfo == null) {
                    return;
                }
                // Sends the stored state with sleep_switch forced to 1 and switch_type 1. The
                // switch stays on after a failed request until onTokenResult redraws it from
                // userInfo.
                if (isChecked) {
                    DataReportBean dataReportBean = new DataReportBean();
                    dataReportBean.setUser_account(userInfo.phone);
                    dataReportBean.setSleep_bed_time(CommonUtils.getShortTime(userInfo.sleep_bed_time, 1));
                    dataReportBean.setSiesta_wake_time(CommonUtils.getShortTime(userInfo.sleep_wake_time, 2));
                    dataReportBean.setSiesta_bed_time(CommonUtils.getShortTime(userInfo.siesta_bed_time, 3));
                    dataReportBean.setSiesta_wake_time(CommonUtils.getShortTime(userInfo.siesta_wake_time, 4));
                    dataReportBean.setSleep_wake_time(CommonUtils.getShortTime(userInfo.sleep_wake_time, 2));
                    dataReportBean.setSleep_switch(1);
                    dataReportBean.setSiesta_switch(userInfo.siesta_switch);
                    dataReportBean.setSwitch_type(1);
                    Logger.debug("打开参数====", "" + JsonUtils.toJson(dataReportBean));
                    getNightOpenPresenter().reportData(dataReportBean, getApplicationContext());
                } else {
                    // The dialog can't be dismissed by back or an outside tap, so the user must
                    // choose a button; until then the switch shows off while nothing has been
                    // sent.
                    new PopupDialog.PopupBuilder(baseContext)
                            .setCancelable(false)
                            .setCancelableOutside(false)
                            .setBackgroundColor(0xff1c2c64)
                            .asCustom(new ConfirmPopup(baseContext, getResources().getString(R.string.data_up_close_tip_0), getResources().getString(R.string.data_up_close_confirm), getResources().getString(R.string.data_up_close_cancel), new ConfirmPopup.ConfirmCallback() {
                                @Override
                                public void onClick(View clickView) {
                                    // tv_cancel is the button that sends the close report;
                                    // tv_confirm keeps upload on without sending anything.
                                    switch (clickView.getId()) {
                                        case R.id.tv_cancel:
                                            DataReportBean dataReportBean = new DataReportBean();
                                            dataReportBean.setUser_account(userInfo.phone);
                                            dataReportBean.setSleep_bed_time(CommonUtils.getShortTime(userInfo.sleep_bed_time, 1));
                                            dataReportBean.setSiesta_wake_time(CommonUtils.getShortTime(userInfo.sleep_wake_time, 2));
                                            dataReportBean.setSiesta_bed_time(CommonUtils.getShortTime(userInfo.siesta_bed_time, 3));
                                            dataReportBean.setSiesta_wake_time(CommonUtils.getShortTime(userInfo.siesta_wake_time, 4));
                                            dataReportBean.setSleep_wake_time(CommonUtils.getShortTime(userInfo.sleep_wake_time, 2));
                                            // Close report: night switch 0, siesta switch kept
                                            // from userInfo, and the same switch_type 1 as the
                                            // open report.
                                            dataReportBean.setSleep_switch(0);
                                            dataReportBean.setSiesta_switch(userInfo.siesta_switch);
                                            dataReportBean.setSwitch_type(1);
                                            Logger.debug("关闭参数====", "" + JsonUtils.toJson(dataReportBean));
                                            getNightClosePresenter().reportData(dataReportBean, getApplicationContext());
                                            break;
                                        // No report is sent on this path; only the switch is
                                        // checked again.
                                        case R.id.tv_confirm:
                                            // 重新打开开关
                                            sc_night.setChecked(true);
                                            break;
                                    }
                                }
                            }))
                            .show();
                }
            }
        });
        // Siesta switch listener, with the same flow as the night one but switch_type 2 and
        // siesta_switch as the value that changes.
        sc_siesta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same touch-only and loaded-record guard as the night switch.
                if ((!buttonView.isPressed() && !buttonView.isPressed()) || userInfo == null) {
                    return;
                }
                if (isChecked) {
                    DataReportBean dataReportBean = new DataReportBean();
                    dataReportBean.setUser_account(userInfo.phone);
                    dataReportBean.setSleep_bed_time(CommonUtils.getShortTime(userInfo.sleep_bed_time, 1));
                    dataReportBean.setSleep_wake_time(CommonUtils.getShortTime(userInfo.sleep_wake_time, 2));
                    dataReportBean.setSiesta_wake_time(CommonUtils.getShortTime(userInfo.sleep_wake_time, 2));
                    dataReportBean.setSiesta_bed_time(CommonUtils.getShortTime(userInfo.siesta_bed_time, 3));
                    dataReportBean.setSiesta_wake_time(CommonUtils.getShortTime(userInfo.siesta_wake_time, 4));
                    dataReportBean.setSleep_switch(userInfo.sleep_switch);
                    // Only siesta_switch is forced to 1; sleep_switch keeps its stored value.
                    dataReportBean.setSiesta_switch(1);
                    dataReportBean.setSwitch_type(2);
                    Logger.debug("打开参数====", "" + JsonUtils.toJson(dataReportBean));
                    getSiestaOpenPresenter().reportData(dataReportBean, getApplicationContext());
                } else {
                    // Same non-dismissable confirm dialog as the night switch, with the siesta tip
                    // text.
                    new PopupDialog.PopupBuilder(baseContext)
                            .setCancelable(false)
                            .setCancelableOutside(false)
                            .setBackgroundColor(0xff1c2c64)
                            .asCustom(new ConfirmPopup(baseContext, getResources().getString(R.string.data_up_close_tip_1), getResources().getString(R.string.data_up_close_confirm), getResources().getString(R.string.data_up_close_cancel), new ConfirmPopup.ConfirmCallback() {
                                @Override
                                public void onClick(View clickView) {
                                    switch (clickView.getId()) {
                                        case R.id.tv_cancel:
                                            DataReportBean dataReportBean = new DataReportBean();
                                            dataReportBean.setUser_account(userInfo.phone);
                                            dataReportBean.setSleep_bed_time(CommonUtils.getShortTime(userInfo.sleep_bed_time, 1));
                                            dataReportBean.setSleep_wake_time(CommonUtils.getShortTime(userInfo.sleep_wake_time, 2));
                                            dataReportBean.setSiesta_wake_time(CommonUtils.getShortTime(userInfo.sleep_wake_time, 2));
                                            dataReportBean.setSiesta_bed_time(CommonUtils.getShortTime(userInfo.siesta_bed_time, 3));
                                            dataReportBean.setSiesta_wake_time(CommonUtils.getShortTime(userInfo.siesta_wake_time, 4));
                                            dataReportBean.setSleep_switch(userInfo.sleep_switch);
                                            // Close report for siesta: siesta_switch 0, the night
                                            // switch as stored, and switch_type 2; unlike the
                                            // other reports it is not logged before sending.
                                            dataReportBean.setSiesta_switch(0);
                                            dataReportBean.setSwitch_type(2);
                                            getSiestaClosePresenter().reportData(dataReportBean, getApplicationContext());
                                            break;
                                        // Checks the siesta switch again with no report sent.
                                        case R.id.tv_confirm:
                                            // 重新打开开关
                                            sc_siesta.setChecked(true);
                                            break;
                                    }
                                }
                            }))
                            .show();
                }
            }
        });
        // Reads the phone from the locally stored user, which must already be present because
        // .phone is read directly. The reply arrives in onUserInfoLoaded, and until then userInfo
        // is null.
        presenter.loadUserInfo(UserManager.getInstance().getUserInfo().phone);
    }

    /**
     * All contract calls go to a LoginPresenter bound to this view; the six getters below return
     * this same instance.
     */
    @Override
    public SleepPrivacyContract.SleepPrivacyPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onMessageResult(String message) {

    }

    /**
     * Shows the error centred and redraws from userInfo, which no action on this screen changes,
     * so a switch flipped by touch goes back to the last loaded state; with nothing loaded yet,
     * showUserInfo returns at once.
     */
    @Override
    public void onTokenResult(String errorMessage, int errorCode) {
        ToastUtils.showCenteredToast(baseContext, errorMessage);
        // 恢复开关与时间显示
        showUserInfo(userInfo);
    }

    @Override
    public void onPasswordChanged(EmptyObj empty) {

    }

    /**
     * The parameter shadows the field and is only logged. The field is refreshed by the reload,
     * whose reply goes through onUserInfoLoaded and redraws the screen.
     */
    @Override
    public void onUserInfoUpdated(UserInfoBean userInfo) {
        presenter.loadUserInfo(UserManager.getInstance().getUserInfo().phone);
        Logger.debug("修改用户信息成功==========", JsonUtils.toJson(userInfo) + "");
        ToastUtils.showToast(baseContext, getResources().getString(R.string.serta_set_success));
    }

    @Override
    public void onRequestSuccess(EmptyObj empty) {

    }

    @Override
    public void onCodeSent(EmptyObj empty) {

    }

    @Override
    public void onTextResult(String message) {

    }

    @Override
    public void onRequestFailed(String message) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLoginResult(LoginRespons loginEntity) {

    }

    @Override
    public void onVerifyCodeResult(VerCodeBean verCodeBean) {

    }

    @Override
    public void onTaggedResult(String errorMessage, int errorType) {

    }

    /**
     * The only place userInfo is assigned: the record is saved to UserManager, an EventMessage
     * with code 53 and an empty payload is posted, and then the screen is redrawn.
     */
    @Override
    public void onUserInfoLoaded(UserInfoBean userInfoBean) {
        Logger.debug("获取用户信息成功==========", JsonUtils.toJson(userInfoBean) + "");
        UserManager.getInstance().saveUserInfo(userInfoBean);
        EventBus2.post(new EventMessage<>(53, ""));
        // From this assignment on, the switch listeners and picker rows stop being ignored.
        this.userInfo = userInfoBean;
        showUserInfo(userInfoBean);
    }

    /**
     * A length is computed only when its switch is on and is shown as 0 hours 0 minutes otherwise;
     * a null record leaves the screen unchanged.
     */
    public final void showUserInfo(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }
        // Any switch value other than 1 shows the switch off.
        sc_night.setChecked(userInfoBean.sleep_switch == 1);
        sc_siesta.setChecked(userInfoBean.siesta_switch == 1);
        tvNightStart.setText(CommonUtils.getShortTime(userInfoBean.sleep_bed_time, 1));
        tvNighteEnd.setText(CommonUtils.getShortTime(userInfoBean.sleep_wake_time, 2));
        tvSiestaStart.setText(CommonUtils.getShortTime(userInfoBean.siesta_bed_time, 3));
        tvSiestaEnd.setText(CommonUtils.getShortTime(userInfoBean.siesta_wake_time, 4));
        // The length uses the raw time strings, not the getShortTime labels; updateLength parses
        // their first two colon-separated parts as hour and minute.
        if (1 == userInfoBean.sleep_switch) {
            updateLength(userInfoBean.sleep_bed_time, userInfoBean.sleep_wake_time, 0);
        } else {
            showLength(0, 0, 0);
        }
        if (1 == userInfoBean.siesta_switch) {
            updateLength(userInfoBean.siesta_bed_time, userInfoBean.siesta_wake_time, 1);
        } else {
            showLength(1, 0, 0);
        }
    }

    /**
     * Each of the six getters returns the one shared presenter, so open, close and time reports
     * all go through the same instance.
     */
    private SleepPrivacyContract.SleepPrivacyPresenter getNightOpenPresenter() {
        return presenter;
    }

    private SleepPrivacyContract.SleepPrivacyPresenter getNightClosePresenter() {
        return presenter;
    }

    private SleepPrivacyContract.SleepPrivacyPresenter getSiestaOpenPresenter() {
        return presenter;
    }

    private SleepPrivacyContract.SleepPrivacyPresenter getSiestaClosePresenter() {
        return presenter;
    }

    private SleepPrivacyContract.SleepPrivacyPresenter getNightTimePresenter() {
        return presenter;
    }

    private SleepPrivacyContract.SleepPrivacyPresenter getSiestaTimePresenter() {
        return presenter;
    }

    /**
     * Splits each time on ':' and parses the first two parts as hour and minute, so "22:30" gives
     * 22 and 30 and any third part is ignored. Type 0 goes to calcNightLength and any other type
     * to calcSiestaLength. A null time, a missing part or a non-number throws, which is caught and
     * printed; no length is shown then, so the label keeps its previous text.
     */
    public final void updateLength(String startTime, String endTime, int sleepType) {
        try {
            String[] start = startTime.split(":");
            String[] end = endTime.split(":");
            if (sleepType == 0) {
                calcNightLength(Integer.parseInt(start[0]),
                        Integer.parseInt(start[1]),
                        Integer.parseInt(end[0]),
                        Integer.parseInt(end[1]),
                        sleepType);
            } else {
                calcSiestaLength(Integer.parseInt(start[0]),
                        Integer.parseInt(start[1]),
                        Integer.parseInt(end[0]),
                        Integer.parseInt(end[1]),
                        sleepType);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param sleepType 0:夜间 1：小憩
     */
    public final void calcNightLength(int startHour, int startMin, int endHour, int endMin, int sleepType) {
        // The result stays 0 unless one of the three cases below computes hour and minute;
        // showLength runs once at the end, or early with 0 when the end still lies before the
        // start.
        int hour = 0;
        int min = 0;
        int sH = startHour;
        int sM = startMin;
        int eH = endHour;
        int eM = endMin;
        // First case forces 0: a start at or before 12 with an end at 23 or later, e.g. 08:00 to
        // 23:30, or a start at or before 12 with an end hour at or before both 12 and the start
        // hour, e.g. 10:00 to 09:00 or 10:00 to 10:45.
        if ((sH <= 12 && eH >= 23)
                || (sH <= 12 && eH <= 12 && eH <= sH)) {
            // 时长显示为0

        } else if (sH >= 18 && eH >= 23 && eH <= sH) {
            // Second case is a start at 18 or later with an end hour of 23 or later that is not
            // after the start hour, which for clock hours means both are 23. Only an end minute
            // after the start minute gives a length: 23:10 to 23:40 gives 0 h 30 min, while 23:40
            // to 23:10 stays 0.
            if (eH == sH && sM < eM) {
                // 夜间 起始时间与终点时间 小时一致
                // 结束时间不晚于开始时间时, 视为次日
                if (1 != sleepType && (sH > eH || (sH == eH && sM >= eM))) {
                    eH += 24;
                }
                if (eH < sH || (eH == sH && eM < sM)) {
                    showLength(sleepType, 0, 0);
                    return;
                }
                // 结束分钟小于开始分钟
                if (eM < sM) {
                    // 夜间 结束时间小于开始时间时, 向小时借一小时
                    // 如果结束与开始小时相同,加24小时
                    if (eH == sH) {
                        eH += 24;
                    }
                    --eH;
                    eM += 60;
                }
                hour = eH - sH;
                min = eM - sM;

            }

        } else {
            // Same hour with the end minute before the start minute is read as the next day. For
            // 22:30 to 22:10, the end hour becomes 46, the minute borrow makes it 45 and 70, and
            // the result is 23 h 40 min.
            if (eH == sH && eM < sM) {
                // 夜间 起始时间与终点时间 小时一致
                // 结束时间不晚于开始时间时, 视为次日
                if (1 != sleepType && (sH > eH || (sH == eH && sM >= eM))) {
                    // Only types other than 1 wrap; with type 1, this same-hour case returns 0
                    // just below.
                    eH += 24;
                }
                if (eH < sH || (eH == sH && eM < sM)) {
                    showLength(sleepType, 0, 0);
                    return;
                }
                // 结束分钟小于开始分钟
                if (eM < sM) {
                    // 夜间 结束时间小于开始时间时, 向小时借一小时
                    // 如果结束与开始小时相同,加24小时
                    if (eH == sH) {
                        eH += 24;
                    }
                    --eH;
                    eM += 60;
                }
                hour = eH - sH;
                min = eM - sM;

            } else {
                // 结束时间不晚于开始时间时, 视为次日
                if (1 != sleepType && (sH > eH || (sH == eH && sM >= eM))) {
                    // General case, e.g. 20:30 to 06:15: the end hour is before the start, so 6
                    // becomes 30, then the minute borrow makes it 29 and 75, giving 9 h 45 min. An
                    // end equal to the start, e.g. 22:00 to 22:00, gives a full 24 h 0 min.
                    eH += 24;
                }
                if (eH < sH || (eH == sH && eM < sM)) {
                    showLength(sleepType, 0, 0);
                    return;
                }
                // 结束分钟小于开始分钟
                if (eM < sM) {
                    // 夜间 结束时间小于开始时间时, 向小时借一小时
                    // 如果结束与开始小时相同,加24小时
                    if (eH == sH) {
                        eH += 24;
                    }
                    --eH;
                    eM += 60;
                }
                hour = eH - sH;
                min = eM - sM;
            }
        }
        // Reached after any of the three cases, so the forced-zero case and the second case with
        // an unmatched minute both show 0 h 0 min here.
        showLength(sleepType, hour, min);
    }

    /**
     * Siesta length within one day. updateLength passes type 1, so there is no next-day wrap and
     * an end before the start shows 0, e.g. 14:00 to 13:00. 12:00 to 14:30 gives 2 h 30 min, and
     * 13:40 to 14:20 borrows an hour (13 and 80) for 0 h 40 min. Other types wrap to the next day
     * as in the night calculation.
     */
    public final void calcSiestaLength(int startHour, int startMin, int endHour, int endMin, int sleepType) {
        int hour = 0;
        int min = 0;
        int sH = startHour;
        int sM = startMin;
        int eH = endHour;
        int eM = endMin;
        // 结束时间不晚于开始时间时, 视为次日
        if (1 != sleepType && (sH > eH || (sH == eH && sM >= eM))) {
            // Applies to every type except 1, which is the type updateLength passes here.
            eH += 24;
        }
        // An end still earlier than the start after any wrap shows 0 h 0 min and stops.
        if (eH < sH || (eH == sH && eM < sM)) {
            showLength(sleepType, 0, 0);
            return;
        }
        // 结束分钟小于开始分钟
        if (eM < sM) {
            // 结束时间小于开始时间时, 向小时借一小时
            // 如果结束与开始小时相同,加24小时
            if (eH == sH) {
                eH += 24;
            }
            --eH;
            eM += 60;
        }
        hour = eH - sH;
        min = eM - sM;
        showLength(sleepType, hour, min);
    }

    /**
     * Formats hour and minute with the upload_length_new string into the night label for type 0 or
     * the siesta label for type 1. Any other type changes nothing, and a missing string resource
     * is printed and leaves the label unchanged.
     */
    public void showLength(int sleepType, int hour, int min) {
        switch (sleepType) {
            case 0://夜间
                try {
                    Logger.debug("夜间====", "hour:" + hour + "  minute:" + min);
                    tvNightLength.setText(String.format(getResources().getString(R.string.upload_length_new), hour, min));
                    return;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 1://小憩
                try {
                    Logger.debug("小憩====", "hour:" + hour + "  minute:" + min);
                    tvSiestaLength.setText(String.format(getResources().getString(R.string.upload_length_new), hour, min));
                    return;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
