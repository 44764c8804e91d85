/*
 * Draws a month of sleep as a card. A time axis runs from 18:00 at the bottom to noon at the top,
 * and each day gets a column holding a stacked sleep bar. Two dashed lines mark the average sleep
 * and wake times, and a date axis and a summary panel sit below. initViews builds the fixed frame
 * once, from the constructor. setData measures the laid-out axis, then removes and rebuilds every
 * data-driven view. Heights map seconds after 18:00 linearly onto chartHeight over 18 hours.
 */
package com.cyrolix.smartbed.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.MonthSleepStage;
import com.cyrolix.smartbed.bean.SleepMonthV7;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateHelper;
import unnamed.ScreenAdapter;

/**
 * 月睡眠报告：蜡烛图
 */
public class CandleStickChartView extends LinearLayout {

    /**
     * Dates of the month, split on "-"; part 1 is read as the month and part 2 as the day, so each
     * entry needs at least three dash-separated parts.
     */
    public List<String> dates;//当月的所有日期
    public List<MonthSleepStage> stages;//一个月的睡眠信息
    public SleepMonthV7 monthData;
    public final Context context;
    public LinearLayout cardLayout;//卡片容器
    /**
     * Ten labels from noon at the top down to 18:00 at the bottom in two-hour steps; the nine
     * equal gaps between them cover exactly the 18 hours of chartSpanSeconds.
     */
    public final String[] timeLabels = {"12:00", "10:00", "08:00", "06:00", "04:00", "02:00",
            "24:00", "22:00", "20:00", "18:00"};
    /**
     * Starts as 800 for the scaled container height; setData replaces it with the measured pixel
     * distance between the centres of the first and last time labels, which every bar and line
     * position scales against.
     */
    public float chartHeight;//图表内容高度
    public LinearLayout timeAxis;//时间轴
    public RelativeLayout chartContent;
    public LinearLayout barContainer;//bar图父容器
    public RelativeLayout dashContainer;//虚线
    public View summaryView;//统计面板
    public LinearLayout dateAxis;//日期轴
    public int dayCount = 30;
    public final int defaultBarHeight = 80;
    /**
     * 18 × 3600 = 64800 seconds; a time t seconds after 18:00 sits t / 64800 × chartHeight above
     * the bottom of the bar area.
     */
    public final float chartSpanSeconds = 18 * 3600; //图表显示范围 18点 - 次日中午12点
    public String sleepDateTime;//入睡当天 18:00:00
    public String wakeDateTime;//起床当天 18:00:00

    public CandleStickChartView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    /**
     * 拼接日期标签  格式:月.日
     */
    public List<String> buildDateLabels(List<String> dates) {
        List<String> labels = new ArrayList<>();
        if (dates == null || dates.size() == 0) {
            return labels;
        }
        int month = Integer.parseInt(dates.get(0).split("-")[1]);
        for (int i = 0; i < 6; i++) {
            String dateStr = dates.get(i * 4 + i);
            String[] split = dateStr.split("-");
            labels.add(split[1] + "." + split[2]);
        }
        // The closing label ends at day 28 for February and 30 otherwise, with the month
        // zero-padded, e.g. month 7 gives "07.30".
        if (month == 2) {
            labels.add(String.format("%02d", month) + ".28");
        } else {
            labels.add(String.format("%02d", month) + ".30");
        }
        return labels;
    }

    /**
     * Builds the fixed frame top to bottom in cardLayout: title, sun icon, then the chart area
     * with the time axis on the left and the empty bar container beside it, then the moon icon.
     * setData later adds the dashed lines into chartContent and appends the date axis and summary
     * below the moon.
     */
    public final void initViews(Context context) {
        super.setOrientation(VERTICAL);
        super.setGravity(Gravity.CENTER_HORIZONTAL);
        chartHeight = 800f;
        // 卡片背景
        cardLayout = new LinearLayout(context);
        cardLayout.setOrientation(VERTICAL);
        cardLayout.setBackgroundResource(R.drawable.bg_r_12_card);
        LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mainParams.setMargins(ScreenAdapter.scaleSize(46), ScreenAdapter.scaleSize(46), ScreenAdapter.scaleSize(46), 0);
        super.addView(cardLayout, mainParams);

        TextView title = new TextView(context);
        title.setText(context.getResources().getString(R.string.tran_month_sleep_statis));
        title.setGravity(Gravity.CENTER);
        title.setTextColor(ContextCompat.getColor(context, R.color.color_DFE4E7));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, ScreenAdapter.scaleSize(46), 0, 0);
        cardLayout.addView(title, titleParams);

        ImageView sun = new ImageView(context);
        sun.setBackgroundResource(R.mipmap.icon_month_sun);
        LayoutParams sunParams = new LayoutParams(ScreenAdapter.scaleSize(48), ScreenAdapter.scaleSize(48));
        sunParams.setMargins(ScreenAdapter.scaleSize(30), ScreenAdapter.scaleSize(53), 0, 0);
        cardLayout.addView(sun, sunParams);


        //时间轴和Bar
        chartContent = new RelativeLayout(context);
        LayoutParams chartContentParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenAdapter.scaleSize((int) chartHeight));
        cardLayout.addView(chartContent, chartContentParams);
        // 时间轴
        timeAxis = new LinearLayout(context);
        timeAxis.setOrientation(VERTICAL);
        timeAxis.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams timeAxisParams = new RelativeLayout.LayoutParams(ScreenAdapter.scaleSize(100), LayoutParams.MATCH_PARENT);
        chartContent.addView(timeAxis, timeAxisParams);
        // Every label but the last is followed by a weight-1 spacer, so the first label sits at
        // the top, the last at the bottom, and the gaps between them are equal.
        for (int i = 0; i < timeLabels.length; i++) {
            TextView timeLabel = new TextView(context);
            timeLabel.setGravity(Gravity.CENTER);
            timeLabel.setTextColor(ContextCompat.getColor(context, R.color.color_DFE4E7));
            timeLabel.setTextSize(ScreenAdapter.scaleTextSize(45));
            timeLabel.setText(timeLabels[i] + "");
            LayoutParams tvParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            timeAxis.addView(timeLabel, tvParams);
            if (i != timeLabels.length - 1) {
                View temp = new View(context);
                LinearLayout.LayoutParams tempParmas = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
                tempParmas.weight = 1;
                timeAxis.addView(temp, tempParmas);
            }
        }

        // 柱状图容器
        barContainer = new LinearLayout(context);
        barContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 100-unit left margin matches the time axis width, so the bars start right of the
        // labels; the dashed lines and the date axis use the same margin.
        barParams.setMargins(ScreenAdapter.scaleSize(100), 0, 0, 0);
        chartContent.addView(barContainer, barParams);

        ImageView moom = new ImageView(context);
        moom.setBackgroundResource(R.mipmap.icon_month_moom);
        LayoutParams moomParams = new LayoutParams(ScreenAdapter.scaleSize(48), ScreenAdapter.scaleSize(48));
        moomParams.setMargins(ScreenAdapter.scaleSize(30), ScreenAdapter.scaleSize(8), 0, 0);
        cardLayout.addView(moom, moomParams);
    }

    /**
     * Must run after layout, because it reads measured heights; before layout these read as zero,
     * and chartHeight becomes zero too. Each call clears the previous bars, dashed lines, date
     * axis and summary before rebuilding, so repeated calls replace views rather than stack them.
     */
    public void setData(SleepMonthV7 data) {
        int dashMarginTop = 0;
        int dashMarginBottom = 0;
        try {
            // Half a label height is trimmed at the top and bottom, so the bar area runs from the
            // centre of the 12:00 label to the centre of the 18:00 label. Any exception here is
            // printed, and the earlier margins and chartHeight stay.
            View axisItem0 = timeAxis.getChildAt(0);
            int wh = axisItem0.getHeight();
            dashMarginTop = wh;
            dashMarginBottom = wh;
            RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) barContainer.getLayoutParams();
            barParams.setMargins(ScreenAdapter.scaleSize(100), dashMarginTop / 2, 0, dashMarginBottom / 2);
            barContainer.setLayoutParams(barParams);
            chartHeight = timeAxis.getHeight() - dashMarginTop;
        } catch (Exception e) {
            e.printStackTrace();
        }


        this.monthData = data;
        this.dates = data.date;
        this.stages = data.month_sleep_stage;
        dayCount = dates.size();
        // 时间长度 平均睡眠时间
        int avgSleepDuration = data.avg_sleep_duration;

        barContainer.removeAllViews();
        chartContent.removeView(dashContainer);
        cardLayout.removeView(summaryView);
        cardLayout.removeView(dateAxis);

        // 设置每个 bar 的宽度
        for (int i = 0; i < dayCount; i++) {
            // Integer division splits 888 units among the days before scaling, e.g. 30 days give
            // 29 units each.
            int barWidth = ScreenAdapter.scaleSize(888 / dayCount);
            LinearLayout barContent = new LinearLayout(context);
            barContent.setGravity(Gravity.CENTER_HORIZONTAL);
            barContent.setGravity(Gravity.BOTTOM);
            LinearLayout.LayoutParams barContentParams = new LinearLayout.LayoutParams(barWidth, LayoutParams.MATCH_PARENT);
            barContainer.addView(barContent, barContentParams);

            LinearLayout sleepBarCount = new LinearLayout(context);
            sleepBarCount.setOrientation(LinearLayout.VERTICAL);

            String sleepTime = stages.get(i).sleep_time;
            String wakeTime = stages.get(i).wake_time;
            // A night with no sleep time keeps its empty column, added above, so later bars stay
            // at their date position.
            if (TextUtils.isEmpty(sleepTime)) {
                continue;
            }
            sleepDateTime = sleepTime.split(" ")[0] + " " + "18:00:00";
            wakeDateTime = wakeTime.split(" ")[0] + " " + "18:00:00";
            float sleepDuration = DateHelper.getInstance().diffSeconds(sleepTime, wakeTime);
            // Example: sleep to wake of 8 hours is 28800 s; with chartHeight 900 the bar is 28800
            // / 64800 × 900 = 400 px tall.
            float barHeight = (sleepDuration / chartSpanSeconds) * chartHeight;
            // sleepTime >= sleepDateTime 上床时间和开始时间比较
            float barMargin = (DateHelper.getInstance().diffSeconds(sleepDateTime, sleepTime));
            // A sleep time after midnight gives a negative gap from 18:00 of that same date, so a
            // day is added. Sleeping at 01:00 gives −17 h + 24 h = 7 h, which is 25200 / 64800 ×
            // 900 = 350 px.
            if (barMargin < 0) {
                barMargin += 24 * 60 * 60;
            }
            barMargin = barMargin / chartSpanSeconds;
            barMargin = barMargin * chartHeight;// 高度/数据 == 高度/时间数据

            LinearLayout.LayoutParams sleepParams = new LinearLayout.LayoutParams(barWidth - ScreenAdapter.scaleSize(10),
                    (int) barHeight);
            // The column's gravity is bottom, so this bottom margin lifts the bar: its lower edge
            // marks the sleep time and its upper edge the wake time.
            sleepParams.setMargins(0, 0, 0, (int) barMargin);
            barContent.addView(sleepBarCount, sleepParams);
            float clenDuration = stages.get(i).sleep_duration;// 睡眠时长多少秒
            float deepDuration = stages.get(i).deep_sleep_duration;// 深度连续时长
            float lightDuration = stages.get(i).shallow_sleep_duration;// 浅度连续时长
            float clearnDuration = stages.get(i).clear_duration;//清醒状态连续时长

            // Each segment's height is its share of sleep_duration times the bar height, e.g. 7200
            // s of deep sleep out of 28800 s on a 400 px bar gives 100 px.
            float pre = deepDuration / clenDuration;

            // The vertical layout stacks the segments in the order they are added: awake on top,
            // light in the middle and deep at the bottom.
            LinearLayout clear = new LinearLayout(context);
            int clearHeight = (int) (((float) clearnDuration / clenDuration) * barHeight);
            LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(barWidth - ScreenAdapter.scaleSize(10), clearHeight);
            clear.setBackgroundColor(0xFFFFFF00);
            sleepBarCount.addView(clear, clearParams);

            LinearLayout light = new LinearLayout(context);
            int lightHeight = (int) (((float) lightDuration / clenDuration) * barHeight);
            LinearLayout.LayoutParams lightParams = new LinearLayout.LayoutParams(barWidth - ScreenAdapter.scaleSize(10), lightHeight);
            light.setBackgroundColor(0xFFC3D4E8);
            sleepBarCount.addView(light, lightParams);

            LinearLayout deep = new LinearLayout(context);
            deep.setBackgroundColor(0xFF7AC2EC);
            int deepHeight = (int) ((pre) * barHeight);
            LinearLayout.LayoutParams deepParams = new LinearLayout.LayoutParams(barWidth - ScreenAdapter.scaleSize(10), deepHeight);
            sleepBarCount.addView(deep, deepParams);
        }

        // 平均时间 和 归宿时间走虚线的边距计算
        String avgSleepTime = "2021-06-17" + " " + data.avg_sleep_time;
        String avgWakeTime = "2021-06-17" + " " + data.avg_wake_time;
        float sleepMargin = (DateHelper.getInstance().diffSeconds("2021-06-17" + " " + "18:00:00", avgSleepTime));
        float sleepRealMargin = sleepMargin < 0 ? (sleepMargin + 24 * 60 * 60) : sleepMargin;
        float sleepMarginPercent = sleepRealMargin / chartSpanSeconds;
        // Subtracting 5 centres the 10-pixel-tall dash line on the computed position.
        sleepMarginPercent = sleepMarginPercent * chartHeight - 5;
        // 平均入睡时间和起床时间虚线
        dashContainer = new RelativeLayout(context);
        dashContainer.setGravity(Gravity.BOTTOM);
        LayoutParams dashContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dashContainerParams.setMargins(ScreenAdapter.scaleSize(100), dashMarginTop / 2, 0, dashMarginBottom / 2);
        chartContent.addView(dashContainer, dashContainerParams);

        TextView sleepLine = new TextView(context);
        sleepLine.setBackgroundResource(R.drawable.bg_dash_line);
        RelativeLayout.LayoutParams sleepLineParmas = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10);
        sleepLineParmas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        sleepLineParmas.setMargins(0, 0, 0, (int) sleepMarginPercent);
        dashContainer.addView(sleepLine, sleepLineParmas);

        float wakeMargin = (DateHelper.getInstance().diffSeconds("2021-06-17" + " " + "18:00:00", avgWakeTime));
        float WakeRealMargin = wakeMargin < 0 ? (wakeMargin + 24 * 60 * 60) : wakeMargin;
        float wakeMarginPercent = WakeRealMargin / chartSpanSeconds;
        wakeMarginPercent = wakeMarginPercent * chartHeight - 5;
        TextView wakeLine = new TextView(context);
        wakeLine.setBackgroundResource(R.drawable.bg_dash_line);
        RelativeLayout.LayoutParams wakeLineParmas = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10);
        wakeLineParmas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        wakeLineParmas.setMargins(0, 0, 0, (int) wakeMarginPercent);
        dashContainer.addView(wakeLine, wakeLineParmas);

        // 日期轴
        dateAxis = new LinearLayout(context);
        dateAxis.setOrientation(HORIZONTAL);
        LayoutParams dateAxisParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dateAxisParams.setMargins(ScreenAdapter.scaleSize(100), dashMarginTop / 2, 0, dashMarginTop / 2);
        cardLayout.addView(dateAxis, dateAxisParams);

        // Seven labels, with weight-1 spacers between all but the last, spread the dates across
        // the width. Labels are rebuilt from dates on every pass, so with fewer than 26 dates
        // every pass throws and is caught, and the axis stays empty.
        for (int i = 0; i < 7; i++) {
            try {
                TextView dateLabel = new TextView(context);
                dateLabel.setGravity(Gravity.CENTER);
                dateLabel.setTextColor(ContextCompat.getColor(context, R.color.color_B4C1C9));
                dateLabel.setTextSize(ScreenAdapter.scaleTextSize(45));
                dateLabel.setText(buildDateLabels(dates).get(i) + "");
                LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                dateAxis.addView(dateLabel, labelParams);
                if (i == 6) {
                    continue;
                }
                View temp = new View(context);
                LinearLayout.LayoutParams tempParmas = new LinearLayout.LayoutParams((LayoutParams.MATCH_PARENT), 0);
                tempParmas.weight = 1;
                dateAxis.addView(temp, tempParmas);
            } catch (IndexOutOfBoundsException e) {
                // 日期不足时跳过该标签
            }

        }


        summaryView = LinearLayout.inflate(context, R.layout.view_candle_stick_chart, null);
        cardLayout.addView(summaryView);
        TextView tvHour = summaryView.findViewById(R.id.tv_hour);
        TextView tvMinutes = summaryView.findViewById(R.id.tv_minutes);
        TextView tvGoBed = summaryView.findViewById(R.id.tv_avg_go_bed_time);
        TextView tvGetBed = summaryView.findViewById(R.id.tv_avg_getbed_time);
        // avg_sleep_duration is split by 60 into a quotient and a remainder, e.g. 450 gives 7 and
        // 30; each average time keeps only its first two colon-separated parts.
        if (avgSleepDuration > 0) {
            tvHour.setText(avgSleepDuration / 60 + "");
            tvMinutes.setText(avgSleepDuration % 60 + "");
            tvGoBed.setText(data.avg_sleep_time.split(":")[0] + ":" + data.avg_sleep_time.split(":")[1]);
            tvGetBed.setText(data.avg_wake_time.split(":")[0] + ":" + data.avg_wake_time.split(":")[1]);
        } else {
            tvHour.setText("0");
            tvMinutes.setText("0");
            tvGoBed.setText("--:--");
            tvGetBed.setText("--:--");


            ImageView noReportView = new ImageView(context);
            noReportView.setBackgroundResource(R.mipmap.icon_no_report);
            RelativeLayout.LayoutParams sleepParams = new RelativeLayout.LayoutParams(ScreenAdapter.scaleSize(318), ScreenAdapter.scaleSize(120));
            sleepParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            dashContainer.addView(noReportView, sleepParams);
        }

    }
}
