/*
 * Request holder for a verification code, its target, phone, app id and platform, filled through
 * setters and read through getters. It does no validation, so any field left unset stays null.
 */
package com.cyrolix.smartbed.bean;

public class VerifyCodeBean {
    private String verification_code;
    private String target;
    private String phone;//手机号
    private String app_id;
    private String platform;//平台

    public String getApp_id() {
        return app_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTarget() {
        return target;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }
}
