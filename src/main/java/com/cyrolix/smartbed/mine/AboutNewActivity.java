/*
 * Shows the app's about screen: the installed app version, the hardware version from the stored
 * bed info, and an update prompt when the server reports a newer app version. initView asks the
 * presenter for the latest version and fills in the hardware version at once. onVersionSuccess
 * keeps the server reply in appVersion and compares its dotted version with the installed one
 * using isNewerVersion, storing the result in isNewVersion. A tap on the update row opens
 * showUpdateDialog only when that flag is set and appVersion has arrived. The other taps open the
 * agreement, privacy and ICP filing pages; most other contract callbacks have empty bodies.
 */
package com.cyrolix.smartbed.mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.BedInfo;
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

import unnamed.AppVersionUtils;
import unnamed.BedBindContract;
import unnamed.BedPresenter;
import unnamed.DialogHelper;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.StatusBarUtils;
import unnamed.UserManager;
import unnamed.WebUtils;

/**
 * 关于我们
 */
public class AboutNewActivity extends BaseMvpActivity<BedBindContract.Presenter> implements BedBindContract.View2 {


    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tv_hard_version)
    public TextView tv_hard_version;
    @BindView(R.id.tv_online)
    public TextView tv_online;
    @BindView(R.id.tv_soft_version)
    public TextView tv_soft_version;
    @BindView(R.id.iv_soft)
    public ImageView iv_soft;
    @BindView(R.id.tv_now)
    public TextView tv_now;

    // 版本更新
    public boolean isNewVersion = false;
    /**
     * Last reply from getVersion; it is null until onVersionSuccess runs, which is why the update
     * tap checks it.
     */
    public AppVersion appVersion;

    /**
     * Compares two versions already split into numeric parts, from the left, and returns at the
     * first part that differs: true if the new part is larger, false if smaller. For example
     * newVer 1,2,10 against oldVer 1,2,9 gives true at the third part, because parts compare as
     * integers rather than as text. A part that is not an integer makes Integer.parseInt throw
     * NumberFormatException, which onVersionSuccess catches.
     */
    public final boolean isNewerVersion(String[] newVer, String[] oldVer) {

        boolean flag = false;
        boolean boo = false;
        // Only the parts both arrays have are compared, so num is the shorter length.
        int num = oldVer.length >= newVer.length ? newVer.length : oldVer.length;
        for (int i = 0; i < num; i++) {
            if (Integer.parseInt(newVer[i]) > Integer.parseInt(oldVer[i])) {
                flag = true;
                Logger.log(flag + newVer[i] + ",     " + oldVer[i]);
                return flag;
            } else if (Integer.parseInt(newVer[i]) != Integer.parseInt(oldVer[i])) {
                flag = false;
                Logger.log(flag + newVer[i] + ",     " + oldVer[i]);
                return flag;
            } else {
                Logger.log("next" + newVer[i] + ",     " + oldVer[i]);
            }
        }
        // All shared parts are equal, so the new version counts as newer only when it has extra
        // parts: 1.3.1 beats 1.3, while 1.3 against 1.3.0 and two equal versions give false.
        if (newVer.length > oldVer.length) {
            boo = true;
        }
        return boo;
    }


    /**
     * Writes the stored bed's Wi-Fi version to the hardware line, or clears the line when no bed
     * info is stored; an exception is printed and leaves the text unchanged.
     */
    public final void showHardwareVersion() {
        try {
            BedInfo bedInfo = UserManager.getInstance().getBedInfo();
            if (bedInfo == null) {
                tv_hard_version.setText("");
            } else {
                tv_hard_version.setText(bedInfo.wifi_version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs appVersion to be non-null, which onViewClicked checks before calling. Cancel only
     * dismisses the dialog, while confirm opens update_url through WebUtils and then dismisses it.
     */
    public void showUpdateDialog() {

        AppVersion version = appVersion;
        DialogHelper.showUpdate3(this, version.soft_version, version.update_content, version.title, getResources().
                        getString(R.string.cancel),
                (View.OnClickListener) v -> DialogHelper.dismissUpdateDialog(),
                (View.OnClickListener) v -> {
                    WebUtils.updateWeb(baseContext, appVersion.update_url);
                    DialogHelper.dismissUpdateDialog();
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_new;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this).statusBarDarkFont(false).navigationBarColor(R.color.color_1C2C64).init();
    }

    /**
     * getVersion reports back through onVersionSuccess. The hardware version comes from stored bed
     * info and shows right away.
     */
    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.about_title));
        presenter.getVersion();
        showHardwareVersion();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public BedBindContract.Presenter createPresenter() {
        return new BedPresenter(this);
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        message.getCode();
    }

    public final void onSelectAndBindBedSideFail(String string) {
    }

    @Override
    public void onAllBedTypeSuccess(ArrayList<BedType> bedTypeList) {

    }

    @Override
    public void onFocusListSuccess(ArrayList<UserFocusBean> list) {

    }

    @Override
    public void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean obj) {
    }

    @Override
    public void onUserInfoSuccess(UserInfoBean obj) {

    }

    @Override
    public void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean obj) {

    }

    @Override
    public void openCustomerService() {

    }

    @Override
    public void onAllBedSuccess(ArrayList<BleSearchBean> bleResults) {
    }

    @Override
    public void onModifyBedInfoSuccess(SelectAndBindBedSideBean obj) {

    }

    @Override
    public void onBedInfoSuccess(BedInfo info) {
    }

    public void onUserInfoUpdated(UserInfoBean obj) {
    }

    public void onUserInfoSaved(UserInfoBean obj) {
    }

    @Override
    public void onQrCodeAuthorizationSuccess(EmptyObj obj, String message) {
    }

    @Override
    public void showError(String result, int id) {
    }

    /**
     * Receives the getVersion reply, shows the installed version, and picks one of the two row
     * layouts below from the isNewerVersion result.
     */
    @Override
    public void onVersionSuccess(AppVersion appVersion) {

        // Stored before any parsing, so it is kept even if the comparison below throws.
        this.appVersion = appVersion;
        Logger.d("检查版本号成功=======", "" + JsonUtils.toJson(appVersion));

        try {
            String current = AppVersionUtils.getVersionName();
            // split takes a regular expression, so the dot is escaped; an unescaped dot would
            // match every character and leave no parts. A reply of 2.1.0 gives the parts 2, 1 and
            // 0.
            String[] onlineArr = appVersion.soft_version.split("\\.");
            String[] currentArr = current.split("\\.");

            isNewVersion = isNewerVersion(onlineArr, currentArr);
            tv_now.setText(getResources().getString(R.string.about_version) + "V." + current);
            // Newer version: show the online version and iv_soft, and keep the installed version
            // in tv_soft_version.
            if (isNewVersion) {
                tv_online.setText(getResources().getString(R.string.about_new_version) + appVersion.soft_version);
                tv_online.setVisibility(View.VISIBLE);
                tv_soft_version.setText(current);
                iv_soft.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps tv_online's space in the layout, while GONE removes iv_soft's
                // space.
                tv_online.setVisibility(View.INVISIBLE);
                tv_soft_version.setText(getResources().getString(R.string.about_latest_version));
                iv_soft.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A null soft_version or a non-numeric part ends up here. isNewVersion then keeps its
            // earlier value, false on first load, so the update tap does nothing, and tv_now may
            // stay unset.
            e.printStackTrace();

        }
    }

    @Override
    public void onUnselectBedSideSuccess(EmptyObj obj) {

    }

    @Override
    public void onModifySleepDiarySuccess(EmptyObj obj) {

    }

    @Override
    public void onModifyBedPadThickSuccess(EmptyObj obj) {

    }

    @Override
    public void onCareApplySuccess(EmptyObj obj) {

    }

    @Override
    public void onFeedbackSuccess(EmptyObj obj) {

    }

    @Override
    public void onSleepDaySuccess(SleepDayV7 sleepDay) {

    }

    @Override
    public void onSleepDiaryDaySuccess(SleepDiaryDay sleepDay) {

    }

    @Override
    public void onSleepDiaryMonthSuccess(SleepDiaryMonth sleepDiary) {

    }

    @Override
    public void onUserFocusSuccess(ArrayList<UserFocusBean> list) {

    }

    @Override
    public void onHomeDataSuccess(ManPageInfo manPageInfo) {

    }

    @Override
    public void onRefreshTokenSuccess(LoginRespons respons) {
    }

    /**
     * Routes the six bound taps by view id. The two ICP links try an external app first, while the
     * agreement and privacy pages always open through openWebPage with localized titles and URLs.
     */
    @OnClick({R.id.tv_private, R.id.tv_agreement, R.id.about_icp, R.id.about_icp2,
            R.id.iv_back, R.id.llUpdate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about_icp2:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.mps.gov.cn/#/query/webSearch"));
                // resolveActivity returns null when no installed app can handle the view intent;
                // startActivity would then throw ActivityNotFoundException, so the page opens
                // inside the app instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    openWebPage("ICP备案号", "https://beian.mps.gov.cn/#/query/webSearch");
                }
                break;
            case R.id.about_icp:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn"));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    openWebPage("ICP备案号", "https://beian.miit.gov.cn");
                }
                break;
            case R.id.tv_agreement:
                openWebPage(getResources().getString(R.string.newlogin_useragree), getResources().getString(R.string.url_agreement));
                break;
            case R.id.tv_private:
                openWebPage(getResources().getString(R.string.newlogin_privacy), getResources().getString(R.string.url_privacy));
                break;
            case R.id.llUpdate:
                // Opens the dialog only after a successful check found a newer version; before the
                // reply arrives, isNewVersion is false and the tap is ignored.
                if (isNewVersion) {
                    if (appVersion != null) {
                        showUpdateDialog();
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
