/*
 * Holds five Strings and the int exp behind plain getters and setters; each value is stored
 * exactly as given, with no check that the accounts differ or that the device matches.
 */
package com.cyrolix.smartbed.bean;

public class CodeAuthorizeBean {
    private String apply_account;//门店设备
    private String device_id;
    /**
     * No unit is fixed here; it reads 0 when never set, and a negative number is kept as is.
     */
    private int exp;
    /**
     * Stored as given; nothing here builds, parses or checks the code.
     */
    private String qr_code;
    private String reply_account;//发起设备
    private String serve_tag;

    public String getApply_account() {
        return this.apply_account;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public int getExp() {
        return this.exp;
    }

    public String getQr_code() {
        return this.qr_code;
    }

    public String getReply_account() {
        return this.reply_account;
    }

    public String getServe_tag() {
        return this.serve_tag;
    }

    public void setApply_account(String apply_account) {
        this.apply_account = apply_account;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public void setReply_account(String reply_account) {
        this.reply_account = reply_account;
    }

    public void setServe_tag(String serve_tag) {
        this.serve_tag = serve_tag;
    }
}
