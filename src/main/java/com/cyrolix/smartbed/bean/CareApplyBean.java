/*
 * Pairs an apply account and a reply account with a device id, all Strings with plain getters and
 * setters.
 */
package com.cyrolix.smartbed.bean;

public class CareApplyBean {
    /**
     * device_id : 0311202303210002
     */

    private String apply_account;
    /**
     * Each account field stays null until its setter runs; nothing here ties the two accounts or
     * the device together.
     */
    private String reply_account;
    private String device_id;

    public void setApply_account(String apply_account) {
        this.apply_account = apply_account;
    }

    public void setReply_account(String reply_account) {
        this.reply_account = reply_account;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getApply_account() {
        return apply_account;
    }

    public String getReply_account() {
        return reply_account;
    }

    public String getDevice_id() {
        return device_id;
    }
}
