/*
 * Groups two counts with three lists of care and apply entries.
 */
package com.cyrolix.smartbed.bean;

import java.util.List;

public class MyCloudLoveBean {

    public int user_track_num;
    public int track_user_num;
    public List<DeviceCare> device_care;
    public List<UserApply> user_apply;
    public List<UserCare> user_care;

    /**
     * Prints each list through its own toString, or null for an unset list. The lists come first
     * and the counts last, which differs from the field order.
     */
    @Override
    public String toString() {
        return "MyCloudLoveBean{" +
                "device_care=" + device_care +
                ", user_apply=" + user_apply +
                ", user_care=" + user_care +
                ", user_track_num=" + user_track_num +
                ", track_user_num=" + track_user_num +
                '}';
    }
}
