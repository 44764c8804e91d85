/*
 * Declares a bed-binding screen contract. Beds arrive as a JSONArray list or as a single
 * JSONObject, and the implementer exposes its current list back through getBeds.
 */
package com.cyrolix.smartbed.view;

import org.json.JSONArray;
import org.json.JSONObject;

public interface INewBedView {
    public void bindBed(JSONObject bedInfo);
    public void refreshNewBedList(JSONArray beds);
    /**
     * Returns the JSONArray held by the implementer, letting the caller read the list it was last
     * given.
     */
    public JSONArray getBeds();
    public void showLoadDialog(String message);
    public void dismissDialog();
    public void showTokenError();
    public void showErrorToast(String message);
    public void forwardWhoSleep(String bedID);
    public void forwardLogin();
    public void showWarmDialog(String title, String content);
    void showLoadTips(int tipsType);
}
