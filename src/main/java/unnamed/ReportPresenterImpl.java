/*
 * Runs four server calls; each is added to the presenter's disposables on subscribe and scheduled
 * by RxSchedulers.applySchedulers. onReportError reloads the user info, and saveReportRecord
 * fetches the report days of a month. Each call sends its result to its own view method. The calls
 * differ in whether they end loading, check the view for null or handle failure themselves.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.DataReportBean;
import com.cyrolix.smartbed.bean.MonthSleepInput;
import com.cyrolix.smartbed.bean.RefreshHomeBean;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.SiestaV2;
import com.cyrolix.smartbed.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * Presenter of the nap report: the nap of a day, the days of a month with a report, the nap hours
 * the user sets, and the user info read again after they are set.
 */
public class ReportPresenterImpl extends BasePresenter2<ReportContract.ReportView> implements ReportContract.ReportPresenter {

    public ReportPresenterImpl(ReportContract.ReportView view) {
        super(view);
    }

    /**
     * The nap of one day. A day without one (no data, a refusal or a failed call) shows the empty
     * report through hideLoading4.
     */
    @Override
    public void loadReportByDate(String user_account, String date) {
        // Unlike the other calls, createService takes no path here, and the account and date go in
        // as separate arguments.
        SmartBedApiClient.createService()
                .fetchSiesta(user_account, date)
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<SiestaV2>>() {
                    @Override
                    public void onResult(BaseRespose<SiestaV2> response) {
                        // The view check comes first, so a closed screen gets neither showSiesta
                        // nor hideLoading4.
                        if (view == null) {
                            return;
                        }
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            view.showSiesta(response.getData());
                        } else {
                            view.hideLoading4();
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // The empty report is shown first; the failure then goes on to
                        // HttpObserver's own handling.
                        if (view != null) {
                            view.hideLoading4();
                        }
                        super.onFailure(msg, code);
                    }
                });
    }

    /**
     * Sends the sleep and nap hours; the user info the server answers goes to showUserInfo.
     */
    @Override
    public void showReport(DataReportBean bean, Context mActivity) {
        // Loading starts before the request. complete() in both onResult and onFailure is what
        // ends it, so any new exit path must call it too.
        view.showLoadingView(mActivity.getResources().getString(R.string.tran_setting));
        SmartBedApiClient.createService("/zm/bedController/api/v1/dataReport")
                .reportData(bean)
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<UserInfoBean>>() {
                    @Override
                    public void onResult(BaseRespose<UserInfoBean> response) {
                        // complete() runs before the null check, so loading also ends on a null
                        // response.
                        view.complete();
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            view.showUserInfo(response.getData());
                        } else {
                            // A refusal shows the server's message and code instead of the user
                            // info.
                            view.showMessage(response.getMsg(), response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.complete();
                        super.onFailure(msg, code);
                    }
                });
    }

    /**
     * Reads the user info again (after the nap hours changed); it goes to showUserInfoDetail.
     */
    @Override
    public void onReportError(String user_account) {
        RefreshHomeBean bean = new RefreshHomeBean();
        bean.setUser_account(user_account);
        SmartBedApiClient.createService("/zm/userController/api/v1/getUserInfo")
                .fetchUserInfo(bean)
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<UserInfoBean>>() {
                    @Override
                    public void onResult(BaseRespose<UserInfoBean> response) {
                        // Refusals and a null response do nothing here, and onFailure is not
                        // overridden, so failures get only HttpObserver's default handling.
                        if (response != null && response.isSuccess() && view != null) {
                            view.showUserInfoDetail(response.getData());
                        }
                    }
                });
    }

    /**
     * The days of the month of date with a report of the given sleep type (2 = nap).
     */
    @Override
    public void saveReportRecord(String user_account, String date, int sleepType) {
        // The account, date and sleep type go in one MonthSleepInput body to requestMonthSleep.
        MonthSleepInput input = new MonthSleepInput();
        input.setUser_account(user_account);
        input.setDate(date);
        input.setSleep_type(sleepType);
        SmartBedApiClient.createService("/zm/sleepController/api/v1/requestMonthSleep")
                .fetchMonthReports(input)
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<ArrayList<ReportList>>>() {
                    @Override
                    public void onResult(BaseRespose<ArrayList<ReportList>> response) {
                        // A null data list shows nothing rather than an empty list, and failures
                        // get only the base handling, as in onReportError.
                        if (response != null && response.isSuccess() && response.getData() != null && view != null) {
                            view.showReportList(response.getData());
                        }
                    }
                });
    }
}
