/*
 * Shows and changes the anti-snore level of the user's bound device, and can send a fixed demo
 * order to the bed. restoreState reads the level from the "anti_snore_level" extra. When that
 * extra is absent, it reads the level from the ManPageInfo JSON in the "obj" extra instead.
 * initView and updateLevelView then paint the switch and the three level buttons from the
 * antiSnoreLevel field. The switch sends level 3 or 0, and the level buttons send 3, 2 or 1 only
 * while detectEnabled is true; all requests go through the HitSnoringPresenter made in
 * createPresenter. onAntiSnoreLevelSet posts event code 19 with the response, and
 * onRemoteControlResult shows a toast.
 */
package com.cyrolix.smartbed.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.AlarmBean;
import com.cyrolix.smartbed.bean.AntiSnoreParametersBean;
import com.cyrolix.smartbed.bean.BedControlBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.dialog.SingleConfirmPopup;

import java.util.ArrayList;

import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.HitSnoringContract;
import unnamed.HitSnoringPresenter;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.PopupDialog;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class HitSnoringActivity extends BaseMvpActivity<HitSnoringContract.Presenter> implements HitSnoringContract.View {

    @BindView(R.id.tv_ruo)
    public TextView tv_ruo;
    @BindView(R.id.tv_zhong)
    public TextView tv_zhong;
    @BindView(R.id.tv_qiang)
    public TextView tv_qiang;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_confirm)
    public TextView tv_confirm;
    @BindView(R.id.switchButton)
    public Switch switchButton;

    //响应级别
    public int antiSnoreLevel;

    /**页面信息*/
    public ManPageInfo manPageInfo;
    //开关是否打开
    public boolean detectEnabled;

    /**
     * Level last painted by updateLevelSelection and the value a level-button click sends. Level 0
     * also leaves it at 3.
     */
    public int selectedLevel;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hit_snoring;
    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();

        // Light status-bar text, with the status and navigation bars both set to activity_bg_v3.
        StatusBarUtils.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.activity_bg_v3)
                .navigationBarColor(R.color.activity_bg_v3)
                .init();
    }

    @Override
    public HitSnoringContract.Presenter createPresenter() {
        return new HitSnoringPresenter(this);
    }

    @Override
    public void onEventBusMessage(EventMessage event) {
        // Only a default branch exists, so every event code that reaches this screen is ignored.
        switch (event.getCode()) {

            default:
                break;
        }
    }

    /**
     * Builds the request from the bound device's id and the given level and hands it to the
     * presenter together with this view. It changes no view state, so each caller repaints on its
     * own.
     */
    public final void sendAntiSnoreLevel(int level){
        AntiSnoreParametersBean bean = new AntiSnoreParametersBean();
        bean.setDevice_id(UserManager.getInstance().getDeviceInfo().device_id);
        bean.setAnti_snore_level(level);
        presenter.setAntiSnoreLevel(bean, this);
    }

    public final void sendBedOrder(String order) {
        // With no bound device, the user gets a "bind first" toast and no order is built.
        if (UserManager.getInstance().getDeviceInfo() == null) {
            ToastUtils.show(baseContext, getResources().getString(R.string.tran_bind_first));
            return;
        }
        BedControlBean bean = new BedControlBean();
        bean.setDevice_id(UserManager.getInstance().getDeviceInfo().device_id);
        bean.setOrder(order);
        presenter.controlBed(bean);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null){
            // -1 marks a missing extra. Only then is the page-info JSON parsed, so manPageInfo
            // stays null whenever the level extra was supplied.
            antiSnoreLevel = intent.getIntExtra("anti_snore_level", -1);
            if(antiSnoreLevel == -1){
                // The "obj" extra is read as a Serializable and cast to String before parsing. The
                // level comes from its bed_info.anti_snore_level.
                String json = (String) intent.getSerializableExtra("obj");
                manPageInfo = JsonUtils.fromJson(json, ManPageInfo.class);
                antiSnoreLevel = manPageInfo.bed_info.anti_snore_level;
            }
        }
        Logger.d("manPageInfo========", "" + JsonUtils.toJson(manPageInfo));
    }

    /**
     * Repaints exactly as initView does. The level buttons are only unlocked (all enabled, none
     * highlighted) when the level is 0.
     */
    @Override
    public void updateLevelView() {
        updateLevelSelection(antiSnoreLevel);
        setLevelButtonsEnabled(antiSnoreLevel == 0);
    }

    /**
     * For levels 3, 2 and 1, it sets detectEnabled, checks the switch, disables the matching
     * button with white text, and enables the other two in color_7AC2EC. For example, level 2
     * disables tv_zhong and sets selectedLevel to 2. Level 0 unchecks the switch but paints the
     * level-3 selection and leaves detectEnabled as it was. Any other value changes nothing.
     */
    public void updateLevelSelection(int level) {
        switch (level) {
            case 3: // 弱
                detectEnabled = true;
                switchButton.setChecked(detectEnabled);
                tv_ruo.setEnabled(false);
                tv_zhong.setEnabled(true);
                tv_qiang.setEnabled(true);
                tv_ruo.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                tv_zhong.setTextColor(ContextCompat.getColor(baseContext, R.color.color_7AC2EC));
                tv_qiang.setTextColor(ContextCompat.getColor(baseContext, R.color.color_7AC2EC));
                selectedLevel = 3;
                break;
            case 2: // 中
                detectEnabled = true;
                switchButton.setChecked(detectEnabled);
                tv_ruo.setEnabled(true);
                tv_zhong.setEnabled(false);
                tv_qiang.setEnabled(true);
                tv_ruo.setTextColor(ContextCompat.getColor(baseContext, R.color.color_7AC2EC));
                tv_zhong.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                tv_qiang.setTextColor(ContextCompat.getColor(baseContext, R.color.color_7AC2EC));
                selectedLevel = 2;
                break;
            case 1: // 强
                detectEnabled = true;
                switchButton.setChecked(detectEnabled);
                tv_ruo.setEnabled(true);
                tv_zhong.setEnabled(true);
                tv_qiang.setEnabled(false);
                tv_ruo.setTextColor(ContextCompat.getColor(baseContext, R.color.color_7AC2EC));
                tv_zhong.setTextColor(ContextCompat.getColor(baseContext, R.color.color_7AC2EC));
                tv_qiang.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                selectedLevel = 1;
                break;
            case 0: // 关闭
                switchButton.setChecked(false);
                tv_ruo.setEnabled(false);
                tv_zhong.setEnabled(true);
                tv_qiang.setEnabled(true);
                tv_ruo.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                tv_zhong.setTextColor(ContextCompat.getColor(baseContext, R.color.color_7AC2EC));
                tv_qiang.setTextColor(ContextCompat.getColor(baseContext, R.color.color_7AC2EC));
                // Level 0 paints the same selection as level 3, so selectedLevel reads 3 even
                // though detection is off.
                selectedLevel = 3;
                break;
        }
    }

    /**
     * true enables all three buttons in one color, with no selection shown. false swaps in the
     * second selector background, then repaints the selection from antiSnoreLevel rather than from
     * selectedLevel.
     */
    public void setLevelButtonsEnabled(boolean enabled) {
        if (enabled) {
            tv_ruo.setEnabled(true);
            tv_zhong.setEnabled(true);
            tv_qiang.setEnabled(true);
            tv_ruo.setTextColor(ContextCompat.getColor(baseContext, R.color.color_7AC2EC));
            tv_zhong.setTextColor(ContextCompat.getColor(baseContext, R.color.color_7AC2EC));
            tv_qiang.setTextColor(ContextCompat.getColor(baseContext, R.color.color_7AC2EC));
        } else {
            tv_ruo.setBackgroundResource(R.drawable.my_button_selector_second);
            tv_zhong.setBackgroundResource(R.drawable.my_button_selector_second);
            tv_qiang.setBackgroundResource(R.drawable.my_button_selector_second);
            updateLevelSelection(antiSnoreLevel);
        }
    }

    @Override
    public void initView() {
        //状态栏
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        tv_title.setText(getResources().getString(R.string.hit_title));
        tv_confirm.setText(getResources().getString(R.string.hit_demo));
        tv_confirm.setVisibility(View.VISIBLE);
        // Order matters here. For level 0, updateLevelSelection first paints the level-3 look, and
        // then setLevelButtonsEnabled(true) overrides it so all three buttons show as equal and
        // enabled.
        updateLevelSelection(antiSnoreLevel);
        setLevelButtonsEnabled(antiSnoreLevel == 0);
        // The listener is attached after the initial setChecked call, so the initial paint sends
        // nothing.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // 只处理用户手动切换
                if (compoundButton.isPressed() || compoundButton.isPressed()) {
                    // Only a press counts, so setChecked calls from updateLevelSelection or
                    // onAntiSnoreLevelSet send no request. Turning on records level 3 before
                    // repainting, because setLevelButtonsEnabled(false) repaints from
                    // antiSnoreLevel. Turning off clears detectEnabled, so later level clicks open
                    // the popup instead of sending.
                    if (b) {
                        sendAntiSnoreLevel(3);
                        detectEnabled = true;
                        antiSnoreLevel = 3;
                        setLevelButtonsEnabled(false);
                    } else {
                        detectEnabled = false;
                        sendAntiSnoreLevel(0);
                        setLevelButtonsEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * The three level buttons share one pattern: refuse with a popup while detection is off,
     * otherwise repaint and then send.
     */
    @OnClick({R.id.tv_ruo, R.id.tv_zhong, R.id.tv_qiang, R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ruo:
                if (!detectEnabled) {
                    //未打开预警，不允许操作，提示先打开预测
                    showOpenDetectFirstPopup();
                    return;
                }
                // updateLevelSelection sets selectedLevel first, so the value sent is always the
                // level just clicked (here 3).
                updateLevelSelection(3);
                sendAntiSnoreLevel(selectedLevel);
                break;
            case R.id.tv_zhong:
                if (!detectEnabled) {
                    //未打开预警，不允许操作，提示先打开预测
                    showOpenDetectFirstPopup();
                    return;
                }
                updateLevelSelection(2);
                sendAntiSnoreLevel(selectedLevel);
                break;
            case R.id.tv_qiang:
                if (!detectEnabled) {
                    //未打开预警，不允许操作，提示先打开预测
                    showOpenDetectFirstPopup();
                    return;
                }
                updateLevelSelection(1);
                sendAntiSnoreLevel(selectedLevel);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                //演示
                int bedFunVal = UserManager.getInstance().getDeviceInfo() == null
                        ? 0 : UserManager.getInstance().getDeviceInfo().bed_fun_val;
                String order = (bedFunVal == 1) ?
                        "AA010005000800F155" : "AA0100040007F355";
                sendBedOrder(order);
                break;
        }
    }

	/**
	 * Back does not dismiss the popup, but a touch outside it does. The confirm callback only
	 * reads the view id and takes no other action.
	 */
	public void showOpenDetectFirstPopup() {
        new PopupDialog.PopupBuilder(baseContext)
                .dismissOnBackPressed(false) // 按返回键不会关闭
                .dismissOnTouchOutside(true) // 点击外部关闭
                .shadowBgColor(0xFF1C2C64)
                .asCustom(new SingleConfirmPopup(
                        baseContext,
                        getResources().getString(R.string.tran_open_detect_first),
                        getResources().getString(R.string.confirm),
                        "",
                        new SingleConfirmPopup.ConfirmListener() {
                            @Override
                            public void onClick3(View view) {
                                view.getId();
                            }
                        }
                )).show();
    }

	/**
	 * No-op callbacks required by HitSnoringContract.View; this screen does nothing with these
	 * responses.
	 */
	@Override
    public void onEmptyResponse(EmptyObj response) {
    }

    @Override
    public void onAlarmListLoaded(ArrayList<AlarmBean> alarm_list) {
    }

    //床的状态响应
    @Override
    public void onBedStateResponse(EmptyObj response) {
    }

    /**
     * When the stored level is 0, the state is moved to level 3 and the switch is checked. Because
     * that setChecked does not come from a press, the switch listener sends no new request. The
     * response is then broadcast with code 19.
     */
    @Override
    public void onAntiSnoreLevelSet(EmptyObj response) {
        Logger.d("鼾声感应等级设置=============", "anti_snore_level:" + antiSnoreLevel);
		if (antiSnoreLevel == 0) {
            antiSnoreLevel = 3;
            switchButton.setChecked(true);
        }
        Logger.d("鼾声感应等级设置=============", JsonUtils.toJson(response) + "  " + antiSnoreLevel);
        EventBus2.post(new EventMessage<>(19, response));
    }

    @Override
    public void onAntiSnoreResponse(EmptyObj response) {
    }

    /**
     * Shows a toast confirming the demo was sent, whatever the response holds.
     */
    @Override
    public void onRemoteControlResult(EmptyObj response) {
        Logger.d("鼾声感应远程控制=============", "" + JsonUtils.toJson(response));
        ToastUtils.show(baseContext, getResources().getString(R.string.tran_showing));
    }
}
