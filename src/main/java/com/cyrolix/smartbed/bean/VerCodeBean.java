/*
 * Public-field result carrying phone, token, app id, user id and registration flag.
 */
package com.cyrolix.smartbed.bean;

public class VerCodeBean {
    public String phone;
    public String  token;
    public String  app_id;
    public int  user_id;
    public boolean  is_register;
}
