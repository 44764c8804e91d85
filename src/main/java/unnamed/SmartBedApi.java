/*
 * Declares the smart-bed HTTP API for Retrofit. Each method maps to one request and returns an
 * RxJava Observable of BaseRespose wrapping the typed payload, and the request is sent only when
 * that Observable is subscribed. Most calls POST a body bean to one of four shared paths
 * (zm/sleepController/api, zm/userController/api, zm/bedController/api, zm/otherController/api),
 * so the operation is told apart by the body's contents and not by the URL. A few calls use
 * REST-style paths with query parameters or form fields. Almost every method carries the static
 * header url_name: baseUrl, and body serialisation and response parsing come from the converters
 * set on the Retrofit instance that creates this interface.
 */
package unnamed;

import com.cyrolix.smartbed.bean.AddSelectSideBean;
import com.cyrolix.smartbed.bean.AntiSnoreParametersBean;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.AppVersionBean;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.AutoCodeInput;
import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.BedControlBean;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.BedInfoBean;
import com.cyrolix.smartbed.bean.BedPadThickBean;
import com.cyrolix.smartbed.bean.BedSideBean;
import com.cyrolix.smartbed.bean.BiologicalAgeBean;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.CancelCareBean;
import com.cyrolix.smartbed.bean.CareApplyBean;
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CareReplyBean;
import com.cyrolix.smartbed.bean.ChangeUserBean;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.CodeAuthorizeBean;
import com.cyrolix.smartbed.bean.DataReportBean;
import com.cyrolix.smartbed.bean.DeviceIdBean;
import com.cyrolix.smartbed.bean.DiaryModifyRequest;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.EncryptionOutput;
import com.cyrolix.smartbed.bean.FeedbackBean;
import com.cyrolix.smartbed.bean.HelpSleepMusicBean;
import com.cyrolix.smartbed.bean.ImageHeadBean;
import com.cyrolix.smartbed.bean.LoginBean;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.ModifyRemarkBean;
import com.cyrolix.smartbed.bean.MonthSleepInput;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.bean.PushInfo;
import com.cyrolix.smartbed.bean.RealTimeDataOutput;
import com.cyrolix.smartbed.bean.RefreshHomeBean;
import com.cyrolix.smartbed.bean.RefreshSleepDataBean;
import com.cyrolix.smartbed.bean.RefreshTokenBean;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.RequestArticleBean;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SiestaV2;
import com.cyrolix.smartbed.bean.SleepDayAccountV7Bean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.bean.UserAccountBean;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.VerCodeBean;
import com.cyrolix.smartbed.bean.VerifyCodeBean;
import com.cyrolix.smartbed.bean.YouLikesBean;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p/>
 * 所有的接口将在此声明
 * <p/>
 */

public interface SmartBedApi {

    /**
     * 获取点赞数据
     *
     * @return CloudLoveMyBean
     */
    @POST("zm/sleepController/api")
    @Headers("url_name:baseUrl")
    Observable<BaseRespose<CloudLoveMyBean>> fetchCloudLoveMy(@Body UserAccountBean userAccountBean);

    /**
     * 修改睡眠日记
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<EmptyObj>> modifySleepDiary(@Body DiaryModifyRequest diaryModifyRequest);

    /**
     * 获取当日体征数据
     *
     * @return SleepDayV7
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<SleepDayV7>> fetchSleepDay(@Body RefreshSleepDataBean refreshSleepDataBean);

    /**
     * 刷新体征数据
     *
     * @return SleepDayV7
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<SleepDayV7>> refreshSleepDay(@Body RefreshSleepDataBean refreshSleepDataBean);

    /**
     * 获取某月体征数据的概述
     *
     * @return SleepMonthV7
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<SleepMonthV7>> fetchSleepMonth(@Body SleepDayAccountV7Bean sleepDayAccountV7Bean);

    /**
     * 获取体征数据
     *
     * @return SleepDayV7
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<SleepDayV7>> fetchSleepDayByAccount(@Body SleepDayAccountV7Bean sleepDayAccountV7Bean);

    /**
     * 修改用户信息
     *
     * @return UserInfoBean
     */
    @Headers("url_name:baseUrl")
    @POST("zm/userController/api")
    Observable<BaseRespose<UserInfoBean>> changeUser(@Body ChangeUserBean changeUserBean);


    /**
     * 拿accessToken
     *
     * @return LoginRespons
     */
    @Headers("url_name:baseUrl")
    @POST("zm/userController/api")
    Observable<BaseRespose<LoginRespons>> refreshToken(@Body RefreshTokenBean refreshTokenBean);

    /**
     * 获取日记
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<SleepDiaryDay>> fetchSleepDiaryDay(@Body RefreshSleepDataBean refreshSleepDataBean);

    /**
     * 获取月日记
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<SleepDiaryMonth>> fetchSleepDiaryMonth(@Body RefreshSleepDataBean refreshSleepDataBean);

    /**
     * 获取助眠音乐
     */
    @Headers("url_name:baseUrl")
    @POST("zm/otherController/api")
    Observable<BaseRespose<YouLikesBean>> fetchSleepMusic(@Body HelpSleepMusicBean bean);


    /**
     * 获取点赞列表
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<ArrayList<CloudLoveBean>>> fetchCloudLoveList(@Body UserAccountBean accountBean);

    /**
     * 修改备注
     *
     * @return EmptyObj
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<EmptyObj>> modifyRemark(@Body ModifyRemarkBean mBean);

    /**
     * 提交反馈
     *
     * @return EmptyObj
     */
    @Headers("url_name:baseUrl")
    @POST("zm/userController/api")
    Observable<BaseRespose<EmptyObj>> submitFeedback(@Body FeedbackBean body);

    /**
     * 授权获取code
     *
     * @return EmptyObj
     */
    @Headers("url_name:baseUrl")
    @POST("zm/userController/api")
    Observable<BaseRespose<EmptyObj>> authorizeCode(@Body CodeAuthorizeBean body);

    /**
     * 控制床垫
     */
    @Headers("url_name:baseUrl")
    @POST("zm/bedController/api")
    Observable<BaseRespose<EmptyObj>> controlBed(@Body BedControlBean body);

    /**
     * 获取床垫类型
     */
    @Headers("url_name:baseUrl")
    @POST("zm/bedController/api")
    Observable<BaseRespose<ArrayList<BedType>>> fetchBedTypes();

    /**
     * 绑定床垫信息
     */
    @Headers("url_name:baseUrl")
    @POST("zm/bedController/api")
    Observable<BaseRespose<SelectAndBindBedSideBean>> bindBedInfo(@Body BedInfoBean body);

    /**
     * 上传用户信息
     */
    @Headers("url_name:baseUrl")
    @POST("zm/userController/api")
    Observable<BaseRespose<EmptyObj>> submitUserAccount(@Body UserAccountBean body);

    /**
     * 获取用户信息
     */
    @Headers("url_name:baseUrl")
    @POST("zm/userController/api")
    Observable<BaseRespose<UserInfoBean>> fetchUserInfo(@Body RefreshHomeBean body);

    /**
     * 数据上报
     */
    @Headers("url_name:baseUrl")
    @POST("zm/bedController/api")
    Observable<BaseRespose<UserInfoBean>> reportData(@Body DataReportBean body);

    /**
     * 获取文章列表
     */
    @Headers("url_name:baseUrl")
    @POST("zm/otherController/api")
    Observable<BaseRespose<ArrayList<ArrayList<ArticleBean>>>> fetchArticles(@Body RequestArticleBean body);

    /**
     * 设置床垫厚度
     */
    @Headers("url_name:baseUrl")
    @POST("zm/bedController/api")
    Observable<BaseRespose<EmptyObj>> setBedPadThick(@Body BedPadThickBean body);

    /**
     * 设置抗打鼾参数
     */
    @Headers("url_name:baseUrl")
    @POST("zm/bedController/api")
    Observable<BaseRespose<EmptyObj>> setAntiSnoreParameters(@Body AntiSnoreParametersBean body);

    /**
     * 判断当前的app版本是否是最新的
     */
    @Headers("url_name:baseUrl")
    @POST("zm/userController/api")
    Observable<BaseRespose<AppVersion>> checkAppVersion(@Body AppVersionBean appVersionBean);

    /**
     * 获取午睡数据
     *
     * @param userAccount
     * @param date
     */
    @Headers("url_name:baseUrl")
    @GET("/api/v1/user/sleep/siesta")
    Observable<BaseRespose<SiestaV2>> fetchSiesta(@Query("user_account") String userAccount, @Query("date") String date);


    /**
     * 刷新我的主页
     */
    @Headers("url_name:baseUrl")
    @POST("zm/userController/api")
    Observable<BaseRespose<ManPageInfo>> fetchHomePage(@Body RefreshHomeBean refreshHomeBean);

    /**
     * 获取加密信息
     */
    @POST("zm/userController/api")
    Observable<BaseRespose<EncryptionOutput>> fetchEncryptionKey();

    @Headers("url_name:baseUrl")
    @POST("zm/userController/api")
    Observable<BaseRespose<LoginRespons>> login(@Body LoginBean baseResposeCipherUserAccount);

    /**
     * Unlike most methods, this one declares no url_name header. It also returns a raw
     * BaseRespose, so callers get no compile-time type for the payload and must cast whatever the
     * converter produced.
     */
    @POST("zm/userController/api")
    Observable<BaseRespose> requestAutoCode(@Body AutoCodeInput baseRespose);

    /**
     * Posts a VerifyCodeBean and yields a VerCodeBean. It shares the zm/userController/api
     * endpoint with login, token refresh and the other account calls, so only the body's contents
     * set it apart.
     */
    @Headers("url_name:baseUrl")
    @POST("zm/userController/api")
    Observable<BaseRespose<VerCodeBean>> fetchVerifyCode(@Body VerifyCodeBean callBean);

    /**
     * replyCare and fetchCareReply have the same path, body type and response type, so the request
     * each one sends depends only on what the caller puts in the CareReplyBean.
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<CareReply>> replyCare(@Body CareReplyBean codeEventBus);

    /**
     * The payload is EmptyObj, so a subscriber learns the outcome from the BaseRespose wrapper and
     * not from any data.
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<EmptyObj>> cancelCare(@Body CancelCareBean baseRespose);

    /**
     * Has the same request shape as replyCare, so choosing this method changes nothing in the
     * request that is sent; only the method name differs.
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<CareReply>> fetchCareReply(@Body CareReplyBean codeEventBus);

    /**
     * Sends a CareApplyBean to the sleep path. The payload is EmptyObj, so only the wrapper fields
     * carry a result.
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<EmptyObj>> applyCare(@Body CareApplyBean careApplyBean);

    /**
     * sendCareReply and confirmCareReply take a CareReplyBean like replyCare but expect EmptyObj
     * instead of CareReply, so the same body type is parsed into different payload types depending
     * on the method called.
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<EmptyObj>> sendCareReply(@Body CareReplyBean codeEventBus);

    /**
     * Declared the same way as sendCareReply apart from its name, so the two send the same kind of
     * request.
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<EmptyObj>> confirmCareReply(@Body CareReplyBean careReplyBean);

    /**
     * Sends a form-encoded POST in which each map entry becomes a name=value field, with its value
     * converted to a string. Retrofit throws IllegalArgumentException for a null map or for a null
     * key or value. The leading slash makes the path resolve from the host root, replacing any
     * path in the base URL, whereas paths such as zm/bedController/api are appended to it.
     */
    @FormUrlEncoded
    @Headers("url_name:baseUrl")
    @POST("/api/v1/user/bed/unbindBed")
    Observable<BaseRespose<EmptyObj>> unbindBed(@FieldMap Map<String, Object> rf);

    /**
     * Returns SelectAndBindBedSideBean, the same payload as bindBedInfo and addAndBindBedSide, so
     * one result type serves selecting, adding and binding a bed side.
     */
    @Headers("url_name:baseUrl")
    @POST("zm/bedController/api")
    Observable<BaseRespose<SelectAndBindBedSideBean>> selectBedSide(@Body BedSideBean selectBedSideBean);

    /**
     * Takes an AddSelectSideBean instead of a BedSideBean, but posts to the same bed path and
     * parses the same result type as selectBedSide.
     */
    @Headers("url_name:baseUrl")
    @POST("zm/bedController/api")
    Observable<BaseRespose<SelectAndBindBedSideBean>> addAndBindBedSide(@Body AddSelectSideBean addSelectSideBean);

    /**
     * Form-encoded like unbindBed, with the same null rules for the field map and the same
     * host-root resolution of its path, which starts with a slash.
     */
    @FormUrlEncoded
    @Headers("url_name:baseUrl")
    @POST("/api/v1/user/initPassword")
    Observable<BaseRespose<EmptyObj>> initPassword(@FieldMap Map<String, Object> params);

    /**
     * 上传用户头像
     *
     * @param imageHeadBean
     */
    @Headers("url_name:baseUrl")
    @POST("zm/userController/api")
    Observable<BaseRespose<EmptyObj>> uploadHeadImage(@Body ImageHeadBean imageHeadBean);

    /**
     * Yields a single CalculatingBiologicalAgeResponse, and fetchBiologicalAgeList reuses that
     * type as the element of its list.
     */
    @Headers("url_name:baseUrl")
    @POST("zm/otherController/api")
    Observable<BaseRespose<CalculatingBiologicalAgeResponse>> calculateBiologicalAge(@Body BiologicalAgeBean calculatingBiologicalAgeBean);

    /**
     * 返回该用户的报告列表
     *
     * @param monthSleepInput
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<ArrayList<ReportList>>> fetchMonthReports(@Body MonthSleepInput monthSleepInput);


    /**
     * 获取用户关注列表
     *
     * @param userAccount
     */
    @Headers("url_name:baseUrl")
    @GET("/api/v2/user/track/requestUserFocus")
    Observable<BaseRespose<ArrayList<UserFocusBean>>> fetchUsersIFollow(@Query("user_account") String userAccount);

    /**
     * 获取用户被关注列表
     *
     * @param userAccount
     */
    @Headers("url_name:baseUrl")
    @GET("/api/v2/user/track/requestUserBeFocused")
    Observable<BaseRespose<ArrayList<UserFocusBean>>> fetchUsersFollowingMe(@Query("user_account") String userAccount);

    /**
     * 获取用户的生物年龄列表
     */
    @Headers("url_name:baseUrl")
    @POST("zm/otherController/api")
    Observable<BaseRespose<ArrayList<CalculatingBiologicalAgeResponse>>> fetchBiologicalAgeList(@Body UserAccountBean userAccountBean);

    /**
     * 获取用户的推送列表
     */
    @Headers("url_name:baseUrl")
    @POST("zm/userController/api")
    Observable<BaseRespose<ArrayList<PushInfo>>> fetchPushInfoList(@Body UserAccountBean userAccountBean);

    /**
     * fetchBedInfo and searchBleDevices both post a DeviceIdBean to the bed path and differ only
     * in how the response is parsed: one BedInfo here, a list of BleSearchBean there.
     */
    @Headers("url_name:baseUrl")
    @POST("zm/bedController/api")
    Observable<BaseRespose<BedInfo>> fetchBedInfo(@Body DeviceIdBean deviceIdBean);

    /**
     * Returns a list of BleSearchBean from the bed endpoint. As with every method here, nothing is
     * sent until the Observable is subscribed, and each new subscription sends the request again.
     */
    @Headers("url_name:baseUrl")
    @POST("zm/bedController/api")
    Observable<BaseRespose<ArrayList<BleSearchBean>>> searchBleDevices(@Body DeviceIdBean deviceIdBean);

    /**
     * 获取实时数据
     */
    @Headers("url_name:baseUrl")
    @GET("/api/v1/user/bed/realtimeData")
    Observable<BaseRespose<RealTimeDataOutput>> fetchRealTimeData(@Query("device_id") String deviceId, @Query("sensor_no") int sensorNo);

    /**
     * 获取我的点赞信息
     *
     * @param userAccountBean
     */
    @Headers("url_name:baseUrl")
    @POST("zm/sleepController/api")
    Observable<BaseRespose<MyCloudLoveBean>> fetchMyCloudLove(@Body UserAccountBean userAccountBean);
}
