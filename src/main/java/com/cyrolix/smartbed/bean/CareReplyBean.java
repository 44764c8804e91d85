/*
 * Holds apply and reply accounts, an int reply code, a bed_side value and a device id, each with a
 * plain setter and getter.
 */
package com.cyrolix.smartbed.bean;

public class CareReplyBean {
    /**
     * reply : 1
     * bed_side : [31]
     * device_id : 0311202303210002
     */

    private String apply_account;
    private int reply;
    private String reply_account;
    /**
     * bed_side is a String, so a bracketed value like the one in the sample above is carried as
     * text and is not split into numbers here.
     */
    private String bed_side;
    private String device_id;

    public void setApply_account(String apply_account) {
        this.apply_account = apply_account;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setReply_account(String reply_account) {
        this.reply_account = reply_account;
    }

    public void setBed_side(String bed_side) {
        this.bed_side = bed_side;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getApply_account() {
        return apply_account;
    }

    public int getReply() {
        return reply;
    }

    public String getReply_account() {
        return reply_account;
    }

    public String getBed_side() {
        return bed_side;
    }

    public String getDevice_id() {
        return device_id;
    }
}
