package com.cyrolix.smartbed.bean;

/**
 * Description:我被关注的用户
 */
public class CareUser {

    /**
     * type : 1
     * care_flag : 1
     * describe :
     * tracked_index : 2_3
     * user_photo :
     * track_index_flag : 1 //1：看因子 2：不看因子
     * tracked_user_id : 1
     * track_id : 1
     */


    public int type;
    public int care_flag;
    public String describe;
    public String track_user_account;
    /**
     * A string such as 2_3, not a number.
     */
    public String tracked_index;
    public String user_photo;
    public int track_index_flag;
    public int tracked_user_id;
    public int track_id;
}
