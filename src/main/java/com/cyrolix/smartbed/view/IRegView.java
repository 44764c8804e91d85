/*
 * Declares a registration screen contract. Getters return the login name, the verify code and the
 * protocol agreement state. Toast and dialog callbacks report results, and the button methods
 * drive a countdown-style refresh.
 */
package com.cyrolix.smartbed.view;

public interface IRegView{
        public String getLoginName();
        public String getVerifyCode();
        public void forwardPassword();
        public boolean isAgreeProtocol();
        public void showInfoToast(String message);
        public void showErrorToast(String message);
        public void showSuccessToast(String message);
        public void showLoadingDialog(String message);
        public void dismissDialog();
        /**
         * refrehButton takes an int time on each call, and initButton takes none.
         */
        public void refrehButton(int time);
        public void initButton();

    }
