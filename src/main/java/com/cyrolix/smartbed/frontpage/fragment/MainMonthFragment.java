/*
 * Shows a monthly sleep report and sends the user on to detail tabs. When event code 49 arrives
 * with a SleepMonthV7, bindMonthData fills three sections: an overview (grade ring, average
 * duration, comparison text), quality statistics (fatigue, recovery) and feature data (anti-snore,
 * HRV, heart, breath), each with a trend arrow. If the report has no average sleep time,
 * resetViewsToEmpty shows placeholders instead. The same reset runs from setupViews, so the page
 * shows placeholders until data arrives. Event 70 and initData set the fat-level icon from the
 * user's gender, and clicks post event 56 with a tab index, or event 66, and log an analytics
 * event.
 */
package com.cyrolix.smartbed.frontpage.fragment;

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

import unnamed.AppVersionUtils;
import org.joda.time.format.DateTimeFormat;
import unnamed.UserManager;
import org.joda.time.format.DateTimeFormatter;
import unnamed.BasePresenter;
import unnamed.Analytics;
import unnamed.Logger;
import unnamed.EventMessage;
import org.joda.time.DateTime;
import unnamed.EventBus2;
import org.joda.time.base.AbstractDateTime;

public class MainMonthFragment extends MyBaseFragment<BasePresenter> {

    /**
     * Last report received through event 49. bindMonthData reads its own parameter rather than
     * this field.
     */
    public SleepMonthV7 sleepMonth;
    @BindView(R.id.ivExample)
    public ImageView ivExample;
    @BindView(R.id.llReport)
    public LinearLayout llReport;
    @BindView(R.id.ivSleepLengthStatus)
    public ImageView ivSleepLengthStatus;
    @BindView(R.id.ivFatStatus)
    public ImageView ivFatStatus;
    @BindView(R.id.ivRecoverStatus)
    public ImageView ivRecoverStatus;
    @BindView(R.id.ivAntiStatus)
    public ImageView ivAntiStatus;
    @BindView(R.id.ivHrvStatus)
    public ImageView ivHrvStatus;
    @BindView(R.id.ivHeartStatus)
    public ImageView ivHeartStatus;
    @BindView(R.id.ivBreathStatus)
    public ImageView ivBreathStatus;
    @BindView(R.id.tvGrade)
    public TextView tvGrade;
    @BindView(R.id.cpGrade)
    public CircleProgress cpGrade;
    @BindView(R.id.ivGradeStatus)
    public ImageView ivGradeStatus;
    @BindView(R.id.tvSleepHour)
    public TextView tvSleepHour;
    @BindView(R.id.tvSleepMinute)
    public TextView tvSleepMinute;
    @BindView(R.id.tvDesc)
    public TextView tvDesc;
    @BindView(R.id.tvFatLevel)
    public TextView tvFatLevel;
    @BindView(R.id.tvRecoverLevel)
    public TextView tvRecoverLevel;
    @BindView(R.id.tvAntiTimes)
    public TextView tvAntiTimes;
    @BindView(R.id.tvHrvTimes)
    public TextView tvHrvTimes;
    @BindView(R.id.tvHeartTimes)
    public TextView tvHeartTimes;
    @BindView(R.id.tvBreathTimes)
    public TextView tvBreathTimes;
    @BindView(R.id.ivFatLevel)
    public ImageView ivFatLevel;

    //----数据概览----
    private void updateGradeProgress(SleepMonthV7 sleepMonth) {
        // Runs 100 ms after bindMonthData through a Handler. It sets only the ring's progress;
        // bindMonthData sets the ring's colour straight away.
        cpGrade.setProgress(sleepMonth.avg_sleep_grade);
    }

    /**
     * Receives bus events because useEventBus returns true. A payload of another type for code 49
     * throws ClassCastException, which the outer catch prints, leaving the views unchanged. Codes
     * other than 49 and 70 are ignored.
     */
    @Override
    public void handleEvent(EventMessage msg) {
        try {
            switch (msg.getCode()) {
                case 49:
                    sleepMonth = (SleepMonthV7) msg.getData();
                    bindMonthData(sleepMonth);
                    break;
                case 70: {
                    //用户信息刷新
                    UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
                    if (userInfoBean != null) {
                        // Gender 1 picks the woman icon; any other value, including 0, picks the
                        // man icon, the same mapping initData uses.
                        ivFatLevel.setImageResource(userInfoBean.gender == 1 ? R.mipmap.icon_fat_woman_4 : R.mipmap.icon_fat_man_4);
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转下个界面
     *
     * @param clickTo
     */
    public final void postTabEvent(int clickTo) {
        // Code 56 carries the tab index that onViewClicked chooses: 0 sleep, 1 anti-snore, 2 HRV,
        // 3 heart, 4 breath.
        EventBus2.post(new EventMessage(56, clickTo));
    }

    /**
     * Resets to placeholders so stale or empty views never show before the first event 49 binds
     * real data.
     */
    public void setupViews(View parent, Bundle bundle) {
        //隐藏示例
        ivExample.setVisibility(View.INVISIBLE);
        resetViewsToEmpty();
    }

    @Override
    public void initView(Bundle bundle, View view, Bundle savedInstanceState) {
        // The saved-state bundle is passed as the second argument, which setupViews does not read.
        setupViews(view, savedInstanceState);
    }

    @Override
    public void initData() {
        // The base setup runs first; the icon is then set only when a user profile exists, and any
        // exception here is printed instead of failing startup.
        super.initData();
        try {
            UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
            if (userInfoBean != null) {
                ivFatLevel.setImageResource(userInfoBean.gender == 1 ? R.mipmap.icon_fat_woman_4 : R.mipmap.icon_fat_man_4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 综合睡眠报告模块
     *
     * @param type    1：入睡时间，2：起床时间
     * @param startT1 本月平均时间
     * @param endt1   对比时间
     * @return 对比描述，无差异或数据无效时为空
     */
    public final String computeTimeDiffDesc(int type, String startT1, String endt1) {
        try {
            if (TextUtils.isEmpty(startT1) || TextUtils.isEmpty(endt1)) {
                return "";
            }
            // Both times must match HH:mm:ss. A value that does not parse throws, which the outer
            // catch turns into an empty result.
            DateTimeFormatter of = DateTimeFormat.forPattern("HH:mm:ss");
            if (3 <= startT1.length() && 3 <= endt1.length()) {
                AbstractDateTime start1 = DateTime.parse(startT1, of);
                String start = start1.getHourOfDay() + "时" + start1.getMinuteOfHour() + getResources().getString(R.string.minute);
                AbstractDateTime end1 = DateTime.parse(endt1, of);

                // Seconds of day, with hours 0–12 moved a day later so that after-midnight times
                // compare as later than evening ones. Example: average 23:30:00 is 84600 s;
                // comparison 00:30:00 is 1800 + 86400 = 88200 s; field = 84600 − 88200 = −3600, so
                // "earlier by 1 hour". Without the shift the same pair would come out 82800 s
                // later.
                int field = start1.getSecondOfDay() + getDayOffsetSeconds(type, start1.getHourOfDay()) - end1.getSecondOfDay() - getDayOffsetSeconds(type, end1.getHourOfDay());
                int symbol;
                String soonLight;
                // A positive difference means the average is later than the comparison time.
                // symbol only feeds the debug log.
                if (field > 0) {
                    soonLight = getResources().getString(R.string.tran_late);
                    symbol = 2;
                } else if (field == 0) {
                    return "";
                } else {
                    soonLight = getResources().getString(R.string.tran_early);
                    field = -field;
                    symbol = 1;
                }
                // The difference is split into whole hours and leftover minutes, and seconds are
                // dropped. Example: 5430 s gives 5430/3600 = 1 hour and 5430/60 % 60 = 30 minutes.
                // A difference under 60 s still yields the non-empty text "0 minutes".
                int hour = field / 60 / 60;
                int minute = field / 60 % 60;
                while (hour > 24) {
                    hour = hour - 24;
                }

                String slot;
                // Hours appear only when non-zero, so 1800 s gives "30 minutes", while 3600 s
                // gives "1 hour 0 minutes".
                if (0 != hour) {
                    slot = hour + getResources().getString(R.string.hour) + minute + getResources().getString(R.string.minutes);
                } else {
                    slot = minute + getResources().getString(R.string.minutes);
                }
                Logger.debug("+++" + start + symbol + slot);
                // type selects the sleep or wake wording. Any other type returns empty even though
                // the difference was computed.
                if (type == 1) {
                    return soonLight + getResources().getString(R.string.tran_sleep) + slot;
                }
                if (type == 2) {
                    return soonLight + getResources().getString(R.string.tran_wake) + slot;
                }
                return "";
            }
        } catch (Exception e) {
            // Parse errors and resource lookups that throw end here, so callers always get a
            // String, possibly empty.
            Logger.debug("+++ try ");
            e.printStackTrace();
        }
        return "";
    }

    // 0 到 12 点的时间按次日计算，加一天的秒数
    public final int getDayOffsetSeconds(int type, int startTimeHour) {
        // Hours 0 through 12 inclusive add one day (86400 s); hours 13–23 add nothing. Example:
        // 08:00 becomes 28800 + 86400, placing it after 22:00 (79200).
        return startTimeHour < 0 || startTimeHour > 12 ? 0 : 86400;
    }

    /**
     * 根据数据信息 刷新页面显示
     */
    public final void bindMonthData(SleepMonthV7 sleepMonth) {
        new StringBuilder().append("月报是否展示示例: ").append(sleepMonth.is_show_sample);
        // is_show_sample equal to 1 shows the example badge and dims the report to 60% opacity;
        // any other value hides the badge and keeps full opacity.
        ivExample.setVisibility(1 == sleepMonth.is_show_sample ? View.VISIBLE : View.INVISIBLE);
        llReport.setAlpha(1 == sleepMonth.is_show_sample ? 0.6f : 1.0f);
        // An empty average sleep time counts as no data. resetViewsToEmpty then sets the alpha
        // back to 1.0, so in this branch the report ends at full opacity even for a sample.
        if (TextUtils.isEmpty(sleepMonth.avg_sleep_time)) {
            this.ivExample.setVisibility(1 == sleepMonth.is_show_sample ? View.VISIBLE : View.INVISIBLE);
            resetViewsToEmpty();
        } else {
            try {
                //---------数据概览----------
                //睡眠质量
                ivGradeStatus.setVisibility(View.VISIBLE);
                // 0 means unchanged, 1 higher, 2 lower. Any other value keeps whatever image the
                // view already had.
                switch (sleepMonth.compare_sleep_grade) {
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
                tvGrade.setText(String.valueOf(sleepMonth.avg_sleep_grade));
                // A Handler created without a Looper argument posts to the calling thread's
                // Looper. The lambda captures this call's sleepMonth argument, not the field.
                Handler handler = new Handler();
                handler.postDelayed(() -> updateGradeProgress(sleepMonth), 100);
                int gradeResult = sleepMonth.avg_sleep_grade;
                // Colour bands: 80 and above good, 70–79 general, 1–69 poor, and 0 or below falls
                // back to the good colour. Example: 75 gets the general colour, 0 gets the good
                // one.
                if (gradeResult >= 80) {
                    //优
                    cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_good));
                } else if (gradeResult >= 70) {
                    //一般
                    cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_generally));
                } else {
                    if (gradeResult > 0)
                        //较差
                        cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_poor));
                    else
                        cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_good));
                }

                //睡眠时长对比状态
                int sleepLengthStatus = sleepMonth.avg_sleep_duration - sleepMonth.avg_last_month_sleep_duration;
                // The difference in minutes from last month decides the arrow. Unlike the other
                // arrows, all three states here are blue.
                if (sleepLengthStatus > 0) {
                    ivSleepLengthStatus.setImageResource(R.mipmap.icon_up_blue);
                } else if (sleepLengthStatus == 0) {
                    ivSleepLengthStatus.setImageResource(R.mipmap.icon_unchange_blue);
                } else {
                    ivSleepLengthStatus.setImageResource(R.mipmap.icon_down_blue);
                }

                // Duration is split as minutes: 455 shows 7 hours and 35 minutes.
                tvSleepHour.setText(String.valueOf(sleepMonth.avg_sleep_duration / 60));
                tvSleepMinute.setText(String.valueOf(sleepMonth.avg_sleep_duration % 60));

                //描述
                String desc = "";
                // Buckets each surpass_grade entry into ≥85, 75–84, 60–74 and below 60. A null
                // array throws here, skipping the rest of the overview including tvDesc, which
                // keeps its previous text.
                int[] numOfLess = {0, 0, 0, 0};
                for (int i = 0; i < sleepMonth.surpass_grade.length; i++) {
                    if (sleepMonth.surpass_grade[i] >= 85) {
                        numOfLess[0]++;
                    } else if (sleepMonth.surpass_grade[i] >= 75) {
                        numOfLess[1]++;
                    } else if (sleepMonth.surpass_grade[i] >= 60) {
                        numOfLess[2]++;
                    } else {
                        numOfLess[3]++;
                    }
                }
                // This message is not final. With zero duration the check below fails, so the else
                // branch still runs and may replace or extend this text.
                if (sleepMonth.avg_sleep_duration == 0) {
                    desc = getResources().getString(R.string.tran_no_month_report);
                }
                // The current month has data but last month has none, so only this message is
                // shown and the bedtime and wake-time comparison is skipped.
                if (sleepMonth.avg_sleep_duration != 0 && sleepMonth.avg_last_month_sleep_duration == 0) {
                    desc = getResources().getString(R.string.tran_lastmonth_no_report);
                } else {
                    String compareWithLastMonth = "";
                    String howMuch = "";
                    // Builds the "compared with last month" clause only when durations differ.
                    // Example: −75 selects "less" and is negated to 75, giving "1 hour 15
                    // minutes"; +45 gives "more" and "45 minutes". The clause ends with a
                    // full-width semicolon and a line break.
                    if (sleepLengthStatus != 0) {
                        int hourMinute = 1;
                        if (sleepLengthStatus > 0) {
                            compareWithLastMonth = getResources().getString(R.string.tran_much);
                        } else {
                            compareWithLastMonth = getResources().getString(R.string.tran_less);
                            hourMinute = -1;
                            sleepLengthStatus = sleepLengthStatus * hourMinute;
                        }
                        if (sleepLengthStatus >= 60) {
                            int hour = sleepLengthStatus / 60;
                            int minute = sleepLengthStatus % 60;
                            howMuch = hour + getResources().getString(R.string.hour) + minute + getResources().getString(R.string.minutes);
                        } else {
                            int minute = sleepLengthStatus % 60;
                            howMuch = minute + getResources().getString(R.string.minutes);
                        }
                        desc = getResources().getString(R.string.tran_compare_last_month) + compareWithLastMonth +
                                howMuch + "；\n";
                    }

                    // Each comparison is left out when it is empty. If both are present they are
                    // joined with a full-width comma, and the sentence ends with a full-width full
                    // stop.
                    String sleepDesc = computeTimeDiffDesc(1, sleepMonth.avg_sleep_time, sleepMonth.last_sleep_time);
                    String wakeDesc = computeTimeDiffDesc(2, sleepMonth.avg_wake_time, sleepMonth.last_wake_time);
                    if (!TextUtils.isEmpty(sleepDesc) || !TextUtils.isEmpty(wakeDesc)) {
                        if (TextUtils.isEmpty(sleepDesc)) {
                            desc = desc + requireContext().getResources().getString(R.string.tran_average) + wakeDesc + "。";

                        } else if (TextUtils.isEmpty(wakeDesc)) {
                            desc = desc + requireContext().getResources().getString(R.string.tran_average) + sleepDesc + "。";

                        } else {
                            desc = desc + requireContext().getResources().getString(R.string.tran_average) + sleepDesc + "，" + wakeDesc + "。";
                        }
                    }
                }
                tvDesc.setText(desc);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //----质量统计----
            try {
                //疲劳度
                MonthInfo fatigue_model = sleepMonth.fatigue_degree;
                // Fatigue arrow colours: 1 (up) is red and 2 (down) is blue. A null fatigue_degree
                // throws and also skips the recovery values, because both share this try block.
                tvFatLevel.setText(String.valueOf(AppVersionUtils.formatValue(fatigue_model.value)));
                switch (fatigue_model.compare_last_month) {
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
                //恢复度
                MonthInfo recover_model = sleepMonth.recover_degree;
                tvRecoverLevel.setText(String.valueOf(AppVersionUtils.formatValue(recover_model.value)));
                switch (recover_model.compare_last_month) {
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

            //----特征数据----
            try {
                // Each section has its own try block, so a missing field here leaves the overview
                // and quality sections already bound.
                MonthInfo anti_snore_times_model = sleepMonth.anti_snore_times;
                MonthInfo hrv_synthesize_indicator_model = sleepMonth.hrv_synthesize_indicator;
                MonthInfo heart_rate_model = sleepMonth.heart_rate;
                MonthInfo breath_rate_model = sleepMonth.breath_rate;

                //抗打鼾
                tvAntiTimes.setText(String.valueOf(AppVersionUtils.formatValue(anti_snore_times_model.value)));
                tvHrvTimes.setText(String.valueOf(AppVersionUtils.formatValue(hrv_synthesize_indicator_model.value)));
                // The heart figure shown is heart_rate.value plus heart_rate_low, and breath
                // likewise adds breath_rate_low. Example: 3 and 2 display as 5.
                tvHeartTimes.setText(String.valueOf(AppVersionUtils.formatValue(heart_rate_model.value + sleepMonth.heart_rate_low)));
                tvBreathTimes.setText(String.valueOf(AppVersionUtils.formatValue(breath_rate_model.value + sleepMonth.breath_rate_low)));

                // Same 0/1/2 arrow mapping as the quality section. Heart and breath take their
                // state from the compare_*_count fields on the report rather than from their
                // MonthInfo.
                switch (anti_snore_times_model.compare_last_month) {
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
                switch (hrv_synthesize_indicator_model.compare_last_month) {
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
                switch (sleepMonth.compare_heart_count) {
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
                switch (sleepMonth.compare_breath_count) {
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
            // Runs after all three blocks, even if one of them threw, making the arrows visible
            // again after resetViewsToEmpty hid them.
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
     * Every section sits in its own try block, so one unbound view does not stop the rest from
     * resetting. The grade and duration arrows use GONE and free their space, while the others use
     * INVISIBLE and keep theirs. The grade ring, the example badge and the fat-level icon are left
     * as they are.
     */
    public final void resetViewsToEmpty() {
        try {
            llReport.setAlpha(1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //---------数据概览----------
        try {
            ivGradeStatus.setVisibility(View.GONE);
            ivSleepLengthStatus.setVisibility(View.GONE);
            tvGrade.setText("--");
            tvSleepHour.setText(String.valueOf(0));
            tvSleepMinute.setText(String.valueOf(0));
            tvDesc.setText(getResources().getString(R.string.mm_no_data_month));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //----质量统计----
        try {
            //疲劳度
            tvFatLevel.setText("0");
            tvRecoverLevel.setText("0");
            ivFatStatus.setVisibility(View.INVISIBLE);
            ivRecoverStatus.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //----特征数据----
        try {
            //抗打鼾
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

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_month;
    }

    @Override
    public boolean useEventBus() {
        // Returning true is what routes bus events to handleEvent, including the report event 49.
        return true;
    }

    /**
     * 入口
     *
     * @param v
     */
    @OnClick({R.id.clGoSleep, R.id.llGoRecord_one, R.id.llGoRecord_two, R.id.clHrv, R.id.clAnti, R.id.clHeart, R.id.clBreath})
    public void onViewClicked(View v) {
        // Tab clicks post event 56 with their index before logging analytics. The fatigue and
        // recovery entries both post event 66 with an empty payload and differ only in the
        // analytics name they log.
        switch (v.getId()) {
            case R.id.clHrv:
                //综合HRV
                postTabEvent(2);
                Analytics.onEvent(requireContext(), "Mdata_HRV_Click_05");
                break;
            case R.id.clAnti:
                //抗打鼾
                postTabEvent(1);
                Analytics.onEvent(requireContext(), "Mdata_AntiSnore_Click_04");

                break;
            case R.id.llGoRecord_one:
                //疲劳度
                EventBus2.post(new EventMessage(66, ""));
                Analytics.onEvent(requireContext(), "Mdata_Fatigue_Click_02");

                break;
            case R.id.llGoRecord_two:
                //恢复度
                EventBus2.post(new EventMessage(66, ""));
                Analytics.onEvent(requireContext(), "Mdata_Recovery_Click_03");

                break;
            case R.id.clHeart:
                //心率
                postTabEvent(3);
                Analytics.onEvent(requireContext(), "Mdata_Heart_Click_06");

                break;
            case R.id.clBreath:
                //呼吸
                postTabEvent(4);
                Analytics.onEvent(requireContext(), "Mdata_Respiration_Click_07");

                break;
            case R.id.clGoSleep:
                //睡眠 离床
                postTabEvent(0);
                Analytics.onEvent(requireContext(), "Mdata_Sleep_Click_01");
                break;
        }
    }

}
