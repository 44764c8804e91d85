/*
 * All eight fields are strings, including port and RSSI, so callers must parse any numbers
 * themselves.
 */
package com.cyrolix.smartbed.bean;

public class MdnsDeviceBean {
    public String Productkey;
    public String Devicename;
    public String MAC;
    public String Bed_MOD;
    public String IP;
    public String Port;
    public String Rssi;
    public String Name;
}
