/*
 * Plain data holder for a bed-binding result: public mutable fields with no behavior; the int
 * fields default to 0.
 */
package com.cyrolix.smartbed.entity;

public class BindBedResult {
    public String Port;
    public String ip_address;
    public String Devicename;
    public String Productkey;
    public String Bed_MOD;
    public int best_bed_type_id;
    public int bed_type_id;
    public String bed_type;
}
