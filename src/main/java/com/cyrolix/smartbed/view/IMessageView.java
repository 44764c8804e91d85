/*
 * Declares a message-list contract. refreshMesssages gets the whole list as one org.json
 * JSONArray, and showMessageWindow picks a single entry by its String ID.
 */
package com.cyrolix.smartbed.view;

import org.json.JSONArray;

public interface IMessageView{
        public void refreshMesssages(JSONArray list);
        public void showMessageWindow(String messageID);
        public void hintReplySuccessfully();
        /**
         * Unlike the IMainView method with the same name, this variant takes no error text.
         */
        public void hintReplyUnsuccessfully();
        public void questionTips(String type,String content);
        void showTokenError();
        void showInfoToast(String content);
    }
