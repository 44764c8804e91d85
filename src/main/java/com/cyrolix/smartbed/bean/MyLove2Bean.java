/*
 * Flat record of one entry with type, descriptive text, device and bed fields, tracking ids and
 * account strings. Every field is public and is set directly, with no accessors or checks.
 */
package com.cyrolix.smartbed.bean;

public class MyLove2Bean {

    public int type;
    public String describe;
    public String user_photo;
    public String device_id;
    public int track_index_flag;
    public String bed_type_name;
    public String track_index;
    public int track_id;
    public int bed_mode;
    public int bed_side;
    public String user_track_account;
    public int tracked_user_id;
    public String host_index;
    public String apply_account;
    public String apply_user_account;

    /**
     * Lists all fifteen fields in declaration order. Strings are wrapped in single quotes and ints
     * are left bare, so a null string prints as the quoted text 'null' and looks like a real
     * value.
     */
    @Override
    public String toString() {
        return "MyLove2Bean{" +
                "type=" + type +
                ", describe='" + describe + '\'' +
                ", user_photo='" + user_photo + '\'' +
                ", device_id='" + device_id + '\'' +
                ", track_index_flag=" + track_index_flag +
                ", bed_type_name='" + bed_type_name + '\'' +
                ", track_index='" + track_index + '\'' +
                ", track_id=" + track_id +
                ", bed_mode=" + bed_mode +
                ", bed_side=" + bed_side +
                ", user_track_account='" + user_track_account + '\'' +
                ", tracked_user_id=" + tracked_user_id +
                ", host_index='" + host_index + '\'' +
                ", apply_account='" + apply_account + '\'' +
                ", apply_user_account='" + apply_user_account + '\'' +
                '}';
    }
}
