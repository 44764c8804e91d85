/*
 * Public fields group a token string with user and bed info objects.
 */
package com.cyrolix.smartbed.bean;

public class LoginRespons {

    public String token;
    public UserInfoBean user_info;
    public BedInfo bed_info;


}
