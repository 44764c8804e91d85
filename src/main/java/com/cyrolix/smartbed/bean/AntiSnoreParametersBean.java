/*
 * Carries a device id and two int levels for anti-snore settings through paired setters and
 * getters.
 */
package com.cyrolix.smartbed.bean;

public class AntiSnoreParametersBean {
    /**
     * device_id : 031120230321777
     * anti_snore_level : 1
     * snore_height_level : 2
     */

    private String device_id;
    /**
     * Neither level is range-checked, and both read 0 until set.
     */
    private int anti_snore_level;
    private int snore_height_level;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setAnti_snore_level(int anti_snore_level) {
        this.anti_snore_level = anti_snore_level;
    }

    public void setSnore_height_level(int snore_height_level) {
        this.snore_height_level = snore_height_level;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getAnti_snore_level() {
        return anti_snore_level;
    }

    public int getSnore_height_level() {
        return snore_height_level;
    }
}
