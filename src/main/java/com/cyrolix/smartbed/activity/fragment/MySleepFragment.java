/*
 * Shows a sleep summary (duration, anti-snore count, breath rate, turnover count, heart rate) and
 * opens a detail screen when one of them is tapped. A MySleepPresenter made once in the
 * constructor handles taps, resume, MessageEvent data and cleanup, and calls back into this view
 * to fill the labels or start screens. setSleepQualityInital fills every label at once and records
 * the start and end time in a shared bundle, which the heart rate, breath rate, anti-snore and
 * turnover screens receive as extras. The getters read the shown text back, so they return
 * whatever was last set.
 */
package com.cyrolix.smartbed.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.DoubleBedRealtimeActivity;
import com.cyrolix.smartbed.activity.SingleBedRealtimeActivity;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.SleepQualityInital;
import com.cyrolix.smartbed.presenter.MySleepPresenter;
import com.cyrolix.smartbed.view.IMySleepView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;


@SuppressLint("ValidFragment")
@ContentView(R.layout.fragment_mysleep)
public class MySleepFragment extends BaseFragment implements IMySleepView {
  public static final String TAG = MySleepFragment.class.getSimpleName();
  /**
   * Used to build the intents for the screens this page opens and to create the presenter.
   */
  public Context context;
  public MySleepPresenter presenter;

  @ViewInject(R.id.tv_mysleepdata_sleepduration)
  public TextView sleepDurationText;
  @ViewInject(R.id.tv_mysleepdata_antisnore)
  public TextView antiSnoreText;
  @ViewInject(R.id.tv_mysleepdata_breathrate)
  public TextView breathRateText;
  @ViewInject(R.id.tv_mysleepdata_turnover)
  public TextView turnoverText;
  @ViewInject(R.id.tv_mysleepdata_heartrate)
  public TextView heartRateText;

  public Bundle extras;

  public MySleepFragment(Context context) {
    this.context = context;
    // Unlike the bed control pages, the presenter is created once here and lives as long as the
    // fragment.
    presenter = new MySleepPresenter(context, this);
    // Filled by setSleepQualityInital and attached to the detail intents. Until that runs, the bundle
    // is empty.
    extras = new Bundle();
  }

  /**
   * The explicit OnClickListener type makes xUtils bind these as click handlers on each summary
   * row.
   */
  @Event(type = View.OnClickListener.class, value = R.id.ll_mysleepdata_sleepduration)
  private void sleepDuration(View view) {
    presenter.sleepDuration();
  }

  @Event(type = View.OnClickListener.class, value = R.id.ll_mysleepdata_antisnore)
  private void antiSnore(View view) {
    presenter.antiSnore();
  }

  @Event(type = View.OnClickListener.class, value = R.id.ll_mysleepdata_breathrate)
  private void breathRate(View view) {
    presenter.breathRate();
  }

  @Event(type = View.OnClickListener.class, value = R.id.ll_mysleepdata_heartrate)
  private void heartRate(View view) {
    presenter.heartRate();
  }

  @Event(type = View.OnClickListener.class, value = R.id.ll_mysleepdata_turnover)
  private void turnover(View view) {
    presenter.turnover();
  }

  @Event(type = View.OnClickListener.class, value = R.id.btn_mysleep_test)
  private void test(View view) {
    presenter.test();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The presenter is told every time the page comes back to the front.
    presenter.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs after the base class's onDestroy, as the last step of the fragment's teardown here.
    presenter.closeRealm();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void requestData(MessageEvent messageEvent) {
    // Main thread mode lets the presenter update the labels directly from the event.
    presenter.requestData(messageEvent);
  }

  @Override
  public void forwardSingleBedRealtime() {
    startActivity(new Intent(context, SingleBedRealtimeActivity.class));
  }

  @Override
  public void forwardDoubleBedRealtime() {
    startActivity(new Intent(context, DoubleBedRealtimeActivity.class));
  }

  @Override
  public void setSleepDuration(String duration) {
    sleepDurationText.setText(duration);
  }

  @Override
  public void setAntiSnore(String text) {
    antiSnoreText.setText(text);
  }

  @Override
  public void setBreathRate(String hour) {
    breathRateText.setText(hour);
  }

  @Override
  public void setHeartRate(String hour) {
    heartRateText.setText(hour);
  }

  @Override
  public String getSleepDuration() {
    // Each getter returns the trimmed label text, not a number; a label showing " 72 " is read as
    // "72".
    return sleepDurationText.getText().toString().trim();
  }

  @Override
  public String getHearRate() {
    return heartRateText.getText().toString().trim();
  }

  @Override
  public String getBreathRate() {
    return breathRateText.getText().toString().trim();
  }

  @Override
  public String getAntiSnore() {
    return antiSnoreText.getText().toString().trim();
  }

  @Override
  public String getTurnOverTimes() {
    return turnoverText.getText().toString().trim();
  }

  @Override
  public void forwardHeartRate() {
    // Carries the startTime and endTime from the most recent setSleepQualityInital.
    Intent intent = new Intent(context, HeartRateFragment.class);
    intent.putExtras(extras);
    startActivity(intent);
  }

  @Override
  public void forwardBreathRate() {
    // Shares the same extras bundle, so it sees the times from the last setSleepQualityInital or
    // none if it has not run.
    Intent intent = new Intent(context, BreathRateFragment.class);
    intent.putExtras(extras);
    startActivity(intent);
  }

  @Override
  public void forwardAntiSnore() {
    Intent intent = new Intent(context, AntiSnoreFragment.class);
    intent.putExtras(extras);
    startActivity(intent);
  }

  @Override
  public void forwardTurnover() {
    Intent intent = new Intent(context, TurnoverFragment.class);
    intent.putExtras(extras);
    startActivity(intent);
  }

  @Override
  public void forwardSleepDuration() {
    // Unlike the other detail screens, no extras are attached here.
    startActivity(new Intent(context, SleepDurationFragment.class));
  }

  @Override
  public void setTurnOverTimes(String numberText) {
    turnoverText.setText(numberText);
  }

  @Override
  public void setSleepQualityInital(SleepQualityInital sleepQualityInital) {
    // Each value goes through String.valueOf, so a numeric 7 is shown as "7" without units or
    // formatting.
    sleepDurationText.setText(String.valueOf(sleepQualityInital.getSleepDuration()));
    antiSnoreText.setText(String.valueOf(sleepQualityInital.getAntiSnoreTimes()));
    breathRateText.setText(String.valueOf(sleepQualityInital.getAvgBreathRate()));
    turnoverText.setText(String.valueOf(sleepQualityInital.getTurnOverTimes()));
    heartRateText.setText(String.valueOf(sleepQualityInital.getAvgHeartRate()));

    // Overwrites the keys on each call, so the detail screens always get the times of the latest
    // summary.
    extras.putString("startTime", sleepQualityInital.getSleepTime());
    extras.putString("endTime", sleepQualityInital.getWake_time());
  }
}
