/*
 * Same bed list, with taps going to a NewBedView2's onBedInfo instead of a BindDeviceView's.
 */
package com.cyrolix.smartbed.activity.adapter;

import android.content.Context;

import unnamed.NewBedView2;

/** The beds found on the LAN (NewBedActivity2): one row a bed, a tap binds it. */
public class NewBedAdapter2 extends NewBedAdapter {

    public NewBedAdapter2(Context context, NewBedView2 view) {
        super(context, view::onBedInfo);
    }
}
