/*
 * Same flattening and mapping as SleepDayCreater.create, but onto SleepPeriodV5. Empty input gives
 * null, and JSON that is not an object throws.
 */
package com.cyrolix.smartbed.util.model;

import com.cyrolix.smartbed.entity.v2.SleepPeriodV5;

/**
 * Builds a SleepPeriodV5 from the server's period report JSON, lists kept as "[a,b,...]" texts.
 */
public class SleepPeriodCreater {

    /**
     * @return the period, or null when the text is empty
     */
    public static SleepPeriodV5 create(String json) {
        return SleepDayCreater.parse(json, SleepPeriodV5.class);
    }
}
