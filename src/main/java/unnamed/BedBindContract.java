/*
 * Two nested interfaces with no logic: the screen implements View2 and the presenter implements
 * Presenter, which inherits detach from BasePresenter. Results reach the screen as one callback
 * per kind of data, and showError carries failures that come with a code.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.BedInfoBean;
import com.cyrolix.smartbed.bean.BedPadThickBean;
import com.cyrolix.smartbed.bean.CareApplyBean;
import com.cyrolix.smartbed.bean.CodeAuthorizeBean;
import com.cyrolix.smartbed.bean.DiaryModifyRequest;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.FeedbackBean;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.RefreshTokenBean;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SleepDayAccountV7Bean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;
import java.util.Map;

/**
 * The bed-binding screens (second generation) and BedPresenter: each request of the presenter
 * answers the view with its own callback.
 */
public interface BedBindContract {

    /** Loading comes from the screen base; a screen overrides the answers it uses. */
    interface View2 {
        /**
         * These are the only two View2 methods without a body, so every screen must write them.
         */
        void showLoading(String message);

        void hideLoading();

        /**
         * Every default here is empty, so any answer a screen does not override is dropped without
         * notice.
         */
        default void showError(String message, int code) {
        }

        default void onQrCodeAuthorizationSuccess(EmptyObj data, String message) {
        }

        default void onModifyBedInfoSuccess(SelectAndBindBedSideBean data) {
        }

        default void onUserInfoSuccess(UserInfoBean data) {
        }

        default void onUnselectBedSideSuccess(EmptyObj data) {
        }

        default void onFocusListSuccess(ArrayList<UserFocusBean> data) {
        }

        default void onSleepDaySuccess(SleepDayV7 data) {
        }

        default void onModifySleepDiarySuccess(EmptyObj data) {
        }

        default void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean data) {
        }

        default void onSleepDiaryMonthSuccess(SleepDiaryMonth data) {
        }

        default void onSleepDiaryDaySuccess(SleepDiaryDay data) {
        }

        default void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean data) {
        }

        /**
         * The one failure callback tied to a single request. It gets only the message, where
         * showError also gets a code.
         */
        default void onSelectAndBindBedSideFail(String message) {
        }

        default void onUserFocusSuccess(ArrayList<UserFocusBean> data) {
        }

        default void onBedInfoSuccess(BedInfo data) {
        }

        default void onAllBedTypeSuccess(ArrayList<BedType> data) {
        }

        default void onAllBedSuccess(ArrayList<BleSearchBean> data) {
        }

        default void onModifyBedPadThickSuccess(EmptyObj data) {
        }

        default void onHomeDataSuccess(ManPageInfo data) {
        }

        default void onVersionSuccess(AppVersion data) {
        }

        default void onRefreshTokenSuccess(LoginRespons data) {
        }

        default void onCareApplySuccess(EmptyObj data) {
        }

        default void onFeedbackSuccess(EmptyObj data) {
        }

        /**
         * Takes no data, unlike every other default here.
         */
        default void openCustomerService() {
        }
    }

    interface Presenter extends BasePresenter {
        /**
         * Requests take either a bean built by the caller or plain account, device, date or month
         * strings.
         */
        void qrCodeAuthorization(CodeAuthorizeBean codeAuthorizeBean);

        /**
         * Only this, selectAndBindBedSide and modifyBedPadThick take an isShowLoading flag. Only
         * this and selectAndBindBedSide take a Context.
         */
        void modifyBedInfo(BedInfoBean bedInfoBean, boolean isShowLoading, Context context);

        void getUserInfo(String userAccount);

        void unselectBedSide(String userAccount, String deviceId);

        void requestFocusList(String userAccount);

        void requestSleepDayAccount(SleepDayAccountV7Bean sleepDayAccountV7Bean);

        void modifySleepDiary(DiaryModifyRequest diaryModifyRequest);

        void requestSelectBedSideInfo(String userAccount);

        void requestSleepDiaryMonth(String userAccount, String month);

        void requestSleepDiaryDay(String userAccount, String date);

        /**
         * View2 has both a success and a fail callback named after this request.
         */
        void selectAndBindBedSide(boolean isShowLoading, String userAccount, String deviceId, int side, Context context);

        void requestUserFocus(String userAccount);

        void requestBedInfo(String deviceId);

        void requestAllBedType();

        /**
         * The device ids arrive as one String, while onAllBedSuccess hands back a list of
         * BleSearchBean.
         */
        void requestAllBed(String deviceIds);

        void modifyBedPadThick(BedPadThickBean bedPadThickBean, boolean isShowLoading);

        void refreshHomeData(String userAccount);

        void getVersion();

        void refreshToken(RefreshTokenBean refreshTokenBean);

        void careApply(CareApplyBean careApplyBean);

        /**
         * No View2 callback is named after updateParams or handlePushMessage. handlePushMessage
         * also needs the activity along with the push payload.
         */
        void updateParams(Map<String, Object> map);

        void handlePushMessage(FragmentActivity fragmentActivity, JsonObject jsonObject);

        void submitFeedback(FeedbackBean feedbackBean);
    }
}
