package com.cyrolix.smartbed.activity;

import com.cyrolix.smartbed.mine.AboutNewActivity;

/**
 * The about screen under the name the older settings screen opens: AboutNewActivity.
 */
public class AboutActivity extends AboutNewActivity {
}
