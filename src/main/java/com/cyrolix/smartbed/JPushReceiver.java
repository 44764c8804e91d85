package com.cyrolix.smartbed;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrolix.smartbed.activity.MainActivity;

import java.lang.reflect.Type;
import java.util.Map;

import com.cyrolix.smartbed.util.BadgeUtils;
import unnamed.CommonUtils;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.DateTime;
import unnamed.SpUtils;

/**
 * Handles JPush broadcasts. Extras arrive as a JSON string and are parsed into a map. That map and
 * the alert text pick which MainActivity screen is opened, chosen by the "aim" extra.
 */
public class JPushReceiver extends BroadcastReceiver
{
    public static final String TAG = "PushMessageReceiver";
    public NotificationManager notificationManager;

    /**
     * Raises point_number by one, shows it as the launcher badge, then raises mail_number by one.
     * point_number is stored before the badge is set, so the badge always shows the saved count.
     */
    public final void updateBadgeCount(Context context)
    {
        int unreadPointNum = (Integer) SpUtils.get(context, "point_number", 0);
        int unreadMailNum = (Integer) SpUtils.get(context, "mail_number", 0);
        unreadPointNum++;
        SpUtils.put(context, "point_number", unreadPointNum);

        BadgeUtils.setBadgeCount(context, unreadPointNum, R.mipmap.ic_launcher);

        SpUtils.put(context, "mail_number", unreadMailNum + 1);
    }

    /**
     * Used when the app is not in the foreground. The exact alert text picks the screen, and these
     * branches read "loginName" from the extras. If extras is null, these branches throw, and the
     * catch below ends the call without opening anything.
     */
    public final void routeAlertMessage(Context context, Map<String, Object> extras, Bundle bundle)
    {
        try
        {
            // Only exact matches count. Any other alert text falls through to the type-based
            // routing below.
            if ("监测申请".equals(bundle.getString("cn.jpush.android.ALERT")))
            {
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // or Android refuses to start it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aim", "monitorApply");
                intent.putExtra("loginName", (String) extras.get("loginName"));
                context.getApplicationContext().startActivity(intent);
            }
            else if ("授权申请".equals(bundle.getString("cn.jpush.android.ALERT")))
            {
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aim", "authorationApply");
                intent.putExtra("loginName", (String) extras.get("loginName"));
                // Only this branch passes shareVerCode, deviceId and devicepw on to MainActivity.
                intent.putExtra("shareVerCode", (String) extras.get("shareVerCode"));
                intent.putExtra("deviceId", (String) extras.get("deviceId"));
                intent.putExtra("devicepw", (String) extras.get("devicepw"));
                context.getApplicationContext().startActivity(intent);
            }
            else if ("监测申请失败".equals(bundle.getString("cn.jpush.android.ALERT")))
            {
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aim", "monitorApplyFail");
                intent.putExtra("loginName", (String) extras.get("loginName"));
                context.getApplicationContext().startActivity(intent);
            }
            else if ("监测申请成功".equals(bundle.getString("cn.jpush.android.ALERT")))
            {
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aim", "monitorApplySuccess");
                intent.putExtra("loginName", (String) extras.get("loginName"));
                context.getApplicationContext().startActivity(intent);
            }
            else if ("授权申请失败".equals(bundle.getString("cn.jpush.android.ALERT")))
            {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aim", "authorationApplyFail");
                intent.putExtra("loginName", (String) extras.get("loginName"));
                context.getApplicationContext().startActivity(intent);
            }
            else if ("授权申请成功".equals(bundle.getString("cn.jpush.android.ALERT")))
            {
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aim", "authorationApplySuccess");
                intent.putExtra("loginName", (String) extras.get("loginName"));
                context.getApplicationContext().startActivity(intent);
            }
            else
            {
                if (extras != null && extras.containsKey("type"))
                {
                    DateTimeFormatter dateFormatter2 = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                    // Gson turns JSON numbers into Double. So "type" must be sent as a JSON
                    // string, or this cast throws and no screen opens.
                    String type = (String) extras.get("type");

                    if ("1".equals(type))
                    {
                        String date;
                        if (!extras.containsKey("date"))
                        {
                            // With no "date" extra, the last stored "date" is used, or an empty
                            // string if none is stored.
                            date = (String) SpUtils.get(context, "date", "");
                        }
                        else
                        {
                            // "date" must match yyyy-MM-dd HH:mm:ss. The day before it is sent on,
                            // with the time dropped.
                            DateTime dateTime = DateTime.parse((String) extras.get("date"), dateFormatter2);
                            date = dateTime.minusDays(1).toString("yyyy-MM-dd");
                        }

                        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                        String words = bundle.getString("cn.jpush.android.ALERT");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("aim", "question");
                        intent.putExtra("words", words);
                        intent.putExtra("date", date);
                        context.getApplicationContext().startActivity(intent);
                    }
                    else if ("2".equals(type))
                    {
                        showTipsActivity(context, extras, bundle);
                    }
                    else
                    {
                        // Unknown types just open MainActivity with no aim.
                        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(intent);
                    }
                }
                else
                {
                    showTipsActivity(context, extras, bundle);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Used when the app is in the foreground. Unlike the background route, the account comes from
     * "apply_account", and types 4 and 5 are also handled.
     */
    public final void routeForegroundMessage(Context context, Map<String, Object> extras, Bundle bundle)
    {
        try
        {
            // Either of the two alert texts leads to the same monitorApply screen.
            if ("监测申请".equals(bundle.getString("cn.jpush.android.ALERT"))
                    || CommonUtils.isEqual("关注申请", bundle.getString("cn.jpush.android.ALERT")))
            {
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aim", "monitorApply");
                intent.putExtra("loginName", (String) extras.get("apply_account"));
                context.getApplicationContext().startActivity(intent);
            }
            else if ("监测回复".equals(bundle.getString("cn.jpush.android.ALERT"))
                    || "关注回复".equals(bundle.getString("cn.jpush.android.ALERT")))
            {
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aim", "monitorApplyResult");
                intent.putExtra("loginName", (String) extras.get("apply_account"));
                intent.putExtra("reply_text", (String) extras.get("reply_text"));
                context.getApplicationContext().startActivity(intent);
            }
            else if ("授权申请".equals(bundle.getString("cn.jpush.android.ALERT")))
            {
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aim", "authorationApply");
                intent.putExtra("loginName", (String) extras.get("apply_account"));
                context.getApplicationContext().startActivity(intent);
            }
            else if ("授权回复".equals(bundle.getString("cn.jpush.android.ALERT")))
            {
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aim", "authorationApplyResult");
                intent.putExtra("loginName", (String) extras.get("apply_account"));
                intent.putExtra("reply_text", (String) extras.get("reply_text"));
                context.getApplicationContext().startActivity(intent);
            }
            else
            {
                if (extras != null && extras.containsKey("type"))
                {
                    DateTimeFormatter dateFormatter2 = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                    String type = (String) extras.get("type");

                    if ("1".equals(type))
                    {
                        String date;

                        if (!extras.containsKey("date"))
                        {
                            date = (String) SpUtils.get(context, "date", "");
                        }
                        else
                        {
                            DateTime dateTime = DateTime.parse((String) extras.get("date"), dateFormatter2);
                            date = dateTime.minusDays(1).toString("yyyy-MM-dd");
                        }

                        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                        String words = bundle.getString("cn.jpush.android.ALERT");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("aim", "question");
                        intent.putExtra("words", words);
                        intent.putExtra("date", date);
                        context.getApplicationContext().startActivity(intent);
                    }
                    else if ("2".equals(type))
                    {
                        showTipsActivity(context, extras, bundle);
                    }
                    else if ("4".equals(type))
                    {
                        // Type 4 passes the alert text as httpMessage. It starts from the given
                        // context rather than the application context, which is why NEW_TASK is
                        // set.
                        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("httpMessage", bundle.getString("cn.jpush.android.ALERT"));
                        intent.putExtra("aim", "httpUrl");
                        context.startActivity(intent);
                    }
                    else if ("5".equals(type))
                    {
                        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("value", bundle.getString("cn.jpush.android.ALERT"));
                        intent.putExtra("aim", "goldDialog");
                        context.startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(intent);
                    }
                }
                else
                {
                    showTipsActivity(context, extras, bundle);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opening a notification lowers both counters by one before routing. The launcher badge is not
     * updated here.
     */
    public final void handleNotificationOpened(Context context, Bundle bundle, Map<String, Object> extras)
    {
        int unreadMailNum = (Integer) SpUtils.get(context, "mail_number", 0);

        SpUtils.put(context, "mail_number", unreadMailNum - 1);

        int unreadPointNum = (Integer) SpUtils.get(context, "point_number", 0);
        SpUtils.put(context, "point_number", unreadPointNum - 1);

        // The foreground check decides which extras keys are read, because the two routes read
        // different keys.
        if (CommonUtils.isForeground(context))
        {
            routeForegroundMessage(context, extras, bundle);
        }
        else
        {
            routeAlertMessage(context, extras, bundle);
        }
    }

    /**
     * Same counting as updateBadgeCount, used for custom messages that show no notification.
     */
    public final void handleMessageReceived(Context context, Bundle bundle, Map<String, Object> extras)
    {
        int unreadPointNum = (Integer) SpUtils.get(context, "point_number", 0);
        int unreadMailNum = (Integer) SpUtils.get(context, "mail_number", 0);

        unreadPointNum++;
        SpUtils.put(context, "point_number", unreadPointNum);

        BadgeUtils.setBadgeCount(context, unreadPointNum, R.mipmap.ic_launcher);

        SpUtils.put(context, "mail_number", unreadMailNum + 1);
    }

    /**
     * Opens the tips screen. If extras has a "date", the next day is shown; otherwise the stored
     * "date" is used.
     */
    public final void showTipsActivity(Context context, Map<String, Object> extras, Bundle bundle)
    {
        String date;
        DateTimeFormatter dateFormatter2 = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

        if (extras != null && extras.containsKey("date"))
        {
            DateTime dateTime = DateTime.parse((String) extras.get("date"), dateFormatter2);
            date = dateTime.minusDays(1).toString("yyyy-MM-dd");
        }
        else
        {
            date = (String) SpUtils.get(context, "date", "");
        }

        int unreadMailNum = (Integer) SpUtils.get(context, "mail_number", 0);
        // This lowers mail_number by one more. When reached from handleNotificationOpened, it is
        // the second decrement for the same open.
        SpUtils.put(context, "mail_number", unreadMailNum - 1);

        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
        String words = bundle.getString("cn.jpush.android.ALERT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("aim", "tips");
        intent.putExtra("words", words);
        intent.putExtra("date", date);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * Only NullPointerException is caught around the whole dispatch. Other failures thrown here,
     * such as bad extras JSON, leave the method.
     */
    @Override
    public void onReceive(final Context context, Intent intent)
    {
        if (notificationManager == null)
        {
            // The service is looked up once and kept on this instance.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        try
        {
            Bundle bundle = intent.getExtras();
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, Object>>()
            {
            }.getType();
            // If the EXTRA string is missing, Gson returns null. The handlers then get null
            // extras.
            Map extras = gson.fromJson(bundle.getString("cn.jpush.android.EXTRA"), type);

            String action = intent.getAction();

            // A null action throws here and is caught below, so the broadcast is ignored.
            switch (action)
            {
                case "cn.jpush.android.intent.REGISTRATION":
                    break;
                case "cn.jpush.android.intent.MESSAGE_RECEIVED":
                    handleMessageReceived(context, bundle, extras);
                    break;
                case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                    // 记录通知 id 失败时仍继续更新角标
                    try
                    {
                        // Bundle.getInt returns 0 when the key is missing, so 0 is recorded in
                        // that case.
                        int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                        App.pendingIds.add(notifactionId);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Separate from the id step, so the badge still updates if recording fails.
                    try
                    {
                        updateBadgeCount(context);
                    }
                    catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                    handleNotificationOpened(context, bundle, extras);
                    break;
                case "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK":
                    break;
                case "cn.jpush.android.intent.CONNECTION":
                    break;
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }
}
