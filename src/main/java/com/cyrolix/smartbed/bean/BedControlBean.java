/*
 * Pairs a device id with an order string and a scene_key, each read and written through plain
 * accessors.
 */
package com.cyrolix.smartbed.bean;

public class BedControlBean {

    /**
     * device_id : 0311202303210005
     * order : Offxy90xy10y01y01xy01x01x012
     */

    private String device_id;
    /**
     * order is kept as opaque text; this class neither builds nor checks its contents.
     */
    private String order;
    private String scene_key;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getScene_key() {
        return scene_key;
    }

    public void setScene_key(String scene_key) {
        this.scene_key = scene_key;
    }
}
