package com.cyrolix.smartbed.bean;

/**
 * One care request. Both accounts are strings, and type holds the state.
 */
public class ApplyUser {
    /**
     * type : 1
     * care_apply_id : 2
     * user_photo : asdfasdfasd
     * apply_user_account : dd
     */

    public int type; //1待确认   2已拒绝   3已同意
    public int care_apply_id;
    public String user_photo;
    public String apply_user_account;
    public String apply_account;
}
