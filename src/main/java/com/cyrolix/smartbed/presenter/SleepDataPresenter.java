/*
 * Drives the daily sleep summary screen. The date kept in shared preferences selects one
 * SleepQualityInital record, which is read from Realm when cached and requested from the server
 * otherwise, and its five values are pushed to ISleepDataView. The server reply is handled later
 * by disposSleepQualityInital, which shows and saves the record and keeps its start and wake
 * times. hasData and bundle are set by both paths and decide whether the detail-page methods
 * navigate. Sharing runs from disposeClickShare through a storage permission check or request to
 * the view's share callback, then share takes a screenshot and opens a share board.
 */
package com.cyrolix.smartbed.presenter;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.cyrolix.smartbed.activity.SleepDataActivity;
import com.cyrolix.smartbed.biz.AppBedInfoModel;
import com.cyrolix.smartbed.biz.SleepQualityInitalModel;
import com.cyrolix.smartbed.entity.AppBedInfo;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.SleepQualityInital;
import com.cyrolix.smartbed.util.CommonUtils;
import unnamed.JsonUtils;
import com.cyrolix.smartbed.util.PermissionsUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.ToastUtils;
import com.cyrolix.smartbed.view.ISleepDataView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.realm.Realm;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * 睡眠数据 的 presenter
 */
public class SleepDataPresenter {
    private SleepDataActivity context;

    /**
     * Request code passed to PermissionsUtils.checkPermissions; disposeRequestPermissionsResult
     * reacts only to results that carry this same value.
     */
    public static final int REQUEST_CODE = 1003;
    /**
     * True once a record for the selected date has been shown, either from Realm or from a
     * successful reply; the navigation methods below do nothing while it is false.
     */
    private boolean hasData = false;

    /**
     * Checked on API 23 and above before share runs, since share takes a screenshot through
     * CommonUtils and shares the file at CommonUtils.FILENAME.
     */
    private String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private AppBedInfoModel appBedInfoModel;
    private SleepQualityInitalModel sleepQualityInitalModel;
    private ISleepDataView iSleepDataView;
    private Realm realm;
    /**
     * Extras for the sleep-duration detail page: startTime and endTime of the shown record, or
     * null after a reply with a non-zero status.
     */
    private Bundle bundle;

    /**
     * Opens a Realm instance owned by this presenter and gives it to both models; closeRealm must
     * be called to release it.
     */
    public SleepDataPresenter(SleepDataActivity context, ISleepDataView iSleepDataView) {
        this.context = context;
        realm = Realm.getDefaultInstance();
        appBedInfoModel = new AppBedInfoModel(realm);
        sleepQualityInitalModel = new SleepQualityInitalModel(realm);
        this.iSleepDataView = iSleepDataView;
    }

    /**
     * 从数据库获取全部数据
     * @return 睡眠初始数据
     */
    public List<SleepQualityInital> getSleepQualityInitals() {
        return sleepQualityInitalModel.getSleepQualityInitals();
    }

    /**
     * 根据日期从数据库中查询睡眠初始数据
     * @param date 日期
     * @return 睡眠初始数据
     */
    private SleepQualityInital getSleepQualityInitalByDate(String date) {
        return sleepQualityInitalModel.getSleepQualityInitalByDate(date);
    }

    /**
     * 请求睡眠初始数据
     * @param date 日期
     */
    public void requestSleepQualityInital(String date) {
        // Only sends the request, keyed by the stored login name or an empty string if none is
        // stored; the screen changes only when disposSleepQualityInital later gets an event of
        // type 8.
        SoftideRestClient.getSleepQualityInitalDataByPhoneV2(context, (String) SPUtils.get(context, "loginname", ""), date);
    }

    /**
     * 当前页面激活时
     */
    public void onResume() {
        // Reads the date saved by selectDate, or an empty string before any choice, and uses it as
        // the Realm lookup key.
        String date = String.valueOf(SPUtils.get(context, "date", ""));

        SleepQualityInital sleepQualityInital = getSleepQualityInitalByDate(date);
        if (sleepQualityInital != null) {
            hasData = true;
            showInitData(sleepQualityInital);

            bundle = new Bundle();
            bundle.putString("startTime", sleepQualityInital.getSleepTime());
            bundle.putString("endTime", sleepQualityInital.getWake_time());
        } else {
            // With no cached record, hasData and bundle keep their previous values until the reply
            // arrives, so detail navigation can still use the last shown date's bundle in the
            // meantime.
            requestSleepQualityInital(date);
        }
    }

    /**
     * 显示睡眠初始数据
     * @param sleepQualityInital 睡眠初始数据
     */
    private void showInitData(SleepQualityInital sleepQualityInital) {
        // Each number is shown as its String.valueOf text, with no unit or formatting added.
        iSleepDataView.setAntiSnore(String.valueOf(sleepQualityInital.getAntiSnoreTimes()));
        iSleepDataView.setBreathRate(String.valueOf(sleepQualityInital.getAvgBreathRate()));
        iSleepDataView.setHeartRate(String.valueOf(sleepQualityInital.getAvgHeartRate()));
        iSleepDataView.setSleepDuration(String.valueOf(sleepQualityInital.getSleepDuration()));
        iSleepDataView.setTurnover(String.valueOf(sleepQualityInital.getTurnOverTimes()));
    }

    /**
     * 处理睡眠初始数据
     * @param messageEvent 消息事件
     */
    public void disposSleepQualityInital(MessageEvent messageEvent) {
        // Events of any other type are ignored.
        if(messageEvent.getEventType() == 8) {
            // The message must be a map holding an Integer status and, on success, a JSON
            // responseString; a different shape throws a ClassCastException.
            Map<String,Object> map = (Map<String,Object>) messageEvent.getMessage();

            int status = (Integer)map.get("status");
            if(status == 0) {
                hasData = true;

                String responseString = (String)map.get("responseString");

                Gson gson = new Gson();
                // The parsed record is shown first and then saved to Realm, so the next onResume
                // for this date reads it locally instead of sending another request.
                SleepQualityInital sleepQualityInital = gson.fromJson(responseString, SleepQualityInital.class);
                showInitData(sleepQualityInital);

                sleepQualityInitalModel.saveSleepQualityInital(sleepQualityInital);

                bundle = new Bundle();
                bundle.putString("startTime", sleepQualityInital.getSleepTime());
                bundle.putString("endTime", sleepQualityInital.getWake_time());
            } else {
                // A non-zero status blanks all five fields and drops the bundle, so
                // sleepDuration() will not navigate.
                hasData = false;
                bundle = null;
                iSleepDataView.setSleepDuration("");
                iSleepDataView.setTurnover("");
                iSleepDataView.setHeartRate("");
                iSleepDataView.setBreathRate("");
                iSleepDataView.setAntiSnore("");
            }
        }
    }

    /**
     * 获取睡眠起止时间等参数
     * @return bundle
     */
    public Bundle getExtras() {
        // Returns the same Bundle object that sleepDuration() writes pageIndex into, or null when
        // no record is available.
        return bundle;
    }

    /**
     * 从数据库获取当前床垫信息
     * @return 床垫信息
     */
    public AppBedInfo getAppBedInfo() {
        return appBedInfoModel.getAppBedInfo();
    }

    /**
     * Passes the stored bed's mode to the view, or -1 when Realm holds no AppBedInfo.
     */
    public void forwardTest() {
        AppBedInfo appBedInfo = getAppBedInfo();
        if(appBedInfo != null) {
            iSleepDataView.forwardTest(appBedInfo.getBedMode());
        } else {
            iSleepDataView.forwardTest(-1);
        }
    }

    public void showCalendar() {
        // Hands the view every cached record, not only the one for the selected date.
        iSleepDataView.showCalendar(getSleepQualityInitals());
    }

    /**
     * 关闭数据库
     */
    public void closeRealm() {
        // Closes the instance opened in the constructor; both models are unusable afterward.
        realm.close();
    }

    public void disposeClickShare() {
        // 获取当前版本的运行环境的 版本号
        int currentApiVersion = Build.VERSION.SDK_INT;
        // 从安卓6.0 的版本开始，需要在运行时申请存储权限
        if(currentApiVersion >= 23) {
            // Requests permissions only when at least one of the two is still denied; after that,
            // sharing continues only through disposeRequestPermissionsResult.
            if(PermissionsUtils.findDeniedPermissions(context, permissions).size() > 0) {
                PermissionsUtils.checkPermissions(context, permissions, REQUEST_CODE);
            } else {
                iSleepDataView.share();
            }
        } else {
            iSleepDataView.share();
        }
    }

    public void share(View view) {
        // 截取当前视图
        CommonUtils.screenShot(context, view);
        // The board lists four platforms, and the chosen one is checked for its client app before
        // the actual share action is built.
        new ShareAction(context)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
                        SHARE_MEDIA mPlatform = snsPlatform.mPlatform;
                        if(mPlatform == null) {
                            return;
                        }
                        // The platform is compared by its JSON text, which is the enum name in
                        // quotes such as "QQ"; a null result ends the click without a message.
                        String json = JsonUtils.toJson(mPlatform);
                        if (json == null) {
                            return;
                        }
                        if(json.equals("\"QQ\"") || json.equals("\"QZONE\"")) {
                            if(!CommonUtils.isQQClientAvailable(context)) {
                                ToastUtils.toast(context, "error", Toast.LENGTH_SHORT, "您当前未安装QQ");
                                return;
                            }
                        } else if(json.equals("\"WEIXIN\"") || json.equals("\"WEIXIN_CIRCLE\"")) {
                            if(!CommonUtils.isWeixinAvilible(context)) {
                                ToastUtils.toast(context, "error", Toast.LENGTH_SHORT, "您当前未安装微信");
                                return;
                            }
                        }
                        // Shares a fixed text together with the image file at
                        // CommonUtils.FILENAME, and results go to the listener supplied by
                        // CommonUtils.
                        new ShareAction(context).setPlatform(platform)
                                .setCallback(CommonUtils.getShareListener(context))
                                .withText("我正在使用智能床")
                                .withMedia(new UMImage(context, new File(CommonUtils.FILENAME)))
                                .share();
                    }
                }).open();
    }

    public void disposeRequestPermissionsResult(int requestCode, int[] grantResults) {
        if(requestCode == REQUEST_CODE) {
            // Shares only when verifyPermissions accepts the grant results; otherwise the flow
            // ends without a message.
            if(PermissionsUtils.verifyPermissions(grantResults)) {
                iSleepDataView.share();
            }
        }
    }

    /**
     * 查看睡眠时长数据
     */
    public void sleepDuration() {
        // Navigates only when a record has been shown and its bundle exists; pageIndex 0 is
        // written into the shared bundle, so later getExtras callers see it as well.
        if(hasData) {
            if(bundle != null) {
                bundle.putInt("pageIndex", 0);
                iSleepDataView.forwardSleepDataDetail(bundle);
            }
        }
    }

    /**
     * 查看防打鼾数据
     */
    public void antiSnore() {
        // Like the other detail methods below, this does nothing until a record has been shown,
        // and it passes no date or bundle.
        if(hasData) {
            iSleepDataView.forwardAntiSnore();
        }
    }

    /**
     * 查看呼吸率数据
     */
    public void breathRate() {
        if(hasData) {
            iSleepDataView.forwardBreathRate();
        }
    }

    /**
     * 查看翻身次数数据
     */
    public void turnover() {
        if(hasData) {
            iSleepDataView.forwardTurnover();
        }
    }

    /**
     * 查看心率数据
     */
    public void heartRate() {
        if(hasData) {
            iSleepDataView.forwardHeartRate();
        }
    }

    /**
     * 日历控件里面选中日期时
     * @param calendarDay 选中的日期
     */
    public void selectDate(CalendarDay calendarDay) {
        // CalendarDay months count from 0 while Joda months count from 1, hence the +1: month 0
        // becomes 1 and is formatted as "01" in yyyy-MM-dd.
        DateTime dateTime = new DateTime(calendarDay.getYear(), calendarDay.getMonth() + 1, calendarDay.getDay(), 0, 0, 0);
        String date = dateTime.toString("yyyy-MM-dd");
        // The date is saved before onResume because onResume reads it back from preferences rather
        // than taking a parameter.
        SPUtils.put(context, "date", date);
        onResume();
        iSleepDataView.showDate(date);
    }
}
