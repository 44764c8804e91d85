/*
 * Starts with a fixed qr_code tag; exp is a long that stays 0 until set.
 */
package com.cyrolix.smartbed.bean;

public class QrcodeBean {

    public String qr_code = "smartBedSharing_V3.0";
    public String user_account;
    public String device_id;
    public long exp;
    public String app_code;
}
