/*
 * Shows a sleep summary for one date: sleep duration, anti-snore, breath rate, turnover and heart
 * rate text that SleepDataPresenter fills in through the ISleepDataView setters. Tapping a value
 * asks the presenter what to do, and the presenter calls back forward* methods that open
 * SleepDataDetailActivity with a pageIndex, or a realtime bed screen for the test entry. onCreate
 * seeds the toolbar date from the stored "date" value and builds a calendar popup, capped at
 * yesterday, whose selection goes to presenter.selectDate. The presenter is created at the end of
 * onCreate, told about onResume, and closed with closeRealm in onDestroy. The toolbar menu shows
 * only the share and calendar items.
 */
package com.cyrolix.smartbed.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.SleepQualityInital;
import com.cyrolix.smartbed.presenter.SleepDataPresenter;
import com.cyrolix.smartbed.view.ISleepDataView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.DateTime;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import unnamed.SpUtils;
import unnamed.CommonUtils;

@ContentView(R.layout.activity_sleepdata)
public class SleepDataActivity extends BaseActivity implements ISleepDataView {

    @ViewInject(R.id.toolbar)
    public Toolbar toolbar;
    @ViewInject(R.id.toolbar_date)
    public TextView tvDate;
    @ViewInject(R.id.ll_sleepdata_container)
    public LinearLayout llContainer;
    @ViewInject(R.id.tv_sleepdata_sleepduration)
    public TextView tvSleepDuration;
    @ViewInject(R.id.tv_sleepdata_antisnore)
    public TextView tvAntiSnore;
    @ViewInject(R.id.tv_sleepdata_breathrate)
    public TextView tvBreathRate;
    @ViewInject(R.id.tv_sleepdata_turnover)
    public TextView tvTurnover;
    @ViewInject(R.id.tv_sleepdata_heartrate)
    public TextView tvHeartRate;

    /**
     * Calendar popup created once in onCreate and shown again by each showCalendar call.
     */
    public PopupWindow popupWindow;
    public View popupView;
    public MaterialCalendarView calendarView;
    public SleepDataPresenter presenter;

    public static final String TAG = SleepDataActivity.class.getSimpleName();

    @Event(value = R.id.tv_sleepdata_sleepduration)
    private void sleepDuration(View view){
        // The presenter chooses the page, and it comes back through forwardSleepDataDetail or
        // one of forwardHeartRate, forwardTurnover, forwardBreathRate and forwardAntiSnore.
        presenter.sleepDuration();
    }
    @Event(value = R.id.tv_sleepdata_antisnore)
    private void antiSnore(View view){
        presenter.antiSnore();
    }
    @Event(value = R.id.tv_sleepdata_breathrate)
    private void breathRate(View view){
        presenter.breathRate();
    }
    @Event(value = R.id.tv_sleepdata_turnover)
    private void turnover(View view){
        presenter.turnover();
    }
    @Event(value = R.id.tv_sleepdata_heartrate)
    private void heartRate(View view){
        presenter.heartRate();
    }

    @Event(value = R.id.ll_sleepdata_history)
    private void history(View view){
        // NO_HISTORY keeps the history screen out of the back stack once the user leaves it.
        Intent mIntent = new Intent(SleepDataActivity.this, MyHistoryActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(mIntent);
    }
    @Event(value = R.id.tv_sleepdata_test)
    private void test(View view){
        presenter.forwardTest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposSleepQualityInital(MessageEvent event) {
        // Delivered on the UI thread; the presenter decides how the event changes the displayed
        // values.
        presenter.disposSleepQualityInital(event);
    }

    @Override
    public void showDate(String text) {
        tvDate.setText(text);
    }

    @Override
    public void setSleepDuration(String text) {
        tvSleepDuration.setText(text);
    }

    @Override
    public void setTurnover(String text) {
        tvTurnover.setText(text);
    }

    @Override
    public void setHeartRate(String text) {
        tvHeartRate.setText(text);
    }

    @Override
    public void forwardTest(int bedType) {
        // bedType 0 opens the single-bed realtime screen, 1 and 2 open the double-bed screen, and
        // any other value does nothing. Both use NO_HISTORY, so the realtime screen is dropped
        // from the back stack when left.
        switch (bedType) {
            case 0:
                Intent bedOneGenPage = new Intent(SleepDataActivity.this, SingleBedRealtimeActivity.class);
                bedOneGenPage.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(bedOneGenPage);
                break;
            case 1:
            case 2:
                Intent bedTwoGenPage = new Intent(SleepDataActivity.this, DoubleBedRealtimeActivity.class);
                bedTwoGenPage.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(bedTwoGenPage);
                break;
            default:
                break;
        }
    }

    @Override
    public void share() {
        // Passes the container that holds the summary values, so the presenter can share what the
        // screen shows.
        presenter.share(llContainer);
    }

    @Override
    public void forwardHeartRate() {
        Intent mIntent = new Intent(SleepDataActivity.this, SleepDataDetailActivity.class);
        // The presenter supplies the base extras, and only pageIndex changes between the detail
        // entries: heart rate 1, turnover 2, breath rate 3, anti-snore 4.
        Bundle bundle = presenter.getExtras();
        bundle.putInt("pageIndex", 1);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    @Override
    public void forwardTurnover() {
        Intent mIntent = new Intent(SleepDataActivity.this, SleepDataDetailActivity.class);
        Bundle bundle = presenter.getExtras();
        bundle.putInt("pageIndex", 2);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    @Override
    public void forwardBreathRate() {
        Intent mIntent = new Intent(SleepDataActivity.this, SleepDataDetailActivity.class);
        Bundle bundle = presenter.getExtras();
        bundle.putInt("pageIndex", 3);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    @Override
    public void forwardAntiSnore() {
        Intent mIntent = new Intent(SleepDataActivity.this, SleepDataDetailActivity.class);
        Bundle bundle = presenter.getExtras();
        bundle.putInt("pageIndex", 4);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    @Override
    public void forwardSleepDataDetail(Bundle bundle) {
        // Unlike the four methods above, the presenter's bundle is passed on unchanged, so it must
        // already hold any page selection.
        Intent mIntent = new Intent(SleepDataActivity.this, SleepDataDetailActivity.class);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    @Override
    public void setAntiSnore(String text) {
        tvAntiSnore.setText(text);
    }

    @Override
    public void setBreathRate(String text) {
        tvBreathRate.setText(text);
    }

    @Override
    public String getSleepDuration() {
        // These getters read back what the setters wrote, with surrounding whitespace trimmed.
        return tvSleepDuration.getText().toString().trim();
    }

    @Override
    public String getHeartRate() {
        return tvHeartRate.getText().toString().trim();
    }

    @Override
    public String getTurnover() {
        return tvTurnover.getText().toString().trim();
    }

    @Override
    public String getBreathRate() {
        return tvBreathRate.getText().toString().trim();
    }

    @Override
    public String getAntiSnore() {
        return tvAntiSnore.getText().toString().trim();
    }

    @Override
    public void showToast(String message) {
        CommonUtils.showToast(SleepDataActivity.this, message);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is blanked before setSupportActionBar so the action bar does not show a
        // default title over the date view.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);//设置图标
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Shows the date last saved under "date"; if nothing is stored, the default "" leaves the
        // date blank.
        tvDate.setText((String) SpUtils.get(SleepDataActivity.this, "date", ""));
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_calendar, null);
        // The popup is focusable (last argument true); the background drawable together with
        // outside touchability lets a tap outside the calendar close it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);   //设置popupWindow可点击

        popupWindow.setOutsideTouchable(true);
        calendarView = popupView.findViewById(R.id.cv_calendar_date);
        // The month header uses the pattern yyyy年MM月 in the device's default locale.
        calendarView.setTitleFormatter(new DateFormatTitleFormatter(new SimpleDateFormat("yyyy年MM月", Locale.getDefault())));
        // Limits selection to yesterday or earlier. Joda months run 1 to 12, and the -1 converts
        // to the zero-based month CalendarDay.from takes here, so Joda month 3 is passed as 2.
        calendarView.state().edit().setMaximumDate(CalendarDay.from(new DateTime().minusDays(1).getYear(), new DateTime().minusDays(1).getMonthOfYear()-1, new DateTime().minusDays(1).getDayOfMonth())).commit();
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // The chosen day goes to the presenter first, then the popup closes.
                presenter.selectDate(date);
                popupWindow.dismiss();
            }
        });
        // Created last; the listeners set above call presenter only after later user actions.
        presenter = new SleepDataPresenter(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's data resources after the activity itself is torn down.
        presenter.closeRealm();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Calendar and share taps are handed to the presenter; other items fall through to the
        // default handling.
        switch (item.getItemId()) {
            case R.id.ac_toolbar_calendar:
                presenter.showCalendar();
                break;
            case R.id.ac_toolbar_share:
                presenter.disposeClickShare();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(TAG);
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // toolbar_menu is a shared menu; this screen hides the registration, submit and more items
        // and shows only share and calendar.
        menu.findItem(R.id.ac_toolbar_share).setVisible(true);
        menu.findItem(R.id.ac_toolbar_reg).setVisible(false);
        menu.findItem(R.id.ac_toolbar_sbumit).setVisible(false);
        menu.findItem(R.id.ac_toolbar_more).setVisible(false);
        menu.findItem(R.id.ac_toolbar_calendar).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to the presenter together with their request code.
        presenter.disposeRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart(TAG);
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void showCalendar(List<SleepQualityInital> sleepQualityInitals) {
        // Marks days that have a record: a day is decorated when its date equals the midnight that
        // some record's yyyy-MM-dd string parses to. An empty list decorates nothing, and each day
        // scans the whole list.
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                if (sleepQualityInitals.size() == 0) {
                    return false;
                }
                for (int j = 0; j < sleepQualityInitals.size(); j++) {
                    if (day.getDate().equals(DateTime.parse(sleepQualityInitals.get(j).getDate(), DateTimeFormat.forPattern("yyyy-MM-dd")).toDate())) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            @SuppressLint("NewApi")
            public void decorate(DayViewFacade view) {
                // Context.getDrawable(int) needs API 21, and the annotation silences the lint
                // check for that call.
                view.setBackgroundDrawable(getDrawable(R.drawable.selector));
            }
        });
        // Centres the calendar popup over the whole window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
