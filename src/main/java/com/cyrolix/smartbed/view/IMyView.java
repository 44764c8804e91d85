/*
 * Declares a device-settings screen contract. It has bed type and device ID setters, status
 * setters for light, snore and vibrate, enable toggles for the matching components, a time-range
 * setter and the usual tips, loading and token-error callbacks.
 */
package com.cyrolix.smartbed.view;

public interface IMyView{
        public void forwardLogin();
        public void forwardSelectType(String deviceID);
        public void setBedType(String type);
        public void setDeviceId(String deviceId);
        /**
         * The bed type choices arrive as a String array, and the implementer builds the dialog
         * from it.
         */
        public void showBedTypesDialog(String[] items);
        public void setLightStatus(boolean isOpenLight);//设置灯光
        /**
         * Unlike the boolean light and vibrate setters around it, this one takes an int.
         */
        public void setSnoreStatus(int isOpenSnore);//设置防鼾
        public void setVibrate(boolean isOpenVibrate);//设置震动

        public void showTips(String tips);
        public void setTypeNextImage(boolean isShowNext);
        /**
         * Each of these five enable setters takes one boolean, so every component is switched on
         * or off on its own.
         */
        public void setLightComponentEnable(boolean isEnable);
        public void setSnoreComponentEnable(boolean isEnable);
        public void setLightEnable(boolean isEnable);
        public void setAntiSnoreEnable(boolean isEnable);
        public void setClockEndable(boolean isEnable);
        public void setDuringTime(String duringTime);//设置睡眠时间段
        public void hideSleepDurationSet();

        public void showTokenError();
        public void showloadingDialog();
        public void showToast(String message);

        public void showCareText(boolean isShowCare);
        public void showSnoreTip(boolean isCheck);
        public void showSnoreStatus(String snoreStatus);
        public void dismissDialog();

    }
