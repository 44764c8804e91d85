/*
 * Drives the main screen: it loads the user, the selected bed, bed settings and yesterday's sleep
 * score, then pushes the results into an IMainView. A flag read once in the constructor picks one
 * of two backends, and only that backend's Realm models are created; the other set stays null.
 * Requests go out through SoftideRestClient, AliFunction or a device SDK, and MessageEvent results
 * come back through requestData, which routes each event type to a dispose handler. The handlers
 * store data in Realm or SPUtils, update the view and often start the next request. Separate flows
 * cover push messages, QR authorization, sharing, runtime permissions and customer-service chat.
 */
package com.cyrolix.smartbed.presenter;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.litesuits.common.utils.HandlerUtil;
import com.loveplusplus.update.AppUtils;
import com.loveplusplus.update.UpdateDialog;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.biz.AppBedInfoModel;
import com.cyrolix.smartbed.biz.AppSelectBedModel;
import com.cyrolix.smartbed.biz.AppUserModel;
import com.cyrolix.smartbed.biz.SleepQualityInitalModel;
import com.cyrolix.smartbed.biz.v2.AppBedInfo2Model;
import com.cyrolix.smartbed.biz.v2.AppSelectBed2Model;
import com.cyrolix.smartbed.biz.v2.AppUser2Model;
import com.cyrolix.smartbed.biz.v2.SleepDay2Model;
import com.cyrolix.smartbed.entity.AppBedInfo;
import com.cyrolix.smartbed.entity.AppSelectBed;
import com.cyrolix.smartbed.entity.AppUser;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.SleepQualityInital;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.entity.v2.SleepDay2;
import com.cyrolix.smartbed.util.BadgeUtils;
import com.cyrolix.smartbed.util.CommonUtils;
import unnamed.AppConstants;
import unnamed.JsonUtils;
import com.cyrolix.smartbed.util.PermissionsUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.TagAliasOperatorHelper;
import com.cyrolix.smartbed.util.ToastUtils;
import com.cyrolix.smartbed.util.chat.MessageHelper;
import com.cyrolix.smartbed.util.chat.Preferences;
import com.cyrolix.smartbed.util.chat.activity.ChatActivity;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.IMainView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.fog.callbacks.ManageDeviceCallBack;
import io.fog.callbacks.MiCOCallBack;
import io.fog.fog2sdk.MiCODevice;
import io.fog.fog2sdk.MiCOUser;
import io.fog.helper.ShareDeviceParams;
import io.realm.Realm;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * Lifecycle: build it with the activity, call onResume on every resume, pass every result event to
 * requestData, and call closeRealm when the screen is finished. Fields such as AUTH, the share
 * fields and replay_account carry state from a request to the handler that later reads it.
 */
public class MainPresenter
{
    /**
     * Request code for the storage-permission prompt in disposeClickShare;
     * disposeRequestPermissionsResult matches it to resume sharing. The camera and location prompt
     * uses the literal 1003 instead.
     */
    public static final int REQUEST_CODE = 1001;
    private MainActivity context;
    private IMainView iMainView;//view接口
    private Realm realm;
    /**
     * disposeReplyAuthorize adds the shared device only when this equals 1. It is set only through
     * setAuthorizedReply, so callers must set it before the reply result arrives.
     */
    private int authorizedReply = 0;//授权回复

    //定义一个数组，里面装载的是要申请的权限信息，格式为String
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Checked and requested by checkCameraPermission under request code 1003 before the scan
     * screen opens.
     */
    private String[] permissions2 = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Old-backend models. They are non-null only when isNewGeneration was false at construction,
     * so every handler that uses them must run only on that backend.
     */
    private AppSelectBedModel appSelectBedModel;
    private AppUserModel appUserModel;
    private AppBedInfoModel appBedInfoModel;
    private SleepQualityInitalModel sleepQualityInitalModel;


    /**
     * New-backend models. They are created only when isNewGeneration is true; otherwise they stay
     * null.
     */
    private AppSelectBed2Model appSelectBed2Model;
    private AppBedInfo2Model appBedInfo2Model;

    private AppUser2Model appUser2Model;
    private SleepDay2Model sleepDay2Model;



    /**
     * Device credentials for a shared-device bind. They are filled by the setters, or on the old
     * backend by an authorization-request push, and are read later by disposeReplyAuthorize.
     */
    private String shareDeviceId;
    private String shareDevicepw;
    private String shareVerCode;

    /**
     * Stored by updateTrackBed so that disposeTrackBed can name the account in its message when
     * the asynchronous reply arrives.
     */
    private String replay_account;

    /**
     * checkVersion clears this after its first request, so each presenter instance asks for the
     * version at most once, however often onResume runs.
     */
    private boolean showVersion = true;//版本显示

    /**
     * Fixed for the presenter's lifetime. Every branch between the two backends, and the choice of
     * model set, depends on it.
     */
    private boolean isNewGeneration= false;//是否是新产品

    /**
     * Holds the last scanned QR payload. receiveAuth stores it, and disposeQrCodeAuthor later
     * reads user_account and serve_tag from it, so a scan must come before its result event.
     */
    JSONObject AUTH = new JSONObject();//用于二维码临时存储

    /**
     * Set by loginCustomerService and reused by the chat callbacks: phone goes into the visitor
     * info, and loginName is the chat account to register when it does not exist yet.
     */
    String phone = "";
    String loginName = "";

    /**
     * Read from a string resource and used only in chat visitor descriptions. The version check
     * compares AppUtils.getVersionName instead.
     */
    private String appVersion;//当前app版本号

    /**
     * Opens the default Realm and builds only the model set for the detected backend. The Realm
     * stays open until closeRealm is called.
     */
    public MainPresenter(MainActivity context, IMainView iMainView)
    {
        this.context = context;
        this.iMainView = iMainView;

        appVersion = context.getString(R.string.app_version);
        realm = Realm.getDefaultInstance();

        isNewGeneration = CommonUtils.checkSmart(context);

        // Resetting this to true lets the first "no bed selected" answer after construction show
        // the bind prompt. The select-bed handlers then set it to false so the prompt is not
        // repeated.
        SPUtils.put(context,"nobedlogin",true);
        if (isNewGeneration)
        {
            appSelectBed2Model = new AppSelectBed2Model(realm);
            appBedInfo2Model = new AppBedInfo2Model(realm);
            appUser2Model = new AppUser2Model(realm);
            sleepDay2Model = new SleepDay2Model(realm);
        }
        else
        {
            appUserModel = new AppUserModel(realm);
            appSelectBedModel = new AppSelectBedModel(realm);
            appBedInfoModel = new AppBedInfoModel(realm);
            sleepQualityInitalModel = new SleepQualityInitalModel(realm);
        }
    }

    /**
     * Resets the per-resume preference values, including "date", which becomes yesterday in
     * yyyy-MM-dd form. Joda's minusDays handles month and year boundaries. Many handlers read
     * "date" later as the report day.
     */
    private void init()
    {
        DateTime dt = new DateTime();
        String date = dt.minusDays(1).toString("yyyy-MM-dd");

        SPUtils.put(context,"myself",true);
        SPUtils.put(context, "sensor_no",-1);
        SPUtils.put(context, "attention_id","");
        //保存昨日日期
        SPUtils.put(context,"date",date);
    }

    /**
     * Entry point on every resume. Both backends first send the user to login when no session
     * marker exists. The new backend checks the boolean "logined"; the old one checks for a
     * non-empty "loginname".
     */
    public void onResume()
    {
        // The badge and the stored message count are cleared before any network work, so they
        // reset even when the user is then sent to login.
        BadgeUtils.resetBadgeCount(context,R.mipmap.ic_launcher);//clean badge count

        SPUtils.put(context,"point_number",0);/*重置消息数量*/
        //重置数据
        init();

        if (isNewGeneration)
        {
            String loginName = String.valueOf(SPUtils.get(context,"loginname2",""));

            if (!(boolean)SPUtils.get(context, "logined", false))
            {
                LogUtil.e("+++5++++==forwardLogin");
                iMainView.forwardLogin();
                return;
            }

            // The view is set up using the current hour of day (0 to 23), in the same way as on
            // the old-backend path.
            iMainView.showView(new DateTime().getHourOfDay());

            // The new backend uses its own guide key, "home_help2", separate from the old
            // "home_help". While the guide shows, this pass starts no data refresh.
            boolean isHelpFlag = (boolean)SPUtils.get(context, "home_help2", true);//首页引导
            if (isHelpFlag)
            {
                LogUtil.e("show help");
                iMainView.showGuidePage();
            }
            else
            {
                boolean fromLogin = (boolean)SPUtils.get(context, "fromlogin2", false);

                // "fromlogin2" triggers one full refresh right after login and is then cleared. On
                // other resumes only AliFunction.refreshToken is called; disposeFreshToken calls
                // refresh on its outcomes.
                if (fromLogin)
                {
                    refresh(loginName);

                    boolean result = CommonUtils.closeCtrl(context);
                    iMainView.showCtrl(result);
                    SPUtils.put(context, "fromlogin2", false);
                }
                else
                {
                    AliFunction.refreshToken(context);
                }
            }

        }
        else
        {
            String name = String.valueOf(SPUtils.get(context,"loginname",""));
            if (StringUtils.isEmpty(name))
            {
                LogUtil.e("+++4+++==forwardLogin");
                iMainView.forwardLogin();
                return;
            }
            // Each call starts its own request; the answers are handled by the dispose methods
            // reached through requestData. User info starts the chain of user, selected bed, bed
            // info and preset values.
            checkVersion();
            refreshToken();
            requestUserInfo();
            requestSleepQualityInital();
            isNeedHelp();
            iMainView.showView(new DateTime().getHourOfDay());
        }

    }

    //刷新数据
    private void refresh(String loginName)
    {
        // Refreshes the new-backend home data. It rewrites "date" to yesterday, requests bed
        // selection and user info, then shows yesterday's sleep day from Realm or requests it when
        // it is not cached.
        DateTime dt = new DateTime();
        String date = dt.minusDays(1).toString("yyyy-MM-dd");
        SPUtils.put(context,"date",date);
        checkVersion();//检查版本
        AliFunction.requestSelectBedSideInfo(context,loginName);//请求当前选择的床边的信息

        AliFunction.requestUser(context, (String)SPUtils.get(context,"loginname2",""));//请求用户信息

        // closeRealm may already have closed the field's Realm, so it is reopened before the query
        // below uses it.
        if (realm.isClosed())
        {
            realm = Realm.getDefaultInstance();
        }

        // The direct query only decides cached versus remote. A cache miss defers display to
        // disposeSleepDay2 once the sleep-day request answers.
        SleepDay2 sleepDay2 = realm.where(SleepDay2.class).equalTo("date", date).findFirst();

        if (null == sleepDay2)
        {
            AliFunction.requestSleepDayAccount(context, (String)SPUtils.get(context,"loginname2",""), date);
        }
        else
        {
            sleepDay2 = sleepDay2Model.getSleepDay2ByDate(date);

            int nowHour = dt.getHourOfDay();
            // Between 06:00 and 11:59, a grade below 80 with status 0 switches the animal to state
            // 3. For example, grade 75 and status 0 at 09:00 gives showAnimal(3); grade 85 gives
            // showAnimal(status). Outside those hours only the score is set.
            if (nowHour >= 6 && nowHour < 12)//早上6：00-12：00之间
            {
                if (sleepDay2.getSleepGrade() < 80 && sleepDay2.getSleepStatus() == 0)
                {
                    iMainView.showAnimal(3);
                    iMainView.setScore(String.valueOf(sleepDay2.getSleepGrade()+""));
                }
                else
                {
                    iMainView.showAnimal(sleepDay2.getSleepStatus());
                    iMainView.setScore(String.valueOf(sleepDay2.getSleepGrade()));
                }
            }
            else
            {
                iMainView.setScore(String.valueOf(sleepDay2.getSleepGrade()));
            }
            iMainView.showAnimation((sleepDay2.getSleepGrade())+"");

        }
    }

    //检查版本信息
    private void checkVersion()
    {
        // Runs once per presenter; disposeGetVersion handles the answer.
        if (showVersion)
        {
            SoftideRestClient.getVersion(context);
            showVersion = false;
        }
    }

    /**
     * Old backend: sends the stored "token" to the device SDK for renewal. On success it replaces
     * "token" and stores the client id under the key "cliendid". Failures are ignored, and a
     * response missing either key is only printed.
     */
    public void refreshToken()
    {
        //请求token
        MiCOUser user = new MiCOUser();
        user.refreshToken((String)SPUtils.get(context,"token",""), new MiCOCallBack()
        {
            @Override
            public void onSuccess(String ret)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(ret);
                    String token = jsonObject.getString("token");
                    SPUtils.put(context,"token",token);
                    String clientid = jsonObject.getString("clientid");
                    SPUtils.put(context,"cliendid",clientid);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int i, String s)
            {
            }
        });

    }

    /**
     * 请求用户信息
     */
    public void requestUserInfo()
    {
        try
        {
            // The request body carries the old-backend login name and app_type 1. JSON errors are
            // printed and no request is sent.
            JSONObject json = new JSONObject();
            json.put("login_name",SPUtils.get(context,"loginname",""));
            json.put("app_type",1);
            SoftideRestClient.getUserV3(context,json);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 处理请求用户回调
     */

    private void disposeRequestUserInfo(Map<String, Object> result)
    {
        // Old-backend user-info handler; it needs appUserModel, so it only works when
        // isNewGeneration is false. An empty or literal "null" body sends the user to login and
        // stops the chain. Any other outcome, including a non-zero status, still goes on to
        // request the selected bed.
        if ((int) result.get("status") == 0)
        {
            String responseString = (String)result.get("responseString");
            if (StringUtils.isEmpty(responseString) || "null".equals(responseString))
            {
                LogUtil.e("+++3++++==forwardLogin");
                iMainView.forwardLogin();
                return;
            }
            //保存本地
            AppUser appUser = new Gson().fromJson(responseString, AppUser.class);
            // The push alias is set before the user is saved, using the numeric id as a string.
            initPush(String.valueOf(appUser.getId()));
            appUserModel.saveAppUser(appUser);
        }
        //请求
        requestSelectBedInfo();//请求当前选择的床边的信息
    }


    //请求当前选择的床边的信息
    public void requestSelectBedInfo()
    {
        SoftideRestClient.getSelectBedV2(context);
    }

    //处理请求当前选择的床边的信息回调
    private void disposeSelectBedInfo(Map<String, Object> result)
    {

        // Status 0 saves the selection and requests that bed's details. Status 1 means no bed: the
        // bind prompt appears only while "nobedlogin" is still true. Other statuses do nothing.
        if ((int) result.get("status") == 0)
        {
            String responseString = (String)result.get("responseString");
            AppSelectBed appSelectBed = new Gson().fromJson(responseString, AppSelectBed.class);
            appSelectBedModel.saveAppSelect(appSelectBed);

            //请求床边信息
            requestBedInfo(appSelectBed.getDeviceId());
        }
        else if ((int) result.get("status") == 1)
        {

            boolean information = (boolean)SPUtils.get(context,"nobedlogin",true);
            if (information)
            {
                iMainView.showGoBind();
            }
            SPUtils.put(context,"nobedlogin",false);
        }

    }

    //请求床边信息
    public void requestBedInfo(String bedId)
    {
        SoftideRestClient.getBedInfoV2(context,bedId);
    }

    //请求床边信息回调
    private void disposeBedInfo(Map<String, Object> result)
    {
        // Stores the bed's version in preferences, saves the bed, and passes its bed type on to
        // the preset request, which is the last step of the old-backend chain.
        if ((int) result.get("status") == 0)
        {
            String responseString = (String)result.get("responseString");
            AppBedInfo appBedInfo = new Gson().fromJson(responseString, AppBedInfo.class);
            SPUtils.put(context,"version",appBedInfo.getVersion());
            appBedInfoModel.saveAppBedInfo(appBedInfo);
            //请求预设值
            requestPulse(appBedInfo.getBedType());
        }
    }

    //请求预设值
    public void requestPulse(String bedType)
    {
        SoftideRestClient.getPluseV2(context,bedType);
    }

    private void disposePulse(Map<String, Object> result)
    {
        // Stores time, speed and bed_type in that order. If a key is missing, getInt or getString
        // throws; the values stored before it stay and the rest are skipped.
        try
        {
            if ((int) result.get("status") == 0)
            {
                String responseString = (String)result.get("responseString");
                JSONObject jsonObject = new JSONObject(responseString);
                int time  = jsonObject.getInt("time");
                SPUtils.put(context,"time",time);
                int speed  = jsonObject.getInt("speed");
                SPUtils.put(context,"speed",speed);
                String bed_type = jsonObject.getString("bed_type");
                SPUtils.put(context,"bed_type",bed_type);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //请求睡眠质量初估
    public void requestSleepQualityInital()
    {
        // Old backend: stores yesterday as "date" and looks for that day's cached estimate. Only a
        // cache miss shows the loading dialog and starts a request; disposeSleepQualityInital
        // dismisses the dialog.
        DateTime dt = new DateTime();
        String timeStr = dt.minusDays(1).toString("yyyy-MM-dd");
        SPUtils.put(context,"date",timeStr);
        SleepQualityInital sleepInfo = realm.where(SleepQualityInital.class).equalTo("date",timeStr).findFirst();
        if (sleepInfo == null)
        {
            iMainView.showloadingDialog();
            SoftideRestClient.getSleepQualityInitalDataByPhoneV2(context, (String)SPUtils.get(context,"loginname",""), timeStr);
        }
        else
        {
            try
            {
                int nowHour = dt.getHourOfDay();

                // The score is cast to int before the thresholds apply. If getScore returns a
                // fractional value the cast truncates it, so 79.9 becomes 79 and counts as below
                // 80.
                int score = (int)sleepInfo.getScore();
                if (nowHour >= 6 && nowHour < 12)//早上6：00-12：00之间
                {
                    if (score < 80 && sleepInfo.getSleepStatus() == 0)
                    {
                        iMainView.showAnimal(3);
                        iMainView.setScore(String.valueOf(score+""));
                    }
                    else
                    {
                        iMainView.showAnimal(sleepInfo.getSleepStatus());
                        iMainView.setScore(score + "");
                    }
                }
                else
                {
                    iMainView.setScore(score + "");
                }
                iMainView.showAnimation(score + "");

            }
            catch (Exception e)
            {
                // If the cached record cannot be read, the view is reset to the same empty state
                // that the handler shows on a failed request.
                iMainView.showAnimal(-1);
                iMainView.setScore("");
                iMainView.showAnimation(0+"");

            }
        }
    }

    //请求睡眠质量初估回调
    private void disposeSleepQualityInital(Map<String, Object> result)
    {
        // The dialog is dismissed first so it closes on both success and failure.
        iMainView.dismissDialog();

        if ((int) result.get("status") == 0)
        {
            String responseString = (String)result.get("responseString");
            SleepQualityInital sleepQualityInital = new Gson().fromJson(responseString, SleepQualityInital.class);
            sleepQualityInitalModel.saveSleepQualityInital(sleepQualityInital);


            int nowHour = new DateTime().getHourOfDay();
            if (nowHour >= 6 && nowHour < 12)//早上6：00-12：00之间
            {
                if ((int)sleepQualityInital.getScore() < 80 && sleepQualityInital.getSleepStatus() == 0)
                {
                    iMainView.showAnimal(3);
                    iMainView.setScore(String.valueOf((int)sleepQualityInital.getScore()+""));
                }
                else
                {
                    iMainView.showAnimal(sleepQualityInital.getSleepStatus());
                    iMainView.setScore((int)sleepQualityInital.getScore()+"");
                }
            }
            else
            {
                iMainView.setScore((int)sleepQualityInital.getScore()+"");
            }
            iMainView.showAnimation(((int)sleepQualityInital.getScore())+"");

            //获取异常提示
            if (sleepQualityInital.getAnomalyResult() != 0)
            {
                // A non-zero anomaly result takes priority and shows the anomaly tip. The leading
                // tabs indent the text, and "date" labels the day.
                iMainView.questionTips("\t\t\t\t"+sleepQualityInital.getAnomalyTip(),(String) SPUtils.get(context,"date",""));
            }
            else
            {
                // When there is no anomaly, an HRV result of 0 or 1 shows no tip. Any other value
                // shows the HRV tip instead.
                if (1 == sleepQualityInital.getHrvAnalyzeResult() || sleepQualityInital.getHrvAnalyzeResult() == 0)
                {
                    return;
                }
                iMainView.questionTips("\t\t\t\t"+sleepQualityInital.getHrvTip(),(String)SPUtils.get(context,"date",""));
            }

        }
        else
        {
            // On a failed request the animal goes to -1, the score is cleared and the animation is
            // shown at 0. Because the score is empty, forwardRecommendation will not navigate.
            iMainView.showAnimal(-1);
            iMainView.setScore("");
            iMainView.showAnimation(0+"");
        }
    }

    /**
     * 设置别名
     * @param alias 别名
     */
    private void setJPushAlias(String alias)
    {
        try
        {
            // Builds a set-alias action and hands it to the tag-alias helper with its shared
            // sequence number, using the application context. Any exception is printed and the
            // alias is left unset.
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.alias = alias;
            tagAliasBean.isAliasAction = true;
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
            TagAliasOperatorHelper.getInstance().handleAction(context.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    //床头控制
    public void forwardBedCtrl()
    {
        // Checks connectivity first. When connected, AppConstants.pendingIndex is set to 2 before
        // any navigation, and a true "isronghua" flag stops new-backend users with a warning.
        if (!CommonUtils.isConnected(context))
        {
            iMainView.showError("亲，您的网络不太顺畅喔~");
        }
        else
        {
            AppConstants.pendingIndex=  2;
            if (isNewGeneration)
            {
                boolean isronghua = (boolean)SPUtils.get(context,"isronghua",false);
                if (isronghua)
                {
                    iMainView.showWarmDialog("该功能暂不开放");
                    return;
                }
                AppBedInfo2 appBedInfo2 =appBedInfo2Model.getAppBedInfo2();
                // The cached bed info is read from appBedInfo2Model. A missing record or an empty
                // bed type is checked before forwarding to the control screen.
                if (appBedInfo2 == null || appBedInfo2.getBedType() == null || appBedInfo2.getBedType().equals(""))
                {
                    iMainView.forwardBedCtrl2(-1);
                    return;
                }
                iMainView.forwardBedCtrl2(-1);
            }
            else
            {
                iMainView.forwardBedCtrl();
            }
        }
    }

    //睡眠报告详情
    public void forwardRecommendation()
    {
        // The score is read back from the view, so this depends on what setScore last showed. The
        // empty score left by the failure paths blocks navigation.
        String score = iMainView.getScore();
        if (!StringUtils.isEmpty(score)||Objects.equals(score, "睡眠" + "\n" + "评估"))
        {
            iMainView.forwardRecommendation();
        }
    }

    //判断是否需要帮助页面
    public void isNeedHelp()
    {
        // Old-backend help overlay. It shows until disableHelp stores false under "home_help".
        boolean isHelpFlag = (boolean)SPUtils.get(context, "home_help", true);//首页引导
        if (isHelpFlag)
        {
            iMainView.showHelp();
        }
    }

    public void disableHelp()
    {
        iMainView.hideHelpGuide();
        SPUtils.put(context, "home_help", false);
    }

    //supervise replay
    public void replyTrack(String applyAccount, int reply) //reply_account//apply_account/reply
    {
        // New backend: the reply goes through AliFunction with the "loginname2" account. Old
        // backend: a JSON body with the applicant, the "loginname" account and the reply code is
        // sent. JSON errors are printed and nothing is sent.
        try
        {
            if (isNewGeneration)
            {
                //alicloud api
                AliFunction.replyTrack(context, applyAccount, (String)SPUtils.get(context, "loginname2", ""), reply);
            }
            else
            {
                JSONObject jo = new JSONObject();
                jo.put("apply_account",applyAccount);
                jo.put("reply_account", SPUtils.get(context,"loginname",""));
                jo.put("reply",reply);
                SoftideRestClient.replyTrackV2(context,jo);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //supervise replay回调
    private void disposeReplyTrack(Map<String, Object> result)
    {
        // Status 0 means success. Any other status shows a fixed error text rather than the
        // server's message.
        if ((int) result.get("status") == 0)
        {
            iMainView.hintReplySuccessfully();
        }
        else
        {
            iMainView.hintReplyUnsuccessfully("回复有误！");
        }
    }

    //update bed record
    public void updateTrackBed(String loginName, String trackIndex)
    {
        // Builds an update with this device's login as applicant and the given account as replier,
        // after recording that account for the result message in disposeTrackBed.
        try
        {
            replay_account = loginName;
            JSONObject jo = new JSONObject();
            jo.put("apply_account",SPUtils.get(context,"loginname",""));
            jo.put("reply_account",loginName);
            jo.put("track_index",trackIndex);

            SoftideRestClient.updateTrackBedV2(context,jo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //supervise跟随设备回调
    public void disposeTrackBed(Map<String, Object> result)
    {
        // Either status shows the same kind of dialog naming replay_account; only the text
        // differs.
        if ((int) result.get("status") == 0)
        {
            iMainView.showSuccessDialog("用户"+replay_account+"同意了您的监测申请!");
        }
        else
        {
            iMainView.showSuccessDialog("用户"+replay_account+"同意了您的监测申请,备注修改失败!");
        }
    }

    //reply authorize
    public void replyAuthorize(String applyAccount, int reply)
    {
        try
        {
            // Mirrors replyTrack: AliFunction on the new backend, a JSON body through
            // SoftideRestClient on the old one.
            if (isNewGeneration)
            {
                AliFunction.replyAuthorization(context, applyAccount, (String)SPUtils.get(context, "loginname2", ""), reply);
            }
            else
            {
                JSONObject jo = new JSONObject();
                jo.put("apply_account",applyAccount);
                jo.put("reply_account", SPUtils.get(context,"loginname",""));
                jo.put("reply",reply);
                SoftideRestClient.replyAuthorizeV2(context,jo);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //authorize reply回调
    public void disposeReplyAuthorize(Map<String, Object> result)
    {
        // On success with authorizedReply 1, the stored share code, device id and password are
        // used to bind the device with role 3 and binding type "home", authenticated by the saved
        // "token". A failed status shows the server's response text.
        if ((int) result.get("status") == 0)
        {
            if (authorizedReply == 1)//同意授权
            {
                MiCODevice miCODevice = new MiCODevice(context);

                String token = (String)SPUtils.get(context,"token","");
                ShareDeviceParams shareDeviceParams = new ShareDeviceParams();
                shareDeviceParams.bindvercode = shareVerCode;
                shareDeviceParams.role = 3;
                shareDeviceParams.deviceid = shareDeviceId;
                shareDeviceParams.devicepw = shareDevicepw;
                shareDeviceParams.bindingtype= "home";
                shareDeviceParams.iscallback = true;
                miCODevice.addDeviceByVerCode(shareDeviceParams, new ManageDeviceCallBack()
                {
                    @Override
                    public void onSuccess(String message)
                    {
                        // The credentials are saved as the current device only after the SDK
                        // reports success; a failure is only logged.
                        LogUtil.d("+++++"+"addDeviceByVerCode success "+message);
                        SPUtils.put(context,"deviceid",shareDeviceId);
                        SPUtils.put(context,"devicepw",shareDevicepw);
                    }

                    @Override
                    public void onFailure(int err, String errMsg)
                    {
                        LogUtil.d("+++++"+"addDeviceByVerCode fail "+err+" "+errMsg);
                    }
                }, token);
            }
        }
        else
        {
            iMainView.hintReplyUnsuccessfully((String)result.get("responseString"));
        }
    }

    //share
    public void share(View view)
    {
        // The screenshot is taken before the board opens. Each platform share attaches the file at
        // CommonUtils.FILENAME, so it must exist by the time a platform is picked.
        CommonUtils.screenShot(context,view);
        //配置
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setCancelButtonVisibility(true);
        new ShareAction(context)
                .setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener()
                {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media)
                    {
                        if(snsPlatform.mPlatform == null)
                        {
                            return;
                        }
                        // The platform is serialized to JSON and compared with quoted names. An
                        // unrecognized name skips the app-installed checks and still shares.
                        String json = JsonUtils.toJson(snsPlatform.mPlatform);
                        if (json ==null)
                        {
                            return;
                        }
                        if (json.equals("\"QQ\"") || json.equals("\"QZONE\""))
                        {
                            if (!CommonUtils.isQQClientAvailable(context)){
                                ToastUtils.toast(context,"error",Toast.LENGTH_SHORT,"您当前未安装QQ");
                                return;
                            }
                        }
                        else if (json.equals("\"WEIXIN\"") || json.equals("\"WEIXIN_CIRCLE\""))
                        {
                            if (!CommonUtils.isWeixinAvilible(context)){
                                ToastUtils.toast(context,"error",Toast.LENGTH_SHORT,"您当前未安装微信");
                                return;
                            }
                        }

                        // The actual share: a fixed text plus the screenshot image, with result
                        // callbacks from CommonUtils.getShareListener.
                        new ShareAction(context).setPlatform(share_media)
                                .setCallback(CommonUtils.getShareListener(context))
                                .withText("我正在使用智能床")
                                .withMedia(new UMImage(context,new File(CommonUtils.FILENAME))).share();
                    }
                }).open(config);


    }

    public void disposeClickShare()
    {
        try
        {
            // Runtime permissions exist only from Android M on. If any storage permission is
            // denied, a prompt is shown and sharing resumes in disposeRequestPermissionsResult;
            // otherwise sharing starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                List<String> deniedPermissions = PermissionsUtils.findDeniedPermissions(context, permissions);
                if (deniedPermissions.size() > 0)
                {
                    PermissionsUtils.checkPermissions(context, permissions, REQUEST_CODE);
                }
                else
                {
                    iMainView.share();
                }
            }
            else
            {
                iMainView.share();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //send feedback
    private void disposeFeedback(Map<String, Object> result)
    {
        // Handler for both feedback event types. Status 0 shows success; any other status shows a
        // fixed error text.
        if ((int) result.get("status") == 0)
        {
            iMainView.hintReplySuccessfully();
        }
        else
        {
            iMainView.hintReplyUnsuccessfully("回复有误！");
        }
    }

    public void forwardTest()
    {
        // Opens the test screen with the cached bed mode, or -1 when no bed info is stored. Each
        // backend reads its own model and calls its own view method.
        if (!CommonUtils.isConnected(context))
        {
            iMainView.showError("亲，您的网络不太顺畅喔~");
        }
        else
        {
            if (isNewGeneration)
            {
                AppBedInfo2 appBedInfo2 =appBedInfo2Model.getAppBedInfo2();

                if (appBedInfo2 != null)
                {
                    iMainView.forwardTest2(appBedInfo2.getBedMode());
                }
                else
                {
                    iMainView.forwardTest2(-1);
                }
            }
            else
            {
                AppBedInfo appBedInfo = getAppBedInfo();

                if (appBedInfo != null)
                {
                    iMainView.forwardTest(appBedInfo.getBedMode());
                }
                else
                {
                    iMainView.forwardTest(-1);
                }
            }
        }
    }
    /**
     * Reads through appBedInfoModel, which exists only on the old backend.
     */
    public AppBedInfo getAppBedInfo()
    {
        return appBedInfoModel.getAppBedInfo();
    }

    public void feedBack(String questionContent, String problemType, String questionTitle)
    {
        // questionContent must not be null; an empty string only shows a prompt and keeps the
        // dialog open.
        if (questionContent.equals(""))
        {
            iMainView.showInfoToast("请输入反馈内容！");
        }
        else
        {
            iMainView.dissmissQuestionDialog();
            String title = questionTitle;
            // Titles are cut to their first 10 characters; a 12-character title "abcdefghijkl" is
            // sent as "abcdefghij". The new backend also sends the problem type.
            if (questionTitle.length() > 10)
            {
                title  =questionTitle.substring(0,10);
            }

            if (isNewGeneration)
            {
                AliFunction.feedBack(context, (String)SPUtils.get(context, "loginname2", ""), questionContent, title, problemType, 1);
            }
            else
            {
                SoftideRestClient.feedbackV2(context, questionContent,title,1);
            }
        }
    }

    /**
     * Same as feedBack but closes the push-triggered dialog and uses the phone as the title. A
     * null phone skips the length cut and is passed on as null.
     */
    public void feedBackpush(String questionContent, String phone)
    {
        if (questionContent.equals(""))
        {
            iMainView.showInfoToast("请输入反馈内容！");
        }
        else
        {
            iMainView.dissmissQuestionDialogforPuhs();
            String title = phone;
            if (title != null && title.length() > 10)
            {
                title  =title.substring(0,10);
            }

            if (isNewGeneration)
            {
                AliFunction.feedBack(context, (String)SPUtils.get(context, "loginname2", ""), questionContent, title, 1);
            }
            else
            {
                SoftideRestClient.feedbackV2(context, questionContent,title,1);
            }
        }
    }

    public void initPush(String userId)
    {
        // The alias is the id passed in: the numeric user id on the old backend, or "v2_" plus the
        // id on the new one.
        setJPushAlias(userId);

        if (isNewGeneration)
        {
            String loginName = (String)SPUtils.get(context,"loginname2","");
            if ("".equals(loginName))
            {
                return;
            }
        }
        else
        {
            String loginName = (String)SPUtils.get(context,"loginname","");
            if ("".equals(loginName))
            {
                return;
            }
        }

    }


    /**
     * Reads the system property "ro.build.hw_emui_api_level" through reflection on
     * android.os.SystemProperties, since that class is not public API. Any failure along the way,
     * including a non-numeric value, is caught and gives false.
     */
    public static boolean canHuaWeiPush()
    {
        try
        {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get",String.class);
            String getEmuiLevel = (String) get.invoke(systemProperties,"ro.build.hw_emui_api_level");
            // Only levels above 5 qualify: "9" gives true, while "5" gives false.
            if (Integer.parseInt(getEmuiLevel) > 5)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Closes the presenter's Realm. Only refresh reopens it; the other Realm queries use the field
     * as it is.
     */
    public void closeRealm()
    {
        realm.close();
    }


    /**
     * These setters prepare the state that disposeReplyAuthorize reads when the authorization
     * reply result arrives.
     */
    public void setShareVerCode(String shareVerCode)
    {
        this.shareVerCode = shareVerCode;
    }

    public void setShareDeviceId(String shareDeviceId)
    {
        this.shareDeviceId = shareDeviceId;
    }

    public void setShareDevicepw(String shareDevicepw)
    {
        this.shareDevicepw = shareDevicepw;
    }

    public void setAuthorizedReply(int authorizedReply)
    {
        this.authorizedReply = authorizedReply;
    }


    //处理二维码获取到的信息，其中回调为授权申请和监测的处理回调
    public void receiveAuth(JSONObject jo)
    {
        // AUTH is replaced before any key is read, so even a payload missing keys overwrites the
        // earlier scan. A missing user_account, device_id, exp or serve_tag throws JSONException
        // and shows the unrecognized-QR toast.
        try
        {
            AUTH = jo;
            //接口调用
            AliFunction.qrCodeAuthorization(context,(String)SPUtils.get(context,"loginname2",""),jo.getString("user_account"),jo.getString("device_id"),jo.getString("exp"),jo.getString("serve_tag"));
        }
        catch (Exception e)
        {
            iMainView.showInfoToast("无法识别二维码");
            e.printStackTrace();
        }
    }

    /**
     * Turns a comma-separated tag list into readable permission names joined with "和". For
     * example, "1,2" gives the share permission followed by the report-view permission. Unknown
     * tags are skipped and an empty string gives "". A null argument throws.
     */
    private String getAuthSuccessInfo(String serve_tag)
    {
        String text = "";
        String[] temp = serve_tag.split(",");
        if (CommonUtils.isEquals(temp[0], "1"))
        {
            text = text+"分享权限";
        }
        else if (CommonUtils.isEquals(temp[0], "2"))
        {
            text = text+"报告查看权限";
        }
        for (int i = 1; i < temp.length; i++)
        {
            if (CommonUtils.isEquals(temp[i], "1"))
            {
                if (!StringUtils.isEmpty(text))
                {
                    text = text + "和";
                }
                text = text+"分享权限";
            }
            else if (CommonUtils.isEquals(temp[i], "2"))
            {
                if (!StringUtils.isEmpty(text))
                {
                    text = text + "和";
                }
                text = text + "报告查看权限";
            }
        }
        return text;
    }

    public void requestData(MessageEvent eventMessage)
    {
        try
        {
            // The event payload must be a map with an Integer "status". A missing status or a
            // wrong type throws, and the catch below prints it.
            Map<String, Object> result = (Map<String, Object>) eventMessage.getMessage();
            //判断token有误
            if (isNewGeneration)
            {
                // New backend only: status 20002 stops dispatch and shows the token error,
                // whatever the event type.
                if (20002 == (int) result.get("status"))
                {
                    iMainView.showTokenError();
                    return;
                }
            }
            // Each event type routes to one handler; unknown types are ignored. Exceptions from
            // any handler end up in the catch of this method.
            switch (eventMessage.getEventType())
            {
                case 123:
                    disposeFeedback(result);
                    break;
                // This type shares the handler used for type 123.
                case 28:
                    disposeFeedback(result);
                    break;
                case 36:
                    disposeReplyTrack(result);//回复监测申请
                    break;
                case 14://获取用户信息
                    disposeRequestUserInfo(result);
                    break;
                case 1://获取关注床单信息
                    disposeSelectBedInfo(result);
                    break;
                case 26://获取床单信息
                    disposeBedInfo(result);
                    break;
                case 35://获取预设值
                    disposePulse(result);
                    break;
                case 57://版本更新
                    disposeGetVersion(result);
                    break;
                case 56:
                    disposeUserExtend(result);
                    break;
                case 55:
                    disposePush(result);//推送token回调到自己服务器的回复
                    break;
                case 8:
                    disposeSleepQualityInital(result);//请求睡眠质量初估
                    break;
                // This is the handler that acts on authorizedReply and the stored share
                // credentials.
                case 37:
                    disposeReplyAuthorize(result);//授权回复回调
                    break;
                case 23:
                    disposeTrackBed(result);//处理切换到注意切换的回复
                    break;

                case 145:
                    disposeFreshToken(result);
                    break;

                case 122:
                    diposeUser2(result);
                    break;

                // The loading dialog is dismissed before the sleep-day result is handled, on
                // success and failure alike.
                case 116:
                    iMainView.dismissDialog();
                    disposeSleepDay2(result);
                    break;

                case 126:
                    disposeReplyTrack2(result);
                    break;

                case 103:
                    disposeLogin2(result);
                    break;

                case 110:
                    disposeSelectBedInfo2(result);
                    break;

                case 129:
                    disposeReplyAuthor2(result);
                    break;

                case 164://二维码回调
                    disposeQrCodeAuthor(result);
                    break;

                case -28://登录
                    disposeLogin(result);
                    break;

                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void disposeQrCodeAuthor(Map<String, Object> result)
    {
        try
        {
            // Reads the scanned payload kept in AUTH, so receiveAuth must have run for this scan.
            // Both branches show the server's response text, and only success refreshes the home
            // data.
            if (0 == (int) result.get("status"))
            {
                final String persionId = AUTH.getString("user_account");
                String reInfo = getAuthSuccessInfo(AUTH.getString("serve_tag"));
                iMainView.showInfoToast((String)result.get("responseString"));
                //刷新数据
                refresh((String)SPUtils.get(context,"loginname2",""));
            }
            else
            {
                iMainView.showInfoToast((String)result.get("responseString"));/*无法解析二维码*/
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void disposeReplyAuthor2(Map<String, Object> result)
    {
        // On success the selected-bed info is reloaded, since a granted authorization can change
        // it.
        if (0 == (int) result.get("status"))
        {
            iMainView.hintReplySuccessfully();
            AliFunction.requestSelectBedSideInfo(context, (String)SPUtils.get(context,"loginname2",""));
        }
        else
        {
            iMainView.hintReplyUnsuccessfully((String)result.get("responseString"));
        }
    }

    //更新
    private void disposeFreshToken(Map<String, Object> result)
    {
        try
        {
            // The dialog closes early only when yesterday's sleep day is already cached. Otherwise
            // it stays open until the sleep-day result dismisses it.
            SleepDay2 sleepDay2 = realm.where(SleepDay2.class).equalTo("date", (String)SPUtils.get(context,"date","")).findFirst();
            if (sleepDay2 != null)
            {
                iMainView.dismissDialog();
            }
            // Status 0 stores the new "alitoken" and any user info, status 2 shows a network error
            // without a refresh, and every other status still refreshes. A malformed body also
            // dismisses the dialog and refreshes.
            switch ((int)result.get("status"))
            {
                case 0:
                    JSONObject jo = new JSONObject((String) result.get("responseString"));
                    String token_app = jo.getString("token");
                    SPUtils.put(context, "alitoken", token_app);

                    if (jo.has("user_info"))
                    {
                        AppUser2 appUser2 = new Gson().fromJson(jo.getString("user_info"), AppUser2.class);
                        appUser2Model.saveAppUser2(appUser2);
                        // Storing the id is guarded on its own, so a failure there does not skip
                        // the flag check and the refresh.
                        try {
                            SPUtils.put(context, "userid", appUser2.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JSONObject user_info = jo.getJSONObject("user_info");
                        // Only app_id 2 sets "isronghua" true. A missing app_id, or any other
                        // value, sets it false, which then controls access to bed control.
                        if (user_info.has("app_id") && 2 == user_info.getInt("app_id"))//判断融华
                        {
                            SPUtils.put(context, "isronghua", true);
                        }
                        else
                        {
                            SPUtils.put(context, "isronghua", false);
                        }
                    }
                    refresh((String)SPUtils.get(context,"loginname2",""));
                    break;
                case 2:
                    iMainView.dismissDialog();
                    iMainView.showError("亲，您的网络不太顺畅喔~");
                    break;
                default:
                    refresh((String)SPUtils.get(context,"loginname2",""));
                    break;
            }
        }
        catch (JSONException e)
        {
            iMainView.dismissDialog();
            refresh((String)SPUtils.get(context,"loginname2",""));
            e.printStackTrace();
        }

    }

    private void disposeLogin(Map<String, Object> result)
    {
        // Only a failure shows feedback, as a first-time network error message.
        if (0 == (int)result.get("status"))
        {

        }
        else
        {
            iMainView.showErrorFist("亲，您的网络不太顺畅喔~");
        }
    }

    //回复结果
    private void disposeReplyTrack2(Map<String, Object> result)
    {
        if (0 == (int)result.get("status"))
        {
            iMainView.hintReplySuccessfully();
        }
        else
        {
            iMainView.hintReplyUnsuccessfully((String)result.get("responseString"));
        }
    }

    //用户信息回调
    private void diposeUser2(Map<String, Object> result)
    {
        // Status 0 saves the user and sets the push alias, status 1 sends the user to login, and
        // other statuses are ignored.
        switch ((int)result.get("status"))
        {
            case 0:
                AppUser2 appUser2 = new Gson().fromJson((String) result.get("responseString"), AppUser2.class);
                //时间只保留时和分
                if (8 == appUser2.getWakeTime().length())
                {
                    // Times of 8 characters are cut to hours and minutes, so "07:30:00" becomes
                    // "07:30". Other lengths are kept. A null time throws.
                    appUser2.setWakeTime(appUser2.getWakeTime().substring(0, 5));
                }
                if (8 == appUser2.getSleepTime().length())
                {
                    appUser2.setSleepTime(appUser2.getSleepTime().substring(0, 5));
                }
                appUser2Model.saveAppUser2(appUser2);
                try {
                    SPUtils.put(context, "userid", appUser2.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The "v2_" prefix keeps new-backend aliases apart from the old backend's plain
                // numeric ids.
                initPush("v2_" + appUser2.getId());
                break;
            case 1:
                LogUtil.e("+++2++++==forwardLogin");
                iMainView.forwardLogin();
                break;
            default:
                break;
        }
    }

    //睡眠日报回调
    private void disposeSleepDay2(Map<String, Object> result)
    {
        try
        {
            // Saves the day, then applies the same morning rule as refresh. A body that Gson
            // cannot parse falls into the catch and resets the view to the empty state.
            if (0 == (int)result.get("status"))
            {
                SleepDay2 sleepDay2 = new Gson().fromJson((String) result.get("responseString"), SleepDay2.class);
                sleepDay2Model.saveSleepDay2(sleepDay2);

                int nowHour = new DateTime().getHourOfDay();
                if (nowHour >= 6 && nowHour < 12)//早上6：00-12：00之间
                {
                    if (sleepDay2.getSleepGrade() < 80 && sleepDay2.getSleepStatus() == 0)
                    {
                        iMainView.showAnimal(3);
                        iMainView.setScore(String.valueOf(sleepDay2.getSleepGrade()+""));
                    }
                    else
                    {
                        iMainView.showAnimal(sleepDay2.getSleepStatus());
                        iMainView.setScore(String.valueOf(sleepDay2.getSleepGrade()));
                    }
                }
                else
                {
                    iMainView.setScore(String.valueOf(sleepDay2.getSleepGrade()));
                }
                //异常提示
                try
                {
                    // The abnormal-text dialog shows only for non-empty text. It is guarded
                    // separately so a failure there still lets the score animation run.
                    if (sleepDay2.getAbnormalPushingText() != null && sleepDay2.getAbnormalPushingText().length() > 0)
                    {
                        iMainView.showSleepTipsDialog((String)SPUtils.get(context,"date",""), sleepDay2.getAbnormalPushingText(), sleepDay2.getAbnormalPushingPrompt());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                iMainView.showAnimation(String.valueOf(sleepDay2.getSleepGrade()));
            }
            else
            {
                iMainView.showAnimal(-1);
                iMainView.setScore("");
                iMainView.showAnimation(0+"");
            }
        }
        catch (JsonSyntaxException e)
        {
            iMainView.showAnimal(-1);
            iMainView.setScore("");
            iMainView.showAnimation(0+"");
        }
    }

    private void disposeLogin2(Map<String, Object> result)
    {
        try
        {
            // On success the user is marked logged in, the token and user are saved, the
            // "isronghua" flag is set, and the home data is refreshed. A failure clears messages
            // and sends the user to login.
            if (0 == (int)result.get("status"))
            {
                JSONObject json = new JSONObject((String) result.get("responseString"));

                SPUtils.put(context, "logined", true);

                SPUtils.put(context,"alitoken",json.getString("token"));
                //保存用户信息
                AppUser2 appUser2 = new Gson().fromJson(json.getString("user_info"), AppUser2.class);
                appUser2Model.saveAppUser2(appUser2);
                try {
                    // Guarded on its own, as in disposeFreshToken, so a failure storing the id
                    // does not stop the flag check and the refresh.
                    SPUtils.put(context, "userid", appUser2.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject user_info = json.getJSONObject("user_info");
                if (user_info.has("app_id") && 2 == user_info.getInt("app_id"))
                {
                    SPUtils.put(context, "isronghua", true);
                }
                else
                {
                    SPUtils.put(context, "isronghua", false);
                }
                //刷新数据
                refresh((String)SPUtils.get(context,"loginname2",""));
            }
            else
            {
                cleanMessage();
                LogUtil.e("+++1++++==forwardLogin");
                iMainView.forwardLogin();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void cleanMessage()
    {
        CommonUtils.cleanMessage(context);
    }

    private void disposeSelectBedInfo2(Map<String, Object> result)
    {
        try
        {
            switch ((int)result.get("status"))
            {
                case 0:
                    // The body must hold bed_select, bed_info and bed_type objects; a missing one
                    // throws JSONException. Anything saved before the throw stays saved.
                    JSONObject jsonObject = new JSONObject((String) result.get("responseString"));//bed_info  bed_select bed_type
                    AppSelectBed2 appSelectBed2 = new Gson().fromJson(jsonObject.getString("bed_select"), AppSelectBed2.class);
                    appSelectBed2Model.saveAppSelect2(appSelectBed2);

                    // The device id and bound flag are stored only when the selection names a
                    // device; an empty id leaves the earlier values in place.
                    if (!StringUtils.isEmpty(appSelectBed2.getDeviceId()))
                    {
                        SPUtils.put(context, "deviceid2", appSelectBed2.getDeviceId());
                        SPUtils.put(context, "is_bind_bed2", true);
                    }

                    AppBedInfo2 appBedInfo2 = new Gson().fromJson(jsonObject.getString("bed_info"), AppBedInfo2.class);
                    appBedInfo2Model.saveAppBedInfo2(appBedInfo2);

                    SPUtils.put(context, "hardversion2", appBedInfo2.getHardwareVersion());
                    SPUtils.put(context, "softversion2",appBedInfo2.getSoftwareVersion());
                    SPUtils.put(context, "deviceip2",appBedInfo2.getIpAddress());

                    JSONObject jsonObject1 = jsonObject.getJSONObject("bed_type");
                    SPUtils.put(context, "bedtype2", jsonObject1.getString("bed_type"));
                    // Bed types report either time and speed or lift_time and up_speed. Both are
                    // stored under "time2" and "speed2", so readers see one pair of keys.
                    if (jsonObject1.has("time"))
                    {
                        SPUtils.put(context, "time2", jsonObject1.getInt("time"));
                        SPUtils.put(context, "speed2", jsonObject1.getInt("speed"));
                    }
                    else
                    {
                        SPUtils.put(context, "time2", jsonObject1.getInt("lift_time"));
                        SPUtils.put(context, "speed2", jsonObject1.getInt("up_speed"));
                    }
                    break;
                // The bind prompt shows only while "nobedlogin" is true. Status 1 clears the same
                // state silently, and other statuses just remove the bound-bed keys.
                case 10017://未选择床单
                    boolean information1 = (boolean)SPUtils.get(context,"nobedlogin",true);
                    if (information1)
                    {
                        iMainView.showGoBind();
                    }
                    SPUtils.put(context,"nobedlogin",false);
                    SPUtils.remove(context,"is_bind_bed2");
                    SPUtils.remove(context,"deviceid2");
                    break;
                case 1:
                    SPUtils.put(context,"nobedlogin",false);
                    SPUtils.remove(context,"is_bind_bed2");
                    SPUtils.remove(context,"deviceid2");
                    break;
                default:
                    SPUtils.remove(context,"is_bind_bed2");
                    SPUtils.remove(context,"deviceid2");
                    break;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    //获取版本信息的回调
    private void disposeGetVersion(Map<String, Object> result)
    {
        try
        {
            // Only status 0 is handled. A non-numeric version part throws, and the catch prints
            // it, so no dialog appears.
            if ((int) result.get("status") == 0)
            {
                String responseString = (String)result.get("responseString");
                JSONObject versionObject = new JSONObject(responseString);

                String currentVersion = AppUtils.getVersionName(context);
                String newVersion = versionObject.getString("soft_version");

                String[] newVersionNumbers = newVersion.split("\\.");
                String[] currentVersionNumbers = currentVersion.split("\\.");


                // Only the parts both versions share are compared. "1.2" against "1.2.1" compares
                // two parts, finds them equal and reports no update.
                int count = (currentVersionNumbers.length >= newVersionNumbers.length)?newVersionNumbers.length:currentVersionNumbers.length;
                boolean isNeed = false;

                // Part by part from the left: a higher new part means an update, an equal part
                // moves on, and a lower part stops the loop. For example, "1.3.0" against "1.2.9"
                // is equal at index 0 and higher at index 1, so the update dialog opens.
                for (int i = 0; i < count; i++)
                {
                    if (Integer.parseInt(newVersionNumbers[i]) > Integer.parseInt(currentVersionNumbers[i]))//比较版本号
                    {
                        LogUtil.e("true"+ newVersionNumbers[i]+",     "+currentVersionNumbers[i]);
                        isNeed = true;
                        break;
                    }
                    else if (Integer.parseInt(newVersionNumbers[i]) == Integer.parseInt(currentVersionNumbers[i]))
                    {
                        LogUtil.e("next"+ newVersionNumbers[i]+",     "+currentVersionNumbers[i]);
                    }
                    else
                    {
                        LogUtil.e("false"+ newVersionNumbers[i]+",     "+currentVersionNumbers[i]);
                        break;
                    }
                }
                if (isNeed)
                {
                    iMainView.showUpdate(versionObject.getString("update_content"),versionObject.getString("title"),versionObject.getInt("update_flag"),versionObject.getString("update_url"));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //用户扩展信息回调
    private void disposeUserExtend(Map<String, Object> result)
    {
        try
        {
            if ((int) result.get("status") == 0)
            {
                // Records the current "date" value as the day the extended info was last accepted.
                SPUtils.put(context,"huaweipushdate",SPUtils.get(context,"date",""));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //处理华为推送token回调的回复
    private void disposePush(Map<String, Object> result)
    {
        try
        {
            // The response body is taken as the push token. It is stored, then sent with phone
            // type 2.
            if ((int) result.get("status") == 0)
            {
                SPUtils.put(context,"huaweipushtoken",(String) result.get("responseString"));
                updateUserExtend((String)result.get("responseString"),2);//设置用户的新扩展信息
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //设置用户的新扩展信息
    private void updateUserExtend(String pushToken,int type)
    {
        // New backend: goes through AliFunction. Old backend: builds a JSON body with login name,
        // token, app_type 1 and the phone type; JSON errors are printed and nothing is sent.
        if (isNewGeneration)
        {
            AliFunction.extraHuaweiFunction(context, (String)SPUtils.get(context,"loginname2",""),pushToken,type);
        }
        else
        {
            try
            {
                JSONObject json = new JSONObject();
                json.put("login_name",SPUtils.get(context, "loginname", ""));
                json.put("phone_token",pushToken);
                json.put("app_type",1);
                json.put("phone_type",type);
                SoftideRestClient.updateUserExtendV3(context,json);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void update(String url)
    {
        // Hands the URL from the update dialog to the updater's download flow.
        UpdateDialog.goToDownload(context,url);
    }

    //客服
    public void loginCustomerService()
    {
        // Chooses the phone and the prefixed chat account for the active backend; both are kept in
        // fields for the callbacks below. The chat client's callbacks switch to the UI thread
        // before touching the view.
        if (isNewGeneration)
        {
            phone = (String)SPUtils.get(context, "loginname2", "");
            loginName = "zm2-"+(String)SPUtils.get(context, "loginname2", "");
        }
        else
        {
            phone = (String)SPUtils.get(context, "loginname", "");
            loginName = "zm-"+(String)SPUtils.get(context, "loginname", "");
        }
        ChatClient.getInstance().login(loginName, "<chat-password>", new Callback()
        {
            @Override
            public void onSuccess()
            {
                LogUtil.d("chat + demo login success!");
                HandlerUtil.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        toChatActivity();
                    }
                });
            }

            @Override
            public void onError(final int i, final String s)
            {
                LogUtil.e("chat + login fail,code:" + i + ",error:" + s);
                HandlerUtil.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Error 204 registers the account and returns, and a successful
                        // registration calls this login again. Any other code, including 200 after
                        // it opens the chat, continues to the shared fallback account in
                        // TravelerTalk.
                        switch (i)
                        {
                            case 204:
                                rigisterCustomerService(loginName);
                                return;
                            case 200:
                                toChatActivity();
                                break;
                            default:
                        }
                        TravelerTalk();
                    }
                });
            }

            @Override
            public void onProgress(int i, String s)
            {
            }
        });
    }

    private void rigisterCustomerService(String usename)
    {
        // Uses the same account name and fixed password as the login. Success retries
        // loginCustomerService; failure is only logged.
        ChatClient.getInstance().register(usename, "<chat-password>", new Callback()
        {
            @Override
            public void onSuccess()
            {
                LogUtil.e("chat demo login success!");
                HandlerUtil.runOnUiThread(() -> {
                    loginCustomerService();
                });
            }

            @Override
            public void onError(final int i, final String s)
            {
                LogUtil.e("chat login fail,code:" + i + ",error:" + s);
            }

            @Override
            public void onProgress(int i, String s)
            {

            }

        });
    }


    /**
     * 登入动作
     */
    private void TravelerTalk()
    {
        // Fallback login with a fixed shared account. Success opens a chat marked as a temporary
        // account; failure shows the contact-failure text.
        ChatClient.getInstance().login("default_qushuiba", "<chat-password>", new Callback()
        {
            @Override
            public void onSuccess()
            {
                LogUtil.d("chat + demo login success!");
                HandlerUtil.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        nowToChat();
                    }
                });
            }

            @Override
            public void onError(int i, String s)
            {
                iMainView.showTips(context.getResources().getString(R.string.is_contact_customer_failure_seconed),"系统信息");
            }

            @Override
            public void onProgress(int i, String s)
            {
            }
        });
    }

    private void nowToChat()
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putInt("img_selected",0);

            // The conversation with the customer-service account is fetched before the intent is
            // built.
            ChatClient.getInstance().chatManager().getConversation(Preferences.getInstance().getCustomerAccount());

            // Marks the product generation in the description using the same checkSmart test as
            // the constructor.
            String last_word = CommonUtils.checkSmart(context)?"二":"一";

            // Visitor info uses a fixed nickname and the user's phone, with a description telling
            // the agent that a temporary account is in use.
            Intent intent = new IntentBuilder(context)

                    .setTargetClass(ChatActivity.class)

                    .setVisitorInfo(ContentFactory.createVisitorInfo(null).nickName("default").companyName("").email("").qq("").phone(phone).name("")

                            .description("安卓手机，知梦"+appVersion+"，"+last_word+"代智能床，客服服务异常，用临时账号记录，可提示用户重新登录"))

                    .setServiceIMNumber(Preferences.getInstance().getCustomerAccount())

                    .setScheduleQueue(MessageHelper.createQueueIdentity(null))

                    .setTitleName("客服").setShowUserNick(false).setBundle(bundle).build();
            iMainView.forwardChat(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //对话界面
    private void toChatActivity()
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putInt("img_selected",0);
            // Unlike the fallback, this nickname is the user's own phone.
            ChatClient.getInstance().chatManager().getConversation(Preferences.getInstance().getCustomerAccount());
            String last_word = CommonUtils.checkSmart(context)?"二":"一";
            Intent intent = new IntentBuilder(context)
                    .setTargetClass(ChatActivity.class)
                    .setVisitorInfo(ContentFactory.createVisitorInfo(null).nickName(phone).name("").email("").qq("").companyName("").phone(phone)
                    .description("安卓手机，知梦"+appVersion+"，"+last_word+"代智能床"))
                    .setServiceIMNumber(Preferences.getInstance().getCustomerAccount())
                    .setScheduleQueue(MessageHelper.createQueueIdentity(null))
                    .setTitleName("客服").setShowUserNick(false).setBundle(bundle).build();
            iMainView.forwardChat(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //处理华为push
    public void disposeHWPush(JsonObject message)
    {
        // Handles a parsed push payload: n_content picks the branch, and n_extras supplies the
        // fields. Branches that read extras fail when it is absent, and the catch below only
        // prints the error.
        String n_content = null;
        JsonObject extras = null;
        if (message.has("n_content")) {

            n_content = message.get("n_content").getAsString();

        }
        if (message.has("n_extras"))
        {
            extras = message.getAsJsonObject("n_extras");
        }
        try
        {
            // Track or follow requests open the reply dialog. The old backend reads "loginName"
            // and the new one reads "apply_account".
            if("监测申请".equals(n_content)|| "关注申请".equals(n_content))//配置推送标识
            {
                if (!isNewGeneration)
                {
                    //跳转
                    String loginName = extras.get("loginName").getAsString();

                    iMainView.replyTrack(loginName);
                }
                else
                {
                    String applicant = extras.get("apply_account").getAsString();
                    iMainView.replyTrackFor2(applicant);
                }
            }
            else if("监测回复".equals(n_content)|| "关注回复".equals(n_content))//配置推送标识
            {
                String reply_account = extras.get("reply_account").getAsString();
                String reply_text = extras.get("reply_text").getAsString();
                // Any reply text containing the agree word counts as agreed; all other text counts
                // as refused.
                if (reply_text.contains("同意"))
                {
                    reply_text = "同意";
                }
                else
                {
                    reply_text = "拒绝";
                }
                iMainView.showTips2("用户"+reply_account+reply_text+"了您的关注申请", "关注回复");
            }
            else if("授权申请".equals(n_content))//配置推送标识
            {
                //跳转
                if (!isNewGeneration)
                {
                    //跳转
                    shareDeviceId = extras.get("deviceId").getAsString();
                    shareDevicepw = extras.get("devicepw").getAsString();
                    shareVerCode = extras.get("shareVerCode").getAsString();
                    String applyAccount = extras.get("loginName").getAsString();

                    // On the old backend the device credentials are stored in the share fields
                    // first, so an agreeing reply can bind that device in disposeReplyAuthorize.
                    iMainView.replyAuthorize(applyAccount);
                }
                else
                {
                    String applicant =   extras.get("apply_account").getAsString();
                    iMainView.replyAuthorizeFor2(applicant);
                }
            }
            else if("监测申请失败".equals(n_content))
            {
                String loginName = extras.get("loginName").getAsString();
                iMainView.refuseTrack(loginName);
            }
            else if("监测申请成功".equals(n_content))
            {
                String loginName = extras.get("loginName").getAsString();
                // The applicant's login is used both as the reply account and as the track index.
                updateTrackBed(loginName, loginName);
            }
            //授权申请失败
            else if("授权申请失败".equals(n_content))
            {
                String loginName = extras.get("loginName").getAsString();
                iMainView.refuseAuthorize(loginName);
            }
            else if("授权申请成功".equals(n_content))
            {
                String loginName = extras.get("loginName").getAsString();
                iMainView.agreeAuthorize(loginName);
            }
            else if("授权回复".equals(n_content))
            {
                String reply_account = extras.get("reply_account").getAsString();
                String reply_text = extras.get("reply_text").getAsString();
                if (reply_text.contains("同意"))
                {
                    reply_text = "同意";
                }
                else
                {
                    reply_text = "拒绝";
                }
                iMainView.showTips2("用户"+reply_account+reply_text+"了您的授权申请", "授权回复");
            }
            else if(extras != null && extras.has("type"))
            {
                // Used only when no named branch matched and extras has a "type". Type 1 reopens
                // MainActivity with a question, type 2 shows the message, and other types are
                // ignored.
                int type = extras.get("type").getAsInt();
                switch (type)
                {
                    case 1:
                        String date = (String)SPUtils.get(context,"date","");

                        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                        // The activity is started from the application context, which on Android
                        // needs FLAG_ACTIVITY_NEW_TASK. It carries the push text and the stored
                        // "date".
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("aim","question");
                        intent.putExtra("words",n_content);
                        intent.putExtra("date",date);
                        context.getApplicationContext().startActivity(intent);

                        break;
                    case 2:
                        //从消息中获取自定义的键值对数据
                        String message1 = extras.get("message").getAsString();
                        iMainView.showTips(message1, "系统消息");
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     *  设置点击状态 暂无作用
     */
    public void setStateSelected()
    {
    }


    /**
     * 检查相机权限
     */
    public void checkCameraPermission() {
        // Location and camera must be granted before scanning. Denied permissions are requested
        // under code 1003, and the flow continues in disposeRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = PermissionsUtils.findDeniedPermissions(context, permissions2);
            if (deniedPermissions.size() > 0) {
                PermissionsUtils.checkPermissions(context, permissions2, 1003);
            } else {
                checkgps();
            }
        } else {
            checkgps();
        }
    }

    /**
     * 检查定位是否开启
     */
    private void checkgps() {
        // With location enabled the scan screen opens; otherwise the user is asked to turn it on.
        if (CommonUtils.isLocationEnabled(context)) {
            iMainView.forwardMainScan();
        } else {
            iMainView.showOpenGPS();
        }
    }

    /**
     * 权限申请结果回调
     */
    public void disposeRequestPermissionsResult(int requestCode, int[] grantResults) {

        // Code 1003 continues to the location check or reports missing permission. REQUEST_CODE
        // starts sharing only when every permission was granted, and a denial there is silent.
        if (requestCode == 1003) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {//获取权限成功
                checkgps();
            } else {
                iMainView.hintNoPermission();
            }
        } else if (requestCode == REQUEST_CODE) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {//获取权限成功
                iMainView.share();
            }
        }
    }

}
