/*
 * Maps the seven day checkboxes to the digits 1 to 7 by their index in DAYS. onCreate ticks the
 * boxes named in the incoming list, and save rebuilds the list from the ticked boxes in ascending
 * order and returns it with RESULT_OK. Leaving through the toolbar's back icon finishes with no
 * result set.
 */
package com.cyrolix.smartbed.activity.v2.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * Picks the days an alarm repeats on. The days come and go back in the extra "day_of_week" as
 * the cron's day list, "2,4,6" (1 Sunday to 7 Saturday); "" when none is chosen. The caller opens
 * it for result (ActivityNavigator2.openAlarmWeek, request 97).
 */
@ContentView(R.layout.activity_alarm_week)
public class AlarmWeekActivity extends BaseActivity {
    /**
     * Index i holds the checkbox for day i + 1, so DAYS[0] is day 1.
     */
    private static final int[] DAYS = {R.id.cb_week_1, R.id.cb_week_2, R.id.cb_week_3, R.id.cb_week_4,
            R.id.cb_week_5, R.id.cb_week_6, R.id.cb_week_7};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.tb_alarmweek_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String week = getIntent().getStringExtra("day_of_week");
        // Characters are read one at a time, so commas and anything outside 1 to 7 are skipped;
        // for example "2,4,6" ticks DAYS[1], DAYS[3] and DAYS[5].
        for (char day : (week == null ? "" : week).toCharArray()) {
            if (day >= '1' && day <= '7') {
                ((CheckBox) findViewById(DAYS[day - '1'])).setChecked(true);
            }
        }
    }

    @Event(R.id.btn_alarmweek_save)
    private void save(View view) {
        StringBuilder week = new StringBuilder();
        for (int i = 0; i < DAYS.length; i++) {
            if (((CheckBox) findViewById(DAYS[i])).isChecked()) {
                // A comma goes only between days: ticking the boxes at indices 1 and 3 yields
                // "2,4".
                week.append(week.length() == 0 ? "" : ",").append(i + 1);
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("day_of_week", week.toString()));
        finish();
    }
}
