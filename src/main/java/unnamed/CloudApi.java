/*
 * Sends the app's requests to a remote sleep-monitoring REST service and hands every answer back
 * through EventBus instead of return values. Most public methods build a URL with buildUrl, send a
 * JSON body or a path parameter through the one shared AsyncHttpClient, and return at once; the
 * loopj callbacks later call postMessageEvent with a numeric event type and a status, so callers
 * must subscribe to MessageEvent and switch on that type. Several methods read the stored login
 * name through SpUtils at call time, and getSelectedBed, postUserSelect, deleteSelectedBed and
 * postUser also write or remove stored values. Two methods, postSleepDayByPhone and
 * postSleepDayRecord, take the caller's own response handler and post no event.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.entity.AppSelectBed;
import com.cyrolix.smartbed.entity.AppUser;
import com.cyrolix.smartbed.entity.MessageEvent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

/**
 * Holds only static members, so there is one configuration and one client for the whole process,
 * and the static block below runs once, when the class is first used, before any request here can
 * be sent.
 */
public class CloudApi {

    /**
     * Base address used when no "smartbed.server" system property is set and
     * App.defaultEnvironment() returns AppBuildType.RELEASE.
     */
    public static final String INK_BASE_URL = "https://sleep-cloud.example/cloud2";
    /**
     * Base address used for every build type other than RELEASE, again only when the system
     * property override is absent.
     */
    public static final String TOP_BASE_URL = "https://test.sleep-cloud.example/cloud2";

    /**
     * Shared by every request in this class; because the field is public and not final, a header
     * or setting changed on it elsewhere applies to all later calls, and replacing it would drop
     * the timeout, header and credentials set in the static block.
     */
    public static AsyncHttpClient httpClient = new AsyncHttpClient();

    static {
        // add Header
        httpClient .setTimeout(90000);
        // The timeout set just above is in milliseconds, so a request may wait up to 90 seconds.
        // This header goes on every request from the client, GETs and DELETEs included, even
        // though post and put also pass the content type as an argument.
        httpClient.addHeader("Content-Type", "application/json");
        // Registers Basic credentials on the client once, so every request sent through httpClient
        // carries them; no method below sets credentials per call.
        httpClient.setBasicAuth("admin", "YOUR_PASSWORD");
    }

    // 根据构建类型选择服务器地址
    public static String buildUrl(String uri) {
        // The system property, when present, wins over the build type and is used as the prefix
        // verbatim: no slash is inserted, so a property "P" and uri "/api/v3/user" give
        // "P/api/v3/user", and a property ending in "/" yields a double slash.
        String server = System.getProperty("smartbed.server");
        if (server != null) {
            return server + uri;
        }
        // App.defaultEnvironment() is read on every call, so the host follows its value at that
        // moment. The uri must begin with "/" because it is appended directly to the base address.
        if (App.defaultEnvironment() == AppBuildType.RELEASE) {
            return INK_BASE_URL + uri;
        } else {
            return TOP_BASE_URL + uri;
        }
    }

    /**
     * 复通信息
     *
     */
    public static void replyTrack(Context context, JSONObject jsonObject) {

        // Posts the caller's JSON unchanged and reports the outcome as event type 36; nothing is
        // returned and the result arrives later through EventBus.
        String url = buildUrl("/api/v3/track/reply");

        // The body string is taken from jsonObject.toString() now, so changes the caller makes to
        // the object after this call do not alter what is sent.
        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                // loopj calls onFailure for connection errors and for non-2xx statuses; s is
                // whatever body text arrived and can be null, in which case the log shows "null"
                // and the event carries null.
                Logger.log("[debug] use /api/v3/track/reply fail" + s);
                postMessageEvent(36, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("[debug] use /api/v3/track/reply success" + s);
                String data = "";
                try {
                    // This local object shadows the request parameter inside the try block. If the
                    // body is not JSON or has no "data" key, data keeps its initial "" and the
                    // event below still reports status 0.
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Status 0 is posted for every 2xx answer without looking at any "code" field; for
                // a body such as {"code":"0000","data":null} getString yields the four-letter text
                // "null", which is what subscribers receive.
                postMessageEvent(36, 0, data);
            }
        });
    }

    /**
     * 邀请授权
     */
    public static void applyAuthorize(Context context, JSONObject jsonObject) {

        // Same request shape as replyTrack, but the success callback checks the service's "code"
        // field and reports event type 29.
        String url = buildUrl("/api/v3/authorize/apply");

        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/authorize/apply fail" + s);
                // A transport failure reports status 1 with an empty string rather than the
                // response body, so subscribers cannot show the server's text in this case.
                postMessageEvent(29, 1, "");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    Logger.log("+++++use /api/v3/authorize/apply success" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    // The code is compared as text. getString turns a numeric value into its
                    // decimal form, so a body with "code":0 yields "0", which does not equal
                    // "0000" and falls into the else branch.
                    if (code.equals("0000")) {
                        postMessageEvent(29, 0, s);
                    } else {
                        // A non-"0000" code forwards the service's "message" text with status 1;
                        // if "message" is absent, getString throws and the catch below posts
                        // status 1 with its fixed fallback text instead.
                        postMessageEvent(29, 1, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // Because the catch takes any Exception, malformed JSON, a missing "code" and
                    // a missing "message" all end here with status 1 and the same fixed text.
                    postMessageEvent(29, 1, "授权失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 复通授权
     */
    public static void replyAuthorize(Context context, JSONObject jsonObject) {

        // Posts the caller's JSON and reports event type 37 with three statuses: 0 for a "0000"
        // code, 1 for a service or transport failure, 2 when the success body cannot be read.
        String url = buildUrl("/api/v3/authorize/reply");

        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("[debug] use /api/v3/authorize/reply fail" + s);
                // Transport failure forwards the raw body s with status 1, unlike applyAuthorize,
                // which sends an empty string.
                postMessageEvent(37, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("[debug] use /api/v3/authorize/reply success" + s);
                try {

                    JSONObject jsonObject = new JSONObject(s);

                    if ("0000".equals(jsonObject.getString("code"))) {
                        // On success the event carries an empty string, so subscribers learn only
                        // that the call succeeded and get no response data.
                        postMessageEvent(37, 0, "");
                    } else {
                        postMessageEvent(37, 1, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here, covering a body that is not JSON and a
                    // missing "code" or "message"; status 2 separates this case from the service's
                    // own rejection.
                    postMessageEvent(37, 2, "授权失败");
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 提交意见反馈
     *
     */

    public static void postFeedback(Context context, String feedbackText, String feedbackDate, int feedbackType) {

        // Builds the request body itself instead of taking one from the caller; the stored login
        // name is read now, at call time, not when the answer arrives.
        String url = buildUrl("/api/v3/user/feedback");

        try {
            JSONObject jsonObject = new JSONObject();

            // SpUtils.get is given "" as its default value; whatever it returns is stored under
            // "login_name" as is.
            jsonObject.put("login_name", SpUtils.get(context, "loginname", ""));
            jsonObject.put("feedback_text", feedbackText);
            jsonObject.put("feedback_date", feedbackDate);
            // feedbackType is put as a JSON number, while feedbackDate goes in as whatever text
            // the caller passed, with no format check here.
            jsonObject.put("feedback_type", feedbackType);

            // Logs the whole request body before sending, so the feedback text appears in the log.
            Logger.log("+++++use /api/v3/user/feedback" + jsonObject.toString());
            // The outer try around building and sending means any exception thrown before the
            // request is queued is only printed: no request is sent and no event 28 is posted.
            httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    Logger.log("+++++use /api/v3/user/feedback fail" + s);
                    postMessageEvent(28, 1, s);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    Logger.log("+++++use /api/v3/user/feedback success" + s);

                    String data = "";
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A missing "data" key or unparsable body leaves data as "" and still
                        // reports status 0 below.
                        data = jsonObject.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    postMessageEvent(28, 0, data);
                }
            });
        } catch (Exception e) {
            // Reached only when building the body or queueing the request throws; the caller gets
            // neither a request nor an event in that case.
            e.printStackTrace();
        }
    }

    /**
     * 获取APP最新版本
     *
     */

    public static void getAppVersion(Context context) {

        // Asks for the latest app version; the body holds two fixed numeric fields and no user
        // data, and the result comes back as event type 57.
        String url = buildUrl("/api/v3/user/soft");

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("phone_type", 0);
            jsonObject.put("app_type", 1);

            // Appending "" leaves the URL unchanged.
            httpClient.post(context, url + "", new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    Logger.log("+++++use /getversion fail" + s);
                    postMessageEvent(57, 1, s);
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    Logger.log("+++++use /getversio success" + s);

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.getString("code");

                        // Only a "0000" code extracts "data"; any other code forwards the entire
                        // raw body with status 1, so subscribers get either the data text or the
                        // full response and must tell them apart by status.
                        if ("0000".equals(code)) {
                            postMessageEvent(57, 0, jsonObject.getString("data"));
                        } else {
                            postMessageEvent(57, 1, s);
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, or lacks "code" or "data", is also forwarded
                        // raw with status 1.
                        postMessageEvent(57, 1, s);
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            // Catches a failure while putting the two fixed fields; in that case no request is
            // made and no event is posted.
            e.printStackTrace();
        }

    }

    /**
     * 追踪（监护）APP用户的设置
     *
     */

    public static void getTrackByLoginName(Context context) {

        // The stored login name is appended after the base address and path exactly as stored,
        // with no URL encoding, so a name "abc" yields ".../api/v3/track/abc" and a name
        // containing "/" or a space changes the path.
        String url = buildUrl("/api/v3/track/") + SpUtils.get(context, "loginname", "");

        // A GET with a null entity; the content type argument is passed along for the request, and
        // there is no body.
        httpClient.get(context, url, null, "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/track/{loginname} fail" + s);
                postMessageEvent(44, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                // On any 2xx answer the event below reports status 0, even when "data" is missing
                // or JSON null, which arrives as "" or "null" respectively.
                Logger.log("+++++use /api/v3/track/{loginname} success" + s);
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                postMessageEvent(44, 0, data);
            }
        });
    }

    /**
     * 追踪管理
     *
     */
    public static void applyTrack(Context context, JSONObject jsonObject) {
        // Posts the caller's JSON to the track apply endpoint with POST; putTrackApply and
        // deleteTrackApply use the same path with PUT and DELETE. Results come back as event type
        // 30.
        String url = buildUrl("/api/v3/track/apply");

        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/track/apply fail" + s);
                // Like applyAuthorize, a transport failure reports an empty string instead of the
                // body.
                postMessageEvent(30, 1, "");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    Logger.log("+++++use /api/v3/track/apply success" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    // Equivalent to "0000".equals(code) here, because getString never returns
                    // null: a missing or absent code throws instead and lands in the catch below.
                    if (code.equals("0000")) {
                        postMessageEvent(30, 0, s);
                    } else {
                        postMessageEvent(30, 1, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // Any exception, including malformed JSON and a missing "message", reports
                    // status 1 with a fixed fallback text.
                    postMessageEvent(30, 1, "监测失败");
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 根据手机号return绑定的设备id
     *
     */

    public static void getSelectedBed(Context context){
        // Looks up the bed chosen by the stored login name and keeps two stored values in step
        // with the answer: "deviceid" and "is_bind_bed" are set when a bed is found and removed in
        // every other answered case. Event type 1 carries status 0 (bed found), 1 (no bed), -1
        // (service code or parsing failure) or 2 (transport failure).
        String url =buildUrl("/api/v3/user/select/"+ SpUtils.get(context, "loginname", ""));

        httpClient.get(context,url,null,"application/json",new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("[debug] use /api/v3/user/select/{loginname} fail" + s);
                // A transport failure uses status 2 and, unlike the other non-success branches of
                // this method, leaves the stored device id and bind flag untouched.
                postMessageEvent(1, 2, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    Logger.log("[debug] use /api/v3/user/select/{loginname} success" + s);
                    // Both "data" and "code" must be present; either missing throws and goes to
                    // the catch below, which reports -1 and clears the stored values.
                    JSONObject jsonObject = new JSONObject(s);
                    String data = jsonObject.getString("data");

                    String code = jsonObject.getString("code");
                    if (code.equals("0000")) {
                        // A JSON null "data" is read by getString as the text "null", which is why
                        // the string is compared here rather than checking for a Java null.
                        if (!data.equals("null")) {
                            // Gson maps the data object onto AppSelectBed; a device id that is
                            // null or "" is treated the same as no bed at all, per
                            // StringUtils.isEmpty.
                            AppSelectBed appSelectBed = new Gson().fromJson(data, AppSelectBed.class);
                            if (!StringUtils.isEmpty(appSelectBed.getDeviceId())) {
                                // Both values are written before the event is posted, in this
                                // order: the device id first, then the boolean flag.
                                SpUtils.put(context, "deviceid", appSelectBed.getDeviceId());
                                SpUtils.put(context,"is_bind_bed",true);
                                postMessageEvent(1, 0, data);
                            } else {
                                // Here the event is posted before the two keys are removed, so a
                                // subscriber running on the posting thread, the EventBus default,
                                // may still read the old values during delivery.
                                postMessageEvent(1, 1, data);
                                SpUtils.remove(context,"is_bind_bed");
                                SpUtils.remove(context, "deviceid");
                            }
                        } else {
                            // Reached for "data": null, which getString returns as "null"; handled
                            // exactly like a bed record with an empty device id.
                            postMessageEvent(1, 1, data);
                            SpUtils.remove(context,"is_bind_bed");
                            SpUtils.remove(context, "deviceid");
                        }
                    }else {
                        // Any code other than "0000" reports -1 with the data text and also clears
                        // both stored values.
                        postMessageEvent(1, -1, data);
                        SpUtils.remove(context,"is_bind_bed");
                        SpUtils.remove(context, "deviceid");
                    }
                } catch (Exception e) {
                    // Catches every exception, including a Gson failure on malformed data, and
                    // reports -1 with an empty string after clearing the stored values.
                    postMessageEvent(1, -1, "");
                    SpUtils.remove(context,"is_bind_bed");
                    SpUtils.remove(context, "deviceid");
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 选择绑定的床
     */
    public static void postUserSelect(Context context, JSONObject jsonObject) {
        // Selects a bed for the user. On a readable answer it stores "deviceid", "is_bind_bed" and
        // "bed_side", taking the device and side from the caller's request object rather than from
        // the response, and reports event type 2.
        String url = buildUrl("/api/v3/user/select");

        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use  /api/v3/user/select fail" + s);
                // Transport failure reports status 1 with the raw body; nothing is stored.
                postMessageEvent(2, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    // Named response, not jsonObject, so the request parameter captured by this
                    // callback stays visible for the reads just below.
                    JSONObject response = new JSONObject(s);
                    String data = response.getString("data");
                    Logger.log("+++++use  /api/v3/user/select success" + s);
                    // These three writes happen before the code check, so they run for any
                    // parsable response that has a "data" key, whatever its code. If the request
                    // lacks "device_id" or an integer "bed_side", getString or getInt throws, the
                    // remaining writes are skipped and no event is posted.
                    SpUtils.put(context, "deviceid", jsonObject.getString("device_id"));
                    SpUtils.put(context, "is_bind_bed", true);
                    SpUtils.put(context, "bed_side", jsonObject.getInt("bed_side"));
                    // Only after storing does the code decide the status: "0000" forwards data
                    // with 0, anything else forwards the service's "message" with 1.
                    if (response.getString("code").equals("0000")) {
                        postMessageEvent(2, 0, data);
                    } else {
                        postMessageEvent(2, 1, response.getString("message"));
                    }
                } catch (JSONException e) {
                    // A JSONException from the response or from the request object ends the
                    // callback here without posting event 2, so a subscriber waiting on it
                    // receives nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除选择的床
     */
    public static void deleteSelectedBed(Context context) {
        // Deletes the stored login name's bed selection with an HTTP DELETE that has no body; the
        // login name is part of the path, as in getSelectedBed.
        String url = buildUrl("/api/v3/user/select/" + SpUtils.get(context, "loginname", ""));

        httpClient.delete(context, url, null, "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use  use /api/v3/user/select/{loginname} fail" + s);
                postMessageEvent(33, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use  use /api/v3/user/select/{loginname} success" + s);
                // The stored device id is removed as soon as any 2xx answer arrives, before the
                // body is parsed and whatever "data" says.
                SpUtils.remove(context, "deviceid");
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 is reported for every 2xx answer, with data "" when the body could not
                // be read.
                postMessageEvent(33, 0, data);
            }
        });
    }

    /**
     * Fetches attention records for the stored login name and always reports event type 21 with
     * status 0 on a 2xx answer, passing "data" through even when it is "null" or "".
     */
    public static void getAttentionRecord(Context context) {
        String url = buildUrl("/api/v3/sleep/day/attention/") + SpUtils.get(context, "loginname", "");

        httpClient.get(context, url, null, "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("[debug] use /api/v3/sleep/day/attention/{login_name} failure" + s);
                // Same event type and failure status as getAttentionRecordChecked, so a subscriber
                // cannot tell which of the two methods produced a given event 21.
                postMessageEvent(21, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("[debug] use /api/v3/sleep/day/attention/{login_name} success" + s);
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                postMessageEvent(21, 0, data);
            }
        });
    }

    /**
     * Sends the same GET as getAttentionRecord, but on a 2xx answer turns an absent result into
     * status 1 instead of 0.
     */
    public static void getAttentionRecordChecked(Context context) {
        String url = buildUrl("/api/v3/sleep/day/attention/") + SpUtils.get(context, "loginname", "");

        httpClient.get(context, url, null, "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("[debug] use /api/v3/sleep/day/attention/{login_name} failure" + s);
                postMessageEvent(21, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("[debug] use /api/v3/sleep/day/attention/{login_name} success" + s);
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: {"data":null} gives "null" and status 1; an unparsable body leaves data
                // at "" and also gives status 1; any other data text gives status 0.
                if (data.equals("null") || data.equals("")) {
                    postMessageEvent(21, 1, data);
                } else {
                    postMessageEvent(21, 0, data);
                }

            }
        });
    }

    /**
     * 修改追踪表记录
     *
     */

    public static void putTrackApply(Context context, JSONObject jsonObject) {
        // Updates a track record with PUT on the same path that applyTrack posts to, and reports
        // event type 23.
        String url = buildUrl("/api/v3/track/apply");

        httpClient.put(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("[debug] use /api/v3/track/apply fail" + s);
                postMessageEvent(23, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    Logger.log("[debug] use /api/v3/track/apply success" + s);
                    // The parsed value is discarded; this line only makes the callback fail fast
                    // when the body is not JSON or lacks "data", in which case the catch below
                    // runs and no event 23 is posted.
                    new JSONObject(s).getString("data");


                    // The event carries "reply_account" from the caller's request object, not from
                    // the response; if the request has no such key, getString throws and no event
                    // is posted.
                    postMessageEvent(23, 0, jsonObject.getString("reply_account"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 删除追踪表记录
     *
     */

    public static void deleteTrackApply(Context context, JSONObject jsonObject) {
        // Deletes a track record; the loopj delete overload used here sends the caller's JSON as
        // the request body, since the record is identified there rather than in the path.
        String url = buildUrl("/api/v3/track/apply");

        httpClient.delete(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/track/apply fail" + s);
                // Transport failure reports status 1 with the raw body under event type 22.
                postMessageEvent(22, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/track/apply success" + s);
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 is posted for every 2xx answer, with data "" when the body cannot be
                // read.
                postMessageEvent(22, 0, data);

            }
        });
    }

    /**
     * 根据床type return 用户硬件参数
     *
     */

    public static void getPulseByBedType(Context context, String bedType) {
        // The bed type is appended to the path as passed, with no encoding; a null bedType becomes
        // the text "null" in the URL.
        String url = buildUrl("/api/v3/user/pulse/") + bedType;

        httpClient.get(context, url, null, "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++ use /v3/user/pulse/{bed_type} fail+++++" + s);
                postMessageEvent(35, 1, s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Logger.log("+++++ use /v3/user/pulse/{bed_type} success+++++" + s);
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reports event type 35; a missing or unparsable "data" still yields status 0 with
                // "".
                postMessageEvent(35, 0, data);
            }
        });
    }

    /**
     * @说明 查询用户绑定的床表
     */
    public static void getUserBind(Context context) {
        // Fetches the bindings for the stored login name, reporting event type 31.
        String url = buildUrl("/api/v3/user/bind/") + SpUtils.get(context, "loginname", "");

        httpClient.get(context, url, null, "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use  /api/v3/user/bind/{loginname} fail" + s);
                postMessageEvent(31, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use  /api/v3/user/bind/{loginname} success" + s);
                String data = "";

                try {

                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Posting from finally means the event goes out whether or not parsing
                    // succeeded; after a JSONException, data is still "" and the status is still
                    // 0.
                    postMessageEvent(31, 0, data);
                }
            }

        });
    }

    /**
     * @说明 查询用户消息
     */

    public static void getMessages(Context context) {

        // Builds a body from the stored login name under "phone" and today's date, then reports
        // event type 27.
        String url = buildUrl("/api/v3/user/messages");

        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("phone", SpUtils.get(context, "loginname", ""));
            // Joda's DateTime.now() uses the device's default time zone, so near midnight the date
            // sent follows local time; the pattern gives four-digit year, two-digit month and
            // two-digit day joined by hyphens.
            jsonObject.put("date", DateTime.now().toString("yyyy-MM-dd"));

            httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    Logger.log("[debug] use /api/v3/messages fail" + s);
                    // The logged path differs from the requested one; the log text is only a
                    // label.
                    postMessageEvent(27, 1, s);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    Logger.log("[debug] use /api/v3/messages success" + s);
                    String data = "";
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        data = jsonObject.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Status 0 with data "" when the body is not JSON or lacks "data".
                    postMessageEvent(27, 0, data);
                }
            });

        } catch (JSONException e) {
            // Catches a failure while building the body; no request is made and no event 27 is
            // posted.
            e.printStackTrace();
        }
    }


    /**
     * @说明 根据device_id删除绑定的床
     */

    public static void deleteUserBind(Context context, JSONObject jsonObject) {
        // Removes a bed binding with DELETE, sending the caller's JSON as the body;
        // updateUserBind, putUserBind and postUserBind use the same path with other methods.
        String url = buildUrl("/api/v3/user/bind");

        httpClient.delete(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/user/bind fail" + s);
                // Transport failure reports status 1 with the raw body under event type 32.
                postMessageEvent(32, 1, s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/user/bind success" + s);

                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                postMessageEvent(32, 0, data);
            }
        });
    }

    /***
     *
     *@说明 获取埋床下的APP_User
     **/

    public static void loginGetUser(Context context, JSONObject jsonObject) {

        // Posts the caller's JSON and reports the answer as event type 14.
        String url = buildUrl("/api/v3/user/loginGetUser");

        // The "?" and "post" are only joined into the log line; the request itself carries no
        // query string.
        Logger.logLong(url + "?" + "post" + jsonObject.toString());

        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {

                Logger.log("[debug] use  /api/v3/user/loginGetUser fail" + s);
                // getUserInfo reports under the same event type 14 with the same statuses, so a
                // subscriber receives both methods' results under one type and cannot tell them
                // apart from the event alone.
                postMessageEvent(14, 1, s);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("[debug] use  /api/v3/user/loginGetUser success" + s);
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 with data "" when the body is unreadable or lacks "data".
                postMessageEvent(14, 0, data);
            }
        });
    }

    /***
     *
     * @说明 获取用户扩展信息
     */
    public static void getUserInfo(Context context, JSONObject jsonObject) {

        // Posts the caller's JSON to the user-get endpoint and, like loginGetUser, reports event
        // type 14.
        String url = buildUrl("/api/v3/user/get");

        Logger.logLong(url + "?" + "post" + jsonObject.toString());

        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {

                Logger.log("[debug] use  /api/v3/user/get fail" + s);
                postMessageEvent(14, 1, s);

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {

                Logger.log("[debug] use  /api/v3/user/get success" + s);
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 is posted for every 2xx answer, whatever the service's code.
                postMessageEvent(14, 0, data);
            }
        });
    }


    /**
     * @说明 根据手机号return粗略体动
     */

    public static void postSleepTurnover(Context context, JSONObject jsonObject) {

        // Posts the caller's JSON to the turnover endpoint keyed by phone;
        // postSleepTurnoverByDevice reports under the same event type 40.
        String url = buildUrl("/api/v3/sleep/day/turnover");

        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/sleep/day/turnover fail" + s);
                postMessageEvent(40, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/sleep/day/turnover success" + s);
                String data = "";
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 with data "" when parsing fails; a JSON null "data" arrives as "null".
                postMessageEvent(40, 0, data);

            }
        });
    }

    /**
     * @说明 根据设备Id return粗略体动
     */

    public static void postSleepTurnoverByDevice(Context context, JSONObject jsonObject) {

        // Device-keyed counterpart of postSleepTurnover; both post event type 40 with the same
        // statuses, so the subscriber cannot tell which one answered.
        String url = buildUrl("/api/v3/sleep/day/turnover/deviceId");

        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/sleep/day/turnover/deviceId fail" + s);
                postMessageEvent(40, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/sleep/day/turnover/deviceId success" + s);
                String data = "";
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 for every 2xx answer, with "" when the body is unreadable.
                postMessageEvent(40, 0, data);
            }
        });

    }

    /**
     * @说明 根据设备Id return心率呼吸体动记录
     */

    public static void postHeartByDevice(Context context, JSONObject jsonObject) {

        // Device-keyed heart record request; shares event type 39 with postHeart.
        String url = buildUrl("/api/v3/sleep/day/heart/deviceId");
        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/sleep/day/heart/deviceId fail" + s);
                postMessageEvent(39, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/sleep/day/heart/deviceId success" + s);
                String data = "";
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Status 0 with data "" when the body is unreadable or lacks "data".
                postMessageEvent(39, 0, data);
            }
        });
    }

    /**
     * @说明 根据手机号return心率呼吸体动记录
     */

    public static void postHeart(Context context, JSONObject jsonObject) {

        // Phone-keyed heart record request, reporting event type 39 like postHeartByDevice.
        String url = buildUrl("/api/v3/sleep/day/heart");

        // Logs only the path and body, not the host chosen by buildUrl.
        Logger.logLong("/api/v3/sleep/day/heart" + jsonObject.toString());

        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/sleep/day/heart fail" + s);
                postMessageEvent(39, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/sleep/day/heart success" + s);
                String data = "";
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Posted from finally, so status 0 goes out even after a JSONException, with
                    // data "".
                    postMessageEvent(39, 0, data);
                }

            }
        });

    }

    /**
     * 修改绑定床表
     */
    public static void updateUserBind(Context context, JSONObject jsonObject) {

        // Updates a bed binding with PUT and reports event type 24; putUserBind sends the same PUT
        // to the same path but reports event type 34.
        String url = buildUrl("/api/v3/user/bind");

        httpClient.put(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/user/bind fail" + s);
                postMessageEvent(24, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                // jsonObject here still means the caller's request object, because the local of
                // the same name is declared further down, inside the try block.
                Logger.log("+++++use /api/v3/user/bind success" + jsonObject.toString() + "---" + s);
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 for every 2xx answer, with "" when the body is unreadable.
                postMessageEvent(24, 0, data);
            }
        });
    }

    /**
     * @param appSelectBed 设备类
     * @说明 修改绑定床表
     */

    public static void putUserBind(Context context, JSONObject appSelectBed) {

        // Same request as updateUserBind; only the event type, 34, differs. The parameter is a
        // JSONObject despite its name.
        String url = buildUrl("/api/v3/user/bind");

        httpClient.put(context, url, new StringEntity(appSelectBed.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/user/bind fail" + s);
                postMessageEvent(34, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/user/bind success" + s);
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 with data "" when the body is unreadable or lacks "data".
                postMessageEvent(34, 0, data);
            }
        });
    }

    /**
     * @说明 新增绑定床表
     */
    public static void postUserBind(Context context, JSONObject appSelectBed) {

        // Creates a bed binding with POST on the binding path and reports event type 20.
        String url = buildUrl("/api/v3/user/bind");

        httpClient.post(context, url, new StringEntity(appSelectBed.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/user/bind fail" + s);
                postMessageEvent(20, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/user/bind success" + s);
                String data = "";

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Status 0 for every 2xx answer, whatever code the service sends.
                postMessageEvent(20, 0, data);

            }
        });

    }

    /**
     * 根据手机号return呼吸体动记录及在离床
     */

    public static void postBreath(Context context, JSONObject jsonObject) {

        // Phone-keyed breath request; shares event type 41 with postBreathByDevice.
        String url = buildUrl("/api/v3/sleep/day/breath");

        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/sleep/day/breath fail" + s);
                postMessageEvent(41, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/sleep/day/breath success" + s);
                String data = "";
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 with data "" when parsing fails.
                postMessageEvent(41, 0, data);

            }
        });
    }


    /**
     * 根据设备Id return呼吸体动记录及在离床
     */

    public static void postBreathByDevice(Context context, JSONObject jsonObject) {

        // Device-keyed breath request, reporting under the same event type 41 as postBreath.
        String url = buildUrl("/api/v3/sleep/day/breath/deviceId");

        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/sleep/day/breath/deviceId fail" + s);
                postMessageEvent(41, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/sleep/day/breath/deviceId success" + s);
                String data = "";
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 for every 2xx answer, with "" when the body is unreadable.
                postMessageEvent(41, 0, data);
            }
        });

    }


    /**
     * 根据设备Id获取打鼾
     *
     */
    public static void postSnoreByDevice(Context context, JSONObject jsonObject) {

        // Device-keyed snore request; postSnore reports under the same event type 42.
        String url = buildUrl("/api/v3/sleep/day/snore/deviceId");
        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/sleep/day/snore/deviceId fail" + s);
                postMessageEvent(42, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/sleep/day/snore/deviceId success" + s);
                String data = "";
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 with data "" when the body is unreadable or lacks "data".
                postMessageEvent(42, 0, data);
            }
        });
    }

    /**
     * 根据手机号获取打鼾
     *
     */

    public static void postSnore(Context context, JSONObject jsonObject) {
        // Phone-keyed snore request, reporting event type 42 like postSnoreByDevice.
        String url = buildUrl("/api/v3/sleep/day/snore");
        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/sleep/day/snore fail" + s);
                postMessageEvent(42, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/sleep/day/snore success" + s);
                String data = "";
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Status 0 for every 2xx answer.
                postMessageEvent(42, 0, data);

            }
        });
    }

    /**
     * 获取用户绑定床
     *
     */
    public static void fetchBedByDevice(Context context, String deviceId) {
        // The outer try covers building the one-field body and queueing the request; an exception
        // there is only printed and no event 26 is posted.
        try {

            JSONObject jsonObject = new JSONObject();
            // A null deviceId makes JSONObject.put drop the key, so the body is then just an empty
            // object.
            jsonObject.put("device_id", deviceId);

            String url = buildUrl("/api/v3/user/bed");
            httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    Logger.log("+++++use /api/v3/user/bed fail" + s);
                    postMessageEvent(26, 1, s);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    try {
                        Logger.log("+++++use /api/v3/user/bed success" + s);
                        String data;
                        JSONObject jsonObject = new JSONObject(s);
                        data = jsonObject.getString("data");

                        // StringUtils.isEmpty is true only for null or "", so {"data":""} gives
                        // status 1 while {"data":null} gives the text "null", which is not empty
                        // and is reported with status 0.
                        if (StringUtils.isEmpty(data)) {
                            postMessageEvent(26, 1, data);
                        } else {
                            postMessageEvent(26, 0, data);
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a missing "data" key ends here without any event 26.
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户基本信息
     */
    public static void postUser(Context context, JSONObject jsonObject) {
        // Posts the caller's JSON to the base user endpoint, stores the request's login name when
        // the answer arrives, and reports event type 16.
        String url = buildUrl("/api/v3/user");
        // Logs the URL and body joined by "?"; the request itself has no query string.
        Logger.logLong(url + "?" + jsonObject.toString());
        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/user fail" + s);
                postMessageEvent(16, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    Logger.log("+++++use /api/v3/user success" + s);
                    // The stored login name comes from the request, not the response, and is
                    // written before the response is parsed, so it is stored even when the body
                    // turns out to be unreadable. If the request lacks "login_name", getString
                    // throws, nothing is stored and no event is posted.
                    SpUtils.put(context, "loginname", jsonObject.getString("login_name"));
                    JSONObject response = new JSONObject(s);
                    // A body without "data" throws here after the login name has been stored; the
                    // catch below then swallows it and no event 16 is posted.
                    postMessageEvent(16, 0, response.getString("data"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 检查手机号是否有记录
     */
    public static void checkSleepDayByPhone(Context context, String phone, String date) {
        // Asks whether the service has a day record for phone and date, and reports event type 8
        // with status 0 only when the record carries a non-null "date".
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("date", date);
            String url = buildUrl("/api/v3/sleep/day");

            httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    Logger.log("+++++use /api/v3/sleep/day fail" + s);
                    postMessageEvent(8, 1, s);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    try {
                        Logger.log("+++++use /api/v3/sleep/day success" + s);
                        JSONObject jsonObject = new JSONObject(s);
                        String data = jsonObject.getString("data");
                        // Example: {"data":null} gives "null" and status 1, and {"data":""} gives
                        // status 1; getString never returns a Java null, so only the two text
                        // comparisons can be true.
                        if (data == null || data.equals("null") || data.equals("")) {
                            postMessageEvent(8, 1, data);
                        } else {
                            // data must itself be a JSON object here; text that is not one throws,
                            // the catch runs and no event 8 is posted.
                            JSONObject data_json = new JSONObject(data);
                            // A record whose "date" is JSON null prints as "null" and counts as
                            // absent; a record without a "date" key throws instead and posts
                            // nothing.
                            if (data_json.get("date").toString().equals("null")) {
                                postMessageEvent(8, 1, data);
                            } else {
                                postMessageEvent(8, 0, data);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during this handling is only printed, so subscribers get
                        // no event for that response.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按手机号获取睡眠数据
     */
    public static void postSleepDayByPhone(Context context, String phone, String date, TextHttpResponseHandler textHttpResponseHandler) {
        // Sends the same phone-and-date query as checkSleepDayByPhone, but the caller's handler
        // receives the raw response and no EventBus event is posted.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("date", date);
            String url = buildUrl("/api/v3/sleep/day");

            // The caller's handler is passed straight to loopj; if building the body throws, the
            // catch below only prints and the handler is never called.
            httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", textHttpResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查设备Id是否有记录
     */
    public static void checkSleepDayRecord(Context context, String date) {
        // Device-keyed form of checkSleepDayByPhone; the device id and sensor number are read from
        // storage at call time rather than passed in.
        try {
            JSONObject jsonObject = new JSONObject();
            // The stored values are cast as they come back; a value stored with a different type
            // throws ClassCastException, which the outer catch turns into no request and no event.
            jsonObject.put("device_id", (String) SpUtils.get(context, "attention_id", ""));
            // With no stored sensor number, the default -1 is sent as "sensor_id".
            jsonObject.put("sensor_id", (int) SpUtils.get(context, "sensor_no", -1));
            jsonObject.put("date", date);

            String url = buildUrl("/api/v3/sleep/day/deviceId");
            // Results report event type 8, the same type checkSleepDayByPhone uses, with identical
            // statuses.
            httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    Logger.log("+++++use /api/v3/sleep/day/deviceId fail" + s);
                    postMessageEvent(8, 1, s);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    try {
                        Logger.log("+++++use /api/v3/sleep/day/deviceId success" + s);
                        JSONObject jsonObject = new JSONObject(s);
                        String data = jsonObject.getString("data");
                        // As in checkSleepDayByPhone, a data of "null" or "" is reported as
                        // status 1 before data is parsed as an object.
                        if (data.equals("null") || data.equals("")) {
                            postMessageEvent(8, 1, data);
                            return;
                        }
                        JSONObject data_json = new JSONObject(data);
                        // A JSON null "date" prints as "null" and gives status 1; a missing key
                        // throws and posts nothing.
                        if (data_json.get("date").toString().equals("null")) {
                            postMessageEvent(8, 1, data);
                        } else {
                            postMessageEvent(8, 0, data);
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
     * 按设备Id获取睡眠数据
     */
    public static void postSleepDayRecord(Context context, String date, String deviceid, int sensorno, TextHttpResponseHandler textHttpResponseHandler) {
        // Device-keyed counterpart of postSleepDayByPhone: the caller supplies device id, sensor
        // number and handler, and no event is posted.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_id", deviceid);
            jsonObject.put("sensor_id", sensorno);
            jsonObject.put("date", date);

            String url = buildUrl("/api/v3/sleep/day/deviceId");
            // Reuses the path of checkSleepDayRecord, sendSleepDayWithIndex and
            // postSleepDayDeviceEvent; only the reply handling differs.
            httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", textHttpResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the caller's JSON to the bed-type endpoint and reports event type 4; status 0 is used
     * for every 2xx answer.
     */
    public static void postBedType(Context context,JSONObject jsonObject){
        String url = buildUrl("/api/v3/user/bedtype");
        try {
            // The try covers creating the entity and queueing the request; if either throws, the
            // catch below only prints and no event 4 is posted.
            httpClient.post(context,url,new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    Logger.log("+++++ use /api/v3/user/bedtype fail +++++" + s);
                    postMessageEvent(4, 1, s);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    Logger.log("+++++ use /api/v3/user/bedtype success +++++" + s);
                    String data = "";
                    try {
                        JSONObject object = new JSONObject(s);
                        data = object.getString("data");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // data is "" when the body was unreadable or lacked "data", and status 0 is
                    // still reported.
                    postMessageEvent(4, 0, data);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *@说明 扩展信息
     */
    public static void postUserExtend(Context context, JSONObject jsonObject) {
        // Posts extended user information and reports event type 56 with status 0, 1 or 2
        // depending on how the answer reads.
        String url = buildUrl("/api/v3/user/extend");
        // Logs the URL and the whole body joined by "?"; the request has no query string.
        Logger.logLong(url + "?" + jsonObject.toString());
        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/user/extend fail" + s);
                postMessageEvent(56, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/user/extend success" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    if ("0000".equals(code)) {
                        // The success event carries the code itself, so the text a subscriber
                        // receives for status 0 is always "0000", not response data.
                        postMessageEvent(56, 0, code);
                    } else {
                        // A non-"0000" code forwards the service's message with status 1; a
                        // missing "message" throws and becomes status 2 below.
                        postMessageEvent(56, 1, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // Status 2 with an empty string marks a body that is not JSON or lacks the
                    // expected keys.
                    postMessageEvent(56, 2, "");
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 更新用户基本信息
     */
    public static void putUser(Context context, AppUser appUser) {
        // Updates the basic user record with PUT on the same path that postUser sends POST to, and
        // reports event type 5.
        String url = buildUrl("/api/v3/user");
        // Gson serializes the AppUser's fields into the JSON body; the wire names are Gson's names
        // for those fields.
        String info = new Gson().toJson(appUser);
        // The full serialized user is logged, joined to the URL with "?put"; the request has no
        // query string.
        Logger.logLong(url + "?" + "put" + info);
        httpClient.put(context, url, new StringEntity(info, "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use  /api/v3/user fail" + s);
                postMessageEvent(5, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use  /api/v3/user success" + s);
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Status 0 for every 2xx answer, with data "" when the body is unreadable.
                postMessageEvent(5, 0, data);
            }
        });
    }

    /**
     * 获取用户警告值
     */
    public static void getUserWarn(Context context) {
        // GET for the stored login name's warning values; the name is appended to the path as
        // stored, with no encoding.
        String url = buildUrl("/api/v3/user/warn/") + SpUtils.get(context, "loginname", "");
        httpClient.get(context, url, null, "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/user/warn/{login_name} fail" + s);
                postMessageEvent(6, 1, s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/user/warn/{login} success" + s);
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 with data "" when parsing fails, under event type 6.
                postMessageEvent(6, 0, data);
            }
        });
    }

    /**
     * 更新用户警告值
     */
    public static void putUserWarn(Context context, JSONObject jsonObject) {
        // Sends the caller's warning values with PUT and reports event type 7.
        String url = buildUrl("/api/v3/user/warn");
        httpClient.put(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use  /api/v3/user/warn fail" + s);
                postMessageEvent(7, 1, s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.log("+++++use  /api/v3/user/warn success" + s);
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Status 0 for every 2xx answer.
                postMessageEvent(7, 0, data);
            }
        });
    }

    /**
     * 获取所有硬件参数
     */
    public static void getUserPulses(Context context) {
        // Fetches all hardware parameters; unlike getPulseByBedType, no bed type or login name is
        // appended to the path.
        String url = buildUrl("/api/v3/user/pulses");

        httpClient.get(context, url, null, "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/user/pulses fail" + s);
                postMessageEvent(3, 1, s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/user/pulses success" + s);
                String data = "";
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Status 0 with data "" when the body is unreadable, under event type 3.
                postMessageEvent(3, 0, data);
            }
        });

    }

    /**
     * 获取日评分
     */
    public static void postDayQuality(Context context, JSONObject jsonObject) {
        // Phone-keyed day score request; reports event type 38 with status 0 only when "data" is
        // an object whose "date" is not null.
        String url = buildUrl("/api/v3/sleep/day/quality");

        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/sleep/day/quality fail" + s);
                postMessageEvent(38, 1, s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Logger.log("+++++use /api/v3/sleep/day/quality success" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String data = jsonObject.getString("data");
                    // The null check can never be true because getString does not return null, so
                    // only "" and "null" lead to status 1 here.
                    if (data == null || data.equals("") || data.equals("null")) {
                        postMessageEvent(38, 1, data);
                    } else {
                        JSONObject data_json = new JSONObject(data);
                        // A missing "date" key throws, and the catch below posts nothing; a JSON
                        // null "date" gives status 1.
                        if (data_json.get("date").toString().equals("null")) {
                            postMessageEvent(38, 1, data);
                        } else {
                            postMessageEvent(38, 0, data);
                        }
                    }
                } catch (Exception e) {
                    // Unreadable bodies and data that is not an object end here without an event
                    // 38.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据设备ID获取日评分
     */
    public static void postDayQualityByDevice(Context context, JSONObject jsonObject) {

        // Device-keyed day score request; reports under the same event type 38 as postDayQuality.
        String url = buildUrl("/api/v3/sleep/day/quality/deviceId");

        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // The failure log includes the request body, which helps match a failure to the
                // query that caused it.
                Logger.log("+++++use /api/v3/sleep/day/quality/deviceid fail" + jsonObject.toString() + "---" + s);
                postMessageEvent(38, 1, s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Logger.log("+++++use /api/v3/sleep/day/quality/deviceid success" + s);
                    JSONObject json = new JSONObject(s);
                    String data = json.getString("data");
                    // A "data" that is null or empty is reported as status 1, as in
                    // postDayQuality. One that is not an object throws, and no event 38 is posted.
                    if (data.equals("") || data.equals("null")) {
                        postMessageEvent(38, 1, data);
                        return;
                    }
                    JSONObject data_json = new JSONObject(data);
                    // A "date" that is JSON null gives status 1; a missing "date" key throws and
                    // posts nothing.
                    if (data_json.get("date").toString().equals("null")) {
                        postMessageEvent(38, 1, data);
                    } else {
                        postMessageEvent(38, 0, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 周评分接口
     */

    public static void postWeekQualityByDevice(Context context, JSONObject jsonObject) {
        // Device-keyed week score request, reporting event type 46; status 0 is used for every 2xx
        // answer.
        String url = buildUrl("/api/v3/sleep/week/quality/deviceId");
        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++use /api/v3/sleep/week/quality/deviceId fail" + s);
                postMessageEvent(46, 1, s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Logger.log("+++++use /api/v3/sleep/week/quality/deviceId success" + s);
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // data is "" when the body could not be read, and a JSON null arrives as "null".
                postMessageEvent(46, 0, data);
            }
        });
    }


    /**
     * 根据device_id获取sleep节点列表
     */

    public static void postDevicePeriodQuality(Context context, JSONObject jsonObject) {

        // Device-keyed sleep-period request reporting event type 47; postDevicePeriodQualityAlt
        // sends the same request but reports 48, so the caller picks the event type by the method
        // it calls.
        String url = buildUrl("/api/v3/sleep/period/quality/deviceId");
        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Both callbacks log the request body together with the response.
                Logger.log("+++++ use /api/v3/sleep/period/quality/deviceId fail+++++" + jsonObject.toString() + s);
                postMessageEvent(47, 1, s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Logger.log("+++++ use /api/v3/sleep/period/quality/deviceId success" + jsonObject.toString() + s);
                String data = "";
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Status 0 with data "" when the body is unreadable.
                postMessageEvent(47, 0, data);
            }
        });
    }


    /**
     * 根据手机号获取sleep节点列表
     */

    public static void postPeriodQuality(Context context, JSONObject jsonObject) {

        // Phone-keyed sleep-period request reporting event type 47, like postDevicePeriodQuality;
        // postPeriodQualityAlt is its event-48 twin.
        String url = buildUrl("/api/v3/sleep/period/quality");
        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++ use /api/v3/sleep/period/quality fail+++++" + jsonObject.toString() + s);
                postMessageEvent(47, 1, s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Logger.log("+++++ use /api/v3/sleep/period/quality success" + jsonObject.toString() + s);
                String data = "";
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Status 0 for every 2xx answer.
                postMessageEvent(47, 0, data);
            }
        });
    }


    /**
     * 根据device_id获取sleep节点列表
     */

    public static void postDevicePeriodQualityAlt(Context context, JSONObject jsonObject) {

        // Same request as postDevicePeriodQuality, but every result is reported under event type
        // 48.
        String url = buildUrl("/api/v3/sleep/period/quality/deviceId");
        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++ use /api/v3/sleep/period/quality/deviceId fail+++++" + jsonObject.toString() + s);
                postMessageEvent(48, 1, s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Logger.log("+++++ use /api/v3/sleep/period/quality/deviceId success" + jsonObject.toString() + s);
                String data = "";
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Status 0 with data "" when parsing fails.
                postMessageEvent(48, 0, data);
            }
        });
    }


    /**
     * 根据手机号获取sleep节点列表
     */

    public static void postPeriodQualityAlt(Context context, JSONObject jsonObject) {

        // Same request as postPeriodQuality, but every result is reported under event type 48.
        String url = buildUrl("/api/v3/sleep/period/quality");
        httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Logger.log("+++++ use /api/v3/sleep/period/quality fail+++++" + jsonObject.toString() + s);
                postMessageEvent(48, 1, s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Logger.log("+++++ use /api/v3/sleep/period/quality success" + jsonObject.toString() + s);
                String data = "";
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Status 0 for every 2xx answer.
                postMessageEvent(48, 0, data);
            }
        });
    }

    /***
     * 按手机号查询睡眠卧床记录
     */
    public static void fetchNapByPhone(Context context, String date) {
        // Phone-keyed nap record request for a given date, using the stored login name as the
        // phone; results report event type 139.
        try {

            JSONObject jsonObject = new JSONObject();
            // A stored login name that is not a String throws ClassCastException here, which the
            // outer catch, typed JSONException, does not handle.
            jsonObject.put("phone", (String) SpUtils.get(context, "loginname", ""));
            jsonObject.put("date", date);

            String url = buildUrl("/api/v3/sleep/day/nap/phone");
            httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    Logger.log("+++++use /api/v3/sleep/day/nap/phone fail" + s);
                    postMessageEvent(139, 1, s);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    Logger.log("+++++use /api/v3/sleep/day/nap/phone success" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.getString("code");

                        // Only a "0000" code extracts "data"; other codes forward the full raw
                        // body with status 1.
                        if ("0000".equals(code)) {
                            postMessageEvent(139, 0, jsonObject.getString("data"));
                        } else {
                            postMessageEvent(139, 1, s);
                        }
                    } catch (JSONException e) {
                        // An unreadable body, or a missing "code" or "data", also forwards the raw
                        // body with status 1.
                        postMessageEvent(139, 1, s);
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 按设备Id查询睡眠卧床记录
     */
    public static void fetchNapByDevice(Context context, String deviceId, int sensor, String date) {
        // Device-keyed counterpart of fetchNapByPhone, taking device id, sensor number and date as
        // arguments and reporting the same event type 139.
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_id", deviceId);
            jsonObject.put("sensor_id", sensor);
            jsonObject.put("date", date);

            String url = buildUrl("/api/v3/sleep/day/nap/deviceId");
            httpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    // The doubled slash is only in the log text; the request path comes from
                    // buildUrl.
                    Logger.log("+++++use //api/v3/sleep/day/nap/deviceId fail" + s);
                    postMessageEvent(139, 1, s);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    Logger.log("+++++use //api/v3/sleep/day/nap/deviceId success" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.getString("code");

                        if ("0000".equals(code)) {
                            postMessageEvent(139, 0, jsonObject.getString("data"));
                        } else {
                            postMessageEvent(139, 1, s);
                        }
                    } catch (JSONException e) {
                        postMessageEvent(139, 1, s);
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 通过事件总线发送请求结果
    public static void postMessageEvent(int eventType, int status, String responseString) {
        // Every EventBus result from this class is built here, except the two event-45 methods at
        // the end, which add an extra key and build their events inline.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setEventType(eventType);
        // A fresh map per event, so subscribers holding an earlier message do not see it change.
        Map<String, Object> map = new HashMap<>();
        // status is boxed to Integer, so subscribers must read it as a number; the values used
        // above are -1, 0, 1 and 2.
        map.put("status", status);
        map.put("responseString", responseString);
        messageEvent.setMessage(map);
        // EventBus delivers to subscribers of MessageEvent according to their thread mode; with
        // the default mode they run on the calling thread, which here is the thread running the
        // loopj callback.
        EventBus.getDefault().post(messageEvent);
    }

    public static void doNothing(Context context, String message) {

    }

    /**
     * Queries one day record by device id and tags the result with the caller's index, so when
     * several of these are in flight a subscriber can match each event 45 to the request that
     * produced it.
     */
    public static void sendSleepDayWithIndex(Context context, JSONObject param, final int index) {
        httpClient.post(
                context,
                buildUrl("/api/v3/sleep/day/deviceId"),
                new StringEntity(param.toString(), "utf-8"),
                "application/json",
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Logger.log("+++++use /api/v3/sleep/day/deviceId fail" + responseString);

                        // The failure event is built inline rather than through postMessageEvent,
                        // because it needs the extra "index" key.
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setEventType(45);
                        Map<String, Object> map = new HashMap<>();
                        map.put("status", 1);
                        map.put("responseString", responseString);
                        // The index is boxed to Integer and copied into both the failure and the
                        // success maps unchanged.
                        map.put("index", index);
                        messageEvent.setMessage(map);
                        EventBus.getDefault().post(messageEvent);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        Logger.log("+++++use /api/v3/sleep/day/deviceId success" + responseString);

                        String data = "";
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // A body that is not JSON or lacks "data" leaves data as "", which is
                            // still posted with status 0 below.
                            data = jsonObject.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setEventType(45);
                        Map<String, Object> map = new HashMap<>();
                        // Success posts status 0 and failure posts status 1 under event type 45.
                        // responseString holds the raw body on failure and the extracted "data"
                        // on success.
                        map.put("status", 0);
                        map.put("responseString", data);
                        map.put("index", index);
                        messageEvent.setMessage(map);
                        EventBus.getDefault().post(messageEvent);
                    }
                }
        );
    }

    /**
     * Sends the same device-keyed day query as sendSleepDayWithIndex, but marks its event 45 with
     * an "aim" key set to 1 instead of an index, so subscribers can tell the two senders apart by
     * which key is present.
     */
    public static void postSleepDayDeviceEvent(Context context, JSONObject param) {
        httpClient.post(
                context,
                buildUrl("/api/v3/sleep/day/deviceId"),
                new StringEntity(param.toString(), "utf-8"),
                "application/json",
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Logger.log("+++++use /api/v3/sleep/day/deviceId fail" + responseString);

                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setEventType(45);
                        Map<String, Object> map = new HashMap<>();
                        map.put("status", 1);
                        map.put("responseString", responseString);
                        // The "aim" value is always 1 for both outcomes; only "status" and
                        // "responseString" differ between failure and success.
                        map.put("aim", 1);
                        messageEvent.setMessage(map);
                        EventBus.getDefault().post(messageEvent);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        Logger.log("+++++use /api/v3/sleep/day/deviceId success" + responseString);

                        String data = "";
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            data = jsonObject.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setEventType(45);
                        Map<String, Object> map = new HashMap<>();
                        // As in sendSleepDayWithIndex, this success path posts status 0. It posts
                        // 0 even when the body failed to parse and data is still "".
                        map.put("status", 0);
                        map.put("responseString", data);
                        map.put("aim", 1);
                        messageEvent.setMessage(map);
                        EventBus.getDefault().post(messageEvent);
                    }
                }
        );
    }
}
