/*
 * Declares a bed-occupant screen contract. Forwarders pass JSONObject data on, and a boolean
 * toggle sets clickNone.
 */
package com.cyrolix.smartbed.view;

import org.json.JSONObject;

public interface IWhoSleepView{
        public void forwardSelctBedSpace(JSONObject datas);
        public void forwardAddRemarkSingleBed(JSONObject datas);
        public void forwordAddRemarkDoubleBed(JSONObject datas);
        public void setClickNone(boolean clickNone);
        public void showErrorToast(String message);
        public void forwardSelectBedType(String type);
        public void showTokenError();
    }
