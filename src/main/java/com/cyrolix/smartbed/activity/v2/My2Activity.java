/*
 * Hosts a MineFragment in the fl_my2 container of its own layout, so the personal page stands as a
 * screen by itself.
 */
package com.cyrolix.smartbed.activity.v2;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;
import com.cyrolix.smartbed.frontpage.fragment.MineFragment;

/**
 * The second-generation personal page on a screen of its own, as the first-generation home opens
 * it: the main screen's mine tab.
 */
public class My2Activity extends MyBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my2;
    }

    @Override
    public void initView() {
        // After recreation the fragment manager restores the fragment it already holds, so a new
        // one is added only on first creation and two never stack.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_my2) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_my2, new MineFragment()).commit();
        }
    }
}
