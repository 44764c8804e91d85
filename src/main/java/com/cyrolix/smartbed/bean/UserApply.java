/*
 * Holds one care application: its id, the applying account, a photo string, a type code and a
 * second account field. toString quotes the string fields for logging.
 */
package com.cyrolix.smartbed.bean;

public class UserApply {

    public int care_apply_id;
    public String apply_account;
    public String user_photo;
    public int type;
    public String apply_user_account;

    @Override
    public String toString() {
        return "UserApply{" +
                "care_apply_id=" + care_apply_id +
                ", apply_account='" + apply_account + '\'' +
                ", user_photo='" + user_photo + '\'' +
                ", type=" + type +
                ", apply_user_account='" + apply_user_account + '\'' +
                '}';
    }
}
