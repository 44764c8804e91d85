/*
 * Wraps a single user_account string behind a getter and setter, with no checks.
 */
package com.cyrolix.smartbed.bean;

public class UserAccountBean {
    private String user_account;

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }
}
