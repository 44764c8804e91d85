/*
 * Flat record of public fields with photo, type, flags, ids and account strings; the int fields
 * are 0 when unset.
 */
package com.cyrolix.smartbed.bean;

public class LoveMyBean {

    public String describe;
    public String user_photo;
    public int type;
    public int track_index_flag;
    public String tracked_index;
    public String track_user_account;
    public int tracked_user_id;
    public int track_id;
    public int care_flag;
    public String apply_user_account;
    public String apply_account;
}
