/*
 * Declares a second bed-binding contract. It repeats every INewBedView signature but does not
 * extend that interface, so a class implementing both satisfies each shared signature once. It
 * adds a two-String forwardWhoSleep overload and forwarders that carry a BindBedResult entity.
 */
package com.cyrolix.smartbed.view;

import com.cyrolix.smartbed.entity.BindBedResult;

import org.json.JSONArray;
import org.json.JSONObject;

public interface INewBedView2 {
    public void bindBed(JSONObject bedInfo);
    public void refreshNewBedList(JSONArray beds);
    public JSONArray getBeds();
    public void showLoadDialog(String message);
    public void dismissDialog();
    public void showTokenError();
    public void showErrorToast(String message);
    /**
     * Has both a two-argument form and a one-argument form, so callers without the second ID use
     * the shorter overload.
     */
    public void forwardWhoSleep(String deviceID, String beadId);
    public void forwardWhoSleep(String deviceID);
    public void forwardLogin();
    public void showWarmDialog(String title, String content);
    /**
     * This and forwardBedCtrl2 pass the BindBedResult entity along with an ID or an int bed type,
     * so the target receives the binding result as-is.
     */
    public void forwardSelectBedType(String bedId, BindBedResult bindBedResult);
    public void forwardBedCtrl2(int bedType, BindBedResult bindBedResult);//直接床控
    public void forwardSelctBedSpace(JSONObject array);
    void showLoadTips(int tipsType);
    void forwardAllbed();
    void setMicoMsg(String msg);
}
