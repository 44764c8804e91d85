/*
 * Turns call arguments into request bodies of key=value pairs joined by ampersands and hands each
 * one to the StatusReporter method of the matching name. No state is kept between calls. Methods
 * that build a body use a fresh StringBuilder, append keys in a fixed order that can differ from
 * the argument order, and make one StatusReporter call. Values are appended as given, so a null
 * String or object becomes the text null and ints and booleans appear as decimal or true/false.
 * Some methods pass a caller string through untouched, and postAppVersion and postLogin first
 * resolve the app version with a fallback.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.MainActivityOneGen;
import com.cyrolix.smartbed.entity.v2.AppUser2;

import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public class RequestBuilder2 {

    /**
     * Takes MainActivityOneGen instead of a plain Context and passes it straight on. Body order is
     * apply_account, reply_account, device_id, exp, serve_tag, then qr_code fixed to
     * authorization. For example, ("a","b","d","60","k") gives
     * apply_account=a&reply_account=b&device_id=d&exp=60&serve_tag=k&qr_code=authorization.
     */
    public static void postAuthorizationQr(MainActivityOneGen mainActivityOneGen, String param, String param1, String param2, String param3, String appKey) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("apply_account=");
        requestBuilder.append(param);
        requestBuilder.append("&reply_account=");
        requestBuilder.append(param1);
        requestBuilder.append("&device_id=");
        requestBuilder.append(param2);
        requestBuilder.append("&exp=");
        requestBuilder.append(param3);
        requestBuilder.append("&serve_tag=");
        requestBuilder.append(appKey);
        requestBuilder.append("&qr_code=authorization");
        String requestBody = requestBuilder.toString();
        StatusReporter.postAuthorizationQr(mainActivityOneGen, requestBody);
    }

    /**
     * Resolves the version name first. Any exception leaves it empty, and StringUtils.isEmpty
     * treats null as empty too, so both cases fall back to the app_version string resource. The
     * result is app_version=<version>&platform=Android.
     */
    public static void postAppVersion(Context ctx) {
        String version;
        try {
            version = AppVersionUtils2.getVersionName(ctx);
        } catch (Exception e) {
            e.printStackTrace();
            version = "";
        }

        if (StringUtils.isEmpty(version)) {
            version = ctx.getResources().getString(R.string.app_version);
        }

        StringBuilder request = new StringBuilder();
        request.append("app_version=");
        request.append(version);
        request.append("&platform=Android");
        StatusReporter.postAppVersion(ctx, request.toString());
    }

    /**
     * Builds the same three-field body as postApplyResult; the two differ only in which
     * StatusReporter method receives it. param2 is written as a decimal int.
     */
    public static void postApplyReply(Context context, String param, String param1, int param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("apply_account=");
        requestBuilder.append(param);
        requestBuilder.append("&reply_account=");
        requestBuilder.append(param1);
        requestBuilder.append("&reply=");
        requestBuilder.append(param2);
        StatusReporter.postApplyReply(context, requestBuilder.toString());
    }

    /**
     * Same body shape as postApplyReply, sent to StatusReporter.postApplyResult instead.
     */
    public static void postApplyResult(Context context, String param, String param1, int param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("apply_account=");
        requestBuilder.append(param);
        requestBuilder.append("&reply_account=");
        requestBuilder.append(param1);
        requestBuilder.append("&reply=");
        requestBuilder.append(param2);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postApplyResult(context, apiRequestBody);
    }

    /**
     * The apiUrl argument is written as the device_id value, so ("X1") sends device_id=X1.
     */
    public static void postDeviceId(Context context, String apiUrl) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("device_id=");
        requestBuilder.append(apiUrl);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postDeviceId(context, apiRequestBody);
    }

    /**
     * apiUrl fills phone and appId fills app_code, giving phone=<apiUrl>&app_code=<appId>.
     */
    public static void postPhoneAppCode(Context context, String apiUrl, String appId) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("phone=");
        requestBuilder.append(apiUrl);
        requestBuilder.append("&app_code=");
        requestBuilder.append(appId);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postPhoneAppCode(context, apiRequestBody);
    }

    /**
     * Forwards apiUrl unchanged with no key added, so the caller supplies the finished value.
     */
    public static void postRequest(Context context, String apiUrl) {

        StatusReporter.postRequest(context, apiUrl);
    }

    /**
     * Sends with no body at all; only the context is passed on.
     */
    public static void postEmptyRequest(Context context) {
        StatusReporter.postEmptyRequest(context);
    }

    /**
     * Passes session through unchanged.
     */
    public static void postSessionRequest(Context context, String session) {
        StatusReporter.postSessionRequest(context, session);
    }

    /**
     * Two-field body of apply_account then reply_account. postApplyStatus, postApplyAccountQuery,
     * postApplyAccountGet and postApplyAccountSend build the identical string for their own
     * StatusReporter targets.
     */
    public static void postApplyAccount(Context context, String param, String param1) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("apply_account=");
        requestBuilder.append(param);
        requestBuilder.append("&reply_account=");
        requestBuilder.append(param1);
        StatusReporter.postApplyAccount(context, requestBuilder.toString());
    }

    /**
     * Passes param through without adding a key, as postUserQuery and postUserDetail below also
     * do.
     */
    public static void postDeviceQuery(Context context, String param) {
        StatusReporter.postDeviceQuery(context, param);
    }

    public static void postUserQuery(Context context, String param) {
        StatusReporter.postUserQuery(context, param);
    }

    public static void postUserDetail(Context context, String param) {
        StatusReporter.postUserDetail(context, param);
    }

    /**
     * Body is user_account plus date. postUserDateRecord, postUserDateSummary, postUserDateLog and
     * postUserDateAlt produce the same text and differ only in the StatusReporter method called.
     */
    public static void postUserDate(Context context, String param, String param1) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param);
        requestBuilder.append("&date=");
        requestBuilder.append(param1);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postUserDate(context, apiRequestBody);
    }


    /**
     * Forwards account without the user_account= prefix that postUserAccountAlt and
     * postUserAccountQuery add themselves.
     */
    public static void postUserAccount(Context context, String account) {
        StatusReporter.postUserAccount(context, account);
    }

    /**
     * An account "u" with date "d" gives user_account=u&date=d for postUserDateRecord.
     */
    public static void postUserDateRecord(Context context, String account, String date) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(account);
        requestBuilder.append("&date=");
        requestBuilder.append(date);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postUserDateRecord(context, apiRequestBody);
    }

    public static void postUserDateSummary(Context context, String param, String param1) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param);
        requestBuilder.append("&date=");
        requestBuilder.append(param1);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postUserDateSummary(context, apiRequestBody);
    }

    /**
     * The int param1 is placed last as sensor_no even though it is the second argument. For
     * example, ("dev", 2, "d") gives device_id=dev&date=d&sensor_no=2.
     */
    public static void postSensorDate(Context context, String param, int param1, String param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("device_id=");
        requestBuilder.append(param);
        requestBuilder.append("&date=");
        requestBuilder.append(param2);
        requestBuilder.append("&sensor_no=");
        requestBuilder.append(param1);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postSensorDate(context, apiRequestBody);
    }

    public static void postUserDateLog(Context context, String param, String param1) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param);
        requestBuilder.append("&date=");
        requestBuilder.append(param1);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postUserDateLog(context, apiRequestBody);
    }

    /**
     * Writes user_account, start_date and end_date in argument order. postUserRangeStats and
     * postUserRangeAlt build the same string.
     */
    public static void postUserRangeQuery(Context context, String param, String param1, String param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param);
        requestBuilder.append("&start_date=");
        requestBuilder.append(param1);
        requestBuilder.append("&end_date=");
        requestBuilder.append(param2);
        String requestBody = requestBuilder.toString();
        StatusReporter.postUserRangeQuery(context, requestBody);
    }

    public static void postUserRangeStats(Context context, String param, String param1, String param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param);
        requestBuilder.append("&start_date=");
        requestBuilder.append(param1);
        requestBuilder.append("&end_date=");
        requestBuilder.append(param2);
        String requestBody = requestBuilder.toString();
        StatusReporter.postUserRangeStats(context, requestBody);
    }

    /**
     * As in postSensorDate, sensor_no moves to the end. For example, ("dev", 3, "s", "e") gives
     * device_id=dev&start_date=s&end_date=e&sensor_no=3.
     */
    public static void postSensorRange(Context context, String param, int param1, String param2, String param3) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("device_id=");
        requestBuilder.append(param);
        requestBuilder.append("&start_date=");
        requestBuilder.append(param2);
        requestBuilder.append("&end_date=");
        requestBuilder.append(param3);
        requestBuilder.append("&sensor_no=");
        requestBuilder.append(param1);
        String requestBody = requestBuilder.toString();
        StatusReporter.postSensorRange(context, requestBody);
    }

    /**
     * Same layout as postSensorRange, sent to postSensorRangeStats.
     */
    public static void postSensorRangeStats(Context context, String param, int param1, String param2, String param3) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("device_id=");
        requestBuilder.append(param);
        requestBuilder.append("&start_date=");
        requestBuilder.append(param2);
        requestBuilder.append("&end_date=");
        requestBuilder.append(param3);
        requestBuilder.append("&sensor_no=");
        requestBuilder.append(param1);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postSensorRangeStats(context, apiRequestBody);
    }

    public static void postApplyStatus(Context context, String param, String param1) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("apply_account=");
        requestBuilder.append(param);
        requestBuilder.append("&reply_account=");
        requestBuilder.append(param1);
        StatusReporter.postApplyStatus(context, requestBuilder.toString());
    }

    /**
     * Passes param through unchanged.
     */
    public static void postStatusOnly(Context context, String param) {
        StatusReporter.postStatusOnly(context, param);
    }

    /**
     * No body is built here, and context is not forwarded. StatusReporter.postUserDateFetch
     * receives only the two strings, in argument order.
     */
    public static void postUserDateFetch(Context context, String param, String param1) {
        StatusReporter.postUserDateFetch(param, param1);
    }

    /**
     * Fields are device_id, cron, then type as a decimal int. The body goes to
     * StatusReporter.postCron, the same target as postPhoneCron.
     */
    public static void postDeviceCron(Context context, String param, String param1, int param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("device_id=");
        requestBuilder.append(param);
        requestBuilder.append("&cron=");
        requestBuilder.append(param1);
        requestBuilder.append("&type=");
        requestBuilder.append(param2);
        StatusReporter.postCron(context, requestBuilder.toString());
    }

    /**
     * Three-field body of user_account, old_password and new_password, in argument order.
     */
    public static void postChangePassword(Context context, String param, String param1, String param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param);
        requestBuilder.append("&old_password=");
        requestBuilder.append(param1);
        requestBuilder.append("&new_password=");
        requestBuilder.append(param2);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postChangePassword(context, apiRequestBody);
    }

    /**
     * Field order differs from argument order: param2 is cron, param3 is type, and param1 goes
     * last as app_code. For example, ("p","a","c",1) gives phone=p&cron=c&type=1&app_code=a.
     */
    public static void postPhoneCron(Context context, String param, String param1, String param2, int param3) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("phone=");
        requestBuilder.append(param);
        requestBuilder.append("&cron=");
        requestBuilder.append(param2);
        requestBuilder.append("&type=");
        requestBuilder.append(param3);
        requestBuilder.append("&app_code=");
        requestBuilder.append(param1);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postCron(context, apiRequestBody);
    }

    /**
     * bed_side is the int param2, written after user_account and device_id.
     */
    public static void postBedSide(Context context, String param, String param1, int param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param);
        requestBuilder.append("&device_id=");
        requestBuilder.append(param1);
        requestBuilder.append("&bed_side=");
        requestBuilder.append(param2);
        StatusReporter.postBedSide(context, requestBuilder.toString());
    }

    /**
     * Writes user_account then device_id. postUserDevice builds the same text for its own target.
     */
    public static void postDeviceUser(Context context, String param, String param1) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param);
        requestBuilder.append("&device_id=");
        requestBuilder.append(param1);
        StatusReporter.postDeviceUser(context, requestBuilder.toString());
    }

    /**
     * Writes device_id then order, both as given strings.
     */
    public static void postDeviceOrder(Context context, String param, String param1) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("device_id=");
        requestBuilder.append(param);
        requestBuilder.append("&order=");
        requestBuilder.append(param1);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postDeviceOrder(context, apiRequestBody);
    }

    /**
     * Single id field with the int in decimal, so 42 gives id=42.
     */
    public static void postIdQuery(Context context, int param) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("id=");
        requestBuilder.append(param);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postIdQuery(context, apiRequestBody);
    }

    /**
     * anti_snore_level is a decimal int written after device_id.
     */
    public static void postAntiSnoreLevel(Context context, String param, int param1) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("device_id=");
        requestBuilder.append(param);
        requestBuilder.append("&anti_snore_level=");
        requestBuilder.append(param1);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postAntiSnoreLevel(context, apiRequestBody);
    }

    /**
     * Writes id then version, both ints, so (7, 3) gives id=7&version=3.
     */
    public static void postIdVersion(Context context, int param, int param1) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("id=");
        requestBuilder.append(param);
        requestBuilder.append("&version=");
        requestBuilder.append(param1);
        String sb = requestBuilder.toString();
        StatusReporter.postIdVersion(context, sb);
    }

    /**
     * remarks comes first, then id and is_follow as ints. For example, ("r", 5, 1) gives
     * remarks=r&id=5&is_follow=1.
     */
    public static void postRemarksFollow(Context context, String param, int param1, int param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("remarks=");
        requestBuilder.append(param);
        requestBuilder.append("&id=");
        requestBuilder.append(param1);
        requestBuilder.append("&is_follow=");
        requestBuilder.append(param2);
        StatusReporter.postRemarksFollow(context, requestBuilder.toString());
    }

    /**
     * Here the Context is named param and the two strings follow it; the body is the shared
     * apply_account/reply_account pair.
     */
    public static void postApplyAccountQuery(Context param, String param1, String param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("apply_account=");
        requestBuilder.append(param1);
        requestBuilder.append("&reply_account=");
        requestBuilder.append(param2);
        StatusReporter.postApplyAccountQuery(param, requestBuilder.toString());
    }

    /**
     * The body takes only the phone, sleep time and wake time getters, as user_account, sleep_time
     * and wake_time. user must be non-null because its getters are called.
     */
    public static void postUserSleepProfile(Context context, AppUser2 user) {
        new Gson().toJson(user);
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(user.getPhone());
        requestBuilder.append("&sleep_time=");
        requestBuilder.append(user.getSleepTime());
        requestBuilder.append("&wake_time=");
        requestBuilder.append(user.getWakeTime());
        String apiUrl = requestBuilder.toString();
        StatusReporter.postUserSleepProfile(context, apiUrl);
    }

    /**
     * Same account pair as postApplyAccount, sent to postApplyAccountGet.
     */
    public static void postApplyAccountGet(Context param, String param1, String param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("apply_account=");
        requestBuilder.append(param1);
        requestBuilder.append("&reply_account=");
        requestBuilder.append(param2);
        StatusReporter.postApplyAccountGet(param, requestBuilder.toString());
    }

    /**
     * The Context is named param; the body is user_account then device_id.
     */
    public static void postUserDevice(Context param, String param1, String param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param1);
        requestBuilder.append("&device_id=");
        requestBuilder.append(param2);
        StatusReporter.postUserDevice(param, requestBuilder.toString());
    }

    /**
     * Same account pair again, sent to postApplyAccountSend.
     */
    public static void postApplyAccountSend(Context param, String param1, String param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("apply_account=");
        requestBuilder.append(param1);
        requestBuilder.append("&reply_account=");
        requestBuilder.append(param2);
        String apiRequest = requestBuilder.toString();
        StatusReporter.postApplyAccountSend(param, apiRequest);
    }

    /**
     * Body is user_account then device_id, sent to postUserDeviceBind.
     */
    public static void postUserDeviceBind(Context param, String param1, String param2, int param3) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param1);
        requestBuilder.append("&device_id=");
        requestBuilder.append(param2);
        StatusReporter.postUserDeviceBind(param, requestBuilder.toString());
    }

    /**
     * phone_type is the int param2, and app_code is a fixed literal in the builder rather than an
     * argument.
     */
    public static void postPhoneToken(Context context, String param, String param1, int param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("phone=");
        requestBuilder.append(param);
        requestBuilder.append("&phone_token=");
        requestBuilder.append(param1);
        requestBuilder.append("&phone_type=");
        requestBuilder.append(param2);
        requestBuilder.append("&app_code=APP_ID_PLACEHOLDER");
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postPhoneToken(context, apiRequestBody);
    }

    /**
     * send_message is written as true or false. emergency_contact takes param2.toString(), so a
     * null param2 throws NullPointerException before anything is sent.
     */
    public static void postEmergencyContact(Context context, String param, boolean param1, JSONObject param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param);
        requestBuilder.append("&send_message=");
        requestBuilder.append(param1);
        requestBuilder.append("&emergency_contact=");
        requestBuilder.append(param2.toString());
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postEmergencyContact(context, apiRequestBody);
    }

    /**
     * Delegates with a null question, so the feedback_question field is left out of the body.
     */
    public static void postFeedback(Context context, String param, String param1, String param2, int param3) {

        postFeedbackWithQuestion(context, param, param1, param2, null, param3);
    }

    /**
     * Writes seven fields from the user's getters in this order: user_account from the phone,
     * siesta_bed_time, siesta_wake_time, siesta_switch, sleep_switch, sleep_bed_time and
     * sleep_wake_time.
     */
    public static void postSiestaSleepSettings(Context context, AppUser2 param) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param.getPhone());
        requestBuilder.append("&siesta_bed_time=");
        requestBuilder.append(param.getSiestaBedTime());
        requestBuilder.append("&siesta_wake_time=");
        requestBuilder.append(param.getSiestaWakeTime());
        requestBuilder.append("&siesta_switch=");
        requestBuilder.append(param.getSiestaSwitch());
        requestBuilder.append("&sleep_switch=");
        requestBuilder.append(param.getSleepSwitch());
        requestBuilder.append("&sleep_bed_time=");
        requestBuilder.append(param.getSleepBedTime());
        requestBuilder.append("&sleep_wake_time=");
        requestBuilder.append(param.getSleepWakeTime());
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postSiestaSleepSettings(context, apiRequestBody);
    }

    /**
     * The branches differ only in feedback_question, inserted between date and type when param4 is
     * non-null. ("u","t","d","q",2) gives
     * user_account=u&feedback_text=t&date=d&feedback_question=q&type=2, and a null param4 drops
     * the question pair. An empty string is non-null and still adds the field.
     */
    public static void postFeedbackWithQuestion(Context context, String param, String param1, String param3, String param4, int param5) {
        StringBuilder requestBuilder = new StringBuilder();
        if (param4 != null) {
            requestBuilder.append("user_account=");
            requestBuilder.append(param);
            requestBuilder.append("&feedback_text=");
            requestBuilder.append(param1);
            requestBuilder.append("&date=");
            requestBuilder.append(param3);
            requestBuilder.append("&feedback_question=");
            requestBuilder.append(param4);
            requestBuilder.append("&type=");
            requestBuilder.append(param5);
        } else {
            requestBuilder.append("user_account=");
            requestBuilder.append(param);
            requestBuilder.append("&feedback_text=");
            requestBuilder.append(param1);
            requestBuilder.append("&date=");
            requestBuilder.append(param3);
            requestBuilder.append("&type=");
            requestBuilder.append(param5);
        }
        String sb = requestBuilder.toString();
        StatusReporter.postFeedbackWithQuestion(context, sb);
    }

    /**
     * Adds track_index after the apply/reply account pair.
     */
    public static void postTrackIndex(Context context, String param, String param1, String param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("apply_account=");
        requestBuilder.append(param);
        requestBuilder.append("&reply_account=");
        requestBuilder.append(param1);
        requestBuilder.append("&track_index=");
        requestBuilder.append(param2);
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postTrackIndex(context, apiRequestBody);
    }

    /**
     * Wraps param as user_account=<param> before sending.
     */
    public static void postUserOnly(Context context, String param) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param);
        StatusReporter.postUserOnly(context, requestBuilder.toString());
    }

    /**
     * Sends id, phone, gender, birthday, height and weight from the user's getters, in that order.
     */
    public static void postUserProfile(Context context, AppUser2 user) {
        new Gson().toJson(user);
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("id=");
        requestBuilder.append(user.getId());
        requestBuilder.append("&phone=");
        requestBuilder.append(user.getPhone());
        requestBuilder.append("&gender=");
        requestBuilder.append(user.getGender());
        requestBuilder.append("&birthday=");
        requestBuilder.append(user.getBirthday());
        requestBuilder.append("&height=");
        requestBuilder.append(user.getHeight());
        requestBuilder.append("&weight=");
        requestBuilder.append(user.getWeight());
        String requestBody = requestBuilder.toString();
        StatusReporter.postUserProfile(context, requestBody);
    }

    /**
     * Passes param through unchanged to postRaw.
     */
    public static void postRaw(Context context, String param) {
        StatusReporter.postRaw(context, param);
    }

    /**
     * A fixed app_id and platform=Android segment sits between verification_code and target, so
     * target is always the last field.
     */
    public static void postVerificationCode(Context context, String param, String param1, String param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("phone=");
        requestBuilder.append(param);
        requestBuilder.append("&verification_code=");
        requestBuilder.append(param1);
        requestBuilder.append("&app_id=APP_ID_PLACEHOLDER&platform=Android&target=");
        requestBuilder.append(param2);
        StatusReporter.postVerificationCode(context, requestBuilder.toString());
    }

    /**
     * Writes user_account, date, then sleep_type as a decimal int.
     */
    public static void postSleepType(Context context, String param, String param1, int param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param);
        requestBuilder.append("&date=");
        requestBuilder.append(param1);
        requestBuilder.append("&sleep_type=");
        requestBuilder.append(param2);
        StatusReporter.postSleepType(context, requestBuilder.toString());
    }

    /**
     * Builds the single field by concatenation, so a null param yields user_account=null.
     */
    public static void postUserAccountAlt(Context context, String param) {
        StatusReporter.postUserAccountAlt(context, "user_account=" + param);
    }

    /**
     * Same user_account and date pair as postUserDate, sent to postUserDateAlt.
     */
    public static void postUserDateAlt(Context context, String param, String param1) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param);
        requestBuilder.append("&date=");
        requestBuilder.append(param1);
        StatusReporter.postUserDateAlt(context, requestBuilder.toString());
    }

    /**
     * Same three range fields as postUserRangeQuery, sent to postUserRangeAlt.
     */
    public static void postUserRangeAlt(Context context, String param, String param1, String param2) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param);
        requestBuilder.append("&start_date=");
        requestBuilder.append(param1);
        requestBuilder.append("&end_date=");
        requestBuilder.append(param2);
        StatusReporter.postUserRangeAlt(context, requestBuilder.toString());
    }

    /**
     * Passes param through unchanged.
     */
    public static void postPassthrough(Context context, String param) {
        StatusReporter.postPassthrough(context, param);
    }

    /**
     * Builds a single password field by concatenation.
     */
    public static void postPassword(Context context, String param) {
        StatusReporter.postPassword(context, "password=" + param);
    }

    /**
     * Uses the same version fallback as postAppVersion: an exception or empty name falls back to
     * the app_version resource. The result becomes use_app_versions after phone, password and the
     * fixed app_id and platform fields.
     */
    public static void postLogin(Context context, String param, String param1) {
        String version;
        try {
            version = AppVersionUtils2.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
            version = "";
        }

        if (StringUtils.isEmpty(version)) {
            version = context.getResources().getString(R.string.app_version);
        }

        StringBuilder request = new StringBuilder();
        request.append("phone=");
        request.append(param);
        request.append("&password=");
        request.append(param1);
        request.append("&app_id=APP_ID_PLACEHOLDER&platform=Android&use_app_versions=");
        request.append(version);
        StatusReporter.postLogin(context, request.toString());
    }

    /**
     * Prefixes user_account= like postUserAccountAlt but targets postUserAccountQuery.
     */
    public static void postUserAccountQuery(Context context, String param) {
        StatusReporter.postUserAccountQuery(context, "user_account=" + param);
    }

    /**
     * Field order id, cron, device_id, type differs from argument order, since param2 is cron and
     * param1 is device_id. For example, (9,"dev","c",1) gives id=9&cron=c&device_id=dev&type=1,
     * sent to StatusReporter.postJob.
     */
    public static void postJobCron(Context context, int param, String param1, String param2, int param3) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("id=");
        requestBuilder.append(param);
        requestBuilder.append("&cron=");
        requestBuilder.append(param2);
        requestBuilder.append("&device_id=");
        requestBuilder.append(param1);
        requestBuilder.append("&type=");
        requestBuilder.append(param3);
        StatusReporter.postJob(context, requestBuilder.toString());
    }

    /**
     * Also sent to postJob, but keyed by job_id with version in place of device_id. For example,
     * (9, 2, "c", 1) gives job_id=9&cron=c&version=2&type=1.
     */
    public static void postJobVersion(Context context, int param, int param1, String param2, int param3) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("job_id=");
        requestBuilder.append(param);
        requestBuilder.append("&cron=");
        requestBuilder.append(param2);
        requestBuilder.append("&version=");
        requestBuilder.append(param1);
        requestBuilder.append("&type=");
        requestBuilder.append(param3);
        StatusReporter.postJob(context, requestBuilder.toString());
    }

    /**
     * bed_type_id is the int written after device_id.
     */
    public static void postBedType(Context context, String param, int param1) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("device_id=");
        requestBuilder.append(param);
        requestBuilder.append("&bed_type_id=");
        requestBuilder.append(param1);
        StatusReporter.postBedType(context, requestBuilder.toString());
    }

    /**
     * device_id is appended only when param4 is non-null; otherwise the body stops at weight.
     * bed_pad_thick is the string param1 and weight is the int param2.
     */
    public static void postBedPad(Context context, String param, String param1, int param2, String param4) {
        StringBuilder requestBuilder = new StringBuilder();
        if (param4 != null) {
            requestBuilder.append("user_account=");
            requestBuilder.append(param);
            requestBuilder.append("&bed_pad_thick=");
            requestBuilder.append(param1);
            requestBuilder.append("&weight=");
            requestBuilder.append(param2);
            requestBuilder.append("&device_id=");
            requestBuilder.append(param4);
        } else {
            requestBuilder.append("user_account=");
            requestBuilder.append(param);
            requestBuilder.append("&bed_pad_thick=");
            requestBuilder.append(param1);
            requestBuilder.append("&weight=");
            requestBuilder.append(param2);
        }
        String apiRequestBody = requestBuilder.toString();
        StatusReporter.postBedPad(context, apiRequestBody);
    }

    /**
     * Both side indices are strings written as given, after user_account and device_id.
     */
    public static void postBedSides(Context context, String param, String param1, String param2, String param3) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("user_account=");
        requestBuilder.append(param);
        requestBuilder.append("&device_id=");
        requestBuilder.append(param1);
        requestBuilder.append("&left_side_index=");
        requestBuilder.append(param2);
        requestBuilder.append("&right_side_index=");
        requestBuilder.append(param3);
        StatusReporter.postBedSides(context, requestBuilder.toString());
    }
}
