package com.cyrolix.smartbed.activity;

import com.cyrolix.smartbed.mine.CommonProActivity;

/**
 * Help of the device search screens: the common-questions page of CommonProActivity.
 */
public class Help4Activity extends CommonProActivity {
}
