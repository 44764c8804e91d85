/*
 * Bundles a FastBle BleDevice with device and binding details as public fields; it has no methods.
 */
package com.cyrolix.smartbed.entity;

import com.clj.fastble.data.BleDevice;

public class BleSearchBean {
    public int bed_mode;
    public int is_bind;
    public BleDevice bleDevice;
    public int id;
    public String bluName;
    public String name;
    public String device_id;
    public String bed_type_name;
    public Object device_care_id;
    public String ip;

}
