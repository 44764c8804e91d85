/*
 * Backs the follow screen with two lists, people the user follows and people following the user;
 * onResume requests both and selectPage requests one. requestData routes replies by event type.
 * Event 157 carries one chosen entry, which disposePop stores in user and APPLY for cancelCare and
 * setRemark to read, so those two need an earlier 157 event. A successful unfollow requests both
 * lists again, and isDoubleBed checks the locally stored bed data before authorization is offered.
 */
package com.cyrolix.smartbed.presenter.newyear;

import android.content.Context;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.v2.AppBedInfo2Model;
import com.cyrolix.smartbed.biz.v2.AppSelectBed2Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.AttentionView;

import io.realm.Realm;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 功能：关注
 */

public class AttentionPresenter {


    private Context context;
    private AttentionView iView;
    private final int MYATTENTTION = 0;
    private final int ATTENTTIONMY = 1;

    /**
     * Entry and status from the last event 157; status 1 selects the focus_account and
     * be_focused_remarks fields, any other status the be_focused_account and focus_remarks pair.
     */
    private JSONObject user = new JSONObject();
    private int APPLY = 0;
    private Realm realm;
    private AppBedInfo2Model appBedInfo2Model;
    private AppSelectBed2Model appSelectBed2Model;

    public AttentionPresenter(Context context, AttentionView iView) {
        this.context = context;
        this.iView = iView;
        realm = Realm.getDefaultInstance();
        appBedInfo2Model = new AppBedInfo2Model(realm);
        appSelectBed2Model = new AppSelectBed2Model(realm);

    }

    public void onResume() {
        iView.showLoading("");
        AliFunction.getMyAttention(context, (String) SPUtils.get(context, "loginname2", ""));
        AliFunction.getAttentionMy(context, (String) SPUtils.get(context, "loginname2", ""));
    }

    public void requestData(MessageEvent event) {
        try {

            // Event type 20002 stops handling before the switch and shows the token error.
            if (20002 == (int) event.getEventType()) {
                iView.showTokenError();
                return;
            }
            switch (event.getEventType()) {

                // Loading is dismissed only for the two list replies, each answering a request
                // from onResume or selectPage.
                case 21://我的关注
                    iView.dismissLoading();
                    disposeMyAttention(event);
                    break;

                case 154://关注我的
                    iView.dismissLoading();
                    disposeAttentionMy(event);
                    break;

                case 155://取消关注
                    disposeCancelFocus(event);
                    break;
                case 157:
                    disposePop(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeMyAttention(MessageEvent event) {
    }

    private void disposeAttentionMy(MessageEvent event) {
    }


    private void disposeCancelFocus(MessageEvent event) {
        try {
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            int status = (int) map.get("status");
            if (status == 0) {
                // On success both lists are fetched again through onResume, which also shows the
                // loading indicator.
                onResume();
            } else {
                iView.showToast((String) map.get("responseString"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposePop(MessageEvent event) {
        try {
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            APPLY = (int) map.get("status");
            String json = (String) map.get("responseString");
            LogUtil.e("++++++++++="+json);
            user = new JSONObject(json);
            String account = "";
            String remark = "";
            int gender = 0;
            if (1 == APPLY) {
                account = user.getString("focus_account");
                remark = user.getString("be_focused_remarks");
                gender = user.getInt("gender");
            } else {
                account = user.getString("be_focused_account");
                remark = user.getString("focus_remarks");
                gender =  user.getInt("gender");
            }
            // An empty remark shows the account itself as the name.
            iView.showPopMore(StringUtils.isEmpty(remark) ? account : remark, gender, APPLY);
        } catch (JSONException e) {
            // A missing field or bad JSON is only logged, and by then user and APPLY may already
            // hold the new values.
            e.printStackTrace();
        }
    }

    /**
     * Only a bound bed in mode 3 can be authorized, and not when the selected side is 2; modes 0
     * to 2 get the single-bed toast; no binding, no bed record, any other mode or an exception
     * ends with the no-bed toast and false.
     */
    public boolean isDoubleBed(){

        if ((boolean)SPUtils.get(context,"is_bind_bed2",false)) {
            try {
                AppBedInfo2 bed = appBedInfo2Model.getAppBedInfo2();
                if (bed != null) {
                    if(3 == bed.getBedMode()){//双人睡
                        //判断左边右边睡
                        AppSelectBed2 bed2 = appSelectBed2Model.getAppSelectBed2();
                        // A missing side record does not block authorization.
                        if(null != bed2 ){
                            if(2 == bed2.getBedSide()){
                                iView.showToast("当前您是一人睡双人床哦，不能授权");
                                return false;
                            }
                        }
                        return true;
                    }else if(bed.getBedMode() >= 0 && 3 > bed.getBedMode() ){//单人睡
                        iView.showToast("单人床不能授权给他人哦");
                        return false;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        iView.showToast("没有可授权的床！");
        return false;
    }

    public void cancelCare() {
        boolean focus200;
        String account = "";

        try {
            if (1 == APPLY) {
                account = user.getString("focus_account");
                focus200 = user.getBoolean("is_authorizationed");
            } else {
                account = user.getString("be_focused_account");
                focus200 = user.getBoolean("is_authorizationed");
            }

        } catch (JSONException e1) {
            // If a field is missing, the dialog is still shown and the entry is treated as not
            // authorized.
            focus200 = false;
            e1.printStackTrace();
        }
        iView.showConfirmCancelDialog((String) SPUtils.get(context, "loginname2", ""),account, APPLY, getRelatives(APPLY, focus200), getConfrimString(APPLY, focus200), context.getResources().getString(R.string.at_cancel));
    }

    /**
     * With authorization true, at_confrim_2 is used for both APPLY values; otherwise status 1 gets
     * at_confrim_4 and any other status at_confrim_1.
     */
    private String getConfrimString(int apply, boolean focus200) {

        if (1 == apply) {
            if (focus200) {
                return context.getResources().getString(R.string.at_confrim_2);
            } else {
                return context.getResources().getString(R.string.at_confrim_4);
            }
        } else {
            if (focus200) {
                return context.getResources().getString(R.string.at_confrim_2);
            } else {
                return context.getResources().getString(R.string.at_confrim_1);
            }
        }
    }

    /**
     * Picks one of four tips for each pair of APPLY (1 or other) and authorization flag.
     */
    private String getRelatives(int apply, boolean focus200) {
        if (1 == apply) {
            if (focus200) {
                return context.getResources().getString(R.string.at_tip_1);
            } else {
                return context.getResources().getString(R.string.at_tip_2);
            }
        } else {
            if (focus200) {
                return context.getResources().getString(R.string.at_tip_3);
            } else {
                return context.getResources().getString(R.string.at_tip_4);
            }
        }
    }

    public void setRemark() {
        try {
            String remark;
            if (1 == APPLY) {
                remark = user.getString("be_focused_remarks");
            } else {
                remark = user.getString("focus_remarks");
            }

            // An empty remark is passed as an empty string, and the boolean tells the view whether
            // the stored status was 1.
            iView.forwradSetCare(StringUtils.isEmpty(remark) ? "" : remark, 1 == APPLY, user.getInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void deleteCare(int apply,String account,String be_focused_account) {
        // The two accounts swap places when apply is 1, so one cancelMyFocus call serves both
        // lists.
        if (1 == apply) {
            AliFunction.cancelMyFocus(context, be_focused_account, account);
        } else {
            AliFunction.cancelMyFocus(context, account, be_focused_account);
        }
    }


    public void selectPage(int position) {
        iView.showLoading("");
        // Position 0 fetches getMyAttention; any other position fetches getAttentionMy.
        if (position == 0){
            AliFunction.getMyAttention(context, (String) SPUtils.get(context, "loginname2", ""));
        }else{
            AliFunction.getAttentionMy(context, (String) SPUtils.get(context, "loginname2", ""));
        }
    }
}
