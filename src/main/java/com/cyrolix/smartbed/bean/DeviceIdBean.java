/*
 * Carries only device_id, set through its setter and never read back in this class.
 */
package com.cyrolix.smartbed.bean;

/**
 * Request body naming one device.
 */
public class DeviceIdBean {
    private String device_id;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
