/*
 * Groups a bed type from the wheelpicker library with bed select and bed info objects.
 */
package com.cyrolix.smartbed.bean;

import com.wheelpicker.bean.BedType;

public class SelectAndBindBedSideBean {

    public BedType bed_type;
    public BedSelect bed_select;
    public BedInfo bed_info;
}
