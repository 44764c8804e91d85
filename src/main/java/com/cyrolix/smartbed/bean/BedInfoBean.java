/*
 * Holds a device id and a bed_type_id; both are set and read through accessors, and bed_type_id
 * defaults to 0 when never set.
 */
package com.cyrolix.smartbed.bean;

public class BedInfoBean {
    /**
     * device_id : 031120230321000
     * bed_type_id : 4
     */

    private String device_id;
    private int bed_type_id;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setBed_type_id(int bed_type_id) {
        this.bed_type_id = bed_type_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getBed_type_id() {
        return bed_type_id;
    }

}
