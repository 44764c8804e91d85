/*
 * Shows one month's sleep report. On start the fragment shows placeholder values through
 * showNoData. When an event with code 64 arrives, handleEvent casts its payload to SleepMonthV7,
 * keeps it in report and passes it to bindReport. bindReport fills the grade ring, the average
 * sleep length, a text summary compared with last month, and the fatigue, recovery, anti-snore,
 * HRV, heart and breath tiles with trend icons. buildSleepTimeDesc and getDayOffset turn bedtime
 * or wake-time strings into an "earlier/later by" phrase for that summary. Tapping one of five
 * tiles posts event 57 with an index from 0 to 4.
 */
package com.cyrolix.smartbed.bed.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseFragment;
import com.cyrolix.smartbed.bean.MonthInfo;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.util.ui.CircleProgress;

import unnamed.BasePresenter;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.NumberUtils;
import unnamed.UserManager;

public class CloudLoveReportMonthFragment extends MyBaseFragment<BasePresenter>  {

    //示例布局
    @BindView(R.id.ivExample)
    public ImageView ivExample;
    @BindView(R.id.llReport)
    public LinearLayout llReport;

    @BindView(R.id.cpGrade)
    public CircleProgress cpGrade;
    @BindView(R.id.tvGrade)
    public TextView tvGrade;
    @BindView(R.id.ivGradeStatus)
    public ImageView ivGradeStatus;

    @BindView(R.id.tvSleepHour)
    public TextView tvSleepHour;
    @BindView(R.id.tvSleepMinute)
    public TextView tvSleepMinute;
    @BindView(R.id.ivSleepLengthStatus)
    public ImageView ivSleepLengthStatus;

    @BindView(R.id.tvDesc)
    public TextView tvDesc;


    @BindView(R.id.ivFatStatus)
    public ImageView ivFatStatus;
    @BindView(R.id.ivFatLevel)
    public ImageView ivFatLevel;
    @BindView(R.id.tvFatLevel)
    public TextView tvFatLevel;

    @BindView(R.id.ivRecoverStatus)
    public ImageView ivRecoverStatus;
    @BindView(R.id.tvRecoverLevel)
    public TextView tvRecoverLevel;



    @BindView(R.id.tvAntiTimes)
    public TextView tvAntiTimes;
    @BindView(R.id.ivAntiStatus)
    public ImageView ivAntiStatus;

    @BindView(R.id.tvHrvTimes)
    public TextView tvHrvTimes;
    @BindView(R.id.ivHrvStatus)
    public ImageView ivHrvStatus;

    @BindView(R.id.tvHeartTimes)
    public TextView tvHeartTimes;
    @BindView(R.id.ivHeartStatus)
    public ImageView ivHeartStatus;

    @BindView(R.id.tvBreathTimes)
    public TextView tvBreathTimes;
    @BindView(R.id.ivBreathStatus)
    public ImageView ivBreathStatus;

    /**
     * Holds the last report delivered by event 64. It is assigned before bindReport runs, so it
     * holds the payload even when binding it fails.
     */
    public SleepMonthV7 report;

    /**
     * Runs from a Handler 100 ms after showNoData, so the ring empties after the placeholder texts
     * are set.
     */
    private void resetGradeProgress() {
        cpGrade.setProgress(0);
    }

    /**
     * Runs from a Handler 100 ms after bindReport and fills the ring to the average grade. The
     * lambda captures info, so a later report does not change what this call draws.
     */
    private void animateGradeProgress(SleepMonthV7 info) {
        cpGrade.setProgress(info.avg_sleep_grade);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_month;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view, Bundle e) {
        setupView(view, e);
    }

    /**
     * Every new view starts in the empty state and keeps it until an event with code 64 delivers a
     * report.
     */
    public void setupView(View view, Bundle e) {
        showNoData();
    }

    @Override
    public void handleEvent(EventMessage eventMessage) {
        // Only code 64 is handled and other codes fall through. A payload that is not a
        // SleepMonthV7 throws a cast exception, which is caught and printed here, so the view
        // keeps its previous state.
        try {
            switch (eventMessage.getCode()) {
                case 64:
                    report = (SleepMonthV7) eventMessage.getData();
                    Logger.debug("eventgetReportDaySuccess==========", "" + JsonUtils.toJson(report));
                    bindReport(report);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tile ids map to indexes as follows: clGoSleep 0, clAnti 1, clHrv 2, clHeart 3 and clBreath
     * 4. The index is the only data sent with the event.
     */
    @OnClick({R.id.clBreath, R.id.clAnti, R.id.clHrv, R.id.clHeart, R.id.clGoSleep})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clBreath:
                postSelectEvent(4);
                break;
            case R.id.clAnti:
                postSelectEvent(1);
                break;
            case R.id.clHrv:
                postSelectEvent(2);
                break;
            case R.id.clHeart:
                postSelectEvent(3);
                break;
            case R.id.clGoSleep:
                postSelectEvent(0);
                break;
        }
    }

    public final void postSelectEvent(int type) {
        // Posts event code 57 with the tile index as its payload. This fragment does not handle
        // code 57 itself.
        EventBus2.post(new EventMessage<>(57, type));
    }

    /**
     * Resets the screen in four separate try blocks, so an exception in one group (a cleared view,
     * for example) still lets the later groups reset. The grade and sleep-length icons become GONE
     * and the six tile icons become INVISIBLE. bindReport later sets all eight to VISIBLE.
     */
    public final void showNoData() {
        try {
            ivExample.setVisibility(View.INVISIBLE);
            llReport.setAlpha(1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ivGradeStatus.setVisibility(View.GONE);
            ivSleepLengthStatus.setVisibility(View.GONE);
            tvGrade.setText("--");
            // Uses the same 100 ms delay as bindReport. Resets and fills therefore run in the
            // order they were posted, and the most recent call decides the ring.
            new Handler().postDelayed(() -> resetGradeProgress(), 100);
            tvSleepHour.setText(String.valueOf(0));
            tvSleepMinute.setText(String.valueOf(0));
            tvDesc.setText(getResources().getString(R.string.mm_no_data_month));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvFatLevel.setText("0");
            tvRecoverLevel.setText("0");
            ivFatStatus.setVisibility(View.INVISIBLE);
            ivRecoverStatus.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvAntiTimes.setText("0");
            ivAntiStatus.setVisibility(View.INVISIBLE);

            tvHrvTimes.setText("0");
            ivHrvStatus.setVisibility(View.INVISIBLE);

            tvHeartTimes.setText("0");
            ivHeartStatus.setVisibility(View.INVISIBLE);

            tvBreathTimes.setText("0");
            ivBreathStatus.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void bindReport(SleepMonthV7 info) {
        // A report whose avg_sleep_time is null or empty counts as no data, whatever its other
        // fields hold.
        if (info == null || TextUtils.isEmpty(info.avg_sleep_time)) {
            showNoData();
        } else {
            //显示示例布局
            ivExample.setVisibility(1 == info.is_show_sample ? View.VISIBLE : View.INVISIBLE);
            // When is_show_sample is 1, the sample image shows over the report and the report dims
            // to 0.6 alpha. Any other value hides the image and keeps full alpha.
            llReport.setAlpha(1 == info.is_show_sample ? 0.6f : 1f);
            try {
                ivGradeStatus.setVisibility(View.VISIBLE);
                // 0 means unchanged (yellow), 1 means up (blue) and 2 means down (red). Any other
                // value keeps whatever image the view already had.
                switch (info.compare_sleep_grade) {
                    case 0:
                        ivGradeStatus.setImageResource(R.mipmap.icon_unchange_yellow);
                        break;
                    case 1:
                        ivGradeStatus.setImageResource(R.mipmap.icon_up_blue);
                        break;
                    case 2:
                        ivGradeStatus.setImageResource(R.mipmap.icon_down_red);
                        break;
                }
                tvGrade.setText(String.valueOf(info.avg_sleep_grade));
                new Handler().postDelayed(() -> animateGradeProgress(info), 100);
                // Colour bands: 80 and up is good, 70–79 is general, 1–69 is poor, and 0 or below
                // falls back to the good colour. For example, a grade of 75 gives
                // progress_generally and 0 gives progress_good.
                if (info.avg_sleep_grade >= 80) {
                    //良
                    cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_good));
                } else if (info.avg_sleep_grade >= 70) {
                    //中
                    cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_generally));
                } else {
                    if (info.avg_sleep_grade > 0) {//差
                        cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_poor));
                    } else {//正常
                        cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_good));
                    }
                }


                // Durations are in minutes, as the hour and minute split shows: 125 displays as 2
                // and 5. The sign of compare, this month minus last month, picks the up, unchanged
                // or down icon.
                int sleepDuration = info.avg_sleep_duration;
                int compare = sleepDuration - info.avg_last_month_sleep_duration;
                if (compare > 0) ivSleepLengthStatus.setImageResource(R.mipmap.icon_up_blue);
                else if (compare == 0)
                    ivSleepLengthStatus.setImageResource(R.mipmap.icon_unchange_blue);
                else ivSleepLengthStatus.setImageResource(R.mipmap.icon_down_blue);
                tvSleepHour.setText(String.valueOf(sleepDuration / 60));
                tvSleepMinute.setText(String.valueOf(sleepDuration % 60));


                int[] info1 = {0, 0, 0, 0};
                // Counts the daily grades in surpass_grade into four bands: 85 and up, 75–84,
                // 60–74 and below 60. For example, 90 increments info1[0] and 59 increments
                // info1[3].
                for (int data : info.surpass_grade) {
                    if (data >= 85) {
                        info1[0] += 1;
                    } else if (data >= 75) {
                        info1[1] += 1;
                    } else if (data >= 60) {
                        info1[2] += 1;
                    } else {
                        info1[3] += 1;
                    }
                }
                String sleepDate = "";
                if (info.avg_sleep_duration == 0) {
                    sleepDate = getResources().getString(R.string.tran_no_month_report);
                }
                // When this month has sleep data but last month has none, the summary is only the
                // "last month has no report". The comparison and average-time clauses are skipped.
                if (info.avg_sleep_duration != 0 && info.avg_last_month_sleep_duration == 0) {
                    sleepDate = getResources().getString(R.string.tran_lastmonth_no_report);
                } else {
                    String str = "";
                    // A nonzero difference becomes "more" or "less" plus its absolute size. For
                    // example, compare = -75 gives "less" and 1 hour 15 minutes. Under 60 minutes
                    // only minutes are shown, so 40 gives 40 minutes.
                    if (compare != 0) {
                        if (compare > 0) {
                            str = getResources().getString(R.string.tran_much);
                        } else {
                            str = getResources().getString(R.string.tran_less);
                            compare = -compare;
                        }

                        String time = "";
                        if (compare >= 60) {
                            time = compare / 60 + getResources().getString(R.string.hour) + compare % 60 + getResources().getString(R.string.minutes);
                        } else {
                            time = compare % 60 + getResources().getString(R.string.minutes);
                        }
                        sleepDate = getResources().getString(R.string.tran_compare_last_month) + str + time + "；\n";

                    }

                    // 1: bedtime, 2: wake-up time
                    String  sleepTime= buildSleepTimeDesc(1, info.avg_sleep_time, info.last_sleep_time);
                    String getupTime = buildSleepTimeDesc(2, info.avg_wake_time, info.last_wake_time);

                    // Appends the average clause only when at least one phrase is non-empty. If
                    // both phrases exist they are joined with a full-width comma, and the clause
                    // always ends with a full-width period.
                    if (!TextUtils.isEmpty(sleepTime) || !TextUtils.isEmpty(getupTime)) {
                        if (TextUtils.isEmpty(sleepTime)) {
                            sleepDate += requireContext().getResources().getString(R.string.tran_average) + getupTime + "。";
                        } else if (TextUtils.isEmpty(getupTime)) {
                            sleepDate += requireContext().getResources().getString(R.string.tran_average) + sleepTime + "。";
                        } else {
                            sleepDate += requireContext().getResources().getString(R.string.tran_average) + sleepTime + "，" + getupTime + "。";
                        }
                    }


                }
                tvDesc.setText(sleepDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //疲劳恢复
            try {
                // For fatigue and recovery, 1 shows a red up icon and 2 a blue down icon. This is
                // the reverse of the grade colours above, where up is blue and down is red.
                MonthInfo fatigue = info.fatigue_degree;
                tvFatLevel.setText(String.valueOf(NumberUtils.toDisplayValue(fatigue.value)));
                switch (fatigue.compare_last_month) {
                    case 0:
                        ivFatStatus.setImageResource(R.mipmap.icon_unchange_yellow);
                        break;
                    case 1:
                        ivFatStatus.setImageResource(R.mipmap.icon_up_red);
                        break;
                    case 2:
                        ivFatStatus.setImageResource(R.mipmap.icon_down_blue);
                        break;
                }
                MonthInfo recover = info.recover_degree;
                tvRecoverLevel.setText(String.valueOf(NumberUtils.toDisplayValue(recover.value)));
                switch (recover.compare_last_month) {
                    case 0:
                        ivRecoverStatus.setImageResource(R.mipmap.icon_unchange_yellow);
                        break;
                    case 1:
                        ivRecoverStatus.setImageResource(R.mipmap.icon_up_red);
                        break;
                    case 2:
                        ivRecoverStatus.setImageResource(R.mipmap.icon_down_blue);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A null MonthInfo throws here and the exception is caught for the whole block.
                // Any tile not yet written keeps its previous text and icon.
                MonthInfo anti_snore_times = info.anti_snore_times;
                MonthInfo hrv_synthesize_indicator = info.hrv_synthesize_indicator;
                MonthInfo heart_rate = info.heart_rate;
                MonthInfo breath_rate = info.breath_rate;
                tvAntiTimes.setText(String.valueOf(NumberUtils.toDisplayValue(anti_snore_times.value)));
                tvHrvTimes.setText(String.valueOf(NumberUtils.toDisplayValue(hrv_synthesize_indicator.value)));
                tvHeartTimes.setText(String.valueOf(NumberUtils.toDisplayValue(heart_rate.value)+info.heart_rate_low));
                tvBreathTimes.setText(String.valueOf(NumberUtils.toDisplayValue(breath_rate.value)+info.breath_rate_low));
                switch (anti_snore_times.compare_last_month) {
                    case 0:
                        ivAntiStatus.setImageResource(R.mipmap.icon_unchange_yellow);
                        break;
                    case 1:
                        ivAntiStatus.setImageResource(R.mipmap.icon_up_red);
                        break;
                    case 2:
                        ivAntiStatus.setImageResource(R.mipmap.icon_down_blue);
                        break;
                }
                switch (hrv_synthesize_indicator.compare_last_month) {
                    case 0:
                        ivHrvStatus.setImageResource(R.mipmap.icon_unchange_yellow);
                        break;
                    case 1:
                        ivHrvStatus.setImageResource(R.mipmap.icon_up_red);
                        break;
                    case 2:
                        ivHrvStatus.setImageResource(R.mipmap.icon_down_blue);
                        break;
                }
                // The heart and breath trends come from the report-level fields
                // compare_heart_count and compare_breath_count. They do not come from
                // compare_last_month inside the MonthInfo, which the other tiles use.
                switch (info.compare_heart_count) {
                    case 0:
                        ivHeartStatus.setImageResource(R.mipmap.icon_unchange_yellow);
                        break;
                    case 1:
                        ivHeartStatus.setImageResource(R.mipmap.icon_up_red);
                        break;
                    case 2:
                        ivHeartStatus.setImageResource(R.mipmap.icon_down_blue);
                        break;
                }
                switch (info.compare_breath_count) {
                    case 0:

                        ivBreathStatus.setImageResource(R.mipmap.icon_unchange_yellow);
                        break;
                    case 1:

                        ivBreathStatus.setImageResource(R.mipmap.icon_up_red);
                        break;
                    case 2:
                        ivBreathStatus.setImageResource(R.mipmap.icon_down_blue);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These run outside the try blocks, so every icon becomes visible even when a block
            // above failed. This undoes the GONE and INVISIBLE states that showNoData set.
            ivGradeStatus.setVisibility(View.VISIBLE);
            ivSleepLengthStatus.setVisibility(View.VISIBLE);
            ivFatStatus.setVisibility(View.VISIBLE);
            ivRecoverStatus.setVisibility(View.VISIBLE);
            ivAntiStatus.setVisibility(View.VISIBLE);
            ivHrvStatus.setVisibility(View.VISIBLE);
            ivHeartStatus.setVisibility(View.VISIBLE);
            ivBreathStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Times from hour 0 to hour 12 get 86400 seconds added, so an after-midnight time sorts after
     * an evening time. type is ignored. For example, 23:30 becomes 84600 and 00:30 becomes 1800 +
     * 86400 = 88200.
     */
    public final int getDayOffset(int type, int sleepHour) {
        return (sleepHour >= 0 && sleepHour <= 12) ? 24 * 60 * 60 : 0;
    }

    /**
     * Compares str1, the current average, with str2, last month's time, parsed with the pattern
     * HH:mm:ss. It returns an empty string in these cases: either input is null, empty or shorter
     * than 3 characters; the times are equal; type is neither 1 nor 2; or parsing throws.
     * Otherwise it returns "later" or "earlier" plus the sleep or wake wording and the gap.
     */
    public final String buildSleepTimeDesc(int type, String str1, String str2) {
        try {
            if (str1 == null || str1.length() == 0 || str2 == null || str2.length() == 0) {
                return "";
            } else {
                DateTimeFormatter df = DateTimeFormat.forPattern("HH:mm:ss");
                if (3 <= str1.length() && 3 <= str2.length()) {
                    AbstractDateTime sleepTime = DateTime.parse(str1, df);
                    String sTime = sleepTime.getHourOfDay() + "时" + sleepTime.getMinuteOfHour() + getResources().getString(R.string.minute);
                    AbstractDateTime sleepTime2 = DateTime.parse(str2, df);
                    // Worked example: str1 "00:30:00" and str2 "23:30:00" give 1800 + 86400 -
                    // 84600 - 0 = 3600. That is positive, so the result reads "later" by 1 hour 0
                    // minutes.
                    int diffTime = sleepTime.getSecondOfDay() + getDayOffset(type, sleepTime.getHourOfDay()) - sleepTime2.getSecondOfDay() - getDayOffset(type, sleepTime2.getHourOfDay());
                    Logger.info("++" + sleepTime.getSecondOfDay());
                    Logger.info("++" + getDayOffset(type, sleepTime.getHourOfDay()));
                    Logger.info("++" + sleepTime2.getSecondOfDay());
                    Logger.info("++" + getDayOffset(type, sleepTime2.getHourOfDay()));
                    String doStr = null;
                    int iDiff;
                    if (diffTime > 0) {
                        doStr = getResources().getString(R.string.tran_late);
                        iDiff = 2;
                    } else if (diffTime == 0) {
                        return "";
                    } else {
                        doStr = getResources().getString(R.string.tran_early);

                        // Makes the difference positive so the hour and minute split below works
                        // on a positive number of seconds.
                        diffTime = -diffTime;
                        iDiff = 1;
                    }
                    // Splits the seconds into whole hours and leftover minutes and drops the
                    // remaining seconds. For example, 3900 seconds gives 1 hour 5 minutes. The
                    // loop folds any hour count above 24 back into the range 1–24.
                    int hour = diffTime / 60 / 60;
                    int min = (diffTime / 60) % 60;
                    while (hour > 24) {
                        hour -= 24;
                    }

                    String diffTimeStr = null;
                    // With zero hours only minutes are shown. A gap under 60 seconds therefore
                    // reads as 0 minutes and not as an empty string.
                    if (hour != 0) {
                        diffTimeStr = hour + getResources().getString(R.string.hour) + min + getResources().getString(R.string.minutes);
                    } else {
                        diffTimeStr = min + getResources().getString(R.string.minutes);
                    }

                    Logger.info("+++" + sTime + iDiff + diffTimeStr);
                    if (type == 1) {
                        doStr+=getResources().getString(R.string.tran_sleep)+diffTimeStr;
                    } else if (type == 2) {
                        doStr+=getResources().getString(R.string.tran_wake)+diffTimeStr;
                    } else {
                        return "";
                    }
                    return doStr;
                }
                return "";
            }
        } catch (Exception e) {
            Logger.info("+++ try ");
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void initData() {
        super.initData();
        try {
            // gender 1 picks the female fatigue image and any other value picks the male one. Null
            // user info leaves the image set by the layout.
            UserInfoBean info=UserManager.getInstance().getUserInfo();
            if (info!=null){
                ivFatLevel.setImageResource(info.gender==1?R.mipmap.icon_fat_woman_4:R.mipmap.icon_fat_man_4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public boolean useEventBus() {
        return true;
    }
}
