/*
 * Plain public-field holder for one tracked user's bed and device link, with no behaviour; unset
 * strings stay null and ints zero.
 */
package com.cyrolix.smartbed.bean;

public class UserCare {
    public String bed_mode;
    public String bed_side;
    public String bed_type_name;
    public String device_id;
    public String describe;
    public String track_index;
    public String user_photo;
    public String user_track_account;
    public int tracked_user_id;
    public int track_id;
    public int track_index_flag;
    public int type;
}
