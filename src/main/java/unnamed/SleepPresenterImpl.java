/*
 * Presenter that sends user, report, article and sleep-data requests through SmartBedApiClient and
 * delivers the results to the CloudLoveView. Every request method builds or takes a request bean
 * and creates the service for an endpoint path. It hands the subscription's Disposable to
 * addDisposable through a bind helper, applies RxSchedulers.applySchedulers and subscribes with an
 * HttpObserver. A null response is ignored and a successful one goes to a view callback; every
 * method except uploadDataReport routes a non-success response to HttpObserver's own failure
 * handling. Only requestUserInfo and uploadDataReport call showLoading.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.DataReportBean;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.MonthSleepInput;
import com.cyrolix.smartbed.bean.RefreshHomeBean;
import com.cyrolix.smartbed.bean.RefreshSleepDataBean;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.RequestArticleBean;
import com.cyrolix.smartbed.bean.SleepDayAccountV7Bean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.bean.UserInfoBean;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

public class SleepPresenterImpl extends BasePresenter2<CloudLoveContract.CloudLoveView> implements CloudLoveContract.CloudLovePresenter {

    /**
     * The view passed here is what the result callbacks below reach as view, through
     * BasePresenter2.
     */
    public SleepPresenterImpl(CloudLoveContract.CloudLoveView view) {
        super(view);
    }

    /**
     *	请求用户信息(基础信息)
     */
    @Override
    public void requestUserInfo(String user_account) {
        // An 11-character account that CommonUtils.isValidCode accepts is cut to its last 8
        // characters (substring 3 to 11), so "12345678901" is sent as "45678901"; any other
        // account is sent unchanged.
        String user_account_new = user_account;
        if (CommonUtils.isValidCode(user_account) && user_account.length() == 11) {
            user_account_new = user_account.substring(
                    user_account.length() - 8, user_account.length());
        }
        // Shown with an empty message; both the result and failure paths hide it again.
        view.showLoading("");
        RefreshHomeBean bean = new RefreshHomeBean();
        bean.setUser_account(user_account_new);
        // doOnSubscribe passes the subscription's Disposable to addDisposable, through
        // bindUserInfo, as soon as the subscription starts, before any response arrives.
        SmartBedApiClient.createService("/zm/userController/api/v1/getUserInfo")
                .fetchUserInfo(bean)
                .doOnSubscribe(disposable -> bindUserInfo(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<UserInfoBean>>() {
                    @Override
                    public void onResult(BaseRespose<UserInfoBean> response) {
                        view.hideLoading();
                        // A null response is dropped after the loader is hidden, with no callback
                        // to the view.
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            view.onUserInfoLoaded(response.getData());
                        } else {
                            // super.onFailure here is HttpObserver's own handler, not the override
                            // below, so a rejected response gets the default handling without a
                            // second hideLoading.
                            super.onFailure(response.getMsg(), response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.hideLoading();
                        // Hide the loader, then leave the rest to HttpObserver's default handling.
                        super.onFailure(msg, code);
                    }
                });
    }

    /**
     * Uploads a data report, showing a loader labelled with the tran_setting string; context is
     * needed only to read that string. The reply is typed as a UserInfoBean and goes to
     * onUserInfoUpdated.
     */
    @Override
    public void uploadDataReport(DataReportBean bean, Context context) {

        view.showLoading(context.getResources()
                .getString(R.string.tran_setting));
        SmartBedApiClient.createService("/zm/bedController/api/v1/dataReport")
                .reportData(bean)
                .doOnSubscribe(disposable -> bindDataReport(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<UserInfoBean>>() {
                    @Override
                    public void onResult(BaseRespose<UserInfoBean> response) {
                        view.hideLoading();
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            view.onUserInfoUpdated(response.getData());
                        } else {
                            // Unlike the other requests, a rejection goes straight to
                            // view.onRequestFailed with the server message and code rather than to
                            // HttpObserver's handler.
                            view.onRequestFailed(response.getMsg(), response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.hideLoading();
                        super.onFailure(msg, code);
                    }
                });
    }

    /**
     * 刷新睡眠数据
     *
     * @param user_account curr_user_account
     * @param date         reportDate
     */
    @Override
    public void requestRefreshSleepData(final String user_account, final String date) {
        // sleep_versions is fixed to "V7"; the account and date are also captured by the observer
        // below.
        RefreshSleepDataBean bean = new RefreshSleepDataBean();
        bean.setUser_account(user_account);
        bean.setDate(date);
        bean.setSleep_versions("V7");
        SmartBedApiClient.createService("/zm/sleepController/api/v1/requestRefreshSleepData")
                .refreshSleepDay(bean)
                .doOnSubscribe(disposable -> bindSleepDataRefresh(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<SleepDayV7>>() {
                    @Override
                    public void onResult(BaseRespose<SleepDayV7> response) {
                        // Hides the loader on every result even though this method never calls
                        // showLoading itself.
                        view.hideLoading();
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            // The returned day is tagged with the requested account and date and
                            // flagged with setNeedRefreshDayReport(true) before reaching the view,
                            // so the object carries the request that produced it.
                            SleepDayV7 dayV7 = response.getData();
                            dayV7.setCurr_user_account(user_account);
                            dayV7.setNeedRefreshDayReport(true);
                            dayV7.setReportDate(date);
                            view.onSleepDayRefreshed(dayV7, date);
                        } else {
                            // A rejection is reported twice: to the view through onLoadFailed and
                            // to HttpObserver's default handling.
                            view.onLoadFailed(response.getMsg(), response.getCode());
                            super.onFailure(response.getMsg(), response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Failures reported by HttpObserver take the same two routes after the
                        // loader is hidden.
                        view.hideLoading();
                        view.onLoadFailed(msg, code);
                        super.onFailure(msg, code);
                    }
                });
    }

    /**
     * 请求睡眠文章
     */
    @Override
    public void requestArticle(final String user_account, final Integer type) {
        RequestArticleBean bean = new RequestArticleBean();
        bean.setUser_account(user_account);
        bean.setType(type);
        // No loading indicator is shown or hidden for article requests.
        SmartBedApiClient.createService("/zm/otherController/api/v1/requestArticle")
                .fetchArticles(bean)
                .doOnSubscribe(disposable -> bindRequestArticle(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<ArrayList<ArrayList<ArticleBean>>>>() {

                    @Override
                    public void onResult(BaseRespose<ArrayList<ArrayList<ArticleBean>>> t) {
                        if (t == null) {
                            return;
                        }
                        if (t.isSuccess()) {
                            // The response is a list of lists; only the first inner list reaches
                            // the view, read through the public data field.
                            view.onArticlesLoaded(t.data.get(0));
                        } else {
                            super.onFailure(t.getMsg(), t.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // The override only delegates, so article failures get exactly
                        // HttpObserver's default handling.
                        super.onFailure(msg, code);
                    }
                });
    }

    /**
     * 刷新首页数据(请求)
     */
    @Override
    public void refreshHomeData(String user_account) {
        RefreshHomeBean bean = new RefreshHomeBean();
        bean.setUser_account(user_account);
        // Home-page data, like articles, runs without any loading indicator; the ManPageInfo is
        // handed to onManPageInfoLoaded untouched.
        SmartBedApiClient.createService("/zm/userController/api/v1/refreshHomeData")
                .fetchHomePage(bean)
                .doOnSubscribe(disposable -> bindRefreshHomeData(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<ManPageInfo>>() {
                    @Override
                    public void onResult(BaseRespose<ManPageInfo> response) {
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            view.onManPageInfoLoaded(response.getData());
                        } else {
                            super.onFailure(response.getMsg(), response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                    }
                });
    }

    /**
     * 请求短时间段数据
     */
    @Override
    public void requestSleepPeriodAccountV7(final SleepDayAccountV7Bean bean) {
        // The caller's bean is sent as-is and also captured: bean.getDate() is read again only
        // when the result arrives, so changing the bean's date in between changes the date passed
        // to onSleepMonthLoaded.
        SmartBedApiClient.createService("/zm/sleepController/api/v1/requestSleepPeriodAccountV7")
                .fetchSleepMonth(bean)
                .doOnSubscribe(disposable -> bindSleepPeriodAccount(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<SleepMonthV7>>() {
                    @Override
                    public void onResult(BaseRespose<SleepMonthV7> response) {
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            view.onSleepMonthLoaded(response.getData(), bean.getDate());
                        } else {
                            super.onFailure(response.getMsg(), response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                    }
                });
    }

    /**
     * 按具体日期请求睡眠数据
     */
    @Override
    public void requestSleepDayAccountByDate(String user_account, final String date) {
        // Unlike requestRefreshSleepData, no sleep_versions is set; the request uses the same
        // endpoint path as requestSleepDayAccountV7 but goes through fetchSleepDay.
        RefreshSleepDataBean bean = new RefreshSleepDataBean();
        bean.setUser_account(user_account);
        bean.setDate(date);
        SmartBedApiClient.createService("/zm/sleepController/api/v1/requestSleepDayAccountV7")
                .fetchSleepDay(bean)
                .doOnSubscribe(disposable -> bindSleepDayAccountByDate(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<SleepDayV7>>() {
                               @Override
                               public void onResult(BaseRespose<SleepDayV7> response) {
                                   // A null response ends the call silently; this method shows no
                                   // loader, so there is nothing to hide.
                                   if (response == null) {
                                       return;
                                   }
                                   if (response.isSuccess()) {
                                       // The day data goes to the view unmodified, with the date
                                       // passed alongside instead of stamped on the object.
                                       view.onSleepDayLoaded(response.getData(), date);
                                   } else {
                                       super.onFailure(response.getMsg(), response.getCode());
                                   }
                               }

                               @Override
                               public void onFailure(String msg, int code) {
                                   super.onFailure(msg, code);
                               }
                           }
                );
    }

    /**
     * 请求睡眠当前数据
     */
    @Override
    public void requestSleepDayAccountV7(final SleepDayAccountV7Bean bean) {
        SmartBedApiClient.createService("/zm/sleepController/api/v1/requestSleepDayAccountV7")
                .fetchSleepDayByAccount(bean)
                .doOnSubscribe(disposable -> bindSleepDayAccountV7(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<SleepDayV7>>() {
                    @Override
                    public void onResult(BaseRespose<SleepDayV7> response) {
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            // Unlike requestSleepDayAccountByDate, the result is stamped with the
                            // bean's account and date before onSleepDayLoaded, both read from the
                            // bean when the response arrives.
                            SleepDayV7 data = response.getData();
                            data.setCurr_user_account(bean.getUser_account());
                            data.setReportDate(bean.getDate());
                            view.onSleepDayLoaded(data, bean.getDate());
                        } else {
                            super.onFailure(response.getMsg(), response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                    }
                });
    }

    /**
     * 请求月睡眠数据
     */
    @Override
    public void requestMonthSleepByUser(String user_account, final String date, int sleepType) {
        // Builds a MonthSleepInput from the separate arguments; requestMonthSleep sends a
        // caller-built one to the same endpoint with the same handling.
        MonthSleepInput input = new MonthSleepInput();
        input.setDate(date);
        input.setSleep_type(sleepType);
        input.setUser_account(user_account);
        SmartBedApiClient.createService("/zm/sleepController/api/v1/requestMonthSleep")
                .fetchMonthReports(input)
                .doOnSubscribe(disposable -> bindMonthSleepByUser(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<ArrayList<ReportList>>>() {
                    @Override
                    public void onResult(BaseRespose<ArrayList<ReportList>> response) {
                        // hideLoading runs on any result, including a null one, but not in the
                        // failure override below.
                        view.hideLoading();
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            view.onReportListLoaded(response.getData());
                        } else {
                            super.onFailure(response.getMsg(), response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                    }
                });
    }

    @Override
    public void requestMonthSleep(MonthSleepInput input) {
        // Same handling as requestMonthSleepByUser, except that the Disposable is registered
        // through bindMonthSleepByInput.
        SmartBedApiClient.createService("/zm/sleepController/api/v1/requestMonthSleep")
                .fetchMonthReports(input)
                .doOnSubscribe(disposable -> bindMonthSleepByInput(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<ArrayList<ReportList>>>() {
                    @Override
                    public void onResult(BaseRespose<ArrayList<ReportList>> response) {
                        view.hideLoading();
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            view.onReportListLoaded(response.getData());
                        } else {
                            super.onFailure(response.getMsg(), response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                    }
                });
    }

    // below are Disposable methods
    private void bindRefreshHomeData(Disposable disposable) throws Exception{
        // Each bind helper only forwards to addDisposable; the throws Exception clause is
        // permitted because the doOnSubscribe lambdas implement RxJava's Consumer, whose accept
        // may throw Exception.
        addDisposable(disposable);
    }
    private void bindUserInfo(Disposable disposable) throws Exception{
        addDisposable(disposable);
    }
    private void bindDataReport(Disposable disposable) throws Exception{
        addDisposable(disposable);
    }
    private void bindMonthSleepByInput(Disposable disposable) throws Exception{
        addDisposable(disposable);
    }
    private void bindMonthSleepByUser(Disposable disposable) throws Exception{
        addDisposable(disposable);
    }
    private void bindSleepDataRefresh(Disposable disposable) throws Exception{
        addDisposable(disposable);
    }

    private void bindRequestArticle(Disposable disposable) throws Exception{
        addDisposable(disposable);
    }


    private void bindSleepDayAccountV7(Disposable disposable) throws Exception{
        addDisposable(disposable);
    }
    private void bindSleepDayAccountByDate(Disposable disposable) throws Exception{
        addDisposable(disposable);
    }

    private void bindSleepPeriodAccount(Disposable disposable) throws Exception{
        addDisposable(disposable);
    }
}
