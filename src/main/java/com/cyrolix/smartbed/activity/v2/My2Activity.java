package com.cyrolix.smartbed.activity.v2;

import com.cyrolix.smartbed.activity.MyActivity;

/**
 * The personal page of the smart (second-generation) mode, as the first-generation home opens it:
 * MyActivity, whose presenter follows the mode.
 */
public class My2Activity extends MyActivity {
}
