/*
 * Static screen that shows the activity_problem_show layout under a toolbar whose back icon closes
 * it.
 */
package com.cyrolix.smartbed.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_problem_show)
public class ProblemShowActivity extends BaseActivity{
    public final static String TAG = "ProblemShowActivity";


    /**
     * Injected from the layout; onCreate does not set its text.
     */
    @ViewInject(R.id.title)
    public TextView titleText;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty toolbar title and a back icon that finishes the screen, as on the other
        // activities.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_configone_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


}
