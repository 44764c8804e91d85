/*
 * Holds area code, phone number, app_code and str_app strings, plus a time string and the ints
 * back_h1 and app_h2, all exposed through getter and setter pairs with no checks.
 */
package com.cyrolix.smartbed.bean;

public class AutoCodeInput {

    /**
     * area_code : 中国+86
     */


    private String area_code;
    private String user_phone;
    private String app_code;//验证码
    private String str_app;

    public String getApp_code() {
        return app_code;
    }

    public void setApp_code(String app_code) {
        this.app_code = app_code;
    }

    public String getStr_app() {
        return str_app;
    }

    public void setStr_app(String str_app) {
        this.str_app = str_app;
    }

    /**
     * These fields sit between the accessors, but their place in the class body has no effect;
     * they belong to the same object as the others and default to null or 0.
     */
    private String time;
    private int back_h1;
    private int app_h2;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getBack_h1() {
        return back_h1;
    }

    public void setBack_h1(int back_h1) {
        this.back_h1 = back_h1;
    }

    public int getApp_h2() {
        return app_h2;
    }

    public void setApp_h2(int app_h2) {
        this.app_h2 = app_h2;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
