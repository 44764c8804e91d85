/*
 * Holds a user account, a device id, an int type and an int tracked_user_id, each set and read
 * through plain accessors.
 */
package com.cyrolix.smartbed.bean;

/**
 * Description:取消被关注的人
 */
public class CancelCareBean {
    /**
     * device_id : 031120230321000
     * type : 1
     * tracked_user_id : 3
     */

    private String user_account;
    private String device_id;
    /**
     * type and tracked_user_id are stored unchecked and read 0 when never set, which looks the
     * same as an explicit 0.
     */
    private int type;
    private int tracked_user_id;

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTracked_user_id(int tracked_user_id) {
        this.tracked_user_id = tracked_user_id;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getType() {
        return type;
    }

    public int getTracked_user_id() {
        return tracked_user_id;
    }
}
