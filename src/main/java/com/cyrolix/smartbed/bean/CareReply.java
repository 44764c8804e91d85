/*
 * Public-field reply with an Object-typed device_care_id and an int care_flag.
 */
package com.cyrolix.smartbed.bean;

public class CareReply {
    /**
     * device_care_id : 2131000
     * care_flag : 1
     */

    public Object device_care_id;
    public int care_flag;
}
