/*
 * Provides static, fire-and-forget calls to the sleep service's REST endpoints and turns each
 * reply into an EventBus MessageEvent. A call builds a JSON body or a URL path, often from stored
 * preferences such as "loginname". It queues the request on one shared AsyncHttpClient and returns
 * at once. The reply later reaches a TextHttpResponseHandler, which usually takes the envelope's
 * "data" field and passes it to sendEvent with an event type fixed for that method and a status
 * where 0 means success. A few callbacks also write or remove preference keys such as "deviceid"
 * and "is_bind_bed", so readers of those keys see changes only after the reply arrives. Overloads
 * that take the caller's own handler skip parsing and events entirely.
 */
package com.cyrolix.smartbed.util;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cyrolix.smartbed.entity.AppSelectBed;
import com.cyrolix.smartbed.entity.AppUser;
import com.cyrolix.smartbed.entity.MessageEvent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * Every member is static, so all callers share one client, one set of default headers and one
 * credential pair; the class holds no per-caller state and is never instantiated by its own code.
 */
public class SoftideRestClient {
    /**
     * Default service root. Every endpoint path below starts with a slash and is appended to this
     * root, unless getAbsoluteUrl finds the smartbed.server system property.
     */
    private static final String BASE_URL = "https://sleep-service.example/cloud2";

    /**
     * One client serves every request, so the timeout, Content-Type header and basic credentials
     * configured in the static block apply to every endpoint; changing them there changes them for
     * all calls at once.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        //设置超时时间
        client.setTimeout(90000);
        //设置请求头
        client.addHeader("Content-Type", "application/json");
        // The static block sets the timeout to 90000 ms, which is 90 seconds, and adds the JSON
        // Content-Type header. Basic authentication is then registered on the shared client, so
        // every request carries the same credentials, including GETs and DELETEs. The default
        // Content-Type header is also sent on requests that have no body.
        client.setBasicAuth("<api-user>","<api-password>");

    }

    //拼接url
    private static String getAbsoluteUrl(String relativeUrl) {
        // The property is read on every call, so setting smartbed.server at runtime redirects all
        // later requests without rebuilding the client. It should hold a root without a trailing
        // slash: a root R and the path "/api/v3/user" give R + "/api/v3/user", and a trailing
        // slash on R would double it.
        String server = System.getProperty("smartbed.server");
        if (server != null) {
            // Plain concatenation; neither part is encoded or normalised, so any path segment
            // built by a caller must already be URL-safe.
            return server + relativeUrl;
        }
        // When the property is absent (null), the compiled-in root is used instead.
        return BASE_URL + relativeUrl;
    }

    /**
     * 选择床垫--/api/v3/user/select
     * @param context
     * @param userParam 参数
     */
    public static void selectBedSpaceV2(final Context context, final JSONObject userParam){
        // POSTs the caller's JSON unchanged and reports under event type 2. The success path reads
        // "device_id" as a string and "bed_side" as an int back out of userParam, so both must be
        // present; nothing checks this before the request is sent.
        client.post(context,getAbsoluteUrl("/api/v3/user/select"),
                new StringEntity(userParam.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){
                    // Runs for transport errors and for error HTTP statuses alike; the raw body
                    // text is forwarded as the message with status 1.
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use  /api/v3/user/select fail"+responseString);
                        SoftideRestClient.sendEvent(2,1,responseString);
                    }

                    // Success here only means an HTTP success status. The service's own result is
                    // judged further down by the "code" field of the JSON envelope.
                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        try{
                            // Preferences are written after "data" is read but before "code" is
                            // checked. Any reply that parses and holds "data" therefore records
                            // deviceid, is_bind_bed=true and bed_side locally, whatever its code,
                            // provided userParam has both keys.
                            JSONObject result = new JSONObject(responseString);
                            String objects = result.getString("data");
                            LogUtil.d("+++++use  /api/v3/user/select success"+responseString);
                            SPUtils.put(context,"deviceid",userParam.getString("device_id"));
                            SPUtils.put(context,"is_bind_bed",true);
                            SPUtils.put(context,"bed_side",userParam.getInt("bed_side"));
                            // Only the text code "0000" counts as success. Status 0 carries the
                            // data string; any other code sends the server's "message" with status
                            // 1.
                            if (result.getString("code").equals("0000")) {
                                SoftideRestClient.sendEvent(2,0,objects);
                            } else {
                                SoftideRestClient.sendEvent(2, 1, result.getString("message"));
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 床型列表--/api/v3/user/pulses
     * @param context
     */
    public static void getAllBedTypesV2(final Context context){
        // GETs the bed-type list with no query parameters (null RequestParams) and reports under
        // event type 3.
        client.get(context,getAbsoluteUrl("/api/v3/user/pulses"),null,"application/json",new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                // The failure callback forwards the response body text as the message with status
                // 1.
                LogUtil.d("+++++use /api/v3/user/pulses fail"+responseString);
                SoftideRestClient.sendEvent(3,1,responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("+++++use /api/v3/user/pulses success"+responseString) ;
                // The message starts as "" so that a body that is not JSON, or that lacks "data",
                // still produces a status-0 event, with an empty message. Subscribers must treat
                // "" as no data rather than rely on the status alone. A JSON null data comes back
                // from getString as the text "null".
                String objects = "";
                try {
                    JSONObject result = new JSONObject(responseString);
                    objects = result.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted outside the try, so exactly one event follows every success callback
                // whether or not parsing worked.
                SoftideRestClient.sendEvent(3,0,objects);
            }
        });
    }

    /**
     * 修改床型
     * @param context
     * @param params
     */
    public static void updateBedTypeV2(final Context context, final JSONObject params) {
        try {
            // POSTs params unchanged to the bed-type endpoint under event type 4. The surrounding
            // try guards only building the entity and queuing the request; the callbacks run later
            // and outside it.
            client.post(context, getAbsoluteUrl("/api/v3/user/bedtype"),
                    new StringEntity(params.toString(), "utf-8"), "application/json",
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                            // The failure callback sends the body text with status 1, as in the
                            // other endpoints.
                            LogUtil.d("+++++ use /api/v3/user/bedtype fail +++++" + responseString);
                            SoftideRestClient.sendEvent(4, 1, responseString);
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String responseString) {
                            LogUtil.d("+++++ use /api/v3/user/bedtype success +++++" +  responseString);
                            // This uses the same empty-default rule as getAllBedTypesV2: a parse
                            // failure still posts status 0 with an empty message.
                            String objects = "";
                            try {
                                JSONObject result = new JSONObject(responseString);
                                objects = result.getString("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SoftideRestClient.sendEvent(4, 0, objects);
                        }
                    });
        } catch (Exception e) {
            // An exception while building or queuing the request is only printed. No event is
            // posted, so a caller cannot tell it apart from a request still in flight.
            e.printStackTrace();
        }

    }

    /**
     * 修改用户--/api/v3/user
     * @param context
     * @param userParam
     */
    public static void updateUserV2(final Context context, final AppUser userParam){
        // A fresh Gson serialises the AppUser, so the JSON field names come from AppUser's fields
        // and any Gson annotations on them. Under Gson's default settings, null fields are left
        // out of the body.
        Gson gson = new Gson();
        String str = gson.toJson(userParam);

        // Logs the target URL followed by a "?put" marker and the full body at error level. The
        // marker appears only in the log line, not in the request.
        LogUtil.e(getAbsoluteUrl("/api/v3/user") + "?put"  + str);
        // PUTs the body to the same path that saveUserInfoV2 POSTs to; the HTTP verb is the only
        // difference between the two requests' targets. Results use event type 5.
        client.put(context,getAbsoluteUrl("/api/v3/user"),
                new StringEntity(str,"utf-8"),"application/json",new TextHttpResponseHandler(){

                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use  /api/v3/user fail"+responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(5, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("+++++use  /api/v3/user success"+responseString);
                        // A parse failure still yields status 0 with an empty message, because the
                        // default "" is posted.
                        String objects = "";
                        try {
                            JSONObject result = new JSONObject(responseString);
                            objects = result.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(5, 0, objects);
                    }
                });
    }

    /**
     * 查询用户提示音--/api/v3/user/warn
     * @param context
     */
    public static void getWarmPromptSettingV2(final Context context) {
        // The stored "loginname" is appended as the last path segment without URL encoding. If the
        // default "" is returned, the URL ends in a bare slash. Results use event type 6.
        client.get(context,getAbsoluteUrl("/api/v3/user/warn/"+ SPUtils.get(context,"loginname","")),null,"application/json",new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("+++++use /api/v3/user/warn/{login_name} fail" + responseString);
                // The failure callback forwards the body text with status 1.
                SoftideRestClient.sendEvent(6, 1, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("+++++use /api/v3/user/warn/{login} success" + responseString);
                // A missing or unparseable "data" posts status 0 with "", following the same rule
                // as the other simple GETs.
                String objects = "";
                try {
                    JSONObject result = new JSONObject(responseString);
                    objects = result.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SoftideRestClient.sendEvent(6,0,objects);
            }
        });
    }

    /**
     * 修改用户提示音--/api/v3/user/warn
     * @param context
     * @param params
     */
    public static void updateWarmPromptSettingV2(final Context context, final JSONObject params) {
        // PUTs params unchanged to the base warn path; unlike the GET form, no login name is added
        // to the URL. Results use event type 7.
        client.put(context,getAbsoluteUrl("/api/v3/user/warn"),
                new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use  /api/v3/user/warn fail"+responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(7, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("+++++use  /api/v3/user/warn success"+responseString);
                        // A parse failure still posts status 0, with an empty message.
                        String objects = "";
                        try {
                            JSONObject result = new JSONObject(responseString);
                            objects = result.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(7, 0, objects);
                    }
                });
    }

    /**
     * 根据手机号请求数据--/api/v3/sleep/day
     * @param context
     * @param date
     */
    public static void getSleepQualityInitalDataByPhoneV2(final Context context, String phone, String date) {
        // Builds the body {"phone": phone, "date": date} from the arguments. The date text is
        // passed through as given, with no format check. Results use event type 8, which
        // getSleepQualityInitalDataByDeviceIdV2 also posts, so a subscriber cannot tell the two
        // apart by type.
        try {
            JSONObject param = new JSONObject();
            // A null phone or date leaves that key out of the body, because JSONObject.put with a
            // null value removes the name.
            param.put("phone", phone);
            param.put("date",date);
            client.post(context,getAbsoluteUrl("/api/v3/sleep/day"),
                    new StringEntity(param.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

                        @Override
                        public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                            LogUtil.d("+++++use /api/v3/sleep/day fail" + responseString);
                            // The failure callback forwards the body text with status 1, under the
                            // same type 8 as the success cases below.
                            SoftideRestClient.sendEvent(8, 1, responseString);
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String responseString) {
                            String objects = "";
                            try {
                                LogUtil.d("+++++use /api/v3/sleep/day success" + responseString);
                                JSONObject result = new JSONObject(responseString);
                                objects = result.getString("data");
                                // Empty data is rejected with status 1 in three forms: a null
                                // reference, the text "null" (which is what getString gives for a
                                // JSON null) and an empty string. The message still carries the
                                // text that was found.
                                if (objects == null || objects.equals("null") || objects.equals("")) {
                                    SoftideRestClient.sendEvent(8, 1, objects);
                                } else {
                                    // data must be a JSON object that has a "date" key, because
                                    // get throws when the key is absent. A JSON null date prints
                                    // as "null", so for data {"date":null,...} the method posts
                                    // status 1, and for {"date":"x",...} it posts status 0; both
                                    // send the full data text.
                                    JSONObject data = new JSONObject(objects);
                                    String date = data.get("date").toString();
                                    if (date.equals("null")) {
                                        SoftideRestClient.sendEvent(8, 1, objects);
                                    } else {
                                        SoftideRestClient.sendEvent(8, 0, objects);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request as the event-posting overload, but the caller's handler gets the raw
     * reply; nothing here parses it or posts an event. If building the body throws, the exception
     * is only printed and the handler is never called.
     */
    public static void getSleepQualityInitalDataByPhoneV2(final Context context, String phone, String date,TextHttpResponseHandler textHttpResponseHandler) {
        try {
            JSONObject param = new JSONObject();
            param.put("phone", phone);
            param.put("date",date);
            client.post(context,getAbsoluteUrl("/api/v3/sleep/day"),
                    new StringEntity(param.toString(),"utf-8"),"application/json",textHttpResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据关注id请求数据--/api/v3/sleep/day/deviceId
     * @param context
     * @param date
     */
    public static void getSleepQualityInitalDataByDeviceIdV2(final Context context, String date) {
        // The target comes from preferences: "attention_id" is sent as the device id (default "")
        // and "sensor_no" as the sensor id (default -1). If the defaults are returned, the server
        // receives, for example, sensor_id -1. A stored value of another type makes the cast throw
        // ClassCastException, which the outer catch swallows, so no request and no event follow.
        try {
            JSONObject param = new JSONObject();
            param.put("device_id", (String) SPUtils.get(context,"attention_id",""));
            param.put("sensor_id", (Integer) SPUtils.get(context,"sensor_no",-1));
            param.put("date",date);
            client.post(context,getAbsoluteUrl("/api/v3/sleep/day/deviceId"),
                    new StringEntity(param.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

                        @Override
                        public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                            LogUtil.d("+++++use /api/v3/sleep/day/deviceId fail"+responseString);
                            // Failure posts under type 8, the same type the phone variant uses.
                            SoftideRestClient.sendEvent(8, 1, responseString);
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String responseString) {
                            String objects = "";
                            try {
                                LogUtil.d("+++++use /api/v3/sleep/day/deviceId success"+responseString);
                                JSONObject result = new JSONObject(responseString);
                                objects = result.getString("data");
                                // No empty-data check comes before this parse, unlike in the phone
                                // variant. A data value of "null" or "" makes the JSONObject
                                // constructor throw, and the catch below posts nothing.
                                JSONObject data = new JSONObject(objects);
                                String date = data.get("date").toString();
                                // A JSON null date, printed as "null", gives status 1 with the
                                // data text; any other date gives status 0.
                                if(date.equals("null")) {
                                    SoftideRestClient.sendEvent(8, 1, objects);
                                } else {
                                    SoftideRestClient.sendEvent(8, 0, objects);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caller-supplied device and sensor ids replace the preference lookups. sensorId goes into the
     * body as a JSON number. The reply goes only to the given handler, and no event is posted.
     */
    public static void getSleepQualityInitalDataByDeviceIdV2(final Context context, String date,String deviceId,int sensorId,TextHttpResponseHandler textHttpResponseHandler) {
        try {
            JSONObject param = new JSONObject();
            param.put("device_id", deviceId);
            param.put("sensor_id", sensorId);
            param.put("date",date);
            client.post(context,getAbsoluteUrl("/api/v3/sleep/day/deviceId"),
                    new StringEntity(param.toString(),"utf-8"),"application/json",textHttpResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户--/api/v3/user/get
     * @param context
     * @param params
     */
    public static void getUserV2(final Context context, final JSONObject params){
        // Logs the URL, a "?post" marker and the body before sending. Results use event type 14,
        // which getUserV3 also uses, so the two lookups look the same to subscribers.
        LogUtil.e(getAbsoluteUrl("/api/v3/user/get") + "?post"  + params.toString());
        client.post(context, getAbsoluteUrl("/api/v3/user/get"),
                new StringEntity(params.toString(), "utf-8"), "application/json",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("[debug] use  /api/v3/user/get fail"+responseString);
                        // The failure callback forwards the body text with status 1 under type 14.
                        SoftideRestClient.sendEvent(14, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("[debug] use  /api/v3/user/get success"+responseString);
                        // A parse failure still posts status 0 with "", so a subscriber should
                        // check for an empty message before deserialising.
                        String objects = "";
                        try {
                            JSONObject result = new JSONObject(responseString);
                            objects = result.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(14, 0, objects);
                    }
                });
    }

    public static void getUserV3(final Context context, final JSONObject params){
        // Follows the same flow as getUserV2 but against the loginGetUser path, with identical
        // logging and the shared event type 14.
        LogUtil.e(getAbsoluteUrl("/api/v3/user/loginGetUser") + "?post"  + params.toString());
        client.post(context, getAbsoluteUrl("/api/v3/user/loginGetUser"),
                new StringEntity(params.toString(), "utf-8"), "application/json",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("[debug] use  /api/v3/user/loginGetUser fail"+responseString);
                        // The failure callback forwards the body text with status 1, which is
                        // indistinguishable from a getUserV2 failure.
                        SoftideRestClient.sendEvent(14, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("[debug] use  /api/v3/user/loginGetUser success"+responseString);
                        // The same empty-default rule applies: an unparseable body still gives
                        // status 0 with "".
                        String objects = "";
                        try {
                            JSONObject result = new JSONObject(responseString);
                            objects = result.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(14, 0, objects);
                    }
                });
    }

    /**
     * 保存用户数据--/api/v3/user
     * @param context
     * @param params
     */
    public static void saveUserInfoV2(final Context context, final JSONObject params){
        // Logs the URL, a "?" separator and the body, then POSTs params to the user path; a PUT to
        // the same path is updateUserV2. Results use event type 16.
        LogUtil.e(getAbsoluteUrl("/api/v3/user") + "?"  + params.toString());
        client.post(context, getAbsoluteUrl("/api/v3/user"),
                new StringEntity(params.toString(), "utf-8"), "application/json",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int j, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/user fail" + responseString);
                        // The failure callback forwards the body text with status 1, and the
                        // stored login name is left unchanged.
                        SoftideRestClient.sendEvent(16, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        try {
                            LogUtil.d("+++++use /api/v3/user success" + responseString);
                            // The login name is stored before the reply is parsed, so even a
                            // non-JSON reply updates "loginname". Several methods build their URLs
                            // from this key, including getWarmPromptSettingV2, getSelectBedV2 and
                            // getMyAttentionV3. The server's "code" is not consulted, so status 0
                            // follows any parseable body that has a data key.
                            SPUtils.put(context, "loginname", params.getString("login_name"));
                            JSONObject result = new JSONObject(responseString);
                            String objects = result.getString("data");
                            SoftideRestClient.sendEvent(16, 0, objects);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 绑定床垫--/api/v3/user/bind
     * @param context
     * @param params
     */
    public static void bindingBedV2(final Context context, final JSONObject params){
        // POSTs params unchanged to the bind path under event type 20. The same path takes PUT in
        // updateBedInfoV2 and updateBindBedV2, and DELETE in unbindBedV2.
        client.post(context, getAbsoluteUrl("/api/v3/user/bind"),
                new StringEntity(params.toString(), "utf-8"), "application/json",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/user/bind fail" + responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(20, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("+++++use /api/v3/user/bind success" + responseString);
                        // A parse failure still posts status 0 with an empty message.
                        String objects = "";
                        try {
                            JSONObject result = new JSONObject(responseString);
                            objects = result.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(20, 0, objects);
                    }
                });
    }

    /**
     * 获取我的关注--/api/v3/sleep/day/attention
     * @param context
     */
    public static void getMyAttentionV3(final Context context) {
        // GETs the followed records for the stored login name, appended unencoded to the path.
        // Results use event type 21, which getMyAttentionV1 also uses.
        client.get(context,getAbsoluteUrl("/api/v3/sleep/day/attention/"+ SPUtils.get(context,"loginname","")),null,"application/json",new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("[debug] use /api/v3/sleep/day/attention/{login_name} failure" + responseString);
                // The failure callback forwards the body text with status 1.
                SoftideRestClient.sendEvent(21, 1, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("[debug] use /api/v3/sleep/day/attention/{login_name} success" + responseString);
                String objects = "";
                try {
                    JSONObject result = new JSONObject(responseString);
                    objects = result.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Empty data maps to status 1. That covers the text "null" from a JSON null and
                // the "" left by a parse failure. For example, {"data":null} gives status 1 with
                // message "null", while {"data":[...]} gives status 0 with the array text.
                if (objects.equals("null") || objects.equals("")) {
                    SoftideRestClient.sendEvent(21, 1, objects);
                } else {
                    SoftideRestClient.sendEvent(21, 0, objects);
                }
            }
        });
    }

    /**
     * 获取我的关注--/api/v3/sleep/day/attention
     * @param context
     */
    public static void getMyAttentionV1(final Context context) {
        // Sends the same request with the same event type as getMyAttentionV3. Here, though,
        // status 0 is posted after every success callback, even when data is "null" or "", so
        // subscribers must inspect the message.
        client.get(context, getAbsoluteUrl("/api/v3/sleep/day/attention/" + SPUtils.get(context, "loginname", "")), null, "application/json", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("[debug] use /api/v3/sleep/day/attention/{login_name} failure" + responseString);
                // The failure callback forwards the body text with status 1 under type 21.
                SoftideRestClient.sendEvent(21, 1, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("[debug] use /api/v3/sleep/day/attention/{login_name} success" + responseString);
                // The default "" is posted with status 0 when parsing fails.
                String objects = "";
                try {
                    JSONObject result = new JSONObject(responseString);
                    objects = result.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SoftideRestClient.sendEvent(21, 0, objects);
            }
        });
    }

    /**
     * 取消关注--/api/v3/track/apply
     * @param context
     * @param params
     */
    public static void deleteTrackBedV2(final Context context, final JSONObject params) {
        // Sends a DELETE that carries a JSON body to the track endpoint. The same path takes POST
        // in trackApplyV2 and PUT in updateTrackBedV2, so the verb selects the operation. Results
        // use event type 22.
        client.delete(context,getAbsoluteUrl("/api/v3/track/apply"),new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("+++++use /api/v3/track/apply fail"+responseString);
                // The failure callback forwards the body text with status 1.
                SoftideRestClient.sendEvent(22, 1, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("+++++use /api/v3/track/apply success"+responseString);
                // A parse failure still posts status 0 with "".
                String objects = "";
                try {
                    JSONObject result = new JSONObject(responseString);
                    objects = result.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SoftideRestClient.sendEvent(22, 0, objects);
            }
        });
    }

    /**
     * 修改是否同意接收监测消息-- /api/v3/track/apply
     * @param context
     * @param params
     */
    public static void updateTrackBedV2(final Context context, final JSONObject params) {
        // PUTs params to the track endpoint under event type 23.
        client.put(context, getAbsoluteUrl("/api/v3/track/apply"), new StringEntity(params.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("[debug] use /api/v3/track/apply fail" + responseString);
                // The failure callback forwards the body text with status 1.
                SoftideRestClient.sendEvent(23, 1, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                try {
                    LogUtil.d("[debug] use /api/v3/track/apply success" + responseString);
                    JSONObject result = new JSONObject(responseString);
                    // The value is discarded, but the call still throws when "data" is missing,
                    // which skips the event below.
                    result.getString("data");
                    // The success message is the request's own "reply_account", not anything from
                    // the reply. params must hold that key, or the catch runs and no event is
                    // posted.
                    SoftideRestClient.sendEvent(23, 0, params.getString("reply_account"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更改绑定记录--/api/v3/user/bind
     * @param context
     * @param params
     */
    public static void updateBedInfoV2(final Context context, final JSONObject params) {
        // PUTs to the bind path just as updateBindBedV2 does, but reports under event type 24
        // instead of 34. Subscribers tell the two callers apart only by type.
        client.put(context, getAbsoluteUrl("/api/v3/user/bind"),
                new StringEntity(params.toString(), "utf-8"), "application/json",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/user/bind fail"+responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(24, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        // The success log includes the request body as well as the reply,
                        // separated by "---".
                        LogUtil.d("+++++use /api/v3/user/bind success" + params.toString() + "---" + responseString);
                        // A parse failure still posts status 0 with "".
                        String objects = "";
                        try {
                            JSONObject result = new JSONObject(responseString);
                            objects = result.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(24, 0, objects);
                    }
                });
    }

    /**
     * 获取已选床垫--/api/v3/user/select
     * @param context
     */
    public static void getSelectBedV2(final Context context) {
        // Fetches the selected bed for the stored login name and syncs local state with it. A
        // bound result sets "deviceid" and "is_bind_bed"; every other outcome of the success
        // callback removes both. Results use event type 1 with status 0 (bound), 1 (no bed), -1
        // (error code or unreadable body) and 2 (request failure).
        client.get(context,getAbsoluteUrl("/api/v3/user/select/" + SPUtils.get(context, "loginname", "")), null, "application/json", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("[debug] use /api/v3/user/select/{loginname} fail" + responseString);
                // Transport failure uses status 2, not 1, and leaves the preferences untouched, so
                // a network error never clears a stored binding.
                SoftideRestClient.sendEvent(1, 2, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                try {
                    LogUtil.d("[debug] use /api/v3/user/select/{loginname} success" + responseString);
                    JSONObject result = new JSONObject(responseString);
                    String objects = result.getString("data");
                    // A code other than "0000" goes to the -1 branch below and clears the binding
                    // keys.
                    if (result.getString("code").equals("0000")) {
                        // The text "null" is what getString returns for a JSON null data field; it
                        // counts as no selected bed.
                        if (!objects.equals("null")) {
                            Gson gson = new Gson();
                            // Gson maps the data object onto AppSelectBed. A data value that is
                            // not a JSON object throws, and the catch below turns that into status
                            // -1.
                            AppSelectBed selectBed = gson.fromJson(objects, AppSelectBed.class);
                            // StringUtils.isEmpty is true for both null and "", so a record
                            // without a device id is treated as unbound.
                            if (!StringUtils.isEmpty(selectBed.getDeviceId())) {
                                SPUtils.put(context, "deviceid", selectBed.getDeviceId());
                                SPUtils.put(context, "is_bind_bed", true);
                                // On the bound path the keys are written before the event is
                                // posted, so a subscriber reads the new device id.
                                SoftideRestClient.sendEvent(1, 0, objects);
                            } else {
                                // In the unbound branches the event is posted before the keys are
                                // removed. A subscriber that runs synchronously during post still
                                // reads the old values.
                                SoftideRestClient.sendEvent(1, 1, objects);
                                SPUtils.remove(context, "is_bind_bed");
                                SPUtils.remove(context, "deviceid");
                            }
                        } else {
                            SoftideRestClient.sendEvent(1, 1, objects);
                            SPUtils.remove(context, "is_bind_bed");
                            SPUtils.remove(context, "deviceid");
                        }
                    } else {
                        SoftideRestClient.sendEvent(1, -1, objects);
                        SPUtils.remove(context, "is_bind_bed");
                        SPUtils.remove(context, "deviceid");
                    }
                } catch (Exception e) {
                    // Any exception reports status -1 with an empty message and clears both
                    // binding keys. This includes a missing "code" or "data" key and a Gson
                    // mapping error.
                    SoftideRestClient.sendEvent(1, -1, "");
                    SPUtils.remove(context, "is_bind_bed");
                    SPUtils.remove(context, "deviceid");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 通过deviceid获取绑定记录--/api/v3/user/bed
     * @param context
     * @param deviceId
     */
    public static void getBedInfoV2(final Context context, String deviceId) {
        // Looks up a binding record by device id, POSTing the body {"device_id": deviceId}.
        // Results use event type 26.
        try {
            JSONObject params = new JSONObject();
            params.put("device_id", deviceId);
            client.post(context,getAbsoluteUrl("/api/v3/user/bed"),
                    new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

                        @Override
                        public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                            LogUtil.d("+++++use /api/v3/user/bed fail"+responseString);
                            // The failure callback forwards the body text with status 1.
                            SoftideRestClient.sendEvent(26, 1, responseString);
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String responseString) {
                            try {
                                LogUtil.d("+++++use /api/v3/user/bed success"+responseString);
                                JSONObject result = new JSONObject(responseString);
                                String objects = result.getString("data");
                                // Only an empty string counts as missing here. A JSON null data
                                // comes back as the text "null", which is not empty, so it posts
                                // status 0 with message "null".
                                if (StringUtils.isEmpty(objects)) {
                                    SoftideRestClient.sendEvent(26, 1, objects);
                                } else {
                                    SoftideRestClient.sendEvent(26, 0, objects);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 我的消息-- /api/v3/user/messages
     * @param context
     */
    public static void getMessagesV2(final Context context){
        // Requests messages for the stored login name, which is sent under the key "phone",
        // together with today's date. Results use event type 27.
        try {
            JSONObject params = new JSONObject();
            params.put("phone",SPUtils.get(context,"loginname",""));
            // Joda's DateTime.now uses the device's default time zone, so the date follows local
            // midnight. It is formatted as a four-digit year with two-digit month and day.
            params.put("date", DateTime.now().toString("yyyy-MM-dd"));
            client.post(context,getAbsoluteUrl("/api/v3/user/messages"),
                    new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

                        @Override
                        public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                            LogUtil.d("[debug] use /api/v3/messages fail"+responseString);
                            // The failure callback forwards the body text with status 1.
                            SoftideRestClient.sendEvent(27, 1, responseString);
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String responseString) {
                            LogUtil.d("[debug] use /api/v3/messages success"+responseString);
                            // A parse failure still posts status 0 with "".
                            String objects = "";
                            try{
                                JSONObject result = new JSONObject(responseString);
                                objects = result.getString("data");
                            }catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SoftideRestClient.sendEvent(27, 0, objects);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 用户反馈-- /api/v3/user/feedback
     * @param feedbackText 用户意见
     * @param type 反馈类型
     */
    public static void feedbackV2(final Context context, String feedbackText, String date, int type) {
        // Fills login_name from preferences; the other three fields come straight from the
        // arguments. The type is sent as a JSON number and the date as the caller's text. Results
        // use event type 28.
        try {
            JSONObject params = new JSONObject();
            params.put("login_name", SPUtils.get(context,"loginname",""));
            params.put("feedback_text", feedbackText);
            params.put("feedback_date", date);
            params.put("feedback_type", type);
            // Logs the full request body before sending.
            LogUtil.d("+++++use /api/v3/user/feedback" + params.toString());
            client.post(context,getAbsoluteUrl("/api/v3/user/feedback"),
                    new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

                        @Override
                        public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                            LogUtil.d("+++++use /api/v3/user/feedback fail"+responseString);
                            // The failure callback forwards the body text with status 1.
                            SoftideRestClient.sendEvent(28, 1, responseString);
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String responseString) {
                            LogUtil.d("+++++use /api/v3/user/feedback success"+responseString);
                            // A parse failure still posts status 0 with "".
                            String objects = "";
                            try{
                                JSONObject result = new JSONObject(responseString);
                                objects = result.getString("data");
                            }catch (JSONException e) {
                                e.printStackTrace();
                            }

                            SoftideRestClient.sendEvent(28, 0, objects);
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 授权关注--/api/v3/authorize/apply
     * @param context
     * @param params
     */
    public static void authorizeApplyV2(final Context context, final JSONObject params) {
        // POSTs params to the authorize endpoint under event type 30's neighbour, type 29.
        client.post(context, getAbsoluteUrl("/api/v3/authorize/apply"),
                new StringEntity(params.toString(), "utf-8"), "application/json",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/authorize/apply fail" + responseString);
                        // Failure posts an empty message rather than the response body, so
                        // subscribers get no server detail here.
                        SoftideRestClient.sendEvent(29, 1, "");
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        try {
                            LogUtil.d("+++++use /api/v3/authorize/apply success" + responseString);
                            JSONObject result = new JSONObject(responseString);
                            // On code "0000" the whole response text is sent, not just "data", so
                            // subscribers parse the envelope themselves. Any other code sends the
                            // server's "message" with status 1.
                            if (result.getString("code").equals("0000")) {
                                SoftideRestClient.sendEvent(29, 0, responseString);
                            } else {
                                SoftideRestClient.sendEvent(29, 1, result.getString("message"));
                            }
                        } catch (Exception e) {
                            // Unlike most methods here, a non-JSON body or a missing "code" or
                            // "message" key still posts an event: status 1 with a fixed failure
                            // text.
                            SoftideRestClient.sendEvent(29, 1, "授权失败");
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 监测接口-- /api/v3/track/apply
     * @param context
     * @param params
     */
    public static void trackApplyV2(final Context context, final JSONObject params) {
        // POSTs params to the track endpoint, whose DELETE and PUT forms are deleteTrackBedV2 and
        // updateTrackBedV2. Results use event type 30 and follow the same status rules as
        // authorizeApplyV2.
        client.post(context, getAbsoluteUrl("/api/v3/track/apply"),
                new StringEntity(params.toString(), "utf-8"), "application/json",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/track/apply fail" + responseString);
                        // Failure posts an empty message and discards the body.
                        SoftideRestClient.sendEvent(30, 1, "");
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        try {
                            LogUtil.d("+++++use /api/v3/track/apply success" + responseString);
                            JSONObject result = new JSONObject(responseString);
                            if (result.getString("code").equals("0000")) {
                                // Success carries the full response text, not only "data".
                                SoftideRestClient.sendEvent(30, 0, responseString);
                            } else {
                                SoftideRestClient.sendEvent(30, 1, result.getString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure posts status 1 with a fixed failure text instead of
                            // going silent.
                            SoftideRestClient.sendEvent(30, 1, "监测失败");
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 获取绑定床垫--/api/v3/user/bind/{loginame}
     * @param context
     */
    public static void getBindBedsV2(final Context context) {
        // GETs the bound beds for the stored login name, appended unencoded. Results use event
        // type 31.
        client.get(context, getAbsoluteUrl("/api/v3/user/bind/"+ SPUtils.get(context,"loginname","")), null, "application/json",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable
                            throwable) {
                        LogUtil.d("+++++use  /api/v3/user/bind/{loginname} fail" + responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(31, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("+++++use  /api/v3/user/bind/{loginname} success" + responseString);
                        String data = "";
                        try {
                            JSONObject object = new JSONObject(responseString);
                            data = object.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Posting from finally sends the event even if something other than a
                            // JSONException is thrown above. data stays "" when parsing fails, and
                            // the status is still 0.
                            SoftideRestClient.sendEvent(31, 0, data);
                        }
                    }
                });
    }
    /**
     * 解绑床垫--/api/v3/user/bind
     * @param context
     * @param params
     */
    public static void unbindBedV2(final Context context, final JSONObject params) {
        // Sends a DELETE with a JSON body to the bind path under event type 32. Local preferences
        // are not changed here, unlike in unSelectBedV2.
        client.delete(context,getAbsoluteUrl("/api/v3/user/bind"),new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("+++++use /api/v3/user/bind fail"+responseString);
                // The failure callback forwards the body text with status 1.
                SoftideRestClient.sendEvent(32, 1, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("+++++use /api/v3/user/bind success"+responseString);
                // A parse failure still posts status 0 with "".
                String objects = "";
                try {
                    JSONObject result = new JSONObject(responseString);
                    objects = result.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SoftideRestClient.sendEvent(32, 0, objects);
            }
        });
    }
    /**
     * 断开床垫--/api/v3/user/select
     * @param context
     */
    public static void unSelectBedV2(final Context context) {
         // DELETEs the selection for the stored login name, which is appended unencoded with no
         // request body. Results use event type 33.
         client.delete(context,getAbsoluteUrl("/api/v3/user/select/"+ SPUtils.get(context,"loginname","")),null,"application/json",new TextHttpResponseHandler(){

             @Override
             public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                 LogUtil.d("+++++use  use /api/v3/user/select/{loginname} fail"+responseString);
                 // Failure leaves "deviceid" in place.
                 SoftideRestClient.sendEvent(33, 1, responseString);
             }

             @Override
             public void onSuccess(int i, Header[] headers, String responseString) {
                 LogUtil.d("+++++use  use /api/v3/user/select/{loginname} success"+responseString);
                 // "deviceid" is removed as soon as the success callback runs, before the body is
                 // read and whatever the server's code says. "is_bind_bed" is left untouched.
                 SPUtils.remove(context,"deviceid");
                 String objects = "";
                 try {
                     JSONObject result = new JSONObject(responseString);
                     objects = result.getString("data");
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
                 // Status 0 is always posted here, with "" if the body did not parse.
                 SoftideRestClient.sendEvent(33, 0, objects);
             }
         });
    }

    /**
     * 发送事件
     * @param eventType eventType
     * @param status 状态码，0为成功
     * @param msg 响应内容
     */
    public static void sendEvent(int eventType, int status, String msg) {
        // Wraps the result in a MessageEvent whose message is a raw HashMap with two keys:
        // "status", an Integer that is 0 for success, and "responseString". Most handlers in this
        // class report through this method. Callers that need extra keys, such as the type-45
        // methods, build the event themselves.
        MessageEvent event = new MessageEvent();
        event.setEventType(eventType);
        // The map is untyped, so subscribers must cast "status" to Integer and "responseString" to
        // String when they read them.
        HashMap map = new HashMap();
        map.put("status", status);
        map.put("responseString", msg);
        event.setMessage(map);
        // Posts to the default EventBus instance, so only subscribers registered on that instance
        // receive the event.
        EventBus.getDefault().post(event);
    }

    /**
     * 获取压力值--/api/v3/user/pulse
     * @param context
     * @param pwa
     */
    public static void getPluseV2(final Context context, String pwa) {
        // pwa is appended as a path segment with no encoding, so a value containing a slash or a
        // space changes the URL. Results use event type 35.
        client.get(context,getAbsoluteUrl("/api/v3/user/pulse/" + pwa),null,"application/json",new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("+++++ use /v3/user/pulse/{bed_type} fail+++++" + responseString);
                // The failure callback forwards the body text with status 1.
                SoftideRestClient.sendEvent(35, 1, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("+++++ use /v3/user/pulse/{bed_type} success+++++" + responseString);
                // A parse failure still posts status 0 with "".
                String data = "";
                try {
                    JSONObject object = new JSONObject(responseString);
                    data = object.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SoftideRestClient.sendEvent(35, 0, data);
            }
        });
    }
    /**
     * 回复被关注信息--/api/v3/track/reply
     * @param context
     * @param params
     */
    public static void replyTrackV2(final Context context, final JSONObject params) {
        // POSTs params to the track-reply endpoint under event type 36.
        client.post(context,getAbsoluteUrl("/api/v3/track/reply"),
                new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("[debug] use /api/v3/track/reply fail" + responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(36, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("[debug] use /api/v3/track/reply success" + responseString);
                        // A parse failure still posts status 0 with "".
                        String data = "";
                        try {
                            JSONObject object = new JSONObject(responseString);
                            data = object.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(36, 0, data);
                    }
                });
    }
    /**
     * 回复日志授权信息--/api/v3/authorize/reply
     * @param context
     * @param params
     */
    public static void replyAuthorizeV2(final Context context, final JSONObject params) {

        // POSTs params to the authorize-reply endpoint under event type 37.
        client.post(context,getAbsoluteUrl("/api/v3/authorize/reply"),new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("[debug] use /api/v3/authorize/reply fail" + responseString);
                // The failure callback forwards the body text with status 1.
                SoftideRestClient.sendEvent(37, 1, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("[debug] use /api/v3/authorize/reply success" + responseString);
                try {
                    JSONObject object = new JSONObject(responseString);
                    // Success posts an empty message, so subscribers get no data from this reply.
                    // A code other than "0000" posts the server's message with status 1.
                    if ("0000".equals(object.getString("code"))) {
                        SoftideRestClient.sendEvent(37, 0, "");
                    } else {
                        SoftideRestClient.sendEvent(37, 1, object.getString("message"));
                    }
                } catch (JSONException e) {
                    // A parse failure uses status 2, which separates an unreadable body from a
                    // refused request (status 1).
                    SoftideRestClient.sendEvent(37, 2, "授权失败");
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 根据手机请求数据--/api/v3/sleep/day/quality
     * @param context
     * @param params
     */
    public static void getSleepQualityDayV2(final Context context, final JSONObject params) {
        // POSTs params for a day summary under event type 38, which getSleepQualityDayByDeviceIdV2
        // also uses. It applies the same empty-data and null-date checks as
        // getSleepQualityInitalDataByPhoneV2.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/day/quality"),
                new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/sleep/day/quality fail" + responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(38, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        try {
                            LogUtil.d("+++++use /api/v3/sleep/day/quality success" + responseString);
                            JSONObject object = new JSONObject(responseString);
                            String data = object.getString("data");
                            // A null reference, "" or the text "null" gives status 1 before any
                            // attempt to parse data as an object.
                            if (data == null || data.equals("") || data.equals("null")) {
                                SoftideRestClient.sendEvent(38, 1, data);
                            } else {
                                JSONObject dataObject = new JSONObject(data);
                                // A "date" that is JSON null prints as "null" and gives status 1;
                                // otherwise status 0 carries the data text. A missing "date" key
                                // throws, and no event follows.
                                String date = dataObject.get("date").toString();
                                if (date.equals("null")) {
                                    SoftideRestClient.sendEvent(38, 1, data);
                                } else {
                                    SoftideRestClient.sendEvent(38, 0, data);
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed, and no type-38 event is posted.
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 日报概况获取数据--/api/v3/sleep/day/quality/deviceId
     * @param context
     * @param params
     */
    public static void getSleepQualityDayByDeviceIdV2(final Context context, final JSONObject params) {
        // The device-id form of the day summary, under the same event type 38. The failure log
        // also records the request params.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/day/quality/deviceId"),
                new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/sleep/day/quality/deviceid fail" + params.toString() + "---" + responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(38, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        try {
                            LogUtil.d("+++++use /api/v3/sleep/day/quality/deviceid success" + responseString);
                            JSONObject object = new JSONObject(responseString);
                            String data = object.getString("data");
                            // There is no empty-data check before this parse. data of "null" or ""
                            // throws, and the catch posts nothing.
                            JSONObject dataObject = new JSONObject(data);
                            String date = dataObject.get("date").toString();
                            // A JSON null date, printed as "null", gives status 1; any other date
                            // gives status 0 with the data text.
                            if (date.equals("null")) {
                                SoftideRestClient.sendEvent(38, 1, data);
                            } else {
                                SoftideRestClient.sendEvent(38, 0, data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 获取心率-- /api/v3/sleep/day/heart
     * @param context
     * @param params
     */
    public static void getHeartRateV2(final Context context, final JSONObject params) {
        // Logs the relative path and body at error level; the logged path has no server root.
        // Results use event type 39, which getHeartRateByDeviceIdV2 also uses.
        LogUtil.e("/api/v3/sleep/day/heart" + params.toString());
        client.post(context,getAbsoluteUrl("/api/v3/sleep/day/heart"),
                new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/sleep/day/heart fail" + responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(39, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("+++++use /api/v3/sleep/day/heart success" + responseString);
                        String data = "";
                        try {
                            JSONObject object = new JSONObject(responseString);
                            data = object.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Posting from finally guarantees one event per success callback; data
                            // is "" if parsing failed.
                            SoftideRestClient.sendEvent(39, 0, data);
                        }

                    }
                });
    }

    /**
     * 获取心率通过deviceid-- /api/v3/sleep/day/heart/deviceId
     * @param context
     * @param params
     */
    public static void getHeartRateByDeviceIdV2(final Context context, final JSONObject params) {
        // The device-id form of the heart-rate request, under the same event type 39. The event is
        // posted after the try rather than from finally.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/day/heart/deviceId"),
                new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {

                        LogUtil.d("+++++use /api/v3/sleep/day/heart/deviceId fail" + responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(39, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("+++++use /api/v3/sleep/day/heart/deviceId success" + responseString);
                        // A parse failure still posts status 0 with "".
                        String data = "";
                        try {
                            JSONObject object = new JSONObject(responseString);
                            data = object.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(39, 0, data);
                    }
                });
    }

    /**
     * 获取翻身次数--/api/v3/sleep/day/turnover
     * @param context
     * @param params
     */
    public static void getTurnoverV2(final Context context, final JSONObject params) {
        // POSTs params for turnover data under event type 40, which getTurnoverByDeviceIdV2 also
        // uses.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/day/turnover"),
                new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/sleep/day/turnover fail" + responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(40, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("+++++use /api/v3/sleep/day/turnover success" + responseString);
                        // A parse failure still posts status 0 with "".
                        String data = "";
                        try {
                            JSONObject object = new JSONObject(responseString);
                            data = object.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(40, 0, data);
                    }
                });
    }

    /**
     * 获取翻身次数通过deviceId--/api/v3/sleep/day/turnover/deviceId
     * @param context
     * @param params
     */
    public static void getTurnoverByDeviceIdV2(final Context context, final JSONObject params) {
        // The device-id form of the turnover request, under the same event type 40.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/day/turnover/deviceId"),
                new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/sleep/day/turnover/deviceId fail" + responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(40, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("+++++use /api/v3/sleep/day/turnover/deviceId success" + responseString);
                        // A parse failure still posts status 0 with "".
                        String data = "";
                        try {
                            JSONObject object = new JSONObject(responseString);
                            data = object.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(40, 0, data);
                    }
                });
    }

    /**
     * 获取呼吸率-- /api/v3/sleep/day/breath
     * @param context
     * @param params
     */
    public static void getBreathRateV2(final Context context, final JSONObject params) {
        // POSTs params for breathing-rate data under event type 41, which
        // getBreathRateByDeviceIdV2 also uses.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/day/breath"),
                new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/sleep/day/breath fail" + responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(41, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("+++++use /api/v3/sleep/day/breath success" + responseString);
                        // A parse failure still posts status 0 with "".
                        String data = "";
                        try {
                            JSONObject object = new JSONObject(responseString);
                            data = object.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(41, 0, data);
                    }
                });
    }

    /**
     * 获取呼吸率通过deviceid -- /api/v3/sleep/day/breath/deviceId
     * @param context
     * @param params
     */
    public static void getBreathRateByDeviceIdV2(final Context context, final JSONObject params) {
        // The device-id form of the breathing-rate request, under the same event type 41.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/day/breath/deviceId"),
                new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/sleep/day/breath/deviceId fail" + responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(41, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("+++++use /api/v3/sleep/day/breath/deviceId success" + responseString);
                        // A parse failure still posts status 0 with "".
                        String data = "";
                        try {
                            JSONObject object = new JSONObject(responseString);
                            data = object.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(41, 0, data);
                    }
                });
    }

    /**
     * 获取抗打鼾--/api/v3/sleep/day/snore
     * @param context
     * @param params
     */
    public static void getAntiSnoreV2(final Context context, final JSONObject params) {
        // POSTs params for snore data under event type 42, which getAntiSnoreByDeviceIdV2 also
        // uses.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/day/snore"),
                new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/sleep/day/snore fail" + responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(42, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("+++++use /api/v3/sleep/day/snore success" + responseString);
                        // A parse failure still posts status 0 with "".
                        String data = "";
                        try {
                            JSONObject object = new JSONObject(responseString);
                            data = object.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(42, 0, data);
                    }
                });
    }

    /**
     * 获取抗打鼾通过deviceid-- /api/v3/sleep/day/snore/deviceId
     * @param context
     * @param params
     */
    public static void getAntiSnoreByDeviceIdV2(final Context context, final JSONObject params) {
        // The device-id form of the snore request, under the same event type 42.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/day/snore/deviceId"),
                new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/sleep/day/snore/deviceId fail" + responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(42, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("+++++use /api/v3/sleep/day/snore/deviceId success" + responseString);
                        // A parse failure still posts status 0 with "".
                        String data = "";
                        try {
                            JSONObject object = new JSONObject(responseString);
                            data = object.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(42, 0, data);
                    }
                });
    }
    /**
     * 获取被关注列表通过用户--/api/v3/track
     * @param context
     */
    public static void getTrackBedV2(final Context context) {
        // GETs the track list for the stored login name, appended unencoded. Results use event
        // type 44.
        client.get(context,getAbsoluteUrl("/api/v3/track/" + SPUtils.get(context,"loginname","")),null,"application/json",new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("+++++use /api/v3/track/{loginname} fail" + responseString);
                // The failure callback forwards the body text with status 1.
                SoftideRestClient.sendEvent(44, 1, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("+++++use /api/v3/track/{loginname} success" + responseString);
                // A parse failure still posts status 0 with "".
                String data = "";
                try {
                    JSONObject object = new JSONObject(responseString);
                    data = object.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SoftideRestClient.sendEvent(44, 0, data);
            }
        });
    }

    /**
     * 获取当日日报数据--/api/v3/sleep/day/deviceId
     * @param context
     * @param params
     * @param index
     */
    public static void getSleepQualityInitalByDeviceIDV2(final Context context, final JSONObject params, final int index){
        // Posts to the same day endpoint as getSleepQualityInitalDataByDeviceIdV2 but builds the
        // MessageEvent itself under type 45. This lets it add an "index" key copied from the
        // argument, so a subscriber that sends several requests can match each reply to its slot;
        // for example, a call with index 3 comes back with "index"=3.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/day/deviceId"),new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("+++++use /api/v3/sleep/day/deviceId fail" + responseString);
                // The event is built by hand because sendEvent cannot carry the extra "index" key.
                // The map otherwise has the same "status" and "responseString" shape.
                MessageEvent event = new MessageEvent();
                event.setEventType(45);
                HashMap map = new HashMap();
                map.put("status", 1);
                map.put("responseString", responseString);
                map.put("index", index);
                event.setMessage(map);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("+++++use /api/v3/sleep/day/deviceId success" + responseString);
                // data falls back to "" when the body does not parse, as in the other handlers.
                String data = "";
                try {
                    JSONObject object = new JSONObject(responseString);
                    data = object.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MessageEvent event = new MessageEvent();
                event.setEventType(45);
                HashMap map = new HashMap();
                map.put("status", 1);
                map.put("responseString", data);
                map.put("index", index);
                event.setMessage(map);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Uses the same endpoint and event type 45 as the index overload, but tags the map with
     * "aim"=1 instead of "index". Subscribers can tell the two flows apart by which key is
     * present. This overload posts status 0 on success and 1 on failure.
     */
    public static void getSleepQualityInitalByDeviceIDV2(final Context context, final JSONObject params){
        client.post(context,getAbsoluteUrl("/api/v3/sleep/day/deviceId"),new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("+++++use /api/v3/sleep/day/deviceId fail" + responseString);
                // The failure event carries the raw body, status 1 and the "aim" tag.
                MessageEvent event = new MessageEvent();
                event.setEventType(45);
                HashMap map = new HashMap();
                map.put("status", 1);
                map.put("responseString", responseString);
                map.put("aim", 1);
                event.setMessage(map);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("+++++use /api/v3/sleep/day/deviceId success" + responseString);
                // A parse failure still posts status 0 with "" and the "aim" tag.
                String data = "";
                try {
                    JSONObject object = new JSONObject(responseString);
                    data = object.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MessageEvent event = new MessageEvent();
                event.setEventType(45);
                HashMap map = new HashMap();
                map.put("status", 0);
                map.put("responseString", data);
                map.put("aim", 1);
                event.setMessage(map);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 根据设备id获取周报数据--/api/v3/sleep/period/quality/deviceId
     * @param context
     * @param params
     */
    public static void getWeekDataByDeivceIdV2(final Context context, final JSONObject params){
        // POSTs params to the device-id period endpoint under event type 47, the same type as
        // getWeekDataV2. Both logs include the request params.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/period/quality/deviceId"),new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("+++++ use /api/v3/sleep/period/quality/deviceId fail+++++" + params.toString() + responseString);
                // The failure callback forwards the body text with status 1.
                SoftideRestClient.sendEvent(47, 1, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("+++++ use /api/v3/sleep/period/quality/deviceId success" + params.toString() + responseString );
                // A parse failure still posts status 0 with "".
                String data = "";
                try {
                    JSONObject object = new JSONObject(responseString);
                    data = object.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SoftideRestClient.sendEvent(47, 0, data);
            }
        });
    }

    /**
     * 获取周报数据--/api/v3/sleep/period/quality
     * @param context
     * @param params
     */
    public static void getWeekDataV2(final Context context, final JSONObject params){
        // Targets the same path as getMonthDataV2, so the two requests differ only in params. The
        // event type, 47 here and 48 there, is what tells subscribers which one replied.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/period/quality"),new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("+++++ use /api/v3/sleep/period/quality fail+++++" + params.toString() + responseString);
                // The failure callback forwards the body text with status 1.
                SoftideRestClient.sendEvent(47, 1, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("+++++ use /api/v3/sleep/period/quality success" + params.toString() + responseString);
                // A parse failure still posts status 0 with "".
                String data = "";
                try {
                    JSONObject object = new JSONObject(responseString);
                    data = object.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SoftideRestClient.sendEvent(47, 0, data);
            }
        });
    }
    /**
     * 修改已绑定床垫详情--/api/v3/user/bind
     * @param context
     * @param params
     */
    public static void updateBindBedV2(final Context context, final JSONObject params){
        // PUTs params to the bind path under event type 34. updateBedInfoV2 sends the same kind of
        // request but reports as type 24.
        client.put(context,getAbsoluteUrl("/api/v3/user/bind"),
                new StringEntity(params.toString(), "utf-8"), "application/json",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/user/bind fail"+responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(34, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("+++++use /api/v3/user/bind success"+responseString);
                        // A parse failure still posts status 0 with "".
                        String objects = "";
                        try {
                            JSONObject result = new JSONObject(responseString);
                            objects = result.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SoftideRestClient.sendEvent(34, 0, objects);
                    }
                });
    }

    /**
     * 获取月报数据--/api/v3/sleep/period/quality
     * @param context
     * @param params
     */
    public static void getMonthDataV2(final Context context, final JSONObject params){
        // Same path as getWeekDataV2 but reports under event type 48, which
        // getMonthDataByDeviceIdV2 also uses.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/period/quality"),new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("+++++ use /api/v3/sleep/period/quality fail+++++" + params.toString() + responseString);
                // The failure callback forwards the body text with status 1.
                SoftideRestClient.sendEvent(48, 1, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("+++++ use /api/v3/sleep/period/quality success" + params.toString() + responseString);
                // A parse failure still posts status 0 with "".
                String data = "";
                try {
                    JSONObject object = new JSONObject(responseString);
                    data = object.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SoftideRestClient.sendEvent(48, 0, data);
            }
        });
    }

    /**
     * 获取月报数据通过Deviceid-- /api/v3/sleep/period/quality/deviceId
     * @param context
     * @param params
     */
    public static void getMonthDataByDeviceIdV2(final Context context, final JSONObject params){
        // The device-id form of the period request, sharing its path with getWeekDataByDeivceIdV2
        // but reporting under event type 48.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/period/quality/deviceId"),new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("+++++ use /api/v3/sleep/period/quality/deviceId fail+++++" + params.toString() + responseString);
                // The failure callback forwards the body text with status 1.
                SoftideRestClient.sendEvent(48, 1, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("+++++ use /api/v3/sleep/period/quality/deviceId success" + params.toString() + responseString);
                // A parse failure still posts status 0 with "".
                String data = "";
                try {
                    JSONObject object = new JSONObject(responseString);
                    data = object.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SoftideRestClient.sendEvent(48, 0, data);
            }
        });
    }

    public static void getRecommendationV2(final Context context, final String pwa){
    }

    /**
     * 根据设备id获取周报数据--/api/v3/sleep/week/quality/deviceId
     * @param context
     * @param params
     */
    public static void getSleepQualityByWeekV2(final Context context, final JSONObject params){
        // POSTs params to the device-id week endpoint under event type 46.
        client.post(context,getAbsoluteUrl("/api/v3/sleep/week/quality/deviceId"),new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("+++++use /api/v3/sleep/week/quality/deviceId fail" + responseString);
                // The failure callback forwards the body text with status 1.
                SoftideRestClient.sendEvent(46, 1, responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("+++++use /api/v3/sleep/week/quality/deviceId success" + responseString);
                // A parse failure still posts status 0 with "".
                String data = "";
                try {
                    JSONObject object = new JSONObject(responseString);
                    data = object.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SoftideRestClient.sendEvent(46, 0, data);
            }
        });
    }

    /**
     * 修改用户关联信息表
     * @param context
     * @param params
     */
    public static void updateUserExtendV3(final Context context, final JSONObject params) {
        // Logs the URL, a "?" separator and the body, then POSTs params to the user extend
        // endpoint under event type 56.
        LogUtil.e(getAbsoluteUrl("/api/v3/user/extend") + "?"  + params.toString());
        client.post(context, getAbsoluteUrl("/api/v3/user/extend"),
                new StringEntity(params.toString(),"utf-8"),"application/json",new TextHttpResponseHandler(){

                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d("+++++use /api/v3/user/extend fail" + responseString);
                        // The failure callback forwards the body text with status 1.
                        SoftideRestClient.sendEvent(56, 1, responseString);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        LogUtil.d("+++++use /api/v3/user/extend success" + responseString);
                        try {
                            JSONObject object = new JSONObject(responseString);
                            String code = object.getString("code");
                            if ("0000".equals(code)) {
                                // On success the message is the code text itself, "0000", not the
                                // data. A different code sends the server's message with status 1.
                                SoftideRestClient.sendEvent(56, 0, code);
                            } else {
                                SoftideRestClient.sendEvent(56, 1, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A parse failure posts status 2 with an empty message, which
                            // separates it from a refused update.
                            SoftideRestClient.sendEvent(56, 2, "");
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取软件版本号--/api/v3/user/soft
     * @param context
     */
    public static void getVersion(final Context context) {
        // The body is fixed at phone_type 0 and app_type 1, both sent as JSON numbers; no user
        // data is included. Results use event type 57.
        try {
            JSONObject params = new JSONObject();
            params.put("phone_type",0);
            params.put("app_type", 1);
            client.post(context,getAbsoluteUrl("/api/v3/user/soft"),
                    new StringEntity(params.toString(), "utf-8"), "application/json",
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                            LogUtil.d("+++++use /getversion fail" + responseString);
                            // The failure callback forwards the body text with status 1.
                            SoftideRestClient.sendEvent(57, 1, responseString);
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String responseString) {
                            LogUtil.d("+++++use /getversio success" + responseString);
                            try {
                                JSONObject object = new JSONObject(responseString);
                                // Only on code "0000" does the message carry "data". Every other
                                // outcome, including an unparseable body, sends the whole raw
                                // response with status 1 so the subscriber can inspect it.
                                if ("0000".equals(object.getString("code"))) {
                                    SoftideRestClient.sendEvent(57, 0, object.getString("data"));
                                } else {
                                    SoftideRestClient.sendEvent(57, 1, responseString);
                                }
                            } catch (JSONException e) {
                                SoftideRestClient.sendEvent(57, 1, responseString);
                                e.printStackTrace();
                            }
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the phone number from the stored login name. The cast to String throws
     * ClassCastException if something else is stored, and since only JSONException is caught, that
     * exception reaches the caller. Results use event type 139, which the device-id overload also
     * uses.
     */
    public static void requestNapByPhone(final Context context, String date) {
        try {
            JSONObject params = new JSONObject();
            params.put("phone", (String) SPUtils.get(context, "loginname",""));
            params.put("date", date);
            client.post(context, getAbsoluteUrl("/api/v3/sleep/day/nap/phone")
                    , new StringEntity(params.toString(),"utf-8"), "application/json",
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                            LogUtil.d("+++++use /api/v3/sleep/day/nap/phone fail" + responseString);
                            // The failure callback forwards the body text with status 1.
                            SoftideRestClient.sendEvent(139, 1, responseString);
                        }
                        @Override
                        public void onSuccess(int i, Header[] headers, String responseString) {
                            LogUtil.d("+++++use /api/v3/sleep/day/nap/phone success" + responseString);
                            try {
                                JSONObject object = new JSONObject(responseString);
                                // Code "0000" sends "data" with status 0. Any other code, or a
                                // body that does not parse, sends the whole raw response with
                                // status 1.
                                if ("0000".equals(object.getString("code"))) {
                                    SoftideRestClient.sendEvent(139, 0, object.getString("data"));
                                } else {
                                    SoftideRestClient.sendEvent(139, 1, responseString);
                                }
                            } catch (JSONException e) {
                                SoftideRestClient.sendEvent(139, 1, responseString);
                                e.printStackTrace();
                            }
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This four-argument overload targets the device-id nap path with the given device and sensor
     * ids; sensorId is sent as a JSON number. Results use event type 139 and the same status rules
     * as the phone form.
     */
    public static void requestNapByPhone(final Context context, String deviceId, int sensorId, String date) {
        try {
            JSONObject params = new JSONObject();
            params.put("device_id", deviceId);
            params.put("sensor_id", sensorId);
            params.put("date", date);
            client.post(context, getAbsoluteUrl("/api/v3/sleep/day/nap/deviceId")
                    , new StringEntity(params.toString(),"utf-8"), "application/json",
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                            LogUtil.d("+++++use //api/v3/sleep/day/nap/deviceId fail" + responseString);
                            // The failure callback forwards the body text with status 1 under the
                            // shared type 139.
                            SoftideRestClient.sendEvent(139, 1, responseString);
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String responseString) {
                            LogUtil.d("+++++use //api/v3/sleep/day/nap/deviceId success" + responseString);
                            try {
                                JSONObject object = new JSONObject(responseString);
                                // Code "0000" sends "data" with status 0; every other outcome
                                // sends the raw response with status 1.
                                if ("0000".equals(object.getString("code"))) {
                                    SoftideRestClient.sendEvent(139, 0, object.getString("data"));
                                } else {
                                    SoftideRestClient.sendEvent(139, 1, responseString);
                                }
                            } catch (JSONException e) {
                                SoftideRestClient.sendEvent(139, 1, responseString);
                                e.printStackTrace();
                            }
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
