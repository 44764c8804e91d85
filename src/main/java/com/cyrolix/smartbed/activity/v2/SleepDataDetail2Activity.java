/*
 * Shows a sleep report for a chosen day or month, with five metric pages in each mode and a tab
 * strip kept in step with whichever pager is visible. onCreate builds the calendar popup, creates
 * the presenter, stores yesterday under the "day" and "month" preference keys, and then builds
 * both pagers and the tabs. The presenter drives the screen through the SleepReportView callbacks:
 * date text, adapter refresh, selectable dates, loading, relogin and bind prompts. Calendar picks
 * and month paging flow back to the presenter. The day and month labels switch which pager is
 * shown, and the update row is visible only when yesterday is the selected day in day mode.
 */
package com.cyrolix.smartbed.activity.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.BaseActivity;
import com.cyrolix.smartbed.activity.LoginActivity;
import com.cyrolix.smartbed.activity.MainActivityOneGen;
import com.cyrolix.smartbed.activity.SelectWeightThickness;
import com.cyrolix.smartbed.activity.fragment.sleepv5.AntiSnore2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.AntiSnoreMonth2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.BreathRate2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.BreathRateMonth2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.HeartRate2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.HeartRateMonth2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.Hrv2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.HrvMonth2Fragment;
import com.cyrolix.smartbed.activity.fragment.sleepv5.SleepDuration2Fragment_116;
import com.cyrolix.smartbed.activity.fragment.sleepv5.SleepDurationMonth2Fragment;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.CalendarDecorator;
import unnamed.ActivityNavigator;
import unnamed.ClickUtil;
import unnamed.CommonUtils;
import unnamed.DecoratorList;
import org.joda.time.DateTime;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import unnamed.DialogHelper;
import unnamed.MonthDecorator;
import unnamed.SleepDateDecorator;
import unnamed.Logger;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import unnamed.SleepReportPresenter2;
import unnamed.SleepReportView;
import unnamed.SpUtils;
import unnamed.TabEntity;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_sleepdatadetail2)
public class SleepDataDetail2Activity extends BaseActivity implements SleepReportView {

	/**
	 * Simple class name, used as the analytics page key in onResume and onPause.
	 */
	public final static String pageName = SleepDataDetail2Activity.class.getSimpleName();
	public SleepReportPresenter2 presenter;
	@ViewInject(R.id.tv_day) public TextView dayLabel;
	@ViewInject(R.id.tv_month) public TextView monthLabel;
	@ViewInject(R.id.tv_day_date) public TextView dayDateLabel;
	@ViewInject(R.id.vp_day) public ViewPager dayPager;
	@ViewInject(R.id.vp_month) public ViewPager monthPager;
	@ViewInject(R.id.tl_6) public CommonTabLayout tabLayout;
	@ViewInject(R.id.rl_show_calendar) public RelativeLayout calendarContainer;
	@ViewInject(R.id.ll_update_day_data) public LinearLayout updateDayLayout;

	public DayPagerAdapter dayAdapter;
	public MonthPagerAdapter monthAdapter;
	public String selectedDate;
	/**
	 * A single decorator instance is shared with the calendar. onDateSelected updates its selected
	 * day and then calls invalidateDecorators so the highlight is repainted.
	 */
	public final DecoratorList dayState = new DecoratorList();
	/**
	 * Both fragment lists hold five pages in the same order as tabTitles(), so an index means the
	 * same metric in the pager, the tab strip and the page title.
	 */
	public ArrayList<Fragment> dayFragments = new ArrayList<>();
	public ArrayList<Fragment> monthFragments = new ArrayList<>();
	public String[] tabTitles() { // read once the screen has its resources (a field initializer runs before)
		return new String[]{
		getResources().getString(R.string.daily_sleep),
		getResources().getString(R.string.final_month_antisnore),
		getResources().getString(R.string.daily_res_rate),
		getResources().getString(R.string.daily_heart_rate),
		getResources().getString(R.string.daily_hrv)
	}; }
	/**
	 * Icon ids for each tab, passed to TabEntity in initTabs. Both arrays need at least as many
	 * entries as tabTitles() returns, or initTabs throws ArrayIndexOutOfBoundsException.
	 */
	public int[] selectedTabIcons = {0,0,0,0,0};
	public int[] unselectedTabIcons = {0,0,0,0,0};
	/**
	 * Set by showDay and showMonth and read by onDaySelected. refreshAdapters and
	 * showCalendarPopup ask presenter.isDayMode() instead.
	 */
	public boolean isDayMode = true;
	public ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();
	public View popupView;
	public PopupWindow calendarPopup;
	public MaterialCalendarView calendarView;
	/**
	 * Created during construction on the main thread, so the no-argument Handler binds to the main
	 * looper and handleMessage runs there.
	 */
	public SleepDataDetail2Activity.UiHandler handler = new UiHandler(this);
	public class UiHandler extends Handler {
		/**
		 * A weak reference keeps a queued message from holding the Activity alive. handleMessage
		 * drops messages once the Activity is collected or finishing.
		 */
		public WeakReference<Activity> activityRef;
		public UiHandler(Activity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final Activity pro = activityRef.get();
			if (pro == null) { return; }
			try {
				if (pro.isFinishing()) { return; }
				// 1004 shows the loading dialog and 1005 dismisses it. 1006 shows a health tip
				// chosen by msg.obj. 2006 restores the calendar selection from the stored "week",
				// "month" or "day" date (obj 0, 1 or 2). Other codes are ignored, and a
				// non-Integer obj throws ClassCastException, which is caught and printed.
				switch (msg.what) {
					case 1004: DialogHelper.showLoadingWithText(SleepDataDetail2Activity.this, getResources().getString(R.string.sdd_data_getting)); break;
					case 1005: DialogHelper.dismissCurrentDialog(); break;
					case 1006:
						// Only 1 (breath rate) and 2 (resting heart rate, with fixed in-code text)
						// show a tip; any other value shows nothing.
						int temp = (Integer) msg.obj;
						if (temp == 1) {
							DialogHelper.showHealthTips(SleepDataDetail2Activity.this,
								getResources().getString(R.string.sdd_res_rate),
								getResources().getString(R.string.tran_min_breath_tip));
						} else if (temp == 2) {
							DialogHelper.showHealthTips(SleepDataDetail2Activity.this,
								getResources().getString(R.string.bio_rest_heart),
								"静息心率是指在清醒、不活动状态下每分钟心跳的次数，是心脏健康的重要指标。\n静息心率跟个人年龄、性别和健康状态有关。正常成年男性的静息心率范围为50～95次／分钟，女性为55～95次／分钟。\n");
						}
						break;
					case 2006:
						if ((Integer) msg.obj == 0) {
							// If nothing is stored under the key, the default new Date() selects
							// today. onCreate stores yesterday under "day" and "month", but not
							// under "week".
							calendarView.setSelectedDate((Date) SpUtils.get(SleepDataDetail2Activity.this, "week", new Date()));
						} else if ((Integer) msg.obj == 1) {
							calendarView.setSelectedDate((Date) SpUtils.get(SleepDataDetail2Activity.this, "month", new Date()));
						} else if ((Integer) msg.obj == 2) {
							calendarView.setSelectedDate((Date) SpUtils.get(SleepDataDetail2Activity.this, "day", new Date()));
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void updateDateText(final String s) { try { runOnUiThread(() -> setDateText(s)); } catch (Exception e) { e.printStackTrace(); } }

	@Override
	public void selectCalendarDay(DateTime wy) {
		// Caps the selectable range at the given day. The -1 turns Joda's 1-based month into the
		// 0-based month this CalendarDay.from call takes, matching initCalendar: month 3 becomes
		// 2.
		try {
			calendarView.state()
				.edit()
				.setMaximumDate(CalendarDay.from(wy.getYear(), wy.getMonthOfYear() -1, wy.getDayOfMonth()))
				.commit();
		} catch (Exception e) { e.printStackTrace(); }
	}

	@Override
	public void refreshAdapters() {
		try {
			// Refreshes only the pager of the presenter's current mode; the other pager's
			// fragments are not notified.
			if (presenter.isDayMode()) {
				runOnUiThread(SleepDataDetail2Activity.this::notifyDayAdapter);
			} else {
				runOnUiThread(SleepDataDetail2Activity.this::notifyMonthAdapter);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	private void notifyDayAdapter() { dayAdapter.notifyDataSetChanged(); }
	private void notifyMonthAdapter() { monthAdapter.notifyDataSetChanged(); }
	private void setDateText(String selectedDate) { dayDateLabel.setText(selectedDate); }
	private void highlightDayTab() {
		dayLabel.setTextColor(getResources().getColor(R.color.tiffanyBlue));
		monthLabel.setTextColor(getResources().getColor(R.color.white));
	}

	private void highlightMonthTab() {
		dayLabel.setTextColor(getResources().getColor(R.color.white));
		monthLabel.setTextColor(getResources().getColor(R.color.tiffanyBlue));
	}

	@Event(R.id.tv_day)
	private void showDay(View v) {
		// Acts only when switching from month view, so tapping the day label while already in day
		// mode does nothing.
		if (dayPager.getVisibility() == View.GONE) {
			updateDayLayout.setVisibility(View.VISIBLE);
			monthPager.setVisibility(View.GONE);
			dayPager.setVisibility(View.VISIBLE);
			// Resets both the pager and the tab strip to the first page, so the sleep-duration
			// page and its tab line up after the switch.
			dayPager.setCurrentItem(0);
			highlightTab(0);
			tabLayout.setCurrentTab(0);
			presenter.resetToDayMode();
			isDayMode = true;
			// Yesterday in the same yyyy-MM-dd form as selectedDate, so a string comparison means
			// a day comparison.
			String str1 = new DateTime().minusDays(1).toString("yyyy-MM-dd");
			// Before any day is picked, selectedDate is null and the row stays visible from the
			// earlier setVisibility.
			if (selectedDate != null) {
				if (!str1.equals(selectedDate)) {
					updateDayLayout.setVisibility(View.INVISIBLE);
				} else {
					updateDayLayout.setVisibility(View.VISIBLE);
				}
			}
			Logger.d("str2=====" + selectedDate);
		}
	}

	@Event(R.id.tv_month)
	private void showMonth(View v) {
		try {
			// Mirrors showDay. The update row is GONE rather than INVISIBLE here, so it takes no
			// space in month view.
			if (monthPager.getVisibility() == View.GONE) {
				updateDayLayout.setVisibility(View.GONE);
				dayPager.setVisibility(View.GONE);
				monthPager.setVisibility(View.VISIBLE);
				// highlightTab recognises only 0 (day) and 2 (month).
				highlightTab(2);
				monthPager.setCurrentItem(0);
				tabLayout.setCurrentTab(0);
				presenter.onMonthSwitch();
				isDayMode = false;
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	@Override
	public void onDaySelected(CalendarDay date) {
		// The update row appears only when the picked day is yesterday and the screen is in day
		// mode. Picking yesterday while in month view gives INVISIBLE, and any other day also
		// gives INVISIBLE.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String str1 = new DateTime().minusDays(1).toString("yyyy-MM-dd");
		selectedDate = format.format(date.getDate());
		Logger.d("str1====" + str1);
		Logger.d("str2====" + selectedDate);
		Logger.d("isDay====" + isDayMode);
		if (str1.equals(selectedDate)) {
			if (isDayMode) {
				updateDayLayout.setVisibility(View.VISIBLE);
			} else {
				updateDayLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			updateDayLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override public void onDateTextChanged(String date) {
	}

	@Event(2131296985)
	private void showC1(View view) {
		// Rapid repeated taps are dropped by ClickUtil.isFastClick. Both handlers make the same
		// presenter call.
		if (ClickUtil.isFastClick()) return;
		presenter.loadSelectableDates();
	}

	@Event(2131298338)
	private void showC2(View view) {
		if (ClickUtil.isFastClick()) return;
		presenter.loadSelectableDates();
	}

	/** 点击更新按钮会触发 方法 */
	@Event(R.id.ll_update_day_data)
	private void updateDayData(View v) {
		try {
			// When offline, a dialog with a no-op button is shown and no request is made.
			if (!CommonUtils.isNetworkConnected(this)) {
				DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.no_net), getResources().getString(R.string.confirm), () -> {});
				return;
			}
			// The update always re-requests yesterday, whatever day is currently selected.
			String str1 = new DateTime().minusDays(1).toString("yyyy-MM-dd");
			presenter.selectDay(str1);
		} catch (Exception e) { e.printStackTrace(); }
	}

	public final void initCalendar() {
		popupView = LayoutInflater.from(this).inflate(R.layout.pop_calendar, null);
		// The popup is focusable. A background drawable is set so that outside-touch dismissal
		// works.
		calendarPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		calendarPopup.setBackgroundDrawable(new BitmapDrawable());
		calendarPopup.setTouchable(true);
		calendarPopup.setOutsideTouchable(true);
		calendarView = popupView.findViewById(R.id.cv_calendar_date);
		// The calendar title shows year and month using the default locale's digits.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
		calendarView.setTitleFormatter(new DateFormatTitleFormatter(simpleDateFormat));
		// The two branches differ only in the extra setMinimumDate(...) call with a fixed date.
		if (CommonUtils.isSmartMode(this)) {
			calendarView.state()
				.edit()
				.setMinimumDate(CalendarDay.from(2019, 3, 1))
				.setMaximumDate(CalendarDay.from(
					new DateTime().minusDays(1).getYear(),
					new DateTime().minusDays(1).getMonthOfYear() -1,
					new DateTime().minusDays(1).getDayOfMonth()))
				.commit();
		} else {
			calendarView.state()
				.edit()
				.setMaximumDate(CalendarDay.from(
					new DateTime().minusDays(1).getYear(),
					new DateTime().minusDays(1).getMonthOfYear() -1,
					new DateTime().minusDays(1).getDayOfMonth()))
				.commit();
		}
		// dayState goes in alongside the base decorator so the day chosen in onDateSelected can be
		// redrawn.
		calendarView.addDecorators(
				new CalendarDecorator(this),
				dayState);
		calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
			@Override
			public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
				// Order matters: update the decorator state, repaint, notify the presenter, then
				// close the popup.
				dayState.setSelectedDay(date.getDate());
				calendarView.invalidateDecorators();
				presenter.onDaySelected(date);
				calendarPopup.dismiss();
			}
		});
		calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
			@Override
			public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
				// Paging the calendar to another month only forwards the new month to the
				// presenter; nothing on screen changes here.
				presenter.syncDay(date);
				Logger.d("+++++++++date+"+date.getDate().toString());
			}
		});
	}

	public final void initDayPager() {
		// The guard keeps a second call from adding duplicate pages. The adapter is still
		// recreated and reattached on every call.
		if (dayFragments.size() == 0) { // 避免重复添加。
			dayFragments.add(SleepDuration2Fragment_116.newInstance(this));
			dayFragments.add(AntiSnore2Fragment.newInstance(this));
			dayFragments.add(BreathRate2Fragment.newInstance(this));
			dayFragments.add(HeartRate2Fragment.newInstance(this));
			dayFragments.add(Hrv2Fragment.newInstance(this));
		}
		// Both adapters use the same support FragmentManager.
		dayAdapter = new DayPagerAdapter(getSupportFragmentManager());
		dayPager.setAdapter(dayAdapter);
	}

	public final void initMonthPager() {
		if (monthFragments.size() == 0) {
			monthFragments.add(SleepDurationMonth2Fragment.newInstance(this));
			monthFragments.add(AntiSnoreMonth2Fragment.newInstance(this));
			monthFragments.add(BreathRateMonth2Fragment.newInstance(this));
			monthFragments.add(HeartRateMonth2Fragment.newInstance(this));
			monthFragments.add(HrvMonth2Fragment.newInstance(this));
		}
		monthAdapter = new MonthPagerAdapter(getSupportFragmentManager());
		monthPager.setAdapter(monthAdapter);
	}

	public class DayPagerAdapter extends FragmentPagerAdapter {
		@SuppressLint("WrongConstant")
		public DayPagerAdapter(FragmentManager fm) { super(fm); }

		@Override public int getCount() { return dayFragments.size(); }

		@Override public Fragment getItem(int p) { return (Fragment) dayFragments.get(p); }

		/**
		 * tabTitles() is rebuilt on each call; p must stay below its five entries.
		 */
		@Override public CharSequence getPageTitle(int p) { return tabTitles()[p]; }
	}

	public class MonthPagerAdapter extends FragmentPagerAdapter {
		@SuppressLint("WrongConstant")
		public MonthPagerAdapter(FragmentManager fm) { super(fm); }

		@Override public int getCount() { return monthFragments.size(); }

		@Override public Fragment getItem(int p) { return (Fragment) monthFragments.get(p); }

		@Override public CharSequence getPageTitle(int position) { return tabTitles()[position]; }
	}

	public final void initTabs() {
		// Each call appends to tabEntries, so calling initTabs twice would duplicate every tab.
		for (int i = 0; i < tabTitles().length; i++) {
			tabEntries.add(new TabEntity(tabTitles()[i], unselectedTabIcons[i], selectedTabIcons[i]));
		}
		tabLayout.setTabData(tabEntries);
		// Selecting a tab moves whichever pager is visible, and the page listeners below move the
		// tab back when the user swipes, which keeps the two in step in both directions.
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override public void onTabSelect(int position) {
				if (dayPager.getVisibility() == View.VISIBLE) {
					dayPager.setCurrentItem(position);
				} else if (monthPager.getVisibility() == View.VISIBLE) {
					monthPager.setCurrentItem(position);
				}
			}
			@Override public void onTabReselect(int position) { }
		});
		dayPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) { }

			@Override
			public void onPageSelected(int position) {
				tabLayout.setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int i) { }
		});
		dayPager.setCurrentItem(0);
		monthPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) { }

			@Override
			public void onPageSelected(int position) {
				tabLayout.setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int i) { }
		});
		monthPager.setCurrentItem(0);
	}

	@Override
	public void showReloginDialog() {
		// The confirm button calls presenter.openPage() before goToLogin().
		DialogHelper.showInfoShortWithButton(this,
				getResources().getString(R.string.dialog_relogin),
				getResources().getString(R.string.confirm),
				() -> {
					presenter.openPage();
					goToLogin();
				});
	}

	public void highlightTab(int tab_num) {
		if (tab_num == 0) {
			runOnUiThread(SleepDataDetail2Activity.this::highlightDayTab);
		} else if (tab_num == 2) {
			runOnUiThread(SleepDataDetail2Activity.this::highlightMonthTab);
		}
	}

	@Override
	public void showCalendarPopup() {
		// Drops the popup below the calendar container with a 1-pixel horizontal offset.
		calendarPopup.showAsDropDown(calendarContainer, 1, 0);
		calendarView = popupView.findViewById(R.id.cv_calendar_date);
		calendarView.setSelectedDate(
			CommonUtils.parseDateOrNow(
				(String) SpUtils.get(this, (presenter.isDayMode() ? "dayselect" : "monthselect"), CommonUtils.getYesterday().toString())));
		try {
			// The decorator swap runs only when the "myself" preference is true; it defaults to
			// true when unset. A stored non-boolean throws on the cast, and the catch absorbs it.
			if ((boolean) SpUtils.get(this, "myself", true)) {
				calendarView.removeDecorator(new SleepDateDecorator(presenter.getSelectDates(), this));
				calendarView.addDecorators(new MonthDecorator(presenter.getSelectDates(), this));
			}
		} catch (Exception ex) { ex.printStackTrace(); }
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void disposSleepQualityInital(MessageEvent event) {
		presenter.onMessageEvent(event);
	}

	public void showToast(String s) {
		ToastUtils2.show(this, "info", 0, s);
	}

	@Override
	public void setSelectableDates(List<String> list, boolean first) {
		try {
			calendarView = popupView.findViewById(R.id.cv_calendar_date);
			if (first) {
				calendarView.addDecorators(new SleepDateDecorator(this, list));
			}
		} catch (Exception ex) { ex.printStackTrace(); }

		try {
			if (first) {
				calendarView.removeDecorator(new SleepDateDecorator(presenter.getSelectDates(), this));
				calendarView.addDecorators(new MonthDecorator(presenter.getSelectDates(), this));
			} else {
				calendarView.addDecorators(new MonthDecorator(this, list));
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	@Override
	public void showBindPrompt(int mode, String dayOrMonthDate) {
		// Posts to the calling thread's looper after 1000 ms, so the caller needs a Looper, such
		// as the main thread. Mode 0 always prompts to pick weight and thickness. Any other mode
		// prompts only when dayOrMonthDate is "--".
		new android.os.Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mode == 0) {
					DialogHelper.showJudgeWeightThickness(SleepDataDetail2Activity.this, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ActivityNavigator.start(SleepDataDetail2Activity.this, SelectWeightThickness.class, "personal");
							DialogHelper.dismissGobindDialog();
						}
					});
				} else {
					boolean isBinded = (boolean) SpUtils.get(SleepDataDetail2Activity.this, "is_bind_bed2", false);
					if (dayOrMonthDate.equals("--")) {
						DialogHelper.showJudgeWeightThickness(SleepDataDetail2Activity.this, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ActivityNavigator.start(SleepDataDetail2Activity.this, SelectWeightThickness.class, "personal");
								DialogHelper.dismissGobindDialog();
							}
						});
					}
				}
			}
		}, 1000);
	}

	@Override
	public void showLoading() {
		// The loading dialog is routed through UiHandler (code 1004), so it is shown on the main
		// thread. hideLoading instead dismisses directly on the caller's thread.
		Message msg = Message.obtain();
		msg.what = 1004;
		handler.sendMessage(msg);
	}

	@Override
	public void hideLoading() { DialogHelper.dismissCurrentDialog(); }

	/**
	 * temp selects the tip in UiHandler case 1006: 1 is breath rate and 2 is resting heart rate.
	 */
	public void sendTipMessage(int temp) {
		Message msg = Message.obtain();
		msg.what = 1006;
		msg.obj = temp;
		handler.sendMessage(msg);
	}

	public final void goToLogin() {
		// Stores 2 under "smart" before leaving. NEW_TASK together with CLEAR_TASK empties the
		// task, so back cannot return to this screen after login.
		SpUtils.put(SleepDataDetail2Activity.this, "smart", 2);
		Intent intent = new Intent(SleepDataDetail2Activity.this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		SleepDataDetail2Activity.this.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// After the default handling, MainActivityOneGen is started unless
		// CommonUtils.isActivityInStack reports it. CLEAR_TOP reuses an existing instance instead of stacking a new one.
		super.onBackPressed();
		try {
			if (!CommonUtils.isActivityInStack(this, MainActivityOneGen.class)) {
				Intent intent = new Intent(this, MainActivityOneGen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} catch (Exception e) { e.printStackTrace(); }
		// finish() is called even after super.onBackPressed(), and whether or not the main screen
		// was started.
		finish();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbar tb = findViewById(R.id.tb_sleepdatadetail2_toolbar);
		tb.setTitle("");
		setSupportActionBar(tb);
		tb.setNavigationIcon(R.mipmap.icon_back);
		// Repeats the back logic without super.onBackPressed(): it starts the main screen only if
		// it is not already in the stack, then finishes.
		tb.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isActivityInStack(SleepDataDetail2Activity.this, MainActivityOneGen.class)) {
					Intent intent = new Intent(SleepDataDetail2Activity.this, MainActivityOneGen.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					SleepDataDetail2Activity.this.startActivity(intent);
				}
				SleepDataDetail2Activity.this.finish();
			}
		});
		// The calendar popup and its listeners exist before the presenter is created. The pagers
		// and tabs are built last, after the default dates are stored.
		initCalendar();
		presenter = new SleepReportPresenter2(this, this);

		// Yesterday is computed by stepping one day back from now. It is stored as a Date under
		// "day" and "month", the keys UiHandler case 2006 reads.
		Calendar cal = new GregorianCalendar();
		cal.setTime(new Date());
		cal.add(Calendar.DAY_OF_MONTH, -1);
		Date minusOneDate = cal.getTime();
		SpUtils.put(this, "day", minusOneDate);
		SpUtils.put(this, "month", minusOneDate);

		initDayPager();
		initMonthPager();
		initTabs();
	}

	@Override
	public  void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Analytics page tracking ends before super.onPause, and the presenter's startLoading runs
		// on every pause.
		MobclickAgent.onPageEnd(pageName);
		super.onPause();
		presenter.startLoading();
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart(pageName);
		super.onResume();
		// Runs on every resume, including the first display after onCreate, so the presenter
		// reloads each time the screen returns.
		presenter.refresh();
	}
}
