/*
 * Fragment whose content is only the fragment_daily layout named by its ContentView annotation.
 */
package com.cyrolix.smartbed.activity.fragment;

import android.annotation.SuppressLint;

import com.cyrolix.smartbed.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_daily)
@SuppressLint("ValidFragment")
public class DailyFragment extends BaseFragment {
}
