/*
 * Shows a monthly sleep report for either the signed-in user or a person they care for. initView
 * reads the month, start tab and care details from the launching Intent, then builds a five-tab
 * pager and sends the first month request. Requests go through the presenter from createPresenter.
 * The loaded month arrives in onSleepMonthLoaded and is posted on the event bus under code 9221.
 * reportDate is shared state: the month picker changes it in place, and requestMonthData reads it,
 * so later requests use the picked month.
 */
package com.cyrolix.smartbed.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.SleepDayAccountV7Bean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.frontpage.adapter.MainAdapter;
import com.cyrolix.smartbed.report.fragment.BreathingRateFragment;
import com.cyrolix.smartbed.report.fragment.Fragment2New;
import com.cyrolix.smartbed.report.fragment.HeartRateFragment;
import com.cyrolix.smartbed.report.fragment.MonthSleepFragment;
import com.cyrolix.smartbed.report.fragment.SnoringFragment;
import com.cyrolix.smartbed.widget.NViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import unnamed.IPagerTitleView;
import io.reactivex.functions.Consumer;
import unnamed.CloudLoveContract;
import unnamed.DateHelper;
import unnamed.JsonUtils;
import unnamed.UserManager;
import unnamed.ViewPagerBinder;
import unnamed.PickedDate;
import unnamed.Logger;
import unnamed.ScreenAdapter;
import unnamed.SleepPresenterImpl;
import unnamed.EventMessage;
import unnamed.NavigatorAdapter;
import unnamed.OnDatePickedCallback;
import com.jakewharton.rxbinding2.view.RxView;
import unnamed.EventBus2;
import unnamed.StatusBarUtils;
import unnamed.IPagerIndicator;

public class ReportMonthActivity extends BaseMvpActivity<CloudLoveContract.CloudLovePresenter> implements CloudLoveContract.CloudLoveView {

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.ll_currentMonth)
    public LinearLayout ll_currentMonth;

    @BindView(R.id.magic_indicator)
    public MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    public NViewPager mViewPager;

    /**
     * Holds the raw "todayReport" extra only until initView reformats it with formatYearMonth;
     * after that it is the title text.
     */
    public String monthText;
    /**
     * Parsed once in initView and then changed in place by the month picker, never replaced, so
     * every holder of this Date sees the picked month.
     */
    public Date reportDate;
    /**
     * Tab index from the "position" extra, default 0; initMonthPager applies it, so it must be set
     * before that call.
     */
    public int initialPosition;
    /**
     * Only read when selfMode is false; it stays null if the "obj" extra is absent or fails to
     * parse.
     */
    public CloudLoveBean careInfo;
    /**
     * Copied from UserManager at the start of initView; it decides whether requests use the user's
     * own account or careInfo.
     */
    public boolean selfMode;

    /**
     * Joins the map entries as "key:value" pairs sorted by key, separated by commas.
     */
    public static String joinSortedParams(Map<String, Object> map) {
        // Copying the keys into an array lets Arrays.sort order them, for example {b=2, a=1} gives
        // "a:1,b:2".
        Set<String> keySet = map.keySet();
        String[] keys = keySet.toArray(new String[keySet.size()]);
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            // A value that is blank after trimming drops its "key:value" pair, but the comma step
            // below still runs. So {a=" ", b=2} yields ",b:2". A null value becomes the text
            // "null" through String.valueOf and is kept. An empty map returns "".
            if (String.valueOf(map.get(keys[i])).trim().length() > 0) {
                builder.append(keys[i]);
                builder.append(":");
                builder.append(String.valueOf(map.get(keys[i])).trim());
            }
            // The separator goes after every key except the last, whether or not that key's pair
            // was written.
            if (i != keys.length - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.color_1C2C64)
                .init();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * 接收EventBus消息
     */
    @Override
    public void onEventBusMessage(EventMessage msg) {
        // The message code is read but no branch acts on it, so bus messages change nothing here.
        msg.getCode();
    }

    @Override
    public CloudLoveContract.CloudLovePresenter createPresenter() {
        // SleepPresenterImpl receives this activity as its view, which is how the
        // onSleepMonthLoaded callback comes back here.
        return new SleepPresenterImpl(this);
    }

    /**
     * Builds the month request entirely from reportDate, selfMode and careInfo, so those must be
     * set by initView before the first call.
     */
    public final void requestMonthData(String date) {
        SleepDayAccountV7Bean sleepAPIBeanV7 = new SleepDayAccountV7Bean();
        // The date is always formatted as "yyyy-MM", so only the month and year of reportDate
        // matter.
        sleepAPIBeanV7.setDate(DateHelper.getInstance()
                .formatTime(reportDate.getTime(), "yyyy-MM"));
        // In self mode the current user's phone is the account and the care type is 0.
        if (selfMode) {
            sleepAPIBeanV7.setUser_account(UserManager.getInstance().getUser().phone);
            sleepAPIBeanV7.setDate(DateHelper.getInstance()
                    .formatTime(reportDate.getTime(), "yyyy-MM"));
            sleepAPIBeanV7.setCare_type(0);
        } else {
            // Each care type fills a different set of fields: type 1 queries the cared person's
            // account, type 2 the user's account plus device and bed side, and type 3 the user's
            // account only. Any other value leaves account and care type unset.
            switch (careInfo.care_type) {
                case 1:
                    sleepAPIBeanV7.setUser_account(careInfo.care_account);
                    sleepAPIBeanV7.setCare_type(1);
                    break;
                case 2:
                    sleepAPIBeanV7.setUser_account(UserManager.getInstance().getUser().phone);
                    sleepAPIBeanV7.setCare_device_id(careInfo.care_device_id);
                    sleepAPIBeanV7.setCare_bed_side(careInfo.care_bed_side);
                    sleepAPIBeanV7.setCare_type(2);
                    break;
                case 3:
                    sleepAPIBeanV7.setUser_account(UserManager.getInstance().getUser().phone);
                    sleepAPIBeanV7.setCare_type(3);
                    break;
            }
        }
        Logger.log("1===============month" + sleepAPIBeanV7);
        // The answer comes back asynchronously through the presenter, normally in
        // onSleepMonthLoaded.
        presenter.requestSleepPeriodAccountV7(sleepAPIBeanV7);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_month;
    }

    @Override
    public void initView() {
        // Read before the Intent is handled, because the careInfo parse just below only runs when
        // selfMode is false.
        selfMode = UserManager.getInstance().isSelfMode();
        Intent intent = getIntent();
        if (null != intent) {
            monthText = intent.getStringExtra("todayReport");
            // parseDate must read the raw extra before monthText is overwritten with its
            // reformatted form on the next line.
            reportDate = DateHelper.getInstance().parseDate(monthText);
            monthText = DateHelper.getInstance().formatYearMonth(monthText);
            initialPosition = intent.getIntExtra("position", 0);
        }
        if (!selfMode && null != intent) {
            try {
                // The care target arrives as a JSON string in a Serializable extra. If parsing
                // throws, careInfo stays null.
                careInfo = JsonUtils.fromJson((String) intent.getSerializableExtra("obj"), CloudLoveBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        // Title shows the month with dots instead of dashes, for example "yyyy-MM" becomes
        // "yyyy.MM".
        tv_title.setText(monthText.replace("-", "."));

        // throttleFirst passes the first tap and drops the others in the next second, so fast taps
        // open only one picker.
        RxView.clicks(ll_currentMonth)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object object) throws Exception {
                        DateHelper.getInstance()
                                .showMonthPicker(baseContext, reportDate, new OnDatePickedCallback() {
                                    @Override
                                    public void onDatePicked(PickedDate pickedDate) {
                                        // Changes the shared Date in place rather than replacing
                                        // it, so requestMonthData later sends the picked month
                                        // too.
                                        reportDate.setTime(pickedDate.getTime());
                                        tv_title.setText(DateHelper.getInstance()
                                                .formatTime(pickedDate.getTime(), "yyyy-MM")
                                                .replace("-", "."));
                                        // Builds the same request as requestMonthData, but its
                                        // date comes from pickedDate; the account and care-type
                                        // rules are the same.
                                        SleepDayAccountV7Bean sleepAPIBeanV7 = new SleepDayAccountV7Bean();
                                        sleepAPIBeanV7.setDate(DateHelper.getInstance()
                                                .formatTime(pickedDate.getTime(), "yyyy-MM"));
                                        if (selfMode) {
                                            sleepAPIBeanV7.setUser_account(UserManager.getInstance().getUser().phone);
                                            sleepAPIBeanV7.setCare_type(0);
                                        } else {
                                            switch (careInfo.care_type) {
                                                case 1:
                                                    sleepAPIBeanV7.setUser_account(careInfo.care_account);
                                                    sleepAPIBeanV7.setCare_type(1);
                                                    break;
                                                case 2:
                                                    sleepAPIBeanV7.setUser_account(UserManager.getInstance().getUser().phone);
                                                    sleepAPIBeanV7.setCare_device_id(careInfo.care_device_id);
                                                    sleepAPIBeanV7.setCare_bed_side(careInfo.care_bed_side);
                                                    sleepAPIBeanV7.setCare_type(2);
                                                    break;
                                                case 3:
                                                    sleepAPIBeanV7.setUser_account(UserManager.getInstance().getUser().phone);
                                                    sleepAPIBeanV7.setCare_type(3);
                                                    break;
                                            }
                                        }
                                        Logger.log("1===============month" + sleepAPIBeanV7);
                                        presenter.requestSleepPeriodAccountV7(sleepAPIBeanV7);
                                    }
                                });
                    }
                });

        // The pager is built before the first request, so the tab fragments are in place when the
        // month result is posted.
        initMonthPager();
        requestMonthData(monthText);
    }

    public final void initMonthPager() {
        // Title order must match the fragment order below; title i labels fragment i.
        final ArrayList<String> titles = new ArrayList<String>();
        titles.add(getResources().getString(R.string.daily_sleep));
        titles.add(getResources().getString(R.string.anti_snore));
        titles.add(getResources().getString(R.string.daily_hrv));
        titles.add(getResources().getString(R.string.daily_heart_rate));
        titles.add(getResources().getString(R.string.daily_res_rate));
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new MonthSleepFragment());
        fragments.add(new SnoringFragment());
        fragments.add(new Fragment2New());
        fragments.add(new HeartRateFragment());
        fragments.add(new BreathingRateFragment());
        MainAdapter mainAdapter = new MainAdapter(getSupportFragmentManager(), fragments);

        mViewPager.setAdapter(mainAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With five pages, a limit of 6 covers every other page from any position, so no tab
        // fragment is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(6);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // The titles list decides how many tab titles the indicator shows.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setColors(ContextCompat.getColor(ReportMonthActivity.this, R.color.color_DFE4E7));
                linePagerIndicator.setYOffset(1f);
                linePagerIndicator.setRoundRadius(6f);
                linePagerIndicator.setLineHeight(ScreenAdapter.dp2px(4));
                linePagerIndicator.setLineWidth(ScreenAdapter.dp2px(30));

                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(ReportMonthActivity.this, R.color.color_8B9CA8));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(ReportMonthActivity.this, R.color.color_DFE4E7));
                colorTransitionPagerTitleView.setText(titles.get(i));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(i);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        // The navigator is set before binding to the pager and before the start tab is selected.
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerBinder.bind(magicIndicator, mViewPager);
        // Selects the tab from the "position" extra; 0 is the first tab when the extra is absent.
        mViewPager.setCurrentItem(initialPosition);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // iv_back is the only view routed here, through the ReportMonthActivity_ViewBinding
        // listener; it closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailed(String reaon, int requestCode) {
    }

    @Override
    public void onLoadFailed(String message, int requestCode) {
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfoBean) {
    }

    @Override
    public void onUserInfoUpdated(UserInfoBean userInfoBean) {
    }

    @Override
    public void onSleepDayRefreshed(SleepDayV7 sleepDay, String message) {
    }

    @Override
    public void onSleepDayLoaded(SleepDayV7 sleepDay, String message) {
    }

    @Override
    public void onSleepMonthLoaded(SleepMonthV7 sleepMonth, String message) {
        // Logs the month result as JSON before passing it on.
        Logger.logWithTag("SleepMonthV7================", "" + JsonUtils.toJson(sleepMonth));
        // Nothing here draws the month; the result object is posted on the event bus under code
        // 9221, and this activity does nothing else with it.
        EventBus2.post(new EventMessage<>(9221, sleepMonth));
    }

    @Override
    public void onManPageInfoLoaded(ManPageInfo manPageInfo) {
    }

    @Override
    public void onReportListLoaded(ArrayList<ReportList> reportList) {
    }

    @Override
    public void onArticlesLoaded(ArrayList<ArticleBean> articles) {
    }
}
