package com.cyrolix.smartbed.activity;

/**
 * The all-beds screen of the smart (second-generation) mode: AllBedActivity, whose presenter and
 * list follow the mode.
 */
public class AllBedActivity2 extends AllBedActivity {
}
