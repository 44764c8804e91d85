/*
 * Holds two lists and two int counts in public fields; nothing ties the counts to list sizes.
 */
package com.cyrolix.smartbed.bean;

import java.util.List;

public class CloudLoveMyBean {
    public List<ApplyUser> apply_user;      //云关爱跟踪请求   //绑定者与被绑定者的申请关系
    public List<CareUser> care_user;        //我关怀的人
    public int track_user_num;              //（其他用户）被关怀人数
    public int user_track_num;              //（我）关怀其他人数
}
