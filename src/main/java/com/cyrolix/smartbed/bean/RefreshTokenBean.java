/*
 * Carries two strings, platform and app_version, each set through a setter and never read back in
 * this class; both stay null until set.
 */
package com.cyrolix.smartbed.bean;

/**
 * Token refresh request: the client's platform and app version.
 */
public class RefreshTokenBean {
    private String platform;
    private String app_version;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }
}
