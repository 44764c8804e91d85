/*
 * Carries a device id, a user account, an int weight and a bed_pad_thick value through setters and
 * getters.
 */
package com.cyrolix.smartbed.bean;

public class BedPadThickBean {
    /**
     * device_id : 0311202303210006
     * weight : 50
     * bed_pad_thick : 45
     */

    private String device_id;
    private int weight;
    private String user_account;
    /**
     * bed_pad_thick is a String while weight is an int, so the thickness keeps whatever text form
     * the caller gives it.
     */
    private String bed_pad_thick;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setBed_pad_thick(String bed_pad_thick) {
        this.bed_pad_thick = bed_pad_thick;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getWeight() {
        return weight;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getBed_pad_thick() {
        return bed_pad_thick;
    }
}
