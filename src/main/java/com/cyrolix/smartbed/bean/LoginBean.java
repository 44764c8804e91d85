/*
 * Holds the login request fields as strings: phone, password, verification code, platform and app
 * id. With no constructor declared, the implicit no-arg one runs and every field stays null until
 * its setter is called.
 */
package com.cyrolix.smartbed.bean;

public class LoginBean {
    private String phone;
    private String password;
    private String verification_code;
    private String platform;
    private String app_id;

    /**
     * No setter or getter validates anything, so null or empty values pass through unchanged.
     */
    public String getApp_id() {
        return app_id;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlatform() {
        return platform;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }


}
