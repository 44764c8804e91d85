/*
 * Presenter that turns the view's requests into calls on the smart-bed HTTP API and reports the
 * results back to the view. Each request method builds a request bean and creates a service for
 * one endpoint path through SmartBedApiClient. It registers the subscription through a track
 * method when subscribed, applies RxSchedulers.applySchedulers, and subscribes an HttpObserver.
 * Responses whose isSuccess is true go to a show or result method on the view. Unsuccessful ones
 * go to HttpObserver's error handling, except in calculateBiologicalAge, which sends every failure
 * to showBiologicalAgeError.
 */
package unnamed;

import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.BedControlBean;
import com.cyrolix.smartbed.bean.BiologicalAgeBean;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.HelpSleepMusicBean;
import com.cyrolix.smartbed.bean.RefreshHomeBean;
import com.cyrolix.smartbed.bean.RequestArticleBean;
import com.cyrolix.smartbed.bean.UserAccountBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.YouLikesBean;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

public class SmartBedPresenter extends BasePresenter2<SmartBedContract.View> implements SmartBedContract.Presenter {
    public SmartBedPresenter(SmartBedContract.View view) {
        super(view);
    }

    /**
     * Passes the request's Disposable to addSubscription, inherited from BasePresenter2. All six
     * track methods do exactly this and differ only in which request uses them. The throws clause
     * fits RxJava's Consumer, which doOnSubscribe takes.
     */
    private void trackCalculatingBiologicalAge(Disposable subscription) throws Exception {
        addSubscription(subscription);
    }

    private void trackUserInfo(Disposable subscription) throws Exception {
        addSubscription(subscription);
    }

    private void trackArticle(Disposable subscription) throws Exception {
        addSubscription(subscription);
    }

    private void trackBiologicalAge(Disposable subscription) throws Exception {
        addSubscription(subscription);
    }

    private void trackSleepMusic(Disposable subscription) throws Exception {
        addSubscription(subscription);
    }

    private void trackBedControl(Disposable subscription) throws Exception {
        addSubscription(subscription);
    }

    @Override
    public void requestHelpSleepMusic(String userAccount, String type) {
        HelpSleepMusicBean helpSleepMusicBean = new HelpSleepMusicBean();
        helpSleepMusicBean.setUser_account(userAccount);
        // A null or non-numeric type throws NumberFormatException here, before any request is
        // built or sent.
        helpSleepMusicBean.setType(Integer.parseInt(type));
        SmartBedApiClient.createService("/zm/otherController/api/v1/requestHelpSleepMusic").fetchSleepMusic(helpSleepMusicBean)
                .doOnSubscribe(subscription -> trackSleepMusic(subscription))
                .compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<YouLikesBean>>() {
            @Override
            public void onError(String msg, int code) {
                super.onError(msg, code);
            }

            @Override
            public void onSuccess(BaseRespose<YouLikesBean> baseRespose) {
                // This is the only request that checks view for null before using it. A successful
                // response with no data reaches the view not at all.
                if (baseRespose == null || SmartBedPresenter.this.view == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    if (baseRespose.getData() != null) {
                        SmartBedPresenter.this.view.showHelpSleepMusic(baseRespose.getData());
                    }
                } else {
                    // super.onError calls HttpObserver's own handler directly, not the override
                    // above, so the server's message and code go through the default error
                    // handling.
                    super.onError(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void requestUserInfo(String userAccount) {
        RefreshHomeBean refreshHomeBean = new RefreshHomeBean();
        refreshHomeBean.setUser_account(userAccount);
        SmartBedApiClient.createService("/zm/userController/api/v1/getUserInfo").fetchUserInfo(refreshHomeBean)
                .doOnSubscribe(subscription -> trackUserInfo(subscription))
                .compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<UserInfoBean>>() {
            @Override
            public void onError(String msg, int code) {
                super.onError(msg, code);
            }

            @Override
            public void onSuccess(BaseRespose<UserInfoBean> baseRespose) {
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    // The data is passed on without a null check, so showUserInfo must accept
                    // null.
                    SmartBedPresenter.this.view.showUserInfo(baseRespose.getData());
                } else {
                    super.onError(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void setBedControl(BedControlBean bedControlBean) {
        SmartBedApiClient.createService("/zm/bedController/api/v1/setBedControl").controlBed(bedControlBean)
                .doOnSubscribe(subscription -> trackBedControl(subscription))
                .compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onError(String msg, int code) {
                super.onError(msg, code);
                // 1 signals failure to the view. A transport error has no payload, so a new
                // EmptyObj is supplied.
                SmartBedPresenter.this.view.onBedControlResult(1, new EmptyObj());
            }

            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    // 0 signals success, and the server's payload is passed along.
                    SmartBedPresenter.this.view.onBedControlResult(0, baseRespose.getData());
                } else {
                    // super.onError skips this class's onError override, so onBedControlResult is
                    // reported only once, by the next line. Calling the override would report the
                    // failure twice.
                    super.onError(baseRespose.getMsg(), baseRespose.getCode());
                    SmartBedPresenter.this.view.onBedControlResult(1, baseRespose.getData());
                }
            }
        });
    }

    @Override
    public void requestArticles(String userAccount, Integer type) {
        RequestArticleBean requestArticleBean = new RequestArticleBean();
        requestArticleBean.setUser_account(userAccount);
        requestArticleBean.setType(type);
        // The app id is fixed at 7 for every article request.
        requestArticleBean.setApp_id(7);
        SmartBedApiClient.createService("/zm/otherController/api/v1/requestArticle").fetchArticles(requestArticleBean)
                .doOnSubscribe(subscription -> trackArticle(subscription))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<ArrayList<ArrayList<ArticleBean>>>>() {
            @Override
            public void onError(String msg, int code) {
                super.onError(msg, code);
            }

            @Override
            public void onSuccess(BaseRespose<ArrayList<ArrayList<ArticleBean>>> baseRespose) {
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    // Only the first inner list reaches the view: data [[a1, a2], [b1]] shows [a1,
                    // a2]. An empty outer list throws IndexOutOfBoundsException inside onSuccess.
                    SmartBedPresenter.this.view.showArticles(baseRespose.data.get(0));
                } else {
                    super.onError(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void requestBiologicalAge(String userAccount) {
        UserAccountBean userAccountBean = new UserAccountBean();
        userAccountBean.setUser_account(userAccount);
        SmartBedApiClient.createService("/zm/otherController/api/v1/requestBiologicalAge").fetchBiologicalAgeList(userAccountBean)
                .doOnSubscribe(subscription -> trackBiologicalAge(subscription))
                .compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<ArrayList<CalculatingBiologicalAgeResponse>>>() {
            @Override
            public void onError(String msg, int code) {
                super.onError(msg, code);
            }

            @Override
            public void onSuccess(BaseRespose<ArrayList<CalculatingBiologicalAgeResponse>> baseRespose) {
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    // The whole list of past results goes to the view, with no null check on the
                    // data.
                    SmartBedPresenter.this.view.showBiologicalAge(baseRespose.getData());
                } else {
                    super.onError(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void calculateBiologicalAge(BiologicalAgeBean biologicalAgeBean) {
        SmartBedApiClient.createService("/zm/otherController/api/v1/calculatingBiologicalAge").calculateBiologicalAge(biologicalAgeBean)
                .doOnSubscribe(subscription -> trackCalculatingBiologicalAge(subscription))
                .compose(RxSchedulers.applySchedulers()).subscribe(
                        new HttpObserver<BaseRespose<CalculatingBiologicalAgeResponse>>() {
                    @Override
                    public void onError(String msg, int code) {
                        // Unlike the other observers, this override does not call super.onError,
                        // so HttpObserver's default error handling is skipped and only the message
                        // reaches the view.
                        SmartBedPresenter.this.view.showBiologicalAgeError(msg);
                    }

                    @Override
                    public void onSuccess(BaseRespose<CalculatingBiologicalAgeResponse> baseRespose) {
                        if (baseRespose == null) {
                            return;
                        }
                        if (baseRespose.isSuccess()) {
                            SmartBedPresenter.this.view.showCalculatedBiologicalAge(
                                    baseRespose.getData());
                        } else {
                            // Server-side failures take the same path as transport errors, and the
                            // response code is dropped.
                            SmartBedPresenter.this.view
                                    .showBiologicalAgeError(baseRespose.getMsg());
                        }
                    }
                });
    }
}
