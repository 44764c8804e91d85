/*
 * Stand-in for umeng share (com.umeng.socialize), a share service that is not rebuilt: the
 * platforms the share board offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four platforms, unlike the real enum's much longer list.
     */
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
