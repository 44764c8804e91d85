/*
 * Fills a daily sleep report screen from a SleepDayV7: score ring, sleep length, fatigue,
 * recovery, anti-snore count, HRV, heart rate and breath rate, each with a trend arrow and a pair
 * of data and no-data panels. A report reaches the screen in two ways: initViews reads the hosting
 * CloudLoveReportPreviewActivity's sleepDay when the view is built, and handleEvent takes one from
 * a code 54 bus event later. Both paths end in showReport, which falls back to showNoReportState
 * when the report is null or has an empty sleep_time. The sleepReport field holds the last report
 * taken in, and the score ring is always drawn through a Handler post delayed by 100 ms. Tapping
 * one of five cards posts a code 55 event carrying a card index from 0 to 4.
 */
package com.cyrolix.smartbed.bed.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseFragment;
import com.cyrolix.smartbed.bean.IndexInfo;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bed.CloudLoveReportPreviewActivity;
import com.cyrolix.smartbed.util.ui.CircleProgress;

import unnamed.BasePresenter;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.UserManager;

public class CloudLoveReportDialyFragment extends MyBaseFragment<BasePresenter> {

    /**
     * Shows sleep_grade as text, or "--" in the no-data state; showReport shrinks it from 38sp to
     * 30sp for a grade of 100, the only three-digit value.
     */
    @BindView(R.id.tvGrade)
    public TextView tvGrade;
    @BindView(R.id.ivGradeStatus)
    public ImageView ivGradeStatus;
    @BindView(R.id.tvDesc)
    public TextView tvDesc;
    @BindView(R.id.tvSleepHour)
    public TextView tvSleepHour;
    @BindView(R.id.tvSleepMinute)
    public TextView tvSleepMinute;
    @BindView(R.id.ivSleepLengthStatus)
    public ImageView ivSleepLengthStatus;
    @BindView(R.id.tvHrvStatus)
    public TextView tvHrvStatus;
    @BindView(R.id.tvHeartTimes)
    public TextView tvHeartTimes;
    @BindView(R.id.tvHeartStatus)
    public TextView tvHeartStatus;
    @BindView(R.id.tvBreathTimes)
    public TextView tvBreathTimes;
    @BindView(R.id.tvBreathStatus)
    public TextView tvBreathStatus;
    @BindView(R.id.ivHeartStatus)
    public ImageView ivHeartStatus;
    @BindView(R.id.ivBreathStatus)
    public ImageView ivBreathStatus;
    @BindView(R.id.tvAntiTimes)
    public TextView tvAntiTimes;
    @BindView(R.id.ivFatStatus)
    public ImageView ivFatStatus;
    @BindView(R.id.tvFatStatus)
    public TextView tvFatStatus;
    /**
     * Shows the fatigue value cut to a whole number, while ivFatLevel rounds it: a value of 3.7
     * reads "3" here but picks the level 4 image.
     */
    @BindView(R.id.tvFatLevel)
    public TextView tvFatLevel;
    @BindView(R.id.ivFatLevel)
    public ImageView ivFatLevel;
    @BindView(R.id.tvRecoverStatus)
    public TextView tvRecoverStatus;
    @BindView(R.id.tvRecoverLevel)
    public TextView tvRecoverLevel;
    @BindView(R.id.ivRecoverStatus)
    public ImageView ivRecoverStatus;
    @BindView(R.id.ivRecoverLevel)
    public ImageView ivRecoverLevel;
    @BindView(R.id.ivAntiStatus)
    public ImageView ivAntiStatus;
    /**
     * Receives the same abnormal_status text as tvHrvStatus; only the chip gets a background
     * colour.
     */
    @BindView(R.id.tvHrvStatusContent)
    public TextView tvHrvStatusContent;

    /**
     * Progress is sleep_grade (0 in the no-data state), and its colour is chosen from
     * sleep_evaluate in showReport.
     */
    @BindView(R.id.cpGrade)
    public CircleProgress cpGrade;
    /**
     * Shown only when the report's is_show_sample is 1; llReport is faded to 0.6 alpha at the same
     * time so the sample image stands out over it.
     */
    @BindView(R.id.ivExample)
    public ImageView ivExample;
    @BindView(R.id.llReport)
    public LinearLayout llReport;
    @BindView(R.id.clFatData)
    public ConstraintLayout clFatData;
    @BindView(R.id.clFatNoData)
    public ConstraintLayout clFatNoData;
    @BindView(R.id.clRecoverData)
    public ConstraintLayout clRecoverData;
    @BindView(R.id.clRecoverNoData)
    public ConstraintLayout clRecoverNoData;
    @BindView(R.id.clAntiData)
    public ConstraintLayout clAntiData;
    @BindView(R.id.clAntiNoData)
    public ConstraintLayout clAntiNoData;
    @BindView(R.id.clHrvData)
    public ConstraintLayout clHrvData;
    @BindView(R.id.clHrvNoData)
    public ConstraintLayout clHrvNoData;
    @BindView(R.id.clHeartData)
    public ConstraintLayout clHeartData;
    @BindView(R.id.clHeartNoData)
    public ConstraintLayout clHeartNoData;
    @BindView(R.id.clBreathData)
    public ConstraintLayout clBreathData;
    @BindView(R.id.clBreathNoData)
    public ConstraintLayout clBreathNoData;

    /**
     * Written by initViews from the host activity and replaced by every code 54 event; each new
     * value is passed straight on to showReport.
     */
    public SleepDayV7 sleepReport;

    /**
     * Runs from a 100 ms delayed post in showNoReportState, so it empties the ring after any
     * progress set moments earlier.
     */
    private void resetGradeProgress() {
        cpGrade.setProgress(0);
    }

    /**
     * Takes the report captured by the posted lambda, not the sleepReport field, so a newer report
     * arriving within the 100 ms cannot change which grade this call draws.
     */
    private void updateGradeProgress(SleepDayV7 report) {
        cpGrade.setProgress(report.sleep_grade);
    }

    /**
     * Acts only on code 54; the cast of the payload comes before the assignment, so a payload that
     * is not a SleepDayV7 throws ClassCastException, which is caught and printed, and sleepReport
     * and the screen keep their previous state.
     */
    @Override
    public void handleEvent(EventMessage event) {
        try {
            // 54：日报数据获取成功
            if (event.getCode() == 54) {
                sleepReport = (SleepDayV7) event.getData();
                // The whole report is logged as JSON before it is drawn, so the logged data
                // matches what showReport receives.
                Logger.log("eventgetReportDaySuccess==========", "" + JsonUtils.toJson(sleepReport));
                showReport(sleepReport);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************
     * 睡眠相关报告请求
     *******************/
    public final void requestReport(int reportCode) {
        // The card index from onViewClicked travels as the event data under code 55; nothing in
        // this class reads a reply to it.
        EventBus2.post(new EventMessage<>(55, reportCode));
    }

    /**************
     * 无睡眠报告状态状态
     *******************/

    public final void showNoReportState(SleepDayV7 sleepReport) {
        // Each section sits in its own try block, so a failure in one, such as the user info
        // lookup, does not stop the later panels from being switched to their no-data state.
        try {
            ivExample.setVisibility(View.INVISIBLE);
            llReport.setAlpha(1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ivGradeStatus.setVisibility(View.GONE);
            tvGrade.setText("--");
            // The no-data ring is emptied only after the same 100 ms delay that showReport uses.
            new Handler().postDelayed(this::resetGradeProgress, 100);
            // A report that exists but has an empty sleep_time (the case showReport passes on)
            // supplies its zhimeng_sleep_home text; a null report, as from initViews with no
            // stored report, gets the md_smart_care string.
            if (sleepReport != null) {
                tvDesc.setText(sleepReport.zhimeng_sleep_home);
            } else {
                tvDesc.setText(getResources().getString(R.string.md_smart_care));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ivSleepLengthStatus.setVisibility(View.INVISIBLE);
            // Sleep length reads 0 h 0 min rather than being hidden; only its trend arrow is
            // hidden.
            tvSleepHour.setText(String.valueOf(0));
            tvSleepMinute.setText(String.valueOf(0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
            // Male is the default: a missing user info or a gender of 0 both pick the male images,
            // and any other gender value picks the female ones.
            boolean isMale = userInfoBean == null || userInfoBean.gender == 0;

            clFatData.setVisibility(View.INVISIBLE);
            clFatNoData.setVisibility(View.VISIBLE);

            tvFatStatus.setVisibility(View.INVISIBLE);
            // Both no-data level images use level 3, the middle of the 1–5 range used by
            // setFatLevelImage and setRecoverLevelImage.
            ivFatLevel.setImageResource(isMale ? R.mipmap.icon_fat_man_3 : R.mipmap.icon_fat_woman_3);

            clRecoverData.setVisibility(View.INVISIBLE);
            clRecoverNoData.setVisibility(View.VISIBLE);
            tvRecoverStatus.setVisibility(View.INVISIBLE);
            ivRecoverLevel.setImageResource(R.mipmap.icon_recover_3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            clAntiData.setVisibility(View.INVISIBLE);
            clAntiNoData.setVisibility(View.VISIBLE);

            clHrvData.setVisibility(View.INVISIBLE);
            clHrvNoData.setVisibility(View.VISIBLE);

            clHeartData.setVisibility(View.INVISIBLE);
            clHeartNoData.setVisibility(View.VISIBLE);

            clBreathData.setVisibility(View.INVISIBLE);
            clBreathNoData.setVisibility(View.VISIBLE);

            // The three status chips are hidden apart from their panels; showReport shows them
            // again at its end.
            tvHrvStatus.setVisibility(View.INVISIBLE);
            tvHeartStatus.setVisibility(View.INVISIBLE);
            tvBreathStatus.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initView(Bundle state, View R, Bundle root) {
        initViews(R, root);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_dialy;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Card ids map to request indexes clGoSleep 0, clAnti 1, clHrv 2, clHeart 3, clBreath 4; any
     * other id matches no case and posts nothing.
     */
    @OnClick({R.id.clHrv, R.id.clHeart, R.id.clBreath, R.id.clAnti, R.id.clGoSleep})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.clGoSleep:
                requestReport(0);
                break;
            case R.id.clAnti:
                requestReport(1);
                break;
            case R.id.clHrv:
                requestReport(2);
                break;
            case R.id.clHeart:
                requestReport(3);
                break;
            case R.id.clBreath:
                requestReport(4);
                break;
        }
    }

    public void initViews(View R, Bundle root) {
        // The screen keeps the day report: one that came before the pager built this page shows at
        // once (event 54 went by unheard); without one the no-data state shows until event 54 arrives.
        sleepReport = ((CloudLoveReportPreviewActivity) getActivity()).sleepDay;
        if (sleepReport != null) {
            showReport(sleepReport);
        } else {
            showNoReportState(sleepReport);
        }
    }


    /**
     * One message is picked in priority order: an empty sleepTime comes first, then any non-empty
     * advice, then score bands at 90, 80 and 70. For example, sleepTime set, advice empty and
     * score 85 fails the 90 test and takes the 80 branch.
     */
    public final void setSleepStatusText(TextView textView, String statusText, int score, String advice, String sleepTime) {

        if (TextUtils.isEmpty(sleepTime) == true) {
            textView.setText("您暂时还没睡眠报告，请使用后再来查看");
        } else if (TextUtils.isEmpty(advice) == false) {
            textView.setText("您昨晚的睡眠报告有异常，请及时查看");
        } else if (score >= 90) {
            textView.setText("您昨晚的睡眠状态很好，请继续保持");
        } else if (score >= 80) {
            textView.setText("您昨晚的睡眠状态较好，请继续保持");
        } else if (score >= 70) {
            textView.setText("您昨晚的睡眠状态一般，请合理调整");
        } else {
            textView.setText("您昨晚的睡眠状态不是很好，请及时调整");
        }
        textView.setText(statusText);
    }

    /**
     * Adding 0.5 before the int cast rounds half up for values of 0 and above: 2.5 gives 3, 2.49
     * gives 2. A result outside 1–5 matches no case and leaves the image set before.
     */
    public final void setFatLevelImage(float value, boolean isMale) {
        if (isMale) {
            switch ((int) (value + 0.5)) {
                case 5:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_man_5);
                    break;
                case 4:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_man_4);
                    break;
                case 3:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_man_3);
                    break;
                case 2:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_man_2);
                    break;
                case 1:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_man_1);
                    break;
            }
        } else {
            switch ((int) (value + 0.5)) {
                case 5:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_woman_5);
                    break;
                case 4:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_woman_4);
                    break;
                case 3:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_woman_3);
                    break;
                case 2:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_woman_2);
                    break;
                case 1:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_woman_1);
                    break;
            }
        }
    }

    /**
     * Uses the same half-up rounding as setFatLevelImage but writes to the ImageView it is given;
     * a result outside 1–5 leaves that view's image unchanged.
     */
    public final void setRecoverLevelImage(float value, ImageView imageView) {
        switch ((int) (value + 0.5)) {
            case 5:
                imageView.setImageResource(R.mipmap.icon_recover_5);
                break;
            case 4:
                imageView.setImageResource(R.mipmap.icon_recover_4);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.icon_recover_3);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.icon_recover_2);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.icon_recover_1);
                break;
        }
    }

    /**************
     * 睡眠报告展示
     * @param report
     *******************/
    public final void showReport(SleepDayV7 report) {

        // Logs true only when the data branch below will be taken, i.e. the report exists and has
        // a non-empty sleep_time.
        Logger.logMessage((report != null && !TextUtils.isEmpty(report.sleep_time)) + "==========");
        if (report == null || TextUtils.isEmpty(report.sleep_time)) {
            showNoReportState(report);
            tvDesc.setText(report.sleep_summary);
        } else {
            // A report with is_show_sample of 1 shows the sample image and dims the report to 0.6
            // alpha; any other value shows the report at full opacity.
            ivExample.setVisibility(1 == report.is_show_sample ? View.VISIBLE : View.INVISIBLE);
            llReport.setAlpha(1 == report.is_show_sample ? 0.6f : 1.0f);
            IndexInfo indexInfo;

            // Read outside the try block; a null sleep_duration only fails when used inside the
            // next try, where the exception is caught and the sleep length text is left as it was.
            IndexInfo sleepLength = report.sleep_duration;

            try {

                tvGrade.setTextSize(TypedValue.COMPLEX_UNIT_SP, report.sleep_grade == 100 ? 30 : 38);
                tvGrade.setText(String.valueOf(report.sleep_grade));
                // The lambda captures the report parameter, so the ring shows this call's grade
                // after 100 ms even if sleepReport has since been replaced.
                new Handler().postDelayed(() -> updateGradeProgress(report), 100);
                // The literal is on the left of equals, so a null sleep_evaluate matches no branch
                // and falls to the good colour, as does any text other than the good, average and
                // poor strings.
                if ("优秀".equals(report.sleep_evaluate) || getResources().getString(R.string.good).equals(report.sleep_evaluate)) {
                    cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_good));
                } else if (getResources().getString(R.string.average).equals(report.sleep_evaluate)) {
                    cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_generally));
                } else if (getResources().getString(R.string.poor).equals(report.sleep_evaluate)) {
                    cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_poor));
                } else {
                    cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_good));
                }

                // Trend codes: 0 unchanged, 1 up, 2 down; any other value matches no case and
                // leaves the previous icon. For the grade, up is blue and down is red.
                switch (report.compare_sleep_grade) {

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
                tvDesc.setText(report.sleep_summary);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                switch (sleepLength.compare_last_day) {
                    case 0:
                        ivSleepLengthStatus.setImageResource(R.mipmap.icon_unchange_blue);
                        break;
                    case 1:
                        ivSleepLengthStatus.setImageResource(R.mipmap.icon_up_blue);
                        break;
                    case 2:
                        ivSleepLengthStatus.setImageResource(R.mipmap.icon_down_enter);
                        break;
                }
                // The value is split with /60 and %60 into hours and minutes, so it is read as
                // minutes: 455 shows 7 h 35 min. The int cast drops any fraction first, so 455.9
                // also gives 7 h 35 min.
                int sleepLengthInt = (int) sleepLength.value;
                String sleepLengthHour = String.valueOf(sleepLengthInt / 60);
                tvSleepHour.setText(sleepLengthHour);
                String sleepLengthMinute = String.valueOf(sleepLengthInt % 60);
                tvSleepMinute.setText(sleepLengthMinute);
            } catch (Exception e) {
                e.printStackTrace();
            }

            UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
            boolean isMale = userInfoBean == null || userInfoBean.gender == 0;

            // From here to the HRV block nothing is inside a try, so fatigue_degree,
            // recover_degree and anti_snore_times must be non-null. A null one throws out of
            // showReport before the panels are switched to visible; handleEvent catches that, but
            // initViews does not.
            IndexInfo report_fatigue_degree = report.fatigue_degree;
            IndexInfo report_recover_degree = report.recover_degree;

            tvFatLevel.setText(String.valueOf((int) report_fatigue_degree.value));
            // Fatigue 4 is an alert and 1–3 are normal; 0, 5 and any other value show the error
            // string. All of these use the whole part of the value, so 4.9 counts as 4.
            switch ((int) report_fatigue_degree.value) {
                case 4:
                    tvFatStatus.setText(getResources().getString(R.string.tran_alert));
                    tvFatStatus.setBackgroundResource(R.drawable.bg_r_4_yellow);
                    break;
                case 3:
                case 2:
                case 1:
                    tvFatStatus.setText(getResources().getString(R.string.serta_normal));
                    tvFatStatus.setBackgroundResource(R.drawable.bg_r_4_normal);
                    break;
                default:
                    tvFatStatus.setText(getResources().getString(R.string.hrv_final_error));
                    tvFatStatus.setBackgroundResource(R.drawable.bg_r_4_yellow);
                    break;
            }
            // Fatigue trend colours are the reverse of the grade's: up is red and down is blue,
            // since a rise in fatigue is the bad direction.
            switch (report_fatigue_degree.compare_last_day) {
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
            setFatLevelImage(report_fatigue_degree.value, isMale);

            tvRecoverLevel.setText(String.valueOf((int) report_recover_degree.value));
            // Recovery is read the other way from fatigue: 3–5 are normal, 2 is an alert, and 0, 1
            // or any other value show the error string.
            switch ((int) report_recover_degree.value) {
                case 5:
                case 4:
                case 3:
                    tvRecoverStatus.setText(getResources().getString(R.string.serta_normal));
                    tvRecoverStatus.setBackgroundResource(R.drawable.bg_r_4_normal);
                    break;
                case 2:
                    tvRecoverStatus.setText(getResources().getString(R.string.tran_alert));
                    tvRecoverStatus.setBackgroundResource(R.drawable.bg_r_4_yellow);
                    break;

                default:
                    tvRecoverStatus.setText(getResources().getString(R.string.hrv_final_error));
                    tvRecoverStatus.setBackgroundResource(R.drawable.bg_r_4_yellow);
                    break;
            }
            // Recovery uses the grade's colours, up blue and down red, since a rise in recovery is
            // the good direction.
            switch (report_recover_degree.compare_last_day) {
                case 0:
                    ivRecoverStatus.setImageResource(R.mipmap.icon_unchange_yellow);
                    break;
                case 1:
                    ivRecoverStatus.setImageResource(R.mipmap.icon_up_blue);
                    break;
                case 2:
                    ivRecoverStatus.setImageResource(R.mipmap.icon_down_red);
                    break;
            }
            setRecoverLevelImage(report_recover_degree.value, ivRecoverLevel);

            indexInfo = report.anti_snore_times;
            tvAntiTimes.setText(String.valueOf((int) indexInfo.value));
            // The anti-snore trend follows the fatigue colours: an increase shows red and a
            // decrease shows blue.
            switch (indexInfo.compare_last_day) {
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

            try {
                indexInfo = report.hrv_synthesize_indicator;
                tvHrvStatusContent.setText(indexInfo.abnormal_status);
                tvHrvStatus.setText(indexInfo.abnormal_status);
                // The chip gets the normal background only when abnormal_status equals the
                // body_feed1 string; any other text gets yellow. A null status throws inside this
                // try after the text is set, so the background is left unchanged.
                tvHrvStatus.setBackgroundResource(indexInfo.abnormal_status.equals(requireContext().getResources().getString(R.string.body_feed1)) ? R.drawable.bg_r_4_normal : R.drawable.bg_r_4_yellow);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                indexInfo = report.heart_rate;
                tvHeartTimes.setText(String.valueOf((int) indexInfo.value));
                tvHeartStatus.setText(indexInfo.abnormal_status);
                // Same rule as the HRV chip, written as a negated test: text other than body_feed1
                // gives yellow. All three heart trend arrows are blue, so the heart card shows
                // direction without colouring it as good or bad.
                tvHeartStatus.setBackgroundResource(!indexInfo.abnormal_status.equals(requireContext().getResources().getString(R.string.body_feed1)) ? R.drawable.bg_r_4_yellow : R.drawable.bg_r_4_normal);
                switch (indexInfo.compare_last_day) {
                    case 0:
                        ivHeartStatus.setImageResource(R.mipmap.icon_unchange_blue);
                        break;
                    case 1:
                        ivHeartStatus.setImageResource(R.mipmap.icon_up_blue);
                        break;
                    case 2:
                        ivHeartStatus.setImageResource(R.mipmap.icon_down_blue);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                indexInfo = report.breath_rate;
                // The breath rate is cut to a whole number for display, e.g. 15.8 shows "15"; its
                // chip and trend arrows follow the same rules as the heart card.
                tvBreathTimes.setText(String.valueOf((int) indexInfo.value));
                tvBreathStatus.setText(indexInfo.abnormal_status);
                tvBreathStatus.setBackgroundResource(!indexInfo.abnormal_status.equals(requireContext().getResources().getString(R.string.body_feed1)) ? R.drawable.bg_r_4_yellow : R.drawable.bg_r_4_normal);
                switch (indexInfo.compare_last_day) {
                    case 0:
                        ivBreathStatus.setImageResource(R.mipmap.icon_unchange_blue);
                        break;
                    case 1:
                        ivBreathStatus.setImageResource(R.mipmap.icon_up_blue);
                        break;
                    case 2:
                        ivBreathStatus.setImageResource(R.mipmap.icon_down_blue);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // All visibility switches come after every field is filled, so the data panels appear
            // only once they hold this report's values; an exception in the unguarded middle
            // section skips them, and the panels stay as they were.
            ivGradeStatus.setVisibility(View.VISIBLE);
            ivSleepLengthStatus.setVisibility(View.VISIBLE);

            tvFatStatus.setVisibility(View.VISIBLE);
            tvRecoverStatus.setVisibility(View.VISIBLE);
            clFatData.setVisibility(View.VISIBLE);
            clFatNoData.setVisibility(View.INVISIBLE);

            clRecoverData.setVisibility(View.VISIBLE);
            clRecoverNoData.setVisibility(View.INVISIBLE);

            clAntiData.setVisibility(View.VISIBLE);
            clAntiNoData.setVisibility(View.INVISIBLE);

            clHrvData.setVisibility(View.VISIBLE);
            clHrvNoData.setVisibility(View.INVISIBLE);

            clHeartData.setVisibility(View.VISIBLE);
            clHeartNoData.setVisibility(View.INVISIBLE);

            clBreathData.setVisibility(View.VISIBLE);
            clBreathNoData.setVisibility(View.INVISIBLE);

            tvHrvStatus.setVisibility(View.VISIBLE);
            tvHeartStatus.setVisibility(View.VISIBLE);
            tvBreathStatus.setVisibility(View.VISIBLE);
        }
    }

}
