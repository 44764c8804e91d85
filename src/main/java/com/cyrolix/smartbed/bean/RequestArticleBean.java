/*
 * Holds an int type, a user account and an int app id.
 */
package com.cyrolix.smartbed.bean;

public class RequestArticleBean {
    private int type;
    private String user_account;
    /**
     * Starts at 7, so a request built without calling setApp_id still carries that value; type
     * starts at 0.
     */
    private int app_id = 7;

    public int getApp_id() {
        return app_id;
    }

    public int getType() {
        return type;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }
}
