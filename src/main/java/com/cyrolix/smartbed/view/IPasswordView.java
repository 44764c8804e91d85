/*
 * Declares a password screen contract. Two String getters read the entered values, several
 * no-argument actions create or change a password and navigate, and dialog callbacks report
 * progress and errors.
 */
package com.cyrolix.smartbed.view;

import android.widget.EditText;

public interface IPasswordView{
        public void showWarnDialog(String content);
        public void showErrorDialog(String type);//注册失败
        public void createPassword();//注册
        public void forwardLogin();
        /**
         * getPassword and getRePassrod both return Strings, so any comparison between the two
         * entries happens outside this interface.
         */
        public String getPassword();
        public String getRePassrod();
        public void setPasswordSuccess();
        public void showLoadDialog(String message);
        public void showProgressDialog(String message);
        public void dismissDialog();
        public void showTokenError();
        public void forwardLogin2();
        public void createPassword2();
        public void changePassword();
        public void changePassword2();
        /**
         * This is the only member taking an Android widget. It receives the EditText itself along
         * with a show flag.
         */
        public void showPW(boolean show,EditText pw);
        public void forwardConnect();
    }
