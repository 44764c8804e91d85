/*
 * needGuide is set only by the constructor; with no setter, it never changes afterwards.
 */
package com.cyrolix.smartbed.bean;

public class GuideBean {
    private boolean needGuide;

    public GuideBean(boolean needGuide) {
        this.needGuide = needGuide;
    }

    public boolean isNeedGuide() {
        return this.needGuide;
    }
}
