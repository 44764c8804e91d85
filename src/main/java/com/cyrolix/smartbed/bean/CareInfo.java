package com.cyrolix.smartbed.bean;

public class CareInfo {

    /**
     * user_track_num : 0
     * track_user_num : 1
     * care_flag : 1
     * care_apply_num : 0
     */

    public int user_track_num;  //自己关注了别人，-- 自己关注的人数量  0没关注 1已关注
    /**
     * These are counts, though the notes read them as 0 none and 1 present. Test for greater than
     * 0, not for 1.
     */
    public int track_user_num;  //别人关注了自己，-- 关注自己的人的数量  0没被关注 1已关注
    public int care_flag;  //自己的床是否被关注，-- 自己的床是否被关注  0没被关注 1已关注
    public int care_apply_num;  //自己的床是否有未确认的关注申请，-- 自己的床未被应答的关注申请个数   0没有被关注的代申请  1有被关注的待申请

    @Override
    public String toString() {
        return "CareInfo{" +
                "user_track_num=" + user_track_num +
                ", track_user_num=" + track_user_num +
                ", care_flag=" + care_flag +
                ", care_apply_num=" + care_apply_num +
                '}';
    }
}
