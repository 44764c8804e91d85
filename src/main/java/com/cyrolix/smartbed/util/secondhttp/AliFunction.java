/*
 * Turns caller arguments into form-style query strings (key=value pairs joined by '&') and passes
 * each one, with the Context, to the matching AliClient method. Every method is static and returns
 * nothing, so any server result has to come back through AliClient. Most values are concatenated
 * exactly as given. Only passwords, feedback text and question, and the emergency-contact JSON go
 * through encodeValue, which URL-encodes them as UTF-8. login and refreshToken share one version
 * lookup: they use the AppUtils version name and fall back to the R.string.app_version resource
 * when that lookup throws or returns an empty value.
 */
package com.cyrolix.smartbed.util.secondhttp;

import android.content.Context;

import com.google.gson.Gson;
import com.loveplusplus.update.AppUtils;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.entity.v2.AppUser2;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 函数处理
 */
public class AliFunction {

    /**
     * The phone number goes to AliClient.getCode as it is, with no query string built here.
     */
    public static void getVerCodeV2(Context context,String phone){
        AliClient.getCode(context,phone);
    }

    //发起验证码
    public static void verCode(Context activity, String phone, String code, String target) {
        // phone, code and target are inserted without encoding, so they must not contain '&' or
        // '='. For example, a target of "a&b" would arrive as target=a plus a separate key b.
        String params = "phone="+phone+"&verification_code="+code+"&app_id=YOUR_APP_ID&platform=Android&target="+target;
        AliClient.verCode(activity, params);
    }

    //获取验证码
    public static void requestVerificationCode(Context activity, String phone,String countryCode) {
        // The country code is sent under the key area_code.
        String params = "phone="+phone+"&area_code="+countryCode;
        AliClient.requestVerificationCode(activity, params);
    }

    //密码重置
    public static void initPassword(Context activity, String password) {
        // The password is URL-encoded so that reserved characters survive as data: "a&b" becomes
        // "a%26b" and is not split into two parameters.
        String params = "password="+encodeValue(password);
        AliClient.initPassword(activity, params);
    }

    //登录
    public static void login(Context activity, String phone, String password) {
        // Starts empty, so if the AppUtils call throws, the isEmpty check below still selects the
        // resource fallback.
        String appversion = "";
        try
        {
            appversion= AppUtils.getVersionName(activity);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // StringUtils.isEmpty is true for both null and "", so a missing version name from
        // AppUtils also falls back to the bundled app_version string.
        if(StringUtils.isEmpty(appversion))
        {
            appversion=activity.getResources().getString(R.string.app_version);
        }
        // The version is sent under use_app_versions, while refreshToken sends the same value as
        // app_version.
        String params = "phone="+phone+"&password="+encodeValue(password)+"&app_id=YOUR_APP_ID&platform=Android"
                +"&use_app_versions="+appversion;
        AliClient.login(activity, params);
    }
    //	床边选择信息
    public static void requestSelectBedSideInfo(Context activity, String deviceId) {
        // The device ID is passed directly and is not wrapped in a key=value pair.
        AliClient.requestSelectBedSideInfo(activity, deviceId);
    }

    //绑定信息请求
    public static void requestBindInfo(Context activity, String userAccount) {
        // The account string is passed on bare, and AliClient.requestBindInfoV2 decides how to
        // send it.
        AliClient.requestBindInfoV2(activity, userAccount);
    }

    //	请求全部床
    public static void requestAllBed(Context activity, String userAccount) {
        AliClient.requestAllBed(activity, userAccount);
    }

    public static void postDeviceQuery(Context activity, String param) {
        AliClient.postDeviceQuery(activity, param);
    }

    //修改绑定信息
    public static void modifyBindInfo(Context activity, String userAccount,String deviceId,String ex_left_index,String ex_right_index) {
        // The ex_left_index and ex_right_index arguments map to the left_side_index and
        // right_side_index keys.
        String params = "user_account="+userAccount+"&device_id="+deviceId+
                "&left_side_index="+ex_left_index+"&right_side_index="+ex_right_index;
        AliClient.modifyBindInfo(activity, params);
    }

    //用户绑定床垫
    public static void bindBed(Context activity, String userAccount,String deviceId) {
        String params = "user_account="+userAccount+"&device_id="+deviceId;
        AliClient.bindBedV2(activity, params);
    }

    //用户解除绑定床垫
    public static void unbindBed(Context activity, String userAccount,String deviceId) {
        String params = "user_account="+userAccount+"&device_id="+deviceId;
        AliClient.unbindBed(activity, params);
    }

    //用户取消选定的床面标示
    public static void unselectBedSide(Context activity, String userAccount,String deviceId,int index) {
        String params = "user_account="+userAccount+"&device_id="+deviceId;
        AliClient.unselectBedSideV2(activity, params);
    }

    //用户管理选定的床面标示
    public static void selectBedSide(Context activity, String userAccount,String deviceId,int index) {
        // index is sent as its decimal text, so side 1 adds "&bed_side=1".
        String params = "user_account="+userAccount+"&device_id="+deviceId+"&bed_side="+index;
        AliClient.selectBedSideV2(activity, params);
    }

    //	请求全部床的类型
    public static void requestAllBedType(Context activity) {
        AliClient.requestAllBedType(activity);
    }

    //修改床的设置
    public static void modifyBedInfo(Context activity, String deviceId,int bedTypeId) {
        // bedTypeId is sent as its decimal text under bed_type_id.
        String params = "device_id="+deviceId+"&bed_type_id="+bedTypeId;
        AliClient.modifyBedInfo(activity, params);
    }

    //重置密码
    public static void resetPassword(Context activity, String userAccount,String ex_old_password,String ex_new_password) {
        // Both the old and the new password are URL-encoded, but the account is not.
        String params = "user_account="+userAccount+"&old_password="+encodeValue(ex_old_password)+"&new_password="+encodeValue(ex_new_password);
        AliClient.resetPassword(activity, params);
    }

    //请求床数据
    public static void requestBedInfo(Context activity, String userAccount) {
        AliClient.requestBedInfo(activity, userAccount);
    }

    //用户退出登录
    public static void logout(Context activity, String userAccount) {
        String params = "user_account="+userAccount;
        AliClient.logout(activity, params);
    }

    //用户信息请求
    public static void requestUser(Context activity, String userAccount) {
        AliClient.requestUser(activity, userAccount);
    }

    //修改床垫厚度和体重
    public static void modifyBedPadThick(Context activity, String userAccount, String bedPadThick, int weight, String deviceId) {
        String params = "";
        // A null deviceId leaves out the device_id pair completely. An empty string still adds
        // "&device_id=" with no value.
        if (deviceId == null){
            params = "user_account="+userAccount+"&bed_pad_thick="+bedPadThick+"&weight="+weight;
        }else {
            params = "user_account="+userAccount+"&bed_pad_thick="+bedPadThick+"&weight="+weight+"&device_id="+deviceId;
        }
        AliClient.modifyBedPadThick(activity, params);
    }

    //用户修改个人信息
    public static void updateUser(Context activity, AppUser2 user) {
        String userString = new Gson().toJson(user);
        // Any object-typed getter that returns null is written as the text "null" by string
        // concatenation. For example, a missing birthday is sent as "birthday=null".
        String params = "id="+user.getId()+"&phone="+user.getPhone()+"&gender="+user.getGender()+"&birthday="+user.getBirthday()+"&height="+user.getHeight()+"&weight="+user.getWeight();
        AliClient.updateUser(activity, params);
    }

    //用户修改睡眠习惯
    public static void sleepHabit(Context activity, AppUser2 user) {
        String userString = new Gson().toJson(user);
        // The phone number serves as the user_account value for the sleep-habit update.
        String params = "user_account="+user.getPhone()+"&sleep_time="+user.getSleepTime()+"&wake_time="+user.getWakeTime();
        AliClient.sleepHabit(activity, params);
    }

    //按单天请求用户睡眠数据
    public static void requestSleepDayAccount(Context activity, String userAccount, String sleepFormatterTime) {
        // The date text is sent as the caller formatted it, and nothing here checks its format.
        String params = "user_account="+userAccount+"&date="+sleepFormatterTime;
        AliClient.requestSleepDayAccount(activity, params);
    }

    //按周请求用户睡眠数据
    public static void requestSleepPeriodAccountWeek(Context activity, String userAccount, String startDate,String endDate) {
        // Week and month requests build the same start_date/end_date string and differ only in the
        // AliClient method they call.
        String params = "user_account="+userAccount+"&start_date="+startDate+"&end_date="+endDate;
        AliClient.requestSleepPeriodAccountWeek(activity, params);
    }
    //按月请求用户睡眠数据
    public static void requestSleepPeriodAccountMonth(Context activity, String userAccount, String startDate,String endDate) {
        String params = "user_account="+userAccount+"&start_date="+startDate+"&end_date="+endDate;
        AliClient.requestSleepPeriodAccountMonth(activity, params);
    }

    //按天请求床睡眠数据
    public static void requestSleepDayDevice(Context activity, String devceId, int bedSideIndex, String sleepFormatterTime) {
        // bedSideIndex is sent as sensor_no and selects which sensor's data is returned for the
        // device.
        String params = "device_id="+devceId+"&date="+sleepFormatterTime+"&sensor_no="+bedSideIndex;
        AliClient.requestSleepDayDevice(activity, params);
    }
    //按周请求床睡眠数据
    public static void requestSleepPeriodDeviceWeek(Context activity, String devceId, int bedSideIndex, String start_date, String end_date) {
        String params = "device_id="+devceId+"&start_date="+start_date+"&end_date="+end_date+"&sensor_no="+bedSideIndex;
        AliClient.requestSleepPeriodDeviceWeek(activity, params);
    }
    //按月请求床睡眠数据
    public static void requestSleepPeriodDeviceMonth(Context activity, String devceId, int bedSideIndex, String start_date, String end_date) {
        String params = "device_id="+devceId+"&start_date="+start_date+"&end_date="+end_date+"&sensor_no="+bedSideIndex;
        AliClient.requestSleepPeriodDeviceMonth(activity, params);
    }

    //意见反馈
    public static void feedBack(Context activity,String userAccount,String text,String phone,int type){
        // Delegates with a null question, which selects the shorter parameter string without
        // feedback_question.
        feedBack(activity,userAccount,text,phone,null,type);
    }
    public static void feedBack(Context activity, String userAccount, String text, String phone, String question, int type){
        // feedback_question is added only when question is non-null. The feedback text and
        // question are URL-encoded, while the other values are concatenated raw.
        String params = question !=null?
                "user_account="+userAccount+"&feedback_text="+encodeValue(text)+"&date="+phone+"&feedback_question="+encodeValue(question)+"&type="+type:
        "user_account="+userAccount+"&feedback_text="+encodeValue(text)+"&date="+phone+"&type="+type;
        AliClient.feedBack(activity,params);
    }
    //	请求跟踪
    public static void requestTrack(Context activity,String apply_user_account,String reply_user_account){
        // Tracking requests identify both parties by account: apply_account is the requester and
        // reply_account is the one being asked.
        String params = "apply_account="+apply_user_account+"&reply_account="+reply_user_account;
        AliClient.requestTrack(activity,params);
    }

    //	回复跟踪
    public static void replyTrack(Context activity,String apply_user_account,String reply_user_account,int reply){
        // reply is an int, sent as its decimal text.
        String params = "apply_account="+apply_user_account+"&reply_account="+reply_user_account+"&reply="+reply;
        AliClient.replyTrack(activity,params);
    }

    //	请求授权
    public static void requestAuthorization(Context activity,String apply_user_account,String reply_user_account){
        // This builds the same two-account string as requestTrack but goes to the V2 authorization
        // call.
        String params = "apply_account="+apply_user_account+"&reply_account="+reply_user_account;
        AliClient.requestAuthorizationV2(activity,params);
    }

    //	回复授权
    public static void replyAuthorization(Context activity,String apply_user_account,String reply_user_account,int reply){
        String params = "apply_account="+apply_user_account+"&reply_account="+reply_user_account+"&reply="+reply;
        AliClient.replyAuthorizationV2(activity,params);
    }

    //	请求推送
    public static void requestPush(Context activity,String userAccount){
        // The account is passed bare, as in the other single-account requests.
        AliClient.requestPush(activity,userAccount);
    }

    //	删除粉丝
    public static void deleteTrack(Context activity,String apply_user_account,String reply_user_account){
        String params = "apply_account="+apply_user_account+"&reply_account="+reply_user_account;
        AliClient.deleteTrack(activity,params);
    }

    //	粉丝和被关注者查询
    public static void requestAttentionUserData(Context activity,String userAccount){
        AliClient.requestAttentionUserDataV2(activity,userAccount);
    }

    //	更新跟踪信息
    public static void updateTrack(Context activity,String apply_user_account,String reply_user_account,String track_user_account){
        // The track_user_account argument is sent under the key track_index.
        String params = "apply_account="+apply_user_account+"&reply_account="+reply_user_account+"&track_index="+track_user_account;
        AliClient.updateTrack(activity,params);
    }

    //	请求小睡数据
    public static void requestSiesta(Context activity,String userAccount,String data){
        String params = "user_account="+userAccount+"&date="+data;
        AliClient.requestSiesta(activity,params);
    }

    //	打鼾设置
    public static void setAntiSnoreParameters(Context activity,String deviceId,int anti_snore_level){
        // anti_snore_level goes out as the integer's text, with no range check here.
        String params = "device_id="+deviceId+"&anti_snore_level="+anti_snore_level;
        AliClient.setAntiSnoreParameters(activity,params);
    }

    //	睡眠首页数据请求
    public static void requestSleepHomePage(Context activity,String user_account,String date) {
        String params = "user_account="+user_account+"&date="+date;
        AliClient.requestSleepHomePage(activity,params);
    }

    //	单天睡眠报告
    public static void getSleepDayV5(Context activity,String user_account,String dateData) {
        // Single-day reports send one date, and getSleepMonthV5 sends a start and end pair.
        String params = "user_account="+user_account+"&date="+dateData;
        AliClient.getSleepDayV5(activity,params);
    }

    //	按时间段请求月睡眠数据
    public static void getSleepMonthV5(Context activity,String user_account,String data1,String data2) {
        String params = "user_account="+user_account+"&start_date="+data1+"&end_date="+data2;
        AliClient.getSleepMonthV5(activity,params);
    }

    //	删除被关注者
    public static void deleteAuthorization(Context activity,String apply_user_account,String reply_user_account){
        String params = "apply_account="+apply_user_account+"&reply_account="+reply_user_account;
        AliClient.deleteAuthorization(activity,params);
    }

    //	请求闹钟数据
    public static void requestAlarmClock(Context activity,String deviceId){
        // The older alarm request is keyed by device_id. requestAlarmClockNew below is keyed by
        // phone and app_code.
        String params = "device_id="+deviceId;
        AliClient.requestAlarmClock(activity,params);
    }

    //	请求闹钟数据
    public static void requestAlarmClockNew(Context activity,String userAccount,String app_code){
        String params = "phone="+userAccount+"&app_code="+app_code;
        AliClient.requestAlarmClockNew(activity,params);
    }

    //	增加闹钟
    public static void addAlarmClock(Context activity,String deviceId,String strDate,int type){
        // strDate is sent under the key cron, and type as decimal text.
        String params = "device_id="+deviceId+"&cron="+strDate+"&type="+type;
        AliClient.addAlarmClock(activity,params);
    }

    //	增加定时/即时配置
    public static void addAlarmClockNew(Context activity,String phone,String app_code,String data,int type){
        // This uses phone and app_code in place of device_id and sends the result through
        // AliClient.addAlarmClock.
        String params = "phone="+phone+"&cron="+data+"&type="+type+"&app_code="+app_code;
        AliClient.addAlarmClock(activity,params);
    }

    //	编辑闹钟
    public static void modfiyAlarmClock(Context activity,int id,String deviceId,String cron,int type){
        String params = "id="+id+"&cron="+cron+"&device_id="+deviceId+"&type="+type;
        AliClient.modfiyAlarmClock(activity,params);
    }
    //	编辑闹钟
    public static void modfiyAlarmClockNew(Context activity,int job_id,int version,String cron,int type){
        // The newer edit identifies the job by job_id and version and does not include device_id.
        String params = "job_id="+job_id+"&cron="+cron+"&version="+version+"&type="+type;
        AliClient.modfiyAlarmClock(activity,params);
    }

    //	删除闹钟
    public static void cancelAlarmClock(Context activity,int id){
        String params = "id="+id;
        AliClient.cancelAlarmClock(activity,params);
    }
    //	删除闹钟
    public static void cancelAlarmClockNew(Context activity,int id,int version){
        // version is sent together with id, and the request goes to a separate AliClient cancel
        // call.
        String params = "id="+id+"&version="+version;
        AliClient.cancelAlarmClockNew(activity,params);
    }

    //更新token
    public static void refreshToken(Context activity){
        // Same version lookup as login: AppUtils first, then the string resource if the lookup
        // threw or returned empty.
        String appversion = "";
        try
        {
            appversion= AppUtils.getVersionName(activity);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        if(StringUtils.isEmpty(appversion))
        {
            appversion=activity.getResources().getString(R.string.app_version);
        }
        // Here the version key is app_version, not the use_app_versions key that login sends.
        String params = "app_version="+appversion+"&platform=Android";

        AliClient.refreshToken(activity,params);
    }

    //	华为推送
    public static void extraHuaweiFunction(Context activity,String user_account,String token,int phoneType){

        // phoneType is sent as an integer under phone_type, alongside the push token and a fixed
        // app_code.
        String params = "phone="+user_account+"&phone_token="+token+"&phone_type="+phoneType+"&app_code=YOUR_APP_ID";
        AliClient.extraHuaweiFunction(activity,params);
    }

    //	请求请假提醒
    public static void getLeaveRemind(Context activity,String userAccount){
        // getLeaveRemind calls AliClient.getSleepEmergency with the bare account.
        AliClient.getSleepEmergency(activity,userAccount);
    }

    //	更新和新增紧急联系人
    public static void updateAndAddLeaveRemind(Context activity,String userAccount, boolean sendMsg,JSONObject emergnecy){
        // sendMsg is written as "true" or "false". The JSON text is URL-encoded, so {"a":1}
        // becomes %7B%22a%22%3A1%7D. A null emergnecy throws NullPointerException at toString().
        String params = "user_account="+userAccount+"&send_message="+sendMsg+"&emergency_contact="+encodeValue(emergnecy.toString());
        AliClient.updateAndAddSleepEmergency(activity,params);
    }

    //	床控制
    public static void sendBedControlCommond(Context activity,String deviceId,String action){
        // The action string is sent under the key order, exactly as given.
        String params = "device_id="+deviceId+"&order="+action;
        AliClient.sendBedControlCommond(activity,params);
    }

    // 请求我关注的列表
    public static void getMyAttention(Context activity,String user_account) {
        String params = "user_account="+user_account;
        AliClient.getMyAttention(activity,params);
    }

    //	请求关注我的列表
    public static void getAttentionMy(Context activity,String user_account) {
        String params = "user_account="+user_account;
        AliClient.getAttentionMy(activity,params);
    }

    //	设置关注者的备注信息
    public static void setCareNick(Context activity,String remarks,int focus_id,int follow) {
        // remarks is not URL-encoded, so the earlier caution about '&' and '=' applies to it too.
        // follow is sent as is_follow.
        String params = "remarks="+remarks+"&id="+focus_id+"&is_follow="+follow;
        AliClient.setCareNick(activity,params);
    }

    //	我关注的取消关注
    public static void cancelMyFocus(Context activity,String apply_user_account,String reply_user_account) {
        String params = "apply_account="+apply_user_account+"&reply_account="+reply_user_account;
        AliClient.cancelMyFocus(activity,params);
    }

    //	按月请求睡眠数据
    public static void getMonthSleep(Context activity,String user_account,String date,int flag) {
        // flag is sent as sleep_type and tells the server which kind of sleep to return for the
        // month containing date.
        String params = "user_account="+user_account+"&date="+date+"&sleep_type="+flag;
        AliClient.getMonthSleep(activity,params);
    }

    //	刷新睡眠数据
    public static void requestRefreshSleepData(Context activity,String user_account,String date) {
        String params = "user_account="+user_account+"&date="+date;
        AliClient.requestRefreshSleepData(activity,params);
    }
    //上传设置
    public static void updateDataReport(Context activity,AppUser2 user) {
        // All six siesta and night-sleep settings come from the user object, with user_account
        // taken from getPhone(). Null fields are sent as "null".
        String params = "user_account="+user.getPhone()+"&siesta_bed_time="+user.getSiestaBedTime()+"&siesta_wake_time="+user.getSiestaWakeTime()
                +"&siesta_switch="+user.getSiestaSwitch()+"&sleep_switch="+user.getSleepSwitch()
                +"&sleep_bed_time="+user.getSleepBedTime()+"&sleep_wake_time="+user.getSleepWakeTime();
        AliClient.updateDataReport(activity,params);
    }

    //	二维码授权
    public static void qrCodeAuthorization(Context activity,String applyUserAccount,String replyUserAccount,String deviceId,String exp,String serve_tag) {
        // qr_code is always the fixed value "authorization", and exp and serve_tag are sent
        // exactly as given.
        String params = "apply_account="+applyUserAccount+"&reply_account="+replyUserAccount+"&device_id="
                +deviceId+"&exp="+exp+"&serve_tag="+serve_tag+"&qr_code=authorization";
        AliClient.qrCodeAuthorization(activity,params);
    }

    /**
     * String.valueOf turns null into "null", so a null value is sent as the text "null" rather
     * than throwing. Spaces encode as '+'.
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback would only
            // return the value unencoded.
            return String.valueOf(value);
        }
    }
}
