/*
 * Drives the "mine" page. It shows a masked phone number, the avatar, either a bound-bed card or
 * an unbound one, the device's online state, the anti-snore level, and follow counts. Data comes
 * in two ways: as event-bus messages keyed by integer code (7, 8, 9, 23) or by string, and as
 * BedPresenter callbacks through BedBindContract.View2. A typical path is event 9 storing
 * manPageInfo and asking the presenter for bed-side info; onSelectBedSideInfoSuccess then saves
 * the bed into UserManager, redraws the card and posts event 17. The shared state lives in the
 * UserManager singleton's user and bed info. When no user exists, logout clears push, notification
 * and login state and replaces the task with the login screen.
 */
package com.cyrolix.smartbed.frontpage.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.CareInfo;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bed.BedInfoDetailActivity;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.cyrolix.smartbed.login.LoginActivityNew;
import com.cyrolix.smartbed.mine.AlarmClockListActivity;
import com.cyrolix.smartbed.mine.HelpFankuiActivity;
import com.cyrolix.smartbed.mine.HitSnoringActivity;
import com.cyrolix.smartbed.mine.NewsListActivity;
import com.cyrolix.smartbed.mine.PersonalInfoNewActivity;
import com.cyrolix.smartbed.mine.SettingsActivity;
import com.cyrolix.smartbed.mine.SleepPrivacyActivity;
import com.cyrolix.smartbed.report.SiestaActivity;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BedBindContract;
import unnamed.BedPresenter;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.ActivityNavigator;
import unnamed.SpUtils;
import unnamed.UserManager;
import unnamed.ToastUtils;
import unnamed.StatusBarUtils;
import unnamed.ImageLoader;
import unnamed.UrlUtils;
import unnamed.PushAliasManager;

public class MineFragment extends BaseMvpFragment<BedBindContract.Presenter> implements BedBindContract.View2 {
    @BindView(R.id.img_head)
    public ImageView img_head;
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.ll_no_mybed)
    public LinearLayout ll_no_mybed;
    @BindView(R.id.ll_mybed)
    public LinearLayout ll_mybed;
    @BindView(R.id.tv_be_focus_num)
    public TextView tv_be_focus_num;
    @BindView(R.id.tv_anti_snore_level)
    public TextView tv_anti_snore_level;
    @BindView(R.id.tv_focus_num)
    public TextView tv_focus_num;
    @BindView(R.id.tv_online)
    public TextView tv_online;
    @BindView(R.id.tv_phone)
    public TextView tv_phone;
    @BindView(R.id.tv_deviceid)
    public TextView tv_deviceid;
    @BindView(R.id.ll_anti_snore_level)
    public LinearLayout ll_anti_snore_level;
    /**
     * Holds the latest bed-side response. It stays null until onSelectBedSideInfoSuccess first
     * runs.
     */
    public SelectAndBindBedSideBean bedSelectBean;
    /**
     * Set only by onUserInfoSuccess. onActivityResult writes the returned integral into it.
     */
    public UserInfoBean userInfo;
    /**
     * Set only by event code 9. It is handed to HitSnoringActivity as JSON.
     */
    public ManPageInfo manPageInfo;

    @Override
    public BedBindContract.Presenter createPresenter() {
        // The presenter gets this fragment as its View2, so each request it makes reports back
        // through the matching on...Success method here.
        return new BedPresenter(this);
    }

    @Override
    public void handleEvent(EventMessage event) {
        switch (event.getCode()) {
            case 7:
                try {
                    // Code 7 re-checks the login. With no user it logs out; otherwise it asks for
                    // bed-side info, and any exception is swallowed.
                    if (UserManager.getInstance().getUser() == null) {
                        logout();
                    } else {
                        Logger.info("============ type in main for mine receive event");
                        presenter.requestSelectBedSideInfo(UserManager.getInstance().getUser().phone);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                // Code 8 redraws the card from whatever bed info UserManager currently holds.
                // Passing null then hides the anti-snore label.
                refreshBedView();
                updateAntiSnoreLevel(null);
                break;
            case 9:
                manPageInfo = (ManPageInfo) event.getData();
                // refreshBedView runs before updateOnlineStatus because a status of -1 makes
                // updateOnlineStatus call refreshBedView again. The bed side request below then
                // refreshes the bed view once more, through onSelectBedSideInfoSuccess.
                refreshBedView();
                updateOnlineStatus(manPageInfo.bed_info);
                updateAntiSnoreLevel(manPageInfo.bed_info);
                updateFocusNum(manPageInfo.care_info);
                presenter.requestSelectBedSideInfo(UserManager.getInstance().getUser().phone);
                break;
            case 23:
                Logger.info("头像" + UserManager.getInstance().getUser().user_photo);
                if (UserManager.getInstance().getUser() != null) {
                    // With no photo, gender 0 picks a_man and any other value picks a_woman. With
                    // a photo, the URL goes through UrlUtils.appendTimestamp with the current
                    // milliseconds, and icon_head_glass_guy is the fallback image.
                    if (TextUtils.isEmpty(UserManager.getInstance().getUser().user_photo)) {
                        if (UserManager.getInstance().getUser().gender == 0) {
                            img_head.setImageResource(R.mipmap.a_man);
                        } else {
                            img_head.setImageResource(R.mipmap.a_woman);
                        }
                    } else {
                        ImageLoader.load(getContext(), UrlUtils.appendTimestamp(UserManager.getInstance().getUser().user_photo, String.valueOf(System.currentTimeMillis())), img_head, R.mipmap.icon_head_glass_guy);
                    }
                }
                break;

        }

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Logs out when UserManager has no user. Any exception from the check or from logout is
     * swallowed.
     */
    public final void checkLoginState() {
        try {
            if (UserManager.getInstance().getUser() == null) {
                logout();
            } else {
                Logger.info("============ type in main for mine initview");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The result arrives in onUserInfoSuccess, which stores the bean and re-posts it.
     */
    public final void refreshComments() {
        // without a user checkLoginState has logged out already
        if (UserManager.getInstance().getUser() != null) {
            presenter.getUserInfo(UserManager.getInstance().getUser().phone);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView, Bundle arguments) {


        setupViews(contentView, arguments);
    }

    /**
     * The phone is masked first. After that comes the bed card from cached UserManager data, then
     * the login check, then the user-info request.
     */
    public void setupViews(View rootView, Bundle paramBundle) {
        StatusBarUtils.setFakeStatusBar(this, mFakeStatusBar);
        // When logged out, bean is null, so bean.phone throws. The catch leaves tv_phone
        // unchanged, and checkLoginState below then logs out.
        UserInfoBean bean = UserManager.getInstance().getUser();

        try {
            String phone = bean.phone;
            if (phone != null) {
                // 手机号中间四位打码显示
                if (phone.length() == 11) {
                    // Example: 13812345678 becomes 138****5678.
                    tv_phone.setText(UserManager.getInstance().getUser().phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                } else {
                    // Every run of eight digits is masked. Example: 0912345678 matches 09, 1234,
                    // 56 and becomes 09****5678. A number with no run of eight digits is shown as
                    // is.
                    tv_phone.setText(UserManager.getInstance().getUser().phone.replaceAll("(\\d{2})\\d{4}(\\d{2})", "$1****$2"));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        refreshBedView();
        checkLoginState();
        refreshComments();
    }

    @OnClick({R.id.img_news, R.id.img_setting, R.id.ll_alarm_clock, R.id.personalinfo_rela, R.id.ll_help, R.id.ll_sleep_wushui, R.id.ll_sleep_privacy, R.id.ll_anti_snore_level, R.id.ll_mybed, R.id.ll_no_mybed})
    public void onViewClicked(View paramView) {
        switch (paramView.getId()) {
            case R.id.img_news:
                openActivity(NewsListActivity.class);
                break;
            case R.id.img_setting:
                openActivity(SettingsActivity.class);


                break;

            case R.id.ll_alarm_clock:
                openActivity(AlarmClockListActivity.class);

                break;

            case R.id.personalinfo_rela:
                openActivity(PersonalInfoNewActivity.class);


                break;
            case R.id.ll_mybed:
                // bedSelectBean is only assigned in onSelectBedSideInfoSuccess. Until that response
                // arrives, this passes whatever JsonUtils makes of null.
                ActivityNavigator.startWithData(getContext(), BedInfoDetailActivity.class, JsonUtils.toJson(bedSelectBean));

                break;
            case R.id.ll_no_mybed:
                // Posts code 16 with empty data and opens nothing here.
                EventBus2.post(new EventMessage<>(16, ""));
                break;
            case R.id.ll_sleep_privacy:
                openActivity(SleepPrivacyActivity.class);
                break;
            case R.id.ll_sleep_wushui:
                ActivityNavigator.start(getContext(), SiestaActivity.class);

                break;


            case R.id.ll_help:
                openActivity(HelpFankuiActivity.class);

                break;

            case R.id.ll_anti_snore_level:
                // The level page needs bed info in UserManager; without it, only a toast is shown.
                // manPageInfo is set only by event code 9.
                if (UserManager.getInstance().getBedInfo() == null) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.da_connect_first));
                } else {
                    ActivityNavigator.startWithData(getContext(), HitSnoringActivity.class, JsonUtils.toJson(manPageInfo));
                }
                break;
        }


    }

    /**
     * Each step sits in its own try block, so a failure in push or notification cleanup still lets
     * the login reset run. The push alias delete and the notification clearing run before
     * UserManager is cleared.
     */
    public void logout() {
        try {
            JPushInterface.init(getContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PushAliasManager.AliasRequest builder = new PushAliasManager.AliasRequest();
            builder.alias = "";
            builder.isAliasAction = true;
            // Sends a delete action with an empty alias through PushAliasManager, using its shared
            // sequence number.
            builder.action = PushAliasManager.ACTION_DELETE;
            PushAliasManager.getInstance().handleAction(getContext().getApplicationContext(), PushAliasManager.sequence, builder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes every notification this app currently shows in the status bar.
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JPushInterface.clearLocalNotifications(getContext().getApplicationContext());
            JPushInterface.clearAllNotifications(getContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            UserManager.getInstance().clear();
            SpUtils.remove(getContext(), "loginname2");
            Intent intent = new Intent();
            // NEW_TASK together with CLEAR_TASK wipes the current task, so Back from the login
            // screen cannot return here. finish then ends the hosting activity; if the fragment is
            // detached, getContext or getActivity fails and the catch swallows it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(getContext(), LoginActivityNew.class);
            startActivity(intent);
            getActivity().finish();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String paramString, int paramInt) {
    }


    @Override
    public void onAllBedTypeSuccess(ArrayList<BedType> paramArrayList) {
    }

    @Override
    public void onQrCodeAuthorizationSuccess(EmptyObj paramEmptyObj, String paramString) {
    }

    @Override
    public void onVersionSuccess(AppVersion indexBean) {
    }

    @Override
    public void onHomeDataSuccess(ManPageInfo paramManPageInfo) {
    }

    @Override
    public void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean paramSelectAndBindBedSideBean) {
    }

    @Override
    public void onSleepDiaryMonthSuccess(SleepDiaryMonth paramSleepLogInfo) {
    }

    @Override
    public void onSleepDiaryDaySuccess(SleepDiaryDay paramBaseHttpDataV3) {
    }

    @Override
    public void onSelectAndBindBedSideFail(String message) {
    }

    @Override
    public void onFeedbackSuccess(EmptyObj paramEmptyObj) {
    }

    @Override
    public void onUserInfoSuccess(UserInfoBean bean) {
        // The bean itself, not an EventMessage, is posted on EventBus2, so only subscribers that
        // take UserInfoBean receive it.
        userInfo = bean;
        EventBus2.post(bean);
    }

    @Override
    public void onRefreshTokenSuccess(LoginRespons loginRespons) {
    }

    @Override
    public void onSleepDaySuccess(SleepDayV7 sleepDayV7) {
    }

    @Override
    public void onUnselectBedSideSuccess(EmptyObj emptyObj) {
    }

    @Override
    public void openCustomerService() {
    }

    @Override
    public void onModifyBedPadThickSuccess(EmptyObj emptyObj) {
    }

    @Override
    public void onModifyBedInfoSuccess(SelectAndBindBedSideBean selectAndBindBedSideBean) {
    }

    @Override
    public void onBedInfoSuccess(BedInfo selectBedSideInfo) {
    }

    @Override
    public void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean bean) {
        // Requires both bean.bed_info and bean.bed_select to be non-null.
        this.bedSelectBean = bean;
        Logger.debug("SelectAndBindBedSideBean2============", "" + JsonUtils.toJson(bean));

        BedInfo bedInfo = bean.bed_info;
        // Copies the chosen side into the bed info before storing it, so the cached BedInfo
        // carries bed_side.
        bedInfo.bed_side = bean.bed_select.bed_side;
        // Concatenation stores the text "null" if device_id is null.
        SpUtils.put(getContext(), "deviceid2", "" + bedInfo.device_id);
        UserManager.getInstance().setBedInfo(bedInfo);
        // Uses requireContext, which throws IllegalStateException when the fragment is detached,
        // where getContext would return null. guide_show_flag is set to true on every success.
        SpUtils.put(requireContext(), "guide_show_flag", Boolean.TRUE);
        refreshBedView();
        EventBus2.post(new EventMessage<>(17, ""));
    }

    @Override
    public void onModifySleepDiarySuccess(EmptyObj emptyObj) {
    }

    /**
     * INVISIBLE, not GONE, is used for both containers, so the hidden one keeps its space in the
     * layout.
     */
    public void refreshBedView() {
        if (UserManager.getInstance().getBedInfo() != null) {
            ll_no_mybed.setVisibility(View.INVISIBLE);
            ll_mybed.setVisibility(View.VISIBLE);
            String deviceid = UserManager.getInstance().getBedInfo().device_id;

            // 显示设备ID后9位,括号内为第5到7位
            if (deviceid != null && deviceid.length() > 9) {

                // Example: for id 0123456789AB (12 characters), substring(4,7) is 456 and the last
                // nine are 3456789AB, giving "ID:3456789AB (456)". Ids that are null or at most 9
                // characters leave the previous text in place.
                String mac = deviceid.substring(4, 7);
                String suffix = deviceid.substring(deviceid.length() - 9);
                String result = suffix + " " + "(" + mac + ")";
                tv_deviceid.setText("ID:" + result);
            }

        } else {
            ll_no_mybed.setVisibility(View.VISIBLE);
            ll_mybed.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void onCareApplySuccess(EmptyObj emptyObj) {
    }

    @Override
    public void onAllBedSuccess(ArrayList<BleSearchBean> bleSearchBeans) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String active) {
        if ("need_refresh_my_comment_list".equals(active)) {
            if (presenter != null) {
                String phone = UserManager.getInstance().getUser().phone;
                if (!TextUtils.isEmpty(phone)) {
                    refreshComments();
                }
            }
        }
    }

    /**
     * 马上更新在线状态
     */
    public final void updateOnlineStatus(BedInfo bedInfo) {
        // Any device_status other than 0, 1 or -1 leaves the label's text and background as they
        // were.
        switch (bedInfo.device_status) {

            case 0: //离线
                tv_online.setText(getResources().getString(R.string.mn_offline));
                tv_online.setBackgroundResource(R.drawable.shape_red_offline_8);

                break;
            case 1: //在线
                tv_online.setText(getResources().getString(R.string.mn_online));
                tv_online.setBackgroundResource(R.drawable.shape_blue_online_8);
                break;
            case -1: //未绑定
                refreshBedView();
                break;
        }
    }


    public final void updateAntiSnoreLevel(BedInfo bedInfo) {
        // Null bed info, or status -1, hides the label and returns.
        if (bedInfo == null || bedInfo.device_status == -1) {
            tv_anti_snore_level.setVisibility(View.GONE);
            return;
        }
        tv_anti_snore_level.setVisibility(View.VISIBLE);

        int level = bedInfo.anti_snore_level;
        // The scale is reversed: 1 is high and 3 is low. Any level outside 0 to 3 leaves the label
        // visible with its earlier text.
        switch (level) {
            case 0:
                tv_anti_snore_level.setText(getResources().getString(R.string.shutdown));
                break;
            case 1:
                tv_anti_snore_level.setText(getResources().getString(R.string.hit_high));
                break;
            case 2:
                tv_anti_snore_level.setText(getResources().getString(R.string.hit_medium));
                break;
            case 3:
                tv_anti_snore_level.setText(getResources().getString(R.string.hit_low));
                break;
        }
    }

    /**
     * user_track_num feeds tv_focus_num and track_user_num feeds tv_be_focus_num. A null care_info
     * throws, the catch swallows it, and both counts stay unchanged.
     */
    public final void updateFocusNum(CareInfo care_info) {
        try {
            int focus_num = care_info.user_track_num;
            int be_focus_num = care_info.track_user_num;

            tv_focus_num.setText(String.valueOf(focus_num));
            tv_be_focus_num.setText(String.valueOf(be_focus_num));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFocusListSuccess(ArrayList<UserFocusBean> userFocusBeans) {
        Logger.debug("获取关注我的人====", "" + JsonUtils.toJson(userFocusBeans));
        // Overwrites the count set by updateFocusNum with the list size, so whichever result
        // arrives last is what shows.
        tv_be_focus_num.setText(userFocusBeans.size() + "");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 100 with result 101. It expects userInfo to be set already and data
        // to be non-null; a missing integral extra reads as 0.
        if (requestCode == 100 && resultCode == 101) {
            userInfo.setIntegral(data.getLongExtra("integral", 0));
        }
    }

    @Override
    public void onUserFocusSuccess(ArrayList<UserFocusBean> userFocusBeans) {
        Logger.debug("获取我关注的人====", "" + JsonUtils.toJson(userFocusBeans));
        tv_focus_num.setText(userFocusBeans.size() + "");

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Redraws the avatar on every resume with the same rules as event code 23, so changes
            // made on other screens appear here. Exceptions are swallowed.
            if (UserManager.getInstance().getUser() != null) {
                if (TextUtils.isEmpty(UserManager.getInstance().getUser().user_photo)) {
                    if (UserManager.getInstance().getUser().gender == 0) {
                        img_head.setImageResource(R.mipmap.a_man);
                    } else {
                        img_head.setImageResource(R.mipmap.a_woman);
                    }
                } else {
                    ImageLoader.load(getContext(), UrlUtils.appendTimestamp(UserManager.getInstance().getUser().user_photo, String.valueOf(System.currentTimeMillis())), img_head, R.mipmap.icon_head_glass_guy);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
