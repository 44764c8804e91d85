/*
 * Each instance starts with the fixed qr_code tag; the account and app code are null until set.
 */
package com.cyrolix.smartbed.bean;

public class MyQrcodeBean {

    public String qr_code = "oneself_be_care";
    public String user_account;
    public String app_code;
}
