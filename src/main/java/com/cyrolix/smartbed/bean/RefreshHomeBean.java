/*
 * Wraps a single user account string, null until set, as a one-field payload.
 */
package com.cyrolix.smartbed.bean;

public class RefreshHomeBean {
    private String user_account;

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }
}
