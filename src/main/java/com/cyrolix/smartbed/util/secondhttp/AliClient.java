/*
 * Thin wrapper around one shared AsyncHttpClient. Each public method fixes an operation name and
 * an event type, and send posts the form body with the stored token, then turns the reply into a
 * MessageEvent on the default EventBus. Callers never get a return value; a screen waits for the
 * event whose type matches its request and reads status and responseString from the message map.
 * Several methods share a type or an operation name, so the event type alone, not the operation,
 * decides which subscriber reacts.
 */
package com.cyrolix.smartbed.util.secondhttp;

import android.content.Context;
import android.net.Uri;

import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.SPUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Client of the second-generation cloud gateway. Each call posts its form fields to one
 * operation and posts the outcome as a MessageEvent of the call's own type: status 0 with the
 * reply's data, the server's code with its message when the server turns the call down, or 2
 * with the error when the call fails.
 */
public class AliClient {
    private static final String BASE_URL = "https://gateway.sleep-cloud.example/ali/";
    /**
     * The reply code that means success. It is mapped to status 0 in the posted event, while every
     * other code is posted as it is.
     */
    private static final int SUCCESS = 10000;

    /**
     * One client serves all calls. Its token header is set again on each send, so it carries the
     * token stored at the time of the latest call.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        // Thirty seconds, in milliseconds, for the client's connection and response waits. A call
        // that takes longer ends in onFailure with status 2.
        client.setTimeout(30000);
    }

    public static void getCode(Context context, String value) {
        // The value is joined into the form unencoded, so it must already be valid in a form body.
        // getCode and requestVerificationCode both post under 101.
        send(context, "getCode", "phone=" + value, 101);
    }

    public static void requestVerificationCode(Context context, String params) {
        send(context, "requestVerificationCode", params, 101);
    }

    public static void login(Context context, String params) {
        send(context, "login", params, 103);
    }

    public static void verCode(Context context, String params) {
        send(context, "verCode", params, 104);
    }

    public static void initPassword(Context context, String params) {
        send(context, "initPassword", params, 105);
    }

    public static void resetPassword(Context context, String params) {
        send(context, "resetPassword", params, 106);
    }

    public static void unbindBed(Context context, String params) {
        send(context, "unbindBed", params, 108);
    }

    public static void bindBedV2(Context context, String params) {
        send(context, "bindBed", params, 109);
    }

    public static void requestSelectBedSideInfo(Context context, String value) {
        send(context, "requestSelectBedSideInfo", "user_account=" + value, 110);
    }

    public static void requestBindInfoV2(Context context, String value) {
        send(context, "requestBindInfo", "user_account=" + value, 111);
    }

    public static void modifyBedInfo(Context context, String params) {
        send(context, "modifyBedInfo", params, 112);
    }

    public static void selectBedSideV2(Context context, String params) {
        send(context, "selectBedSide", params, 113);
    }

    public static void requestSleepPeriodAccountWeek(Context context, String params) {
        // The week and month requests call the same operation. They differ only in the params the
        // caller builds and in event type, 114 or 115, which tells the subscriber which reply
        // arrived.
        send(context, "requestSleepPeriodAccountV7", params, 114);
    }

    public static void requestSleepPeriodAccountMonth(Context context, String params) {
        send(context, "requestSleepPeriodAccountV7", params, 115);
    }

    public static void requestSleepDayAccount(Context context, String params) {
        send(context, "requestSleepDayAccount", params, 116);
    }

    public static void requestAllBedType(Context context) {
        // An empty body is posted, so the request carries only the token header.
        send(context, "requestAllBedType", "", 117);
    }

    public static void updateTrack(Context context, String params) {
        send(context, "updateTrack", params, 118);
    }

    public static void unselectBedSideV2(Context context, String params) {
        send(context, "unselectBedSide", params, 119);
    }

    public static void requestBedInfo(Context context, String value) {
        send(context, "requestBedInfo", "device_id=" + value, 120);
    }

    public static void modifyBindInfo(Context context, String params) {
        send(context, "modifyBindInfo", params, 131);
    }

    public static void requestUser(Context context, String value) {
        send(context, "requestUser", "user_account=" + value, 122);
    }

    public static void feedBack(Context context, String params) {
        send(context, "feedback", params, 123);
    }

    public static void requestAllBed(Context context, String value) {
        send(context, "requestAllBed", "user_account=" + value, 124);
    }

    /** The beds a BLE scan found, by the names they advertise ("device_ids=A,B"). */
    public static void postDeviceQuery(Context context, String params) {
        // Uses the same operation as requestAllBed, but with caller-built params and event type
        // 119, which unselectBedSideV2 also posts under.
        send(context, "requestAllBed", params, 119);
    }

    public static void deleteTrack(Context context, String params) {
        send(context, "deleteTrack", params, 125);
    }

    public static void replyTrack(Context context, String params) {
        send(context, "replyTrack", params, 126);
    }

    public static void requestTrack(Context context, String params) {
        send(context, "requestTrack", params, 127);
    }

    public static void requestAuthorizationV2(Context context, String params) {
        send(context, "requestAuthorization", params, 128);
    }

    public static void replyAuthorizationV2(Context context, String params) {
        send(context, "replyAuthorization", params, 129);
    }

    public static void modifyBedPadThick(Context context, String params) {
        send(context, "modifyBedPadThick", params, 59);
    }

    public static void updateUser(Context context, String params) {
        send(context, "updateUser", params, 121);
    }

    public static void sleepHabit(Context context, String params) {
        send(context, "sleepHabit", params, 132);
    }

    public static void requestSleepDayDevice(Context context, String params) {
        // Calls requestSleepDayAccountV7, and subscribers find its reply by event type 133.
        send(context, "requestSleepDayAccountV7", params, 133);
    }

    public static void requestSleepPeriodDeviceWeek(Context context, String params) {
        // Like the account calls, the device week and month calls share
        // requestSleepPeriodAccountV7 and are separated by types 134 and 135.
        send(context, "requestSleepPeriodAccountV7", params, 134);
    }

    public static void requestSleepPeriodDeviceMonth(Context context, String params) {
        send(context, "requestSleepPeriodAccountV7", params, 135);
    }

    public static void deleteAuthorization(Context context, String params) {
        send(context, "deleteAuthorization", params, 136);
    }

    public static void requestAttentionUserDataV2(Context context, String value) {
        send(context, "requestUserFocus", "user_account=" + value, 137);
    }

    public static void requestPush(Context context, String value) {
        send(context, "requestPush", "user_account=" + value, 138);
    }

    public static void requestSiesta(Context context, String params) {
        send(context, "requestSiesta", params, 139);
    }

    public static void setAntiSnoreParameters(Context context, String params) {
        send(context, "setAntiSnoreParameters", params, 140);
    }

    public static void addAlarmClock(Context context, String params) {
        send(context, "addAlarmClock", params, 141);
    }

    public static void modfiyAlarmClock(Context context, String params) {
        send(context, "modfiyAlarmClock", params, 142);
    }

    public static void cancelAlarmClock(Context context, String params) {
        send(context, "cancelAlarmClock", params, 143);
    }

    public static void refreshToken(Context context, String params) {
        send(context, "refreshToken", params, 145);
    }

    public static void requestSleepHomePage(Context context, String params) {
        send(context, "requestSleepHomePage", params, 146);
    }

    public static void getSleepDayV5(Context context, String params) {
        send(context, "getSleepDayV5", params, 147);
    }

    public static void getSleepMonthV5(Context context, String params) {
        send(context, "getSleepMonthV5", params, 148);
    }

    public static void requestAlarmClock(Context context, String params) {
        send(context, "requestAlarmClock", params, 151);
    }

    public static void requestAlarmClockNew(Context context, String params) {
        send(context, "requestAlarmClockNew", params, 152);
    }

    public static void getMyAttention(Context context, String params) {
        send(context, "getMyAttention", params, 21);
    }

    public static void getAttentionMy(Context context, String params) {
        send(context, "getAttentionMy", params, 154);
    }

    public static void sendBedControlCommond(Context context, String params) {
        // Shares event type 154 with getAttentionMy, so a subscriber to 154 receives the replies
        // of both operations.
        send(context, "sendBedControlCommond", params, 154);
    }

    public static void cancelMyFocus(Context context, String params) {
        send(context, "cancelMyFocus", params, 155);
    }

    public static void setCareNick(Context context, String params) {
        send(context, "setCareNick", params, 156);
    }

    public static void cancelAlarmClockNew(Context context, String params) {
        send(context, "cancelAlarmClockNew", params, 157);
    }

    public static void getMonthSleep(Context context, String params) {
        send(context, "getMonthSleep", params, 158);
    }

    public static void logout(Context context, String params) {
        send(context, "logout", params, 159);
    }

    public static void extraHuaweiFunction(Context context, String params) {
        send(context, "extraHuaweiFunction", params, 160);
    }

    public static void getSleepEmergency(Context context, String value) {
        send(context, "getSleepEmergency", "user_account=" + value, 161);
    }

    public static void updateAndAddSleepEmergency(Context context, String params) {
        send(context, "updateAndAddSleepEmergency", params, 162);
    }

    public static void requestRefreshSleepData(Context context, String params) {
        send(context, "requestRefreshSleepData", params, 165);
    }

    public static void updateDataReport(Context context, String params) {
        send(context, "dataReport", params, 166);
    }

    public static void qrCodeAuthorization(Context context, String params) {
        send(context, "qrCodeAuthorization", params, 164);
    }

    public static void uploadHeadImage(Context context, String image, String account) {
        // Only the image is percent-encoded with Uri.encode before joining, so a + or & inside it
        // survives as data; the account is joined as it is. For example, image a+b gives
        // img_object=a%2Bb.
        send(context, "uploadHeadImage", "user_account=" + account + "&img_object=" + Uri.encode(image), 163);
    }

    /** Where a user's avatar is served; a new sign after each upload keeps an old copy from a cache. */
    public static String getAvatarUrl(int userId, String sign) {
        // Reads the same override property as send, so avatars come from whichever server the
        // calls go to. User 42 with sign s1 ends in avatar/42.png?sign=s1.
        String server = System.getProperty("smartbed.server");
        return (server != null ? server + "/ali/" : BASE_URL) + "avatar/" + userId + ".png?sign=" + sign;
    }

    private static void send(Context context, String operation, String params, final int eventType) {
        // A smartbed.server system property, when set, replaces the built-in base: a value S gives
        // S/ali/ followed by the operation name. Otherwise BASE_URL is used.
        String server = System.getProperty("smartbed.server");
        String url = (server != null ? server + "/ali/" : BASE_URL) + operation;
        client.removeHeader("token");
        // The token is read from SPUtils under alitoken on every call, so a newly stored token
        // applies to the next request without rebuilding the client.
        client.addHeader("token", (String) SPUtils.get(context, "alitoken", ""));
        // The form string is sent as a UTF-8 body with the form-urlencoded content type. Callers
        // build the whole key=value&key=value string themselves.
        client.post(context, url, new StringEntity(params, "utf-8"), "application/x-www-form-urlencoded", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                // Transport errors and non-2xx responses land here as status 2. The event carries
                // the response body when there is one, otherwise the throwable's text.
                post(eventType, 2, s != null ? s : String.valueOf(throwable));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    // A 2xx body that is not JSON, or that lacks an integer code, is caught below
                    // and posted as status 2 with the raw body.
                    JSONObject reply = new JSONObject(s);
                    int code = reply.getInt("code");
                    if (code == SUCCESS) {
                        // A data field that is missing or JSON null becomes an empty string.
                        // Objects and arrays are posted as their JSON text, for the subscriber to
                        // parse.
                        post(eventType, 0, reply.isNull("data") ? "" : reply.get("data").toString());
                    } else {
                        // Any code other than 10000 becomes the status itself, with msg as the
                        // text, or an empty text when msg is absent.
                        post(eventType, code, reply.optString("msg"));
                    }
                } catch (Exception e) {
                    post(eventType, 2, s);
                }
            }
        });
    }

    /**
     * Subscribers read the outcome from a map with two keys: status, an Integer, and
     * responseString, the text chosen by the callback.
     */
    private static void post(int eventType, int status, String responseString) {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setEventType(eventType);
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("responseString", responseString);
        messageEvent.setMessage(map);
        // Delivered through the default EventBus to every MessageEvent subscriber, so subscribers
        // must filter by event type to pick their own replies.
        EventBus.getDefault().post(messageEvent);
    }
}
