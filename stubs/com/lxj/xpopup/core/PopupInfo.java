// Stand-in for XPopup's PopupInfo: the settings a popup is shown with (set by unnamed.PopupDialog.PopupBuilder).
package com.lxj.xpopup.core;

import android.view.View;

import unnamed.PopupAnimation;
import unnamed.PopupCallback;
import unnamed.PopupPosition;

public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public int shadowBgColor = 0x6F000000;
    public int navigationBarColor = 0;
    public boolean isLightNavigationBar = false;
    public boolean isFullScreen = false;
    public boolean autoOpenSoftInput = false;
    public boolean isDestroyOnDismiss = false;
    public View atView;
    public PopupPosition popupPosition;
    public PopupAnimation popupAnimation;
    public int offsetX;
    public int offsetY;
    public float borderRadius = 15;
    public PopupCallback xPopupCallback;
}
