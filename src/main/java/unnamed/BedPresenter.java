/*
 * Connects the bed-binding, sleep-report, account and feedback screens to the server: each network
 * method turns a view request into one HTTP call and sends the reply back to the view. A network
 * method builds a request bean or map, gets a service from SmartBedApiClient (most pass an
 * endpoint path), registers the subscription through addDisposable, and subscribes an
 * HttpObserver. In most of them, onSuccess drops a null response, passes the data to a matching
 * view callback when isSuccess() is true, and otherwise sends the message and code to the base
 * onFail. The presenter keeps no state beyond the inherited view and disposables; UserManager and
 * App supply the device, user and connect mode. handlePushMessage turns push payloads into
 * dialogs, a web page or a feedback form, and that form submits through submitFeedback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseWebActivity;
import com.cyrolix.smartbed.bean.AddSelectSideBean;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.AppVersionBean;
import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.BedInfoBean;
import com.cyrolix.smartbed.bean.BedPadThickBean;
import com.cyrolix.smartbed.bean.BedSideBean;
import com.cyrolix.smartbed.bean.CareApplyBean;
import com.cyrolix.smartbed.bean.CodeAuthorizeBean;
import com.cyrolix.smartbed.bean.DeviceIdBean;
import com.cyrolix.smartbed.bean.DiaryModifyRequest;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.FeedbackBean;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.RefreshHomeBean;
import com.cyrolix.smartbed.bean.RefreshSleepDataBean;
import com.cyrolix.smartbed.bean.RefreshTokenBean;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SleepDayAccountV7Bean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.dialog.CongratulationsDialog;
import com.cyrolix.smartbed.dialog.FeedBackPopup;
import com.cyrolix.smartbed.dialog.SingleConfirmHasTitlePopup;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for BedBindContract. Calls that show a loading indicator hide it again in both
 * callbacks. In the anonymous observers, super.onFail calls HttpObserver's own handler, so it
 * skips the override above it; for this reason each onSuccess hides loading itself before it may
 * fall through to super.onFail.
 */
public class BedPresenter extends BasePresenter2<BedBindContract.View2> implements BedBindContract.Presenter {
    /**
     * The view is handed to BasePresenter2 and used below through the inherited field named view.
     */
    public BedPresenter(BedBindContract.View2 view2) {
        super(view2);
    }

    /**
     * Posts a scanned-code authorization. On success the view gets both the empty data object and
     * the server message, so the screen can show the server's own wording.
     */
    @Override
    public void qrCodeAuthorization(final CodeAuthorizeBean codeAuthorizeBean) {
        view.showLoading(null);
        // doOnSubscribe passes the Disposable to addDisposable as soon as the request is
        // subscribed, so the base presenter can track the call from the start.
        SmartBedApiClient.createService("/zm/userController/api/v1/qrCodeAuthorization").authorizeCode(codeAuthorizeBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {

            @Override
            public void onFail(String str, int i) {
                view.hideLoading();
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                view.hideLoading();
                if (baseRespose == null) {
                    return;
                }
                // A reply that arrives but has isSuccess() false is not a transport error; it is
                // routed into the base failure handling with the server's message and code.
                if (baseRespose.isSuccess()) {
                    view.onQrCodeAuthorizationSuccess(baseRespose.getData(), baseRespose.getMsg());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Saves edited bed settings. context is only read when isShowLoading is true, so a caller that
     * passes false may pass a null context.
     */
    @Override
    public void modifyBedInfo(final BedInfoBean bedInfoBean, final boolean isShowLoading, final Context context) {
        // The same flag controls showing and hiding, so a silent call never hides an indicator
        // that another request showed.
        if (isShowLoading) {
            view.showLoading(context.getResources().getString(R.string.tran_setting));
        }
        // The reply is typed as SelectAndBindBedSideBean, the same shape that the bed-side
        // selection endpoints return.
        SmartBedApiClient.createService("/zm/bedController/api/v1/modifyBedInfo").bindBedInfo(bedInfoBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<SelectAndBindBedSideBean>>() {
            @Override
            public void onFail(String str, int i) {
                if (isShowLoading) {
                    view.hideLoading();
                }
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<SelectAndBindBedSideBean> baseRespose) {
                if (isShowLoading) {
                    view.hideLoading();
                }
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onModifyBedInfoSuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Loads a user profile by account, and shortens some accounts before sending.
     */
    @Override
    public void getUserInfo(String userAccount) {
        // An all-digit account of exactly 11 characters is cut to its last 8 characters. For
        // example, "12345678901" becomes substring(3), which is "45678901". Other accounts,
        // including 10- or 12-digit ones, are sent unchanged.
        if (CommonUtils.isNumeric(userAccount) && userAccount.length() == 11) {
            userAccount = userAccount.substring(userAccount.length() - 8);
        }
        view.showLoading("");
        RefreshHomeBean refreshHomeBean = new RefreshHomeBean();
        refreshHomeBean.setUser_account(userAccount);
        SmartBedApiClient.createService("/zm/userController/api/v1/getUserInfo").fetchUserInfo(refreshHomeBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<UserInfoBean>>() {
            @Override
            public void onFail(String str, int i) {
                view.hideLoading();
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<UserInfoBean> baseRespose) {
                view.hideLoading();
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onUserInfoSuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Releases the user's bed side on a device. The body is a plain map, not a bean.
     */
    @Override
    public void unselectBedSide(String userAccount, String deviceId) {
        view.showLoading(null);
        // The map keys are the snake_case field names the endpoint reads; the bean-based calls use
        // the same names through their setters.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_account", userAccount);
        hashMap.put("device_id", deviceId);
        SmartBedApiClient.createService("/zm/bedController/api/v1/unselectBedSide").unbindBed(hashMap).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onFail(String str, int i) {
                view.hideLoading();
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                view.hideLoading();
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onUnselectBedSideSuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Fetches the list of users following this account, without a loading indicator.
     */
    @Override
    public void requestFocusList(String userAccount) {
        // This call and requestUserFocus are the only ones that use createService() without an
        // endpoint path.
        SmartBedApiClient.createService().fetchUsersFollowingMe(userAccount).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<ArrayList<UserFocusBean>>>() {
            @Override
            public void onFail(String str, int i) {
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<ArrayList<UserFocusBean>> baseRespose) {
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onFocusListSuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Loads one day's sleep report. No loading indicator is shown; errors go to view.showError as
     * well as to the base handler.
     */
    @Override
    public void requestSleepDayAccount(final SleepDayAccountV7Bean sleepDayAccountV7Bean) {
        SmartBedApiClient.createService("/zm/sleepController/api/v1/requestSleepDayAccountV7").fetchSleepDayByAccount(sleepDayAccountV7Bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<SleepDayV7>>() {
            @Override
            public void onFail(String str, int i) {
                // showError is called explicitly here because this override is the only place that
                // reaches the view on a transport failure.
                view.showError(str, i);
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<SleepDayV7> baseRespose) {
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) { // 请求成功
                    SleepDayV7 sleepDay = baseRespose.getData();
                    // The returned report is stamped with the account and date it was requested
                    // for, so the view can tell which user and day it belongs to.
                    sleepDay.setCurr_user_account(sleepDayAccountV7Bean.getUser_account());
                    sleepDay.setReportDate(sleepDayAccountV7Bean.getDate());
                    new StringBuilder().append("睡眠评分: ").append(sleepDay.sleep_evaluate);
                    view.onSleepDaySuccess(sleepDay);
                } else {
                    // super.onFail skips the override above, so the server-side error has to be
                    // pushed to showError here too.
                    view.showError(baseRespose.getMsg(), baseRespose.getCode());
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Saves an edited sleep-diary entry. The view only gets the empty data object as confirmation.
     */
    @Override
    public void modifySleepDiary(DiaryModifyRequest diaryModifyRequest) {
        view.showLoading("");
        SmartBedApiClient.createService("/zm/sleepController/api/v1/modifySleepDiary").modifySleepDiary(diaryModifyRequest).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onFail(String str, int i) {
                view.hideLoading();
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                view.hideLoading();
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onModifySleepDiarySuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Asks which bed side this account holds on the device currently stored in UserManager.
     */
    @Override
    public void requestSelectBedSideInfo(String userAccount) {
        // Without a stored device, or with an empty device_id, the method returns before any
        // request is made and no callback fires.
        if (UserManager.getInstance().getDeviceInfo() == null || UserManager.getInstance().getDeviceInfo().device_id.isEmpty()) {
            return;
        }
        BedSideBean bedSideBean = new BedSideBean();
        bedSideBean.setUser_account(userAccount);
        // The device id comes from UserManager at call time, not from the caller; only the account
        // is passed in.
        bedSideBean.setDevice_id(UserManager.getInstance().getDeviceInfo().device_id);
        SmartBedApiClient.createService("/zm/bedController/api/v1/requestSelectBedSideInfo").selectBedSide(bedSideBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<SelectAndBindBedSideBean>>() {
            @Override
            public void onFail(String str, int i) {
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<SelectAndBindBedSideBean> baseRespose) {
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onSelectBedSideInfoSuccess(baseRespose.getData());
                    return;
                }
                // Only a server-side rejection broadcasts this string event on the default
                // EventBus, so that other components can react. Transport failures reach only the
                // base onFail.
                org.greenrobot.eventbus.EventBus.getDefault().post("requestSelectBedSideInfoFail");
                super.onFail(baseRespose.getMsg(), baseRespose.getCode());
            }
        });
    }

    /**
     * Loads the diary summary for one month; month is sent in the same date field that the day
     * query uses.
     */
    @Override
    public void requestSleepDiaryMonth(String userAccount, String month) {
        view.showLoading("");
        RefreshSleepDataBean refreshSleepDataBean = new RefreshSleepDataBean();
        refreshSleepDataBean.setUser_account(userAccount);
        refreshSleepDataBean.setDate(month);
        SmartBedApiClient.createService("/zm/sleepController/api/v1/requestSleepDiaryMonth").fetchSleepDiaryMonth(refreshSleepDataBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<SleepDiaryMonth>>() {
            @Override
            public void onFail(String str, int i) {
                view.hideLoading();
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<SleepDiaryMonth> baseRespose) {
                view.hideLoading();
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onSleepDiaryMonthSuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Loads the diary detail for one date. The request bean and flow match requestSleepDiaryMonth;
     * only the endpoint and response type differ.
     */
    @Override
    public void requestSleepDiaryDay(String userAccount, String date) {
        view.showLoading("");
        RefreshSleepDataBean refreshSleepDataBean = new RefreshSleepDataBean();
        refreshSleepDataBean.setUser_account(userAccount);
        refreshSleepDataBean.setDate(date);
        SmartBedApiClient.createService("/zm/sleepController/api/v1/requestSleepDiaryDay").fetchSleepDiaryDay(refreshSleepDataBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<SleepDiaryDay>>() {
            @Override
            public void onFail(String str, int i) {
                view.hideLoading();
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<SleepDiaryDay> baseRespose) {
                view.hideLoading();
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onSleepDiaryDaySuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Binds the account to one side of a device and records the outcome for analytics under the
     * current connect mode. context is only read when isShowLoading is true.
     */
    @Override
    public void selectAndBindBedSide(final boolean isShowLoading, final String userAccount, final String deviceId, final int side, final Context context) {
        // The bean carries account, device and side; side is passed as given and is not checked
        // against a range here.
        if (isShowLoading) {
            view.showLoading(context.getResources().getString(R.string.tran_setting));
        }
        AddSelectSideBean addSelectSideBean = new AddSelectSideBean();
        addSelectSideBean.setUser_account(userAccount);
        addSelectSideBean.setDevice_id(deviceId);
        addSelectSideBean.setBed_side(side);
        SmartBedApiClient.createService("/zm/bedController/api/v1/selectAndBindBedSide").addAndBindBedSide(addSelectSideBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<SelectAndBindBedSideBean>>() {
            @Override
            public void onFail(String str, int i) {
                if (isShowLoading) {
                    view.hideLoading();
                }
                // App's connectMode selects one of three event names for 0, 1 or 2. Any other
                // value records no event. The last argument is 0 for failure, here and in both
                // failure branches below, and 1 on success.
                int connectMode = App.getInstance().connectMode;
                if (connectMode == 0) {
                    Analytics.onEvent(App.getInstance(), "Network_Search_issuccess_Click", "搜索附近", 0);
                } else if (connectMode == 1) {
                    Analytics.onEvent(App.getInstance(), "Network_QR_issuccess_Click", "扫码连接", 0);
                } else if (connectMode == 2) {
                    Analytics.onEvent(App.getInstance(), "Network_Remote_issuccess_Click", "遥控连接", 0);
                }
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<SelectAndBindBedSideBean> baseRespose) {
                if (isShowLoading) {
                    view.hideLoading();
                }
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onSelectAndBindBedSideSuccess(baseRespose.getData());
                    int connectMode = App.getInstance().connectMode;
                    if (connectMode == 0) {
                        Analytics.onEvent(App.getInstance(), "Network_Search_issuccess_Click", "搜索附近", 1);
                    } else if (connectMode == 1) {
                        Analytics.onEvent(App.getInstance(), "Network_QR_issuccess_Click", "扫码连接", 1);
                    } else if (connectMode == 2) {
                        Analytics.onEvent(App.getInstance(), "Network_Remote_issuccess_Click", "遥控连接", 1);
                    }
                } else if (baseRespose.getCode() == 10072) {
                    // Response code 10072 is handled separately: the view gets the server message
                    // through onSelectAndBindBedSideFail, and the base onFail is not called.
                    view.onSelectAndBindBedSideFail(baseRespose.getMsg());
                    int connectMode = App.getInstance().connectMode;
                    if (connectMode == 0) {
                        Analytics.onEvent(App.getInstance(), "Network_Search_issuccess_Click", "搜索附近", 0);
                    } else if (connectMode == 1) {
                        Analytics.onEvent(App.getInstance(), "Network_QR_issuccess_Click", "扫码连接", 0);
                    } else if (connectMode == 2) {
                        Analytics.onEvent(App.getInstance(), "Network_Remote_issuccess_Click", "遥控连接", 0);
                    }
                } else {
                    // Any other rejected code logs the failure event and then falls through to the
                    // generic base failure handling.
                    int connectMode = App.getInstance().connectMode;
                    if (connectMode == 0) {
                        Analytics.onEvent(App.getInstance(), "Network_Search_issuccess_Click", "搜索附近", 0);
                    } else if (connectMode == 1) {
                        Analytics.onEvent(App.getInstance(), "Network_QR_issuccess_Click", "扫码连接", 0);
                    } else if (connectMode == 2) {
                        Analytics.onEvent(App.getInstance(), "Network_Remote_issuccess_Click", "遥控连接", 0);
                    }
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Fetches the list of users this account follows. It mirrors requestFocusList but calls the
     * opposite endpoint and view callback.
     */
    @Override
    public void requestUserFocus(String userAccount) {
        SmartBedApiClient.createService().fetchUsersIFollow(userAccount).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<ArrayList<UserFocusBean>>>() {
            @Override
            public void onFail(String str, int i) {
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<ArrayList<UserFocusBean>> baseRespose) {
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onUserFocusSuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Loads a single bed's details by device id, with a loading indicator.
     */
    @Override
    public void requestBedInfo(String deviceId) {
        view.showLoading(null);
        DeviceIdBean deviceIdBean = new DeviceIdBean();
        deviceIdBean.setDevice_id(deviceId);
        SmartBedApiClient.createService("/zm/bedController/api/v1/requestBedInfo").fetchBedInfo(deviceIdBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<BedInfo>>() {
            @Override
            public void onFail(String str, int i) {
                view.hideLoading();
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<BedInfo> baseRespose) {
                view.hideLoading();
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onBedInfoSuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Fetches every bed type for a picker. It takes no parameters and shows no loading indicator.
     */
    @Override
    public void requestAllBedType() {
        SmartBedApiClient.createService("/zm/bedController/api/v1/requestAllBedType").fetchBedTypes().doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<ArrayList<BedType>>>() {
            @Override
            public void onFail(String str, int i) {
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<ArrayList<BedType>> baseRespose) {
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onAllBedTypeSuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Sends the given device ids in one DeviceIdBean and gets back a list of BleSearchBean entries
     * for the view.
     */
    @Override
    public void requestAllBed(String deviceIds) {
        DeviceIdBean deviceIdBean = new DeviceIdBean();
        deviceIdBean.setDevice_id(deviceIds);
        SmartBedApiClient.createService("/zm/bedController/api/v1/requestAllBed").searchBleDevices(deviceIdBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<ArrayList<BleSearchBean>>>() {
            @Override
            public void onFail(String str, int i) {
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<ArrayList<BleSearchBean>> baseRespose) {
                view.hideLoading();
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onAllBedSuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Saves the mattress pad thickness. As in modifyBedInfo, isShowLoading controls both showing
     * and hiding the indicator.
     */
    @Override
    public void modifyBedPadThick(BedPadThickBean bedPadThickBean, boolean isShowLoading) {
        if (isShowLoading) {
            view.showLoading(null);
        }
        SmartBedApiClient.createService("/zm/bedController/api/v1/modifyBedPadThick").setBedPadThick(bedPadThickBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onFail(String str, int i) {
                if (isShowLoading) {
                    view.hideLoading();
                }
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                if (isShowLoading) {
                    view.hideLoading();
                }
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onModifyBedPadThickSuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Refreshes the home page for an account without a loading indicator, so it can run in the
     * background.
     */
    @Override
    public void refreshHomeData(String userAccount) {
        RefreshHomeBean refreshHomeBean = new RefreshHomeBean();
        refreshHomeBean.setUser_account(userAccount);
        SmartBedApiClient.createService("/zm/userController/api/v1/refreshHomeData").fetchHomePage(refreshHomeBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<ManPageInfo>>() {
            @Override
            public void onFail(String str, int i) {
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<ManPageInfo> baseRespose) {
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    new StringBuilder().append("绑定情况: ").append(baseRespose.getData().bed_info.toString());
                    view.onHomeDataSuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Checks for an app update. App type 1 and phone type 0 are fixed values sent with every
     * check.
     */
    @Override
    public void getVersion() {
        AppVersionBean appVersionBean = new AppVersionBean();
        appVersionBean.setApp_type(1);
        appVersionBean.setPhone_type(0);
        SmartBedApiClient.createService("/zm/userController/api/v1/requestAppVersion").checkAppVersion(appVersionBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<AppVersion>>() {
            @Override
            public void onFail(String str, int i) {
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<AppVersion> baseRespose) {
                // A reply with no data is dropped before isSuccess() is checked, so a rejected
                // reply without data never reaches the base onFail.
                if (baseRespose == null || baseRespose.getData() == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onVersionSuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Exchanges the given refresh bean for a new login response, which the view receives through
     * onRefreshTokenSuccess to store.
     */
    @Override
    public void refreshToken(final RefreshTokenBean refreshTokenBean) {
        SmartBedApiClient.createService("/zm/userController/api/v1/refreshToken").refreshToken(refreshTokenBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<LoginRespons>>() {
            @Override
            public void onFail(String str, int i) {
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<LoginRespons> baseRespose) {
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onRefreshTokenSuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    /**
     * Submits a care application, with a loading indicator shown for the length of the call.
     */
    @Override
    public void careApply(final CareApplyBean careApplyBean) {
        view.showLoading("");
        SmartBedApiClient.createService("/zm/sleepController/api/v1/careApply").applyCare(careApplyBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onFail(String str, int i) {
                view.hideLoading();
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                view.hideLoading();
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onCareApplySuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void updateParams(Map<String, Object> map) {
    }

    /**
     * Reads a push payload and reacts to the integer n_extras.type: 1 opens a feedback form, 2 a
     * system dialog, 4 a web page, and 5 a congratulations dialog. Other types are ignored.
     */
    @Override
    public void handlePushMessage(FragmentActivity fragmentActivity, JsonObject jsonObject) {
        // The try covers parsing and building the UI. A missing message field, a non-object
        // n_extras or a non-numeric type throws here and is only printed.
        try {
            DebugLogger.log("华为和oppo推送通道=================");
            // A payload without n_extras, or without a type inside it, is ignored.
            JsonObject extras = jsonObject.has("n_extras") ? jsonObject.getAsJsonObject("n_extras") : null;
            if (extras == null || !extras.has("type")) {
                return;
            }
            int type = extras.get("type").getAsInt();
            // Types other than 1 are handled in this block and each returns. Type 1 falls through
            // to the feedback popup after it.
            if (type != 1) {
                if (type == 2) {
                    // The system dialog cannot be dismissed by back or an outside tap. Its confirm
                    // listener does nothing beyond what the popup itself does.
                    new PopupDialog.PopupBuilder(fragmentActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false).navigationBarColor(-14930844).asCustom(new SingleConfirmHasTitlePopup(fragmentActivity, fragmentActivity.getResources().getString(R.string.dialog_system), extras.get("message").getAsString(), fragmentActivity.getResources().getString(R.string.confirm), "", new SingleConfirmHasTitlePopup.ConfirmListener() {
                        @Override
                        public void onClick2(View view) {
                        }
                    })).show();
                    return;
                }
                if (type == 4) {
                    // The message is used as the page address. isClose is passed to
                    // BaseWebActivity along with it.
                    Intent intent = new Intent();
                    intent.putExtra("url", extras.get("message").getAsString());
                    intent.putExtra("isClose", true);
                    intent.setClass(fragmentActivity, BaseWebActivity.class);
                    fragmentActivity.startActivity(intent);
                    return;
                }
                // Only type 5 checks that message exists; the other types rely on the catch when
                // it is missing.
                if (type == 5 && extras.has("message")) {
                    // The message reaches CongratulationsDialog as the "value" argument in its
                    // Bundle, and the dialog is shown under the tag congratulationsDialog.
                    CongratulationsDialog congratulationsDialog = new CongratulationsDialog();
                    String message = extras.get("message").getAsString();
                    Bundle bundle = new Bundle();
                    bundle.putString("value", message);
                    congratulationsDialog.setArguments(bundle);
                    congratulationsDialog.show(fragmentActivity.getSupportFragmentManager(), "congratulationsDialog");
                    return;
                }
                // Unknown type values end here with no UI.
                return;
            }
            // The date is fixed to the day after the popup is built, formatted as yyyy-MM-dd with
            // Joda-Time. A form submitted later still sends that date.
            final String feedbackDate = new org.joda.time.DateTime().plusDays(1).toString("yyyy-MM-dd");
            // The feedback popup also blocks back and outside taps. Its callback runs later,
            // outside the surrounding try, so exceptions thrown there are not caught by it.
            new PopupDialog.PopupBuilder(fragmentActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false).navigationBarColor(-14930844).asCustom(new FeedBackPopup(fragmentActivity, extras.get("message").getAsString(), fragmentActivity.getResources().getString(R.string.submit), fragmentActivity.getResources().getString(R.string.cancel), new FeedBackPopup.FeedBackCallback() {
                @Override
                public void onSubmit(View view, String feedback) {
                    // Which button was pressed decides the action. The confirm button submits, the
                    // customer-service button opens support, and any other id is ignored.
                    int id = view.getId();
                    if (id != R.id.tv_confirm) {
                        if (id != R.id.tv_toKefuAct) {
                            return;
                        }
                        // The callback's view parameter shadows the presenter field, so the
                        // presenter's view is reached through BedPresenter.this.
                        BedPresenter.this.view.openCustomerService();
                        return;
                    }
                    // Empty text shows a toast and keeps the popup flow from submitting. Text made
                    // only of spaces is not treated as empty.
                    if (feedback.equals("")) {
                        ToastUtils.show(fragmentActivity, fragmentActivity.getResources().getString(R.string.tran_enter_feedback));
                        return;
                    }
                    FeedbackBean feedbackBean = new FeedbackBean();
                    // The account sent is the stored user's phone field, not a value from the push
                    // payload.
                    feedbackBean.setUser_account(UserManager.getInstance().getUserInfo().phone);
                    feedbackBean.setFeedback_text(feedback);
                    feedbackBean.setDate(feedbackDate);
                    feedbackBean.setType("1");
                    // The question field is filled with the same text as feedback_text, converted
                    // through string concatenation.
                    feedbackBean.setFeedback_question("" + feedback);
                    // The submission goes through the presenter's own submitFeedback, so it gets
                    // the same loading indicator and callbacks as any other feedback.
                    submitFeedback(feedbackBean);
                }
            })).show();
        } catch (Exception e) {
            // Errors are only printed; the push is dropped and the view is not told.
            e.printStackTrace();
        }
    }

    /**
     * Posts a feedback entry, with a loading indicator while the call runs. It is used directly by
     * views and by the push feedback form above.
     */
    @Override
    public void submitFeedback(final FeedbackBean feedbackBean) {
        view.showLoading("");
        SmartBedApiClient.createService("/zm/userController/api/v1/feedback").submitFeedback(feedbackBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onFail(String str, int i) {
                view.hideLoading();
                super.onFail(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                view.hideLoading();
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onFeedbackSuccess(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }
}
