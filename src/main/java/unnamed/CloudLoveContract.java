/*
 * Groups two separate pairs of interfaces. View and Presenter serve the care screens and are
 * implemented by the class CloudLovePresenter. CloudLoveView and CloudLovePresenter serve the
 * sleep report screens with SleepPresenterImpl. The presenter sides only send requests, and every
 * answer comes back through the matching view callback.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CareReplyBean;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.DataReportBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoveMyBean;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.MonthSleepInput;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.SleepDayAccountV7Bean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;

/**
 * Care ("cloud love"): the care screens with CloudLovePresenter (View, Presenter), and the sleep
 * report screens with SleepPresenterImpl (CloudLoveView, CloudLovePresenter).
 */
public interface CloudLoveContract {

    /** A care screen: the people and beds followed, care requests and remarks. */
    interface View extends BaseView {
        /**
         * CloudLovePresenter calls this after complete and passes an empty list instead of null
         * when the body has no data.
         */
        void onCloudLoveListLoaded(ArrayList<CloudLoveBean> list);

        /**
         * The data is passed on as received and may be null, unlike the care list.
         */
        void showBleDevices(ArrayList<BleSearchBean> list);

        void showCloudLoveMy(CloudLoveMyBean bean);

        void showMyCloudLove(MyCloudLoveBean bean);

        /** A care request for a bed was taken; device_care_id names the new care records. */
        void onCareReplySuccess(CareReply reply);

        void onCareReplyLoaded(CareReply reply, LoveMyBean bean);

        /**
         * CloudLovePresenter never calls this.
         */
        void onEmptyResult(EmptyObj empty);

        /** The care request was refused: back to adding a care. */
        void onBack();

        void showLoading();

        void hideLoading3();

        /**
         * CloudLovePresenter never calls this.
         */
        void onLoadStart();

        /**
         * Called by CloudLovePresenter when a care request fails outside the server's verdict,
         * before the common failure handling. A refusal by the server takes onBack instead.
         */
        void onLoadFailed();
    }

    /**
     * Implemented by the class CloudLovePresenter. Each request ends in one callback of View, or
     * in the failure handling its observer shares.
     */
    interface Presenter extends BasePresenter {
        /** The cares of an account; the answer goes to onCloudLoveListLoaded. */
        void loadCareList(String userAccount);

        /** A care record's remark; showMessage tells when it is saved. */
        void updateRemark(int id, String remarks, int isFollow);

        /** Asks to care for a bed (device_id, bed_side); onCareReplySuccess or onBack answers. */
        void sendCareApply(CareReplyBean bean);

        /** Beds by their comma-joined names; the answer goes to showBleDevices. */
        void searchDevicesByName(String names);
    }

    /** A sleep report screen. */
    interface CloudLoveView extends BaseView {
        /**
         * Takes a message text, unlike View.showLoading, which takes none.
         */
        void showLoading(String message);

        void hideLoading();

        void onUserInfoLoaded(UserInfoBean userInfo);

        /** The user as saved by a data report. */
        void onUserInfoUpdated(UserInfoBean userInfo);

        /** A data report failed. */
        void onRequestFailed(String msg, int code);

        void onSleepDayLoaded(SleepDayV7 sleepDay, String date);

        void onSleepDayRefreshed(SleepDayV7 sleepDay, String date);

        /** Refreshing the sleep data failed. */
        void onLoadFailed(String msg, int code);

        void onSleepMonthLoaded(SleepMonthV7 sleepMonth, String date);

        void onReportListLoaded(ArrayList<ReportList> reportList);

        void onArticlesLoaded(ArrayList<ArticleBean> articles);

        void onManPageInfoLoaded(ManPageInfo manPageInfo);
    }

    /**
     * Not to be confused with the class CloudLovePresenter, which implements Presenter and not
     * this interface.
     */
    interface CloudLovePresenter extends BasePresenter {
        void requestUserInfo(String userAccount);

        /**
         * Answered through onUserInfoUpdated, or onRequestFailed when the report fails.
         */
        void uploadDataReport(DataReportBean bean, Context context);

        /**
         * A failure here arrives as onLoadFailed with message and code.
         */
        void requestRefreshSleepData(String userAccount, String date);

        void requestArticle(String userAccount, Integer type);

        void refreshHomeData(String userAccount);

        void requestSleepPeriodAccountV7(SleepDayAccountV7Bean bean);

        void requestSleepDayAccountByDate(String userAccount, String date);

        void requestSleepDayAccountV7(SleepDayAccountV7Bean bean);

        void requestMonthSleepByUser(String userAccount, String date, int sleepType);

        void requestMonthSleep(MonthSleepInput input);
    }
}
