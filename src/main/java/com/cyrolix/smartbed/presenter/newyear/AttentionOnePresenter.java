/*
 * Loads the people the user follows into the view and passes a chosen entry on. showPop posts it
 * as event 157, which AttentionPresenter.requestData sends to disposePop. goCareSleep switches the
 * stored preferences to tracking that account before the care screen opens. requestData reacts
 * only to event type 21.
 */
package com.cyrolix.smartbed.presenter.newyear;

import android.content.Context;

import com.cyrolix.smartbed.entity.MessageEvent;
import unnamed.CloudApi;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.view.AttentionOneView;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：我关注的人
 */

public class AttentionOnePresenter {
    private Context context;
    private AttentionOneView iView;
    private JSONArray careInfos = new JSONArray();

    public AttentionOnePresenter(Context context, AttentionOneView iView) {
        this.context = context;
        this.iView = iView;
    }

    public void requestData(MessageEvent event) {
        try {
            switch (event.getEventType()) {
                case 21://我的关注
                    disposeMyAttention(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void disposeMyAttention(MessageEvent event) {
        try {
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            // Reset first, so a non-zero status or an unparsable body leaves the list empty and
            // the view shows its no-list state.
            careInfos = new JSONArray();
            try {
                if((int) map.get("status") == 0)
                    careInfos = new JSONArray((String) map.get("responseString"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            iView.showNoList(careInfos.length() == 0);
            iView.refreshList(careInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPop(JSONObject json) {
        CloudApi.postMessageEvent(157,0,json.toString());
    }

    public void goCareSleep(JSONObject json) {
        try {
            // All three preferences are written before forwardCare so the next screen can read the
            // tracked account; if be_focused_account is missing, myself and track are already
            // changed.
            SPUtils.put(context, "myself", false);
            SPUtils.put(context, "track", true);
            SPUtils.put(context, "trackaccount", json.getString("be_focused_account"));
            iView.forwardCare();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
