/*
 * Static helpers that build an Intent for one screen, add its extras and start it from the given
 * Activity. Several of them also finish the caller, write a preference or set a static field on
 * AppConstants before starting. A caller that finishes itself is removed from the back stack, so
 * back does not return to it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.cyrolix.smartbed.activity.BleConnectStepTwoActivity;
import com.cyrolix.smartbed.activity.LoginActivity;
import com.cyrolix.smartbed.activity.SiestaActivity;
import com.cyrolix.smartbed.activity.WebViewActivity;
import com.cyrolix.smartbed.activity.v2.BedCtrl2Activity;
import com.cyrolix.smartbed.activity.v2.NewAuthActivity;
import com.cyrolix.smartbed.activity.v2.NickSetActivity;
import com.cyrolix.smartbed.activity.v2.SleepDataDetail2Activity;
import com.cyrolix.smartbed.activity.v2.alarm.AlarmWeekActivity;
import com.cyrolix.smartbed.activity.v2.auth.QRAuthorizationActivity;
import com.cyrolix.smartbed.activity.v2.dataup.DataUpSetActivity;
import com.cyrolix.smartbed.login.LoginActivityNew;

public class ActivityNavigator2 {
    public static void closeActivity(Activity activity){
        try {
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void openAlarmWeek(Activity activity, String week){
        Intent i =new Intent(activity,
                AlarmWeekActivity.class).putExtra("day_of_week",week);
        // The screen is started for a result with request code 97, so the caller's
        // onActivityResult must check that code to tell this result apart from others.
        activity.startActivityForResult(i, 97);
    }
    public static void openNickSet(Activity activity,  boolean attentionMy,String nick, int id){
        // Any exception while building or starting the intent is printed and swallowed, so a
        // failed launch leaves the caller on screen.
        try {
            Intent s = new Intent(activity, NickSetActivity.class);
            s.putExtra("from", 3);
            s.putExtra("attentionMy", attentionMy);
            s.putExtra("nick", nick);
            s.putExtra("id", id);
            activity.startActivity(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void openWebView(Activity activity){
        Intent i=new Intent(activity, WebViewActivity.class);
        activity.startActivity(i);
    }
    public static  void returnToLoginClearTask(Activity activity)
    {
        // Stores 2 under the key smart before leaving. NEW_TASK with CLEAR_TASK then drops every
        // activity in the task, so the login screen becomes the only one and back does not return
        // here.
        SpUtils.put(activity,"smart",2);
        //跳转到登录界面
        Intent login = new Intent(activity, LoginActivity.class);
        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(login);
    }
    public static void openDataUpSet(Activity from,int fun){
        try {
            Intent i=new Intent(from, DataUpSetActivity.class);
            i.putExtra("fun",fun);
            from.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void openBleConnectStepTwo(Activity from,String scan_id){
        // The scan id preference and pendingIndex are both set before the launch, so they are in
        // place when the next screen is created.
        SpUtils.put(from,"scan_id",scan_id);
        AppConstants.pendingIndex=2;
        Intent launch = new Intent(from, BleConnectStepTwoActivity.class);
        from.startActivity(launch);
    }
    public static void openLoginNew(Activity from) {
        Intent newLogin = new Intent();
        newLogin.setClass(from, LoginActivityNew.class);
        from.startActivity(newLogin);
        // The slide transition is set right after startActivity so that it applies to this switch.
        // The caller is then finished, so it leaves the back stack.
        from.overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        closeActivity(from);
    }
    public static void openQrAuthorization(Activity activity, String qr) {
        try {
            Intent intent = new Intent(activity, QRAuthorizationActivity.class);
            intent.putExtra("serve_tag", qr);
            activity.startActivity(intent);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    public static void openNewAuth(Activity activity, int pendingGotoNewAuth){
        // The value is handed over through the static pendingFlag rather than an intent extra.
        AppConstants.pendingFlag = pendingGotoNewAuth;
        Intent go = new Intent(activity, NewAuthActivity.class);
        activity.startActivity(go);
    }
    public static void openSleepDataDetail(Activity activity){
        Intent sleep=new Intent(activity,SleepDataDetail2Activity.class);
        Bundle bundle =new Bundle();
        // The detail screen is opened at page index 0 through a Bundle.
        bundle.putInt("pageIndex", 0);
        sleep.putExtras(bundle);
        activity.startActivity(sleep);
        // Finishing right after startActivity replaces the caller with the new screen; openSiesta
        // and openBedControl do the same.
        activity.finish();
    }
    public static void openSiesta(Activity activity){
        Intent hum=new Intent(activity,SiestaActivity.class);
        activity.startActivity(hum);
        activity.finish();
    }
    public static void openBedControl(Activity activity){
        try {
            Intent login = new Intent(activity, BedCtrl2Activity.class);
            activity.startActivity(login);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void returnToLogin(Activity activity){
        SpUtils.put(activity,"smart",2);
        //跳转到登录界面
        Intent login = new Intent(activity, LoginActivity.class);
        // Same steps as returnToLoginClearTask: the smart preference is set to 2 and the task is
        // cleared before login opens.
        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(login);
    }
}
