/*
 * Declares a settings screen contract. It has loading and error feedback, login forwarding, a
 * vibrate switch, an account-clearing result and a hardware version String setter.
 */
package com.cyrolix.smartbed.view;

public interface ISettingView{
        public void showLoadingDialog();
        public void dismissDialog();
        public void forwardLogin();
        public void showErrorToast(String message);
        public void setVibrate(boolean isOpenVibrate);//设置震动
        public void clearAccountSuccess();
        public void showTokenError();
        public void setHardwareVersion(String hardwareVersion);
    }
