/*
 * Public-field record of one focus link between two accounts, with no logic of its own.
 */
package com.cyrolix.smartbed.bean;

public class UserFocusBean {
    public String be_focused_account;
    public String focus_account;
    public String focus_remarks;
    public String abnormal_name;
    public int gender;
    public int id;
    public boolean is_authorizationed;
    public int sleep_grade;
}
