/*
 * Declares a QR authorization contract. The code arrives as a Bitmap, an int drives the
 * remaining-time display, and separate calls mark the timeout and toggle the refresh control.
 */
package com.cyrolix.smartbed.view;

import android.graphics.Bitmap;

public interface QRAuthorizationView {
    public void showLoading(String hintmsg);
    public void dismissDialog();
    public void setQRCode(Bitmap bmp);
    public void showError(String error);
    public void freshLastTime(int time);
    public void setOutTime();
    public void showFresh(boolean isshow);
    public void showTokenError();
}
