/*
 * Loads the user's message list, shows single messages and sends feedback. The constructor zeroes
 * the stored unread count, picks the newer or older backend with CommonUtils.checkSmart and
 * requests the list. The reply arrives later as a MessageEvent passed to refreshMessage, which
 * stores the parsed JSONArray that showMessage reads by index. Feedback goes out through feedBack,
 * and its result comes back through the same refreshMessage path.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;

import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.IMessageView;

import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class MessagePresenter {

    private Context context;
    private IMessageView iMessageView;
    /**
     * Null until a list reply has been parsed.
     */
    private JSONArray messages;
    private boolean newGeneration = false;//是否使用新版接口

    public MessagePresenter(Context context, IMessageView iMessageView) {
        this.context = context;
        this.iMessageView = iMessageView;
        cleanPoint();
        // Must be set before requestMessage, because requestMessage chooses the backend from this
        // flag.
        newGeneration = CommonUtils.checkSmart(context);
        requestMessage();
    }

    //消息数清0
    private void cleanPoint() {
        SPUtils.put(context, "mail_number", 0);
    }

    public void requestMessage() {
        if (newGeneration) {
            // The newer path requests push messages for the account stored as loginname2, or for
            // an empty string when none is saved.
            AliFunction.requestPush(context, (String) SPUtils.get(context, "loginname2", ""));
        } else {
            SoftideRestClient.getMessagesV2(context);
        }
    }

    //显示消息详情
    public void showMessage(int index) {
        try {
            // Calling this before a list has arrived, or with an index outside the list, throws
            // and is caught below, so nothing is shown.
            JSONObject jsonObject = messages.getJSONObject(index);
            if (newGeneration) {
                // Type 1 entries open a question prompt with text and a date. The newer backend
                // keeps these in push_text and create_date_str, the older one in content and date.
                if (jsonObject.has("type") && 1 == jsonObject.getInt("type")) {
                    iMessageView.questionTips(jsonObject.getString("push_text"),
                            getDate(jsonObject.getString("create_date_str")));
                } else {
                    iMessageView.showMessageWindow(jsonObject.getString("push_text"));
                }
            } else {
                if (jsonObject.has("type") && 1 == jsonObject.getInt("type")) {
                    iMessageView.questionTips(jsonObject.getString("content"), getDate(jsonObject.getString("date")));
                } else {
                    iMessageView.showMessageWindow(jsonObject.getString("content"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getDate(String date) {
        // Longer strings are cut to 19 characters, the length of yyyy-MM-dd HH:mm:ss. Shorter ones
        // keep their first 10 characters with 00:00:01 appended, so a date-only value still
        // parses. A string under 10 characters throws here, which showMessage catches.
        if (date.length() > 19) {
            date = date.substring(0, 19);
        } else if (date.length() != 19) {
            date = date.substring(0, 10) + " 00:00:01";
        }
        // One day is subtracted before formatting, so the shown date is the day before the parsed
        // one.
        DateTime dateTime = DateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")).minusDays(1);
        return dateTime.toString("yyyy-MM-dd");
    }

    private void disposePush2(Map<String, Object> map) {
        try {
            // Replaces the whole list; malformed JSON throws and is caught, so the earlier list
            // stays in place.
            messages = new JSONArray((String) map.get("responseString"));
            iMessageView.refreshMesssages(messages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void refreshMessage(MessageEvent messageEvent) {
        // Type 28 carries the feedback result, 27 and 138 the message list. Other event types are
        // ignored.
        switch (messageEvent.getEventType()) {
            case 27:
                disposePush2((Map<String, Object>) messageEvent.getMessage());
                return;
            case 28:
                @SuppressWarnings("unchecked")
                Map<String, Object> map2 = (Map<String, Object>) messageEvent.getMessage();
                disposeFeedback(map2);
                break;
            case 138:
                try {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = (Map<String, Object>) messageEvent.getMessage();
                    messages = new JSONArray((String) map.get("responseString"));
                    iMessageView.refreshMesssages(messages);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
        }
    }


    //进行反馈
    public void feedBack(String content, String type) {
        // Empty content stops here with a toast and sends nothing.
        if (content.equals("")) {
            iMessageView.showInfoToast("请输入反馈内容！");
            return;
        }
        // The type argument is sent as the date, cut to its first 10 characters when it is longer;
        // a shorter value is sent as is.
        String date = type;
        if (date.length() > 10) {
            date = type.substring(0, 10);
        }
        SoftideRestClient.feedbackV2(context, content, date, 1);
    }

    private void disposeFeedback(Map<String, Object> map) {
        try {
            // Status 0 counts as success and any other value as failure. A missing status fails
            // the unboxing and is caught, so neither hint is shown.
            int statusCode = (Integer) map.get("status");
            if (statusCode == 0) {
                iMessageView.hintReplySuccessfully();
            } else {
                iMessageView.hintReplyUnsuccessfully();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //清除缓存配置
    public void clearSP() {
        CommonUtils.cleanMessage(context);
    }
}
