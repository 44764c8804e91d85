/*
 * Pairs an int type with a user account; type reads 0 and user_account null until set, and neither
 * is validated.
 */
package com.cyrolix.smartbed.bean;

public class HelpSleepMusicBean {
    private int type;
    private String user_account;

    public int getType() {
        return this.type;
    }

    public String getUser_account() {
        return this.user_account;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }
}
