/*
 * Carries a date, a user account and a sleep version, all strings, to be sent together. None of
 * them is checked or parsed here.
 */
package com.cyrolix.smartbed.bean;

public class RefreshSleepDataBean {
    private String date;
    private String user_account;
    /**
     * The version is held as text, so any ordering must be done by the caller.
     */
    private String sleep_versions;

    public String getDate() {
        return date;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getSleep_versions() {
        return sleep_versions;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setSleep_versions(String sleep_versions) {
        this.sleep_versions = sleep_versions;
    }
}
