/*
 * Handles push-service callbacks, most of which only log. Opening a notification turns its content
 * text and JSON extras into an Intent that starts the main screen with an "aim" extra telling it
 * what to show. onNotifyMessageOpened lowers the stored mail_number and point_number counters,
 * then picks disposeSecond or disposeFirst by device generation. Both handlers match the content
 * against fixed texts first and otherwise branch on the extras' type field, handing type 2 to
 * showTips. onNotifyMessageArrived raises the same counters and the launcher badge, and tag, alias
 * and mobile-number results are forwarded to TagAliasOperatorHelper.
 */
package com.cyrolix.smartbed;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.activity.MainActivityOneGen;
import com.cyrolix.smartbed.util.BadgeUtils;
import unnamed.CommonUtils;
import com.cyrolix.smartbed.util.TagAliasOperatorHelper;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppProcessUtil;
import unnamed.Logger;
import unnamed.SpUtils;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    /**
     * Logs the content and extras of a received custom message.
     *
     * @param context 上下文
     * @param intent  the received custom message
     */
    private void processCustomMessage(Context context, CustomMessage intent) {
        // Only logs; a custom message starts no screen and changes no counter.
        Logger.log(TAG, "[message received] :" + intent.message + intent.extra);
    }

    @Override
    public void onRegister(Context context, String s) {
        Logger.log(TAG, "[onRegister] " + s);
    }

    @Override
    public void onConnected(Context context, boolean b) {

        Logger.log(TAG, "[onConnected] " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Logger.log(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Logger.log(TAG, "[onMessage] " + customMessage);
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Logger.log(TAG, "[onNotifyMessageOpened] " + notificationMessage);
        Logger.log(TAG, "[getMessage] title = " + notificationMessage.notificationTitle);
        Logger.log(TAG, "[getMessage] ChannelID = " + notificationMessage.notificationChannelId);
        Logger.log(TAG, "[getMessage] content = " + notificationMessage.notificationContent);
        Logger.log(TAG, "[getMessage] extra = " + notificationMessage.notificationExtras);
        // This runs before the null check below, so every opened notification lowers both
        // counters: a stored point_number of 3 becomes 2, and the default of 0 gives -1.
        SpUtils.put(context, "mail_number", (Integer) SpUtils.get(context, "mail_number", 0) - 1);
        SpUtils.put(context, "point_number", (Integer) SpUtils.get(context, "point_number", 0) - 1);
        // Without content text nothing can be matched, so no screen is started.
        if (notificationMessage.notificationContent == null) {
            return;
        }
        // The second-generation path targets MainActivity and reads apply_account, while the other
        // path targets MainActivityOneGen and reads loginName.
        if (CommonUtils.isSecondGeneration(context)) {
            disposeSecond(notificationMessage, context);
        } else {
            disposeFirst(notificationMessage, context);
        }
    }

    private void disposeSecond(NotificationMessage notificationMessage, Context context) {
        JSONObject extra2 = new JSONObject();

        try {
            extra2 = new JSONObject(notificationMessage.notificationExtras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // If the extras are not valid JSON, this parse throws and the outer catch ends the
            // method with nothing started.
            JSONObject extra = new JSONObject(notificationMessage.notificationExtras);

            // Two content texts share each of the monitorApply and monitorApplyResult aims. A
            // missing apply_account or reply_text makes getString throw, so the catch logs and no
            // screen starts.
            if ("监测申请".equals(notificationMessage.notificationContent) || "关注申请".equals(notificationMessage.notificationContent)) {
                Intent myintent = new Intent(context.getApplicationContext(), MainActivity.class);
                // These branches start from the application context, which is not an Activity, so
                // Android requires FLAG_ACTIVITY_NEW_TASK here.
                myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myintent.putExtra("aim", "monitorApply");
                myintent.putExtra("loginName", extra.getString("apply_account"));
                context.getApplicationContext().startActivity(myintent);
            } else if ("监测回复".equals(notificationMessage.notificationContent) || "关注回复".equals(notificationMessage.notificationContent)) {
                Intent myintent = new Intent(context.getApplicationContext(), MainActivity.class);
                myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myintent.putExtra("aim", "monitorApplyResult");
                myintent.putExtra("loginName", extra.getString("apply_account"));
                myintent.putExtra("reply_text", extra.getString("reply_text"));
                Logger.debug("我获取到的字段" + extra.getString("reply_text"));
                context.getApplicationContext().startActivity(myintent);
            } else if ("授权申请".equals(notificationMessage.notificationContent)) {
                Intent myintent = new Intent(context.getApplicationContext(), MainActivity.class);
                myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myintent.putExtra("aim", "authorationApply");
                myintent.putExtra("loginName", extra.getString("apply_account"));
                context.getApplicationContext().startActivity(myintent);
            } else if ("授权回复".equals(notificationMessage.notificationContent)) {
                Intent myintent = new Intent(context.getApplicationContext(), MainActivity.class);
                myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myintent.putExtra("aim", "authorationApplyResult");
                myintent.putExtra("loginName", extra.getString("apply_account"));
                myintent.putExtra("reply_text", extra.getString("reply_text"));
                Logger.debug("我获取到的字段" + extra.getString("reply_text"));
                context.getApplicationContext().startActivity(myintent);
            } else {
                // Content that matches no fixed text is routed by the extras' type field; without
                // a type nothing is started.
                if (extra.has("type")) {
                    DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                    String type2 = extra.getString("type");
                    // h is the process state of the app's own package; only a non-zero value adds
                    // NEW_TASK in the branches below.
                    int h = AppProcessUtil.getProcessState(context, "com.cyrolix.smartbed");
                    if ("1".equals(type2)) {
                        String date;
                        // Without a date in the extras, the last stored date preference is used,
                        // with an empty string as default.
                        if (!extra.has("date")) {
                            date = (String) SpUtils.get(context, "date", "");
                        } else {
                            String dateString = extra.getString("date");
                            // DateTime.parse throws IllegalArgumentException on text that does not
                            // fit the pattern, and the outer catch absorbs it. The day before is
                            // passed without the time, so a value on the first of a month becomes
                            // the last day of the previous month.
                            DateTime dt = DateTime.parse(dateString, format);
                            date = dt.minusDays(1).toString("yyyy-MM-dd");
                        }
                        Intent myintent = new Intent(context.getApplicationContext(), MainActivity.class);
                        String words = notificationMessage.notificationContent;
                        myintent.putExtra("aim", "question");
                        myintent.putExtra("words", words);
                        myintent.putExtra("date", date);
                        if (h != 0) {
                            myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // Started from the passed context, unlike the fixed-text branches, which
                        // use the application context.
                        context.startActivity(myintent);
                    } else if ("2".equals(type2)) {
                        // Type 2 goes to showTips, which builds its own tips Intent.
                        showTips(context, extra, notificationMessage, h);
                    } else if ("4".equals(type2)) {
                        Intent myintent = new Intent(context.getApplicationContext(), MainActivity.class);
                        // getString throws if message is missing, so types 4 and 5 both need that
                        // field.
                        myintent.putExtra("httpMessage", extra.getString("message"));
                        myintent.putExtra("aim", "httpUrl");
                        if (h != 0) {
                            myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(myintent);
                    } else if ("5".equals(type2)) {
                        Intent myintent = new Intent(context.getApplicationContext(), MainActivity.class);
                        myintent.putExtra("value", extra.getString("message"));
                        myintent.putExtra("aim", "goldDialog");
                        myintent.putExtra("type", type2);
                        if (h != 0) {
                            myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(myintent);
                    } else {
                    // Any other type opens the main screen with aim none.
                    Intent myintent = new Intent(context.getApplicationContext(), MainActivity.class);
                    myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myintent.putExtra("aim", "none");
                    if (h != 0) {
                        myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(myintent);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, "[getMessage] others 2 try catch");
            e.printStackTrace();
        }
    }

    private void disposeFirst(NotificationMessage notificationMessage, Context context) {
        Logger.log(TAG, "+++++++++++++++=click+ PushMessageReceiver");
        // Unlike disposeSecond, a parse failure here leaves extra2 empty. has("type") is then
        // false and any getString throws, so either way no screen starts.
        JSONObject extra2 = new JSONObject();
        try {
            extra2 = new JSONObject(notificationMessage.notificationExtras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Read once before matching, so it applies to every branch below.
            int h = AppProcessUtil.getProcessState(context, "com.cyrolix.smartbed");
            // Each fixed text here maps to one aim, and every branch reads loginName rather than
            // apply_account.
            if ("监测申请".equals(notificationMessage.notificationContent)) {
                Intent myintent = new Intent(context.getApplicationContext(), MainActivityOneGen.class);
                myintent.putExtra("aim", "monitorApply");
                myintent.putExtra("loginName", extra2.getString("loginName"));
                if (h != 0) {
                    myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(myintent);
            } else if ("授权申请".equals(notificationMessage.notificationContent)) {
                Intent myintent = new Intent(context.getApplicationContext(), MainActivityOneGen.class);
                myintent.putExtra("aim", "authorationApply");
                myintent.putExtra("loginName", extra2.getString("loginName"));
                // The authorization branch also passes shareVerCode, deviceId and devicepw; each
                // must be present, or getString throws into the catch below.
                myintent.putExtra("shareVerCode", extra2.getString("shareVerCode"));
                myintent.putExtra("deviceId", extra2.getString("deviceId"));
                myintent.putExtra("devicepw", extra2.getString("devicepw"));

                if (h != 0) {
                    myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(myintent);

            } else if ("监测申请失败".equals(notificationMessage.notificationContent)) {
                Intent myintent = new Intent(context.getApplicationContext(), MainActivityOneGen.class);
                myintent.putExtra("aim", "monitorApplyFail");
                myintent.putExtra("loginName", extra2.getString("loginName"));
                if (h != 0) {
                    myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(myintent);

            } else if ("监测申请成功".equals(notificationMessage.notificationContent)) {
                Intent myintent = new Intent(context.getApplicationContext(), MainActivityOneGen.class);
                myintent.putExtra("aim", "monitorApplySuccess");
                myintent.putExtra("loginName", extra2.getString("loginName"));
                if (h != 0) {
                    myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(myintent);

            } else if ("授权申请失败".equals(notificationMessage.notificationContent)) {
                Intent myintent = new Intent(context, MainActivityOneGen.class);
                myintent.putExtra("aim", "authorationApplyFail");
                myintent.putExtra("loginName", extra2.getString("loginName"));
                if (h != 0) {
                    myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(myintent);

            } else if ("授权申请成功".equals(notificationMessage.notificationContent)) {
                Intent intent = new Intent(context.getApplicationContext(), MainActivityOneGen.class);
                intent.putExtra("aim", "authorationApplySuccess");
                intent.putExtra("loginName", extra2.getString("loginName"));
                if (h != 0) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                if (extra2.has("type")) {
                    Logger.log(TAG, "[getMessage] showtips by type");
                    DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                    // Type 1 builds the date the same way as disposeSecond, from the extras or the
                    // stored fallback.
                    if ("1".equals(extra2.getString("type"))) {
                        String date;
                        if (!extra2.has("date")) {
                            date = (String) SpUtils.get(context, "date", "");
                        } else {
                            String dateString = extra2.getString("date");
                            DateTime dt = DateTime.parse(dateString, format);
                            date = dt.minusDays(1).toString("yyyy-MM-dd");
                        }
                        Intent myintent = new Intent(context.getApplicationContext(), MainActivityOneGen.class);
                        String words = notificationMessage.notificationContent;
                        myintent.putExtra("aim", "question");
                        myintent.putExtra("words", words);
                        myintent.putExtra("date", date);
                        if (h != 0) {
                            myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(myintent);
                    } else if ("2".equals(extra2.getString("type"))) {
                        // showTips always targets MainActivity, even on this first-generation
                        // path.
                        showTips(context, extra2, notificationMessage, h);
                    } else {
                        // Any other type starts MainActivityOneGen from the application context
                        // with no aim extra.
                        Intent myintent = new Intent(context.getApplicationContext(), MainActivityOneGen.class);
                        myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(myintent);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, "[getMessage] others 1 try catch");
            e.printStackTrace();
        }
    }

    /**
     * Starts the tips screen for type 2 notifications, passing the content text as words along
     * with the day-before date.
     */
    private void showTips(Context context, JSONObject extra, NotificationMessage notificationMessage, int h) {
        try {
            DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            String date;
            // Falls back to the stored date preference when the extras carry no date.
            if (!extra.has("date")) {
                date = (String) SpUtils.get(context, "date", "");
            } else {
                String dateString = extra.getString("date");
                DateTime dt = DateTime.parse(dateString, format);
                date = dt.minusDays(1).toString("yyyy-MM-dd");
            }
            // mail_number is lowered again, on top of the decrement in onNotifyMessageOpened, so a
            // stored 5 ends at 3 after a tips notification is opened.
            SpUtils.put(context, "mail_number", (Integer) SpUtils.get(context, "mail_number", 0) - 1);
            Intent myintent = new Intent(context.getApplicationContext(), MainActivity.class);
            String words = notificationMessage.notificationContent;
            myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myintent.putExtra("aim", "tips");
            myintent.putExtra("words", words);
            myintent.putExtra("date", date);
            if (h != 0) {
                myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(myintent);

        } catch (JSONException e) {
            Logger.log(TAG, "[getMessage]  show tip try catch" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Logger.log(TAG, "[onNotifyMessageArrived] " + notificationMessage);
        try {
            // Keeps the id in the app-wide list; a failure here is printed and does not stop the
            // counter updates.
            App.notificationIds.add(notificationMessage.notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both counters are read, then raised by one: point_number 2 becomes 3, and the launcher
        // badge shows 3.
        int point_number = (int) SpUtils.get(context, "point_number", 0);
        int mail_number = (int) SpUtils.get(context, "mail_number", 0);
        point_number++;
        SpUtils.put(context, "point_number", point_number);
        Logger.debug("num= " + point_number);
        BadgeUtils.setBadgeCount(context, point_number, R.mipmap.ic_launcher);
        SpUtils.put(context, "mail_number", mail_number + 1);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Logger.log(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Logger.log(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The action extra names which notification button was pressed. It is only logged, and a
        // null value ends the method early.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        Logger.log(TAG, "[onMultiActionClicked]" + nActionExtra);
        if (nActionExtra == null) {
            Logger.log(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("监测申请")) {
            Logger.log(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Logger.log(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Logger.log(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Logger.log(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Each result is passed to the helper singleton first, then to the default handling in
        // super.
        TagAliasOperatorHelper.getInstance().onTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}
