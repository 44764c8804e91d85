/*
 * Holds an id, an int follow flag and a remark string to send together. The two ints default to 0
 * and the remark to null when never set, and no setter checks its input.
 */
package com.cyrolix.smartbed.bean;

public class ModifyRemarkBean {

    /**
     * id : 0
     * is_follow : 0
     * remarks : string
     */

    private int id;
    private int is_follow;
    private String remarks;

    public int getId() {
        return id;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
