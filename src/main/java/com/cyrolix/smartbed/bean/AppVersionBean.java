/*
 * Two int fields, app_type and phone_type, each with a setter and getter; nothing here limits
 * their values, and both default to 0.
 */
package com.cyrolix.smartbed.bean;

public class AppVersionBean {
    /**
     * app_type : 1
     * phone_type : 2
     */

    private int app_type;
    private int phone_type;

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public void setPhone_type(int phone_type) {
        this.phone_type = phone_type;
    }

    public int getApp_type() {
        return app_type;
    }

    public int getPhone_type() {
        return phone_type;
    }
}
