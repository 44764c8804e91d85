/*
 * Declares a personal-info screen contract. It has String setters for profile fields, Bitmap-based
 * image refreshes, a photo action and device and bed-side callbacks.
 */
package com.cyrolix.smartbed.view;

import android.graphics.Bitmap;

public interface IPersonalInfoView {
    public void setBirthday(String birthday);
    public void setGender(String gender);
    public void setHeight(String height);
    public void setWeight(String weight);
    public void setBedpadthick(String thickness);
    public void takePhoto();
    public void refreshHead(Bitmap bitmap);//刷新头像
    public void setDeviceID(String deviceID);//设置绑定设备名
    public void setExample(Bitmap bitmap);//设置示范图
    public void showToast(String message);
    public void showErrorDialog(String type);//移动床垫
    public void showTokenError();
    /**
     * Gets a boolean together with a URL String, so the implementer can tell whether an image
     * exists before it uses the URL.
     */
    public void showUserImage(boolean hasImage,String imageURL);
    /**
     * The bed side is passed as an int named vibrate.
     */
    public void showSelectBedSide(int vibrate);//设置床边
    public void forwardSelectBedSide(String deviceID);
}
