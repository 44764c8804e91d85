/*
 * Stand-in for umeng share (com.umeng.socialize): how the share board looks.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public boolean indicatorVisible = true;
    public boolean cancelButtonVisible;

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        this.indicatorVisible = visible;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisible = visible;
        return this;
    }
}
