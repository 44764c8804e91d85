/*
 * Stand-in for umeng share (com.umeng.socialize): a platform on the share board.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public SHARE_MEDIA mPlatform;
    public String mShowWord;

    public SnsPlatform(SHARE_MEDIA platform) {
        this.mPlatform = platform;
        // the name the board shows
        switch (platform) {
            case WEIXIN:
                this.mShowWord = "WeChat";
                break;
            case WEIXIN_CIRCLE:
                this.mShowWord = "Moments";
                break;
            case QZONE:
                this.mShowWord = "QZone";
                break;
            default:
                this.mShowWord = "QQ";
                break;
        }
    }
}
