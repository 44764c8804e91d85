/*
 * Declares an alert-contact contract. Two phone numbers each have a String getter/setter pair, a
 * boolean switch has its own pair, and the rest are toast and dialog feedback.
 */
package com.cyrolix.smartbed.view;

public interface IWarnPromptView{
        public void setFirstPhone(String firstPhone);
        public void setSecondPhone(String secondPhone);
        public String getFirstPhone();
        public String getSecondPhone();
        public void setSwitchStatus(boolean switchStatus);
        public boolean getSwitchStatus();
        public void showErrorToast(String message);
        public void showSuccessDialog();
        public void showInfoToast(String message);
        public void showErrorDialog();
        public void showTokenError();
    }
