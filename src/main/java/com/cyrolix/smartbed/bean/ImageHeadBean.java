/*
 * Pairs img_object with user_account, both Strings stored as given; nothing here encodes, decodes
 * or checks img_object, so empty or null passes through.
 */
package com.cyrolix.smartbed.bean;

public class ImageHeadBean {
    private String img_object;
    private String user_account;

    public String getImg_object() {
        return this.img_object;
    }

    public String getUser_account() {
        return this.user_account;
    }

    public void setImg_object(String img_object) {
        this.img_object = img_object;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }
}
