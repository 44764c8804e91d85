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

    interface View2 {
        void showLoading(String message);

        void hideLoading();

        void showError(String message, int code);

        void onQrCodeAuthorizationSuccess(EmptyObj data, String message);

        void onModifyBedInfoSuccess(SelectAndBindBedSideBean data);

        void onUserInfoSuccess(UserInfoBean data);

        void onUnselectBedSideSuccess(EmptyObj data);

        void onFocusListSuccess(ArrayList<UserFocusBean> data);

        void onSleepDaySuccess(SleepDayV7 data);

        void onModifySleepDiarySuccess(EmptyObj data);

        void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean data);

        void onSleepDiaryMonthSuccess(SleepDiaryMonth data);

        void onSleepDiaryDaySuccess(SleepDiaryDay data);

        void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean data);

        void onSelectAndBindBedSideFail(String message);

        void onUserFocusSuccess(ArrayList<UserFocusBean> data);

        void onBedInfoSuccess(BedInfo data);

        void onAllBedTypeSuccess(ArrayList<BedType> data);

        void onAllBedSuccess(ArrayList<BleSearchBean> data);

        void onModifyBedPadThickSuccess(EmptyObj data);

        void onHomeDataSuccess(ManPageInfo data);

        void onVersionSuccess(AppVersion data);

        void onRefreshTokenSuccess(LoginRespons data);

        void onCareApplySuccess(EmptyObj data);

        void onFeedbackSuccess(EmptyObj data);

        void openCustomerService();
    }

    interface Presenter extends BasePresenter {
        void qrCodeAuthorization(CodeAuthorizeBean codeAuthorizeBean);

        void modifyBedInfo(BedInfoBean bedInfoBean, boolean isShowLoading, Context context);

        void getUserInfo(String userAccount);

        void unselectBedSide(String userAccount, String deviceId);

        void requestFocusList(String userAccount);

        void requestSleepDayAccount(SleepDayAccountV7Bean sleepDayAccountV7Bean);

        void modifySleepDiary(DiaryModifyRequest diaryModifyRequest);

        void requestSelectBedSideInfo(String userAccount);

        void requestSleepDiaryMonth(String userAccount, String month);

        void requestSleepDiaryDay(String userAccount, String date);

        void selectAndBindBedSide(boolean isShowLoading, String userAccount, String deviceId, int side, Context context);

        void requestUserFocus(String userAccount);

        void requestBedInfo(String deviceId);

        void requestAllBedType();

        void requestAllBed(String deviceIds);

        void modifyBedPadThick(BedPadThickBean bedPadThickBean, boolean isShowLoading);

        void refreshHomeData(String userAccount);

        void getVersion();

        void refreshToken(RefreshTokenBean refreshTokenBean);

        void careApply(CareApplyBean careApplyBean);

        void updateParams(Map<String, Object> map);

        void handlePushMessage(FragmentActivity fragmentActivity, JsonObject jsonObject);

        void submitFeedback(FeedbackBean feedbackBean);
    }
}
