/*
 * Shows one group of sleep information rows and hides the rest, choosing the group from an integer
 * passed as a string in the launching intent's "obj" extra. restoreState parses that extra into
 * displayMode; initView then collects the bound row layouts into a list in a fixed order and sets
 * each row visible or gone by its list position. With a missing or unparsable extra the mode stays
 * 0 and the first group shows. The back button closes the screen.
 */
package com.cyrolix.smartbed.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventMessage;
import unnamed.StatusBarUtils;

public class SleepInfoActivity extends MyBaseActivity {
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.ll0)
    public LinearLayout ll0;


    @BindView(R.id.ll2)
    public LinearLayout ll2;
    @BindView(R.id.ll3)
    public LinearLayout ll3;
    @BindView(R.id.ll4)
    public LinearLayout ll4;

    @BindView(R.id.ll6)
    public LinearLayout ll6;
    @BindView(R.id.ll7)
    public LinearLayout ll7;
    @BindView(R.id.ll8)
    public LinearLayout ll8;
    @BindView(R.id.ll9)
    public LinearLayout ll9;
    @BindView(R.id.ll10)
    public LinearLayout ll10;
    @BindView(R.id.ll11)
    public LinearLayout ll11;
    @BindView(R.id.ll12)
    public LinearLayout ll12;
    @BindView(R.id.ll13)
    public LinearLayout ll13;
    @BindView(R.id.ll14)
    public LinearLayout ll14;
    @BindView(R.id.ll15)
    public LinearLayout ll15;
    @BindView(R.id.ll16)
    public LinearLayout ll16;
    @BindView(R.id.ll17)
    public LinearLayout ll17;
    @BindView(R.id.ll18)
    public LinearLayout ll18;
    @BindView(R.id.ll19)
    public LinearLayout ll19;
    @BindView(R.id.ll20)
    public LinearLayout ll20;
    @BindView(R.id.ll21)
    public LinearLayout ll21;
    @BindView(R.id.ll22)
    public LinearLayout ll22;
    @BindView(R.id.ll23)
    public LinearLayout ll23;
    @BindView(R.id.ll24)
    public LinearLayout ll24;
    @BindView(R.id.ll25)
    public LinearLayout ll25;
    @BindView(R.id.ll26)
    public LinearLayout ll26;

    // which group of items to show, read from the "obj" extra
    public int displayMode = 0;
    /**
     * Filled by initView in a fixed order; the switch addresses rows by index in this list, which
     * is not the digit in the field name.
     */
    public final List<LinearLayout> itemLayouts = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep_info;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Any failure, such as a non-String extra, an absent extra or text that is not a number, is
     * caught and logged, leaving displayMode at its previous value, 0 on a fresh instance.
     */
    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                displayMode = Integer.parseInt((String) intent.getSerializableExtra("obj"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventBusMessage(EventMessage event) {
        event.getCode();
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        // Insertion order defines the indices the switch below relies on; reordering or adding
        // entries shifts which rows each mode shows.
        itemLayouts.add(ll0);
        itemLayouts.add(ll2);
        itemLayouts.add(ll3);
        itemLayouts.add(ll4);
        itemLayouts.add(ll4);
        itemLayouts.add(ll6);
        itemLayouts.add(ll7);
        itemLayouts.add(ll8);
        itemLayouts.add(ll9);
        itemLayouts.add(ll10);
        itemLayouts.add(ll11);
        itemLayouts.add(ll12);
        itemLayouts.add(ll13);
        itemLayouts.add(ll14);
        itemLayouts.add(ll15);
        itemLayouts.add(ll16);
        itemLayouts.add(ll17);
        itemLayouts.add(ll18);
        itemLayouts.add(ll19);
        itemLayouts.add(ll20);
        itemLayouts.add(ll21);
        itemLayouts.add(ll22);
        itemLayouts.add(ll23);
        itemLayouts.add(ll24);
        itemLayouts.add(ll25);
        itemLayouts.add(ll26);
        // Each mode shows a contiguous index range and hides every other row; for example mode 1
        // keeps indices 9 and 10, the rows ll10 and ll11, visible.
        switch (displayMode) {
            case 5:
                for (int i = 0; i < itemLayouts.size(); i++) {
                    itemLayouts.get(i).setVisibility((i >= 25 && i <= 26) ? View.VISIBLE : View.GONE);
                }
                break;
            // Mode 4 shows indices 21 to 24, the rows ll22 to ll25.
            case 4:
                for (int i = 0; i < itemLayouts.size(); i++) {
                    itemLayouts.get(i).setVisibility((i >= 21 && i <= 24) ? View.VISIBLE : View.GONE);
                }
                break;
            case 3:
                for (int i = 0; i < itemLayouts.size(); i++) {
                    itemLayouts.get(i).setVisibility((i >= 17 && i <= 20) ? View.VISIBLE : View.GONE);
                }
                break;
            // Mode 2 shows six rows, indices 11 to 16, which are ll12 to ll17.
            case 2:
                for (int i = 0; i < itemLayouts.size(); i++) {
                    itemLayouts.get(i).setVisibility((i >= 11 && i <= 16) ? View.VISIBLE : View.GONE);
                }
                break;
            case 1:
                for (int i = 0; i < itemLayouts.size(); i++) {
                    itemLayouts.get(i).setVisibility((i >= 9 && i <= 10) ? View.VISIBLE : View.GONE);
                }
                break;
            // Mode 0 and any value outside 1 to 5, negatives included, show indices 0 through 8.
            default:
                for (int i = 0; i < itemLayouts.size(); i++) {
                    itemLayouts.get(i).setVisibility(i < 9 ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }


    /**
     * Only the back id acts; any other view passed here is ignored.
     */
    @OnClick(R.id.ivBack)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ivBack) {
            finish();
        }
    }
}
