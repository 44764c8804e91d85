/*
 * Holds one push message record: the creation date in two string forms, a long id, the text, an
 * int type and a user id. No constructor is declared, so values are filled through the setters,
 * and unset numbers read as 0.
 */
package com.cyrolix.smartbed.bean;

public class PushInfo {

    /**
     * create_date : string
     * create_date_str : string
     * id : 0
     * push_text : string
     * type : 0
     * user_id : 0
     */

    private String create_date;
    private String create_date_str;
    /**
     * id is a long while user_id is an int, so values beyond the int range fit in id but not in
     * user_id.
     */
    private long id;
    private String push_text;
    private int type;
    private int user_id;

    public String getCreate_date() {
        return create_date;
    }

    public String getCreate_date_str() {
        return create_date_str;
    }

    public long getId() {
        return id;
    }

    public String getPush_text() {
        return push_text;
    }

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setCreate_date_str(String create_date_str) {
        this.create_date_str = create_date_str;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPush_text(String push_text) {
        this.push_text = push_text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
