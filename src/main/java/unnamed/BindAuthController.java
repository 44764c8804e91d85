/*
 * Drives an authorization screen between two linked accounts. It reads bed data from Realm through
 * two repositories, sends account queries through AliFunction, and turns incoming MessageEvents
 * into calls on the AuthView. handleAccountInfo stores the role in status and the account JSON in
 * info. refreshAuth and loadRemarks read those fields, so they show defaults until a type 157
 * event arrives.
 */
package unnamed;

import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import android.content.Context;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;

import io.realm.Realm;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public class BindAuthController {

    public BedDataStore bedRepo;
    public BedRepository selectBedRepo;
    public Context context;
    public AuthView view;
    public Realm realm;
    /**
     * Role codes compared against status; any value other than roleFocus takes the else branches,
     * not just roleOther.
     */
    public final int roleOther = 0;
    public final int roleFocus = 1;
    public JSONObject info = new JSONObject();
    public int status = 0;

    public BindAuthController(Context context, AuthView view) {
        this.context = context;
        this.view = view;
        // Both repositories share this default Realm, and closeRealm must be called to release it.
        realm = Realm.getDefaultInstance();
        this.bedRepo = new BedDataStore(realm);
        this.selectBedRepo = new BedRepository(realm);
    }

    /**
     * Picks the relation account and authorization flag for the current role, then shows the
     * dialog. A missing key's JSONException is swallowed, leaving an empty name and isAuth false,
     * so the unauthorized tip and confirm texts appear.
     */
    public void refreshAuth() {
        String relationName = "";
        boolean isAuth = false;
        try {
            if (roleFocus == status) {
                relationName = info.getString("focus_account");
                isAuth = info.getBoolean("is_authorizationed");
            } else {
                relationName = info.getString("be_focused_account");
                isAuth = info.getBoolean("is_authorizationed");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.showAuthDialog((String) SpUtils.get(context, "loginname2", ""),
                relationName,
                status,
                getTipText(status, isAuth),
                getConfirmText(status, isAuth),
                context.getResources().getString(R.string.at_cancel));
    }

    public void shareAccount(int shareRole, String from, String to) {
        // The two account arguments reach cancelMyFocus in reversed order when shareRole is
        // roleFocus.
        if (roleFocus == shareRole) {
            AliFunction.cancelMyFocus(context, to, from);
        } else {
            AliFunction.cancelMyFocus(context, from, to);
        }
    }

    /**
     * Status 0 triggers unbinding; any other status shows the server's response.
     */
    private void handleStatus(MessageEvent event) {
        try {
            Map<String, Object> resultMap = (Map<String, Object>) event.getMessage();
            // A missing status unboxes to a NullPointerException, which the catch below absorbs,
            // so nothing is shown.
            int status = (int) resultMap.get("status");
            if (0 == status) {
                unbind();
            } else {
                String responseString = (String) resultMap.get("responseString");
                view.showToast(responseString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleDisconnect(MessageEvent event) {
    }

    private void handleSwitch(MessageEvent event) {

    }

    private void handleAccountInfo(MessageEvent event) {
        try {
            Map<String, Object> resultMap = (Map<String, Object>) event.getMessage();
            // status is stored before the JSON is parsed. A ClassCastException or
            // NullPointerException here is not caught in this method and falls through to
            // onEvent's catch.
            status = (int) resultMap.get("status");
            String responseString = (String) resultMap.get("responseString");
            Logger.log("++++++++++=" + responseString);
            info = new JSONObject(responseString);
            String relationAccount = "";
            String remarks = "";
            int gender = 0;
            // 查找授权的帐号
            if (roleFocus == status) {
                relationAccount = info.getString("focus_account");
                remarks = info.getString("be_focused_remarks");
                gender = info.getInt("gender");
            } else {
                relationAccount = info.getString("be_focused_account");
                remarks = info.getString("focus_remarks");
                gender = info.getInt("gender");
            }
            // Non-empty remarks take the place of the account name; gender comes from the same key
            // in both roles.
            view.showAccountInfo(StringUtils.isEmpty(remarks) ? relationAccount : remarks, gender, status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An authorized account gets at_confrim_2 in either role; only the unauthorized case differs,
     * at_confrim_4 for focus and at_confrim_1 otherwise.
     */
    private String getConfirmText(int status, boolean isAuth) {
        if (roleFocus == status) {
            // focus
            if (isAuth) {
                return context.getResources().getString(R.string.at_confrim_2);
            }
            return context.getResources().getString(R.string.at_confrim_4);
        } else {
            if (isAuth) {
                return context.getResources().getString(R.string.at_confrim_2);
            }
            return context.getResources().getString(R.string.at_confrim_1);
        }
    }

    private String getTipText(int status, boolean isAuth) {
        if (roleFocus == status) {
            if (isAuth) {
                return context.getResources().getString(R.string.at_tip_1);
            }
            return context.getResources().getString(R.string.at_tip_2);
        } else {
            if (isAuth) {
                return context.getResources().getString(R.string.at_tip_3);
            }
            return context.getResources().getString(R.string.at_tip_4);
        }
    }

    /**
     * Returns true only when the bind flag is set and the bed mode is 3 with either no selected
     * bed or a side other than 2. Side 2 gets a toast and false.
     */
    public boolean checkBindable() {
        boolean bind = (boolean) SpUtils.get(context, "is_bind_bed2", false);
        if (bind) {
            try {
                AppBedInfo2 bedInfo = bedRepo.getBedInfo();
                if (null != bedInfo) {
                    if (3 == bedInfo.getBedMode()) {
                        AppSelectBed2 result = selectBedRepo.getSelectBed();
                        if (null != result && 2 == result.getBedSide()) {
                            view.showToast("当前您是一人睡双人床哦，不能授权");
                            return false;
                        }
                        return true;
                    }
                    // 单人
                    if (bedInfo.getBedMode() >= 0 && 3 > bedInfo.getBedMode()) {
                        view.showToast("单人床不能授权给他人哦");
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the bind flag is false, bed info is null, the mode is outside 0 to 3, or a
        // repository call threw.
        view.showToast("没有可授权的床！");
        return false;
    }

    /**
     * Shows loading and sends both attention queries for the stored login name; handleStatus calls
     * this when a status event reports 0.
     */
    public void unbind() {
        view.showLoading("");
        AliFunction.getMyAttention(context, (String) SpUtils.get(context, "loginname2", ""));
        AliFunction.getAttentionMy(context, (String) SpUtils.get(context, "loginname2", ""));
    }

    /**
     * Type 20002 is checked before the switch and logs out. Types 21 and 154 hide the loading view
     * before handling, 155 and 157 leave it as is, and other types are ignored.
     */
    public void onEvent(MessageEvent event) {
        try {
            int eventType = event.getEventType();
            if (20002 == eventType) {
                view.onLogout();
            } else {
                switch (eventType) {
                    case 21:
                        view.hideLoading();
                        handleDisconnect(event);
                        break;
                    case 155:
                        handleStatus(event);
                        break;
                    case 154:
                        view.hideLoading();
                        handleSwitch(event);
                        break;
                    case 157:
                        handleAccountInfo(event);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logout(int mode) {
        view.showLoading("");
        // Mode 0 sends only getMyAttention and any other mode only getAttentionMy, whereas unbind
        // sends both.
        if (0 == mode) {
            AliFunction.getMyAttention(context, (String) SpUtils.get(context, "loginname2", ""));
        } else {
            AliFunction.getAttentionMy(context, (String) SpUtils.get(context, "loginname2", ""));
        }
    }


    /**
     * Shows the remark for the current role along with the focus flag and the record id; a missing
     * key leaves the view untouched.
     */
    public void loadRemarks() {
        try {
            String remark = "";
            if (roleFocus == status) {
                remark = info.getString("be_focused_remarks");
            } else {
                remark = info.getString("focus_remarks");
            }
            view.showRemarks(StringUtils.isEmpty(remark) ? "" : remark, roleFocus == status, info.getInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The repositories hold this same instance, so they cannot read from it after this call.
     */
    public void closeRealm() {
        realm.close();
    }
}
