/*
 * Holds a name string and a mac string; the fields are public, so callers can use them directly or
 * through the matching accessors.
 */
package com.cyrolix.smartbed.bean;

public class BleBean {

    /**
     * BleName : TIS_FILA_PRO6_5D20
     */

    public String BleName;
    public String mac;

    public void setBleName(String BleName) {
        this.BleName = BleName;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBleName() {
        return BleName;
    }

    public String getMac() {
        return mac;
    }
}
