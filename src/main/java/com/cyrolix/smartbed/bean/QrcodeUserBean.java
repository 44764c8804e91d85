/*
 * Three string fields with no default, unlike the fixed tag in the other QR beans.
 */
package com.cyrolix.smartbed.bean;

public class QrcodeUserBean {

    public String qr_code;
    public String user_account;
    public String app_code;
}
