/*
 * Shows one night's sleep summary on a dashboard card: score ring, duration, fatigue, recovery,
 * anti-snore count, HRV, heart rate and breathing rate. Sleep records arrive through handleEvent,
 * which keeps only records for the signed-in account and stores the accepted one in sleepDay
 * before calling showSleepData. showSleepData either falls back to showNoData when the record has
 * no sleep time, or fills every section and swaps each data container in for its no-data twin. The
 * ReportFragment passed to setReportFragment supplies the selected date and receives date and
 * action-visibility updates, so it must be set before events arrive or before openReport is
 * called. Tapping a section opens the daily report on a page index, or the sleep diary, and logs
 * an analytics event.
 */
package com.cyrolix.smartbed.frontpage.fragment;

import android.content.Intent;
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
import com.cyrolix.smartbed.report.ReportDialyActivity;
import com.cyrolix.smartbed.report.SleepDiaryDayActivity;
import com.cyrolix.smartbed.util.ui.CircleProgress;

import unnamed.ActivityNavigator;
import unnamed.Analytics;
import unnamed.UserManager;
import unnamed.EventMessage;
import org.joda.time.DateTime;
import unnamed.BasePresenter;
import unnamed.JsonUtils;

public class MainDialyFragment extends MyBaseFragment<BasePresenter> {

    @BindView(R.id.ivExample)
    public ImageView ivExample;
    @BindView(R.id.ivGradeStatus)
    public ImageView ivGradeStatus;
    @BindView(R.id.ivSleepLengthStatus)
    public ImageView ivSleepLengthStatus;
    @BindView(R.id.ivFatLevel)
    public ImageView ivFatLevel;
    @BindView(R.id.ivFatStatus)
    public ImageView ivFatStatus;
    @BindView(R.id.ivRecoverLevel)
    public ImageView ivRecoverLevel;
    @BindView(R.id.ivRecoverStatus)
    public ImageView ivRecoverStatus;
    @BindView(R.id.ivAntiStatus)
    public ImageView ivAntiStatus;
    @BindView(R.id.ivHeartStatus)
    public ImageView ivHeartStatus;
    @BindView(R.id.ivBreathStatus)
    public ImageView ivBreathStatus;
    @BindView(R.id.tvGrade)
    public TextView tvGrade;
    @BindView(R.id.tvDesc)
    public TextView tvDesc;
    @BindView(R.id.tvSleepHour)
    public TextView tvSleepHour;
    @BindView(R.id.tvSleepMinute)
    public TextView tvSleepMinute;
    @BindView(R.id.tvFatLevel)
    public TextView tvFatLevel;
    @BindView(R.id.tvFatStatus)
    public TextView tvFatStatus;
    @BindView(R.id.tvRecoverLevel)
    public TextView tvRecoverLevel;
    @BindView(R.id.tvRecoverStatus)
    public TextView tvRecoverStatus;
    @BindView(R.id.tvAntiTimes)
    public TextView tvAntiTimes;
    @BindView(R.id.tvHeartTimes)
    public TextView tvHeartTimes;
    @BindView(R.id.tvHeartStatus)
    public TextView tvHeartStatus;
    @BindView(R.id.tvBreathTimes)
    public TextView tvBreathTimes;
    @BindView(R.id.tvBreathStatus)
    public TextView tvBreathStatus;
    @BindView(R.id.tvHrvStatus)
    public TextView tvHrvStatus;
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
    @BindView(R.id.cpGrade)
    public CircleProgress cpGrade;
    @BindView(R.id.tvHrvStatusContent)
    public TextView tvHrvStatusContent;
    @BindView(R.id.llReport)
    public LinearLayout llReport;

    /**
     * Collaborator that holds the date picker. It is read for getSelectedDateString and told about
     * date changes and the action area's visibility. It is null until setReportFragment is called.
     */
    public ReportFragment reportFragment;


    /**
     * Last record accepted by handleEvent. It is read again when the gender event recomputes the
     * fatigue icon, and it is serialised into the intent by openReport.
     */
    public SleepDayV7 sleepDay;

    @Override
    public void initView(Bundle savedInstanceState, View contentView, Bundle extras) {
        initView(contentView, extras);
    }

    /**
     * Starts every section in its placeholder state. If sleepDay is still null here, the
     * description falls back to the R.string.md_smart_care text.
     */
    public void initView(View contentView,Bundle extras){
        showNoData(sleepDay);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_dialy;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    public void setReportFragment(ReportFragment fragment){
        reportFragment=fragment;
    }

    @Override
    public void handleEvent(EventMessage event) {
        // Event codes 41 and 48 carry a SleepDayV7 and share one path, and code 70 refreshes the
        // fatigue icon. Any other code is ignored. Any exception thrown below, including one from
        // showSleepData, is caught and only printed.
        try {
            switch (event.getCode()) {
                case 41:
                case 48:
                    SleepDayV7 sleepInfo = (SleepDayV7) event.getData();
                    if (null == sleepInfo) return;
                    // A record flagged for refresh is accepted for any date and then moves the
                    // report fragment to its date. Without the flag, it is shown only if its
                    // report date equals the date already selected in the report fragment.
                    if (sleepInfo.isNeedRefreshDayReport()) {
                        String user_account = UserManager.getInstance().getUserInfo().phone;
                        // No signed-in phone number means no record can be matched to the user, so
                        // the event is dropped without touching sleepDay.
                        if (TextUtils.isEmpty(user_account)) return;
                        // Records for any other account are ignored, so switching users never
                        // shows another person's data.
                        if(user_account.equals(sleepInfo.getCurr_user_account())) {
                            sleepDay = sleepInfo;
                            showSleepData(sleepInfo);
                            // sleepDay and the views are already updated before this call, so a
                            // null reportFragment would throw here only after the new data is on
                            // screen.
                            reportFragment.updateDate(sleepInfo.getReportDate());
                        }
                    }else{
                        // String equality on the yyyy-MM-dd style date. A record for a different
                        // day than the one selected is dropped silently.
                        if (reportFragment.getSelectedDateString().equals(sleepInfo.getReportDate())) {
                            String user_account = UserManager.getInstance().getUserInfo().phone;
                            if (TextUtils.isEmpty(user_account)) return;
                            if(user_account.equals(sleepInfo.getCurr_user_account())) {
                                sleepDay =sleepInfo;
                                showSleepData(sleepInfo);
                            }


                        }
                    }
                    break;
                case 70:
                    /**
                     * 设置疲劳性性别
                     */
                    boolean isMale = true;
                    UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
                    if (null != userInfo) {
                        // gender 0 counts as male. Any other value counts as female, and a missing
                        // user keeps the male default.
                        isMale = userInfo.gender == 0;
                    }
                    // The icon is recomputed from the stored record only when it holds a sleep
                    // time. Otherwise the neutral level-3 icon for the current gender is shown,
                    // matching showNoData.
                    if (null != sleepDay && !TextUtils.isEmpty(sleepDay.sleep_time)) {
                        float fatigue_degree = sleepDay.fatigue_degree.value;
                        setFatigueIcon(fatigue_degree, isMale);
                    }else{
                        ivFatLevel.setImageResource(isMale?R.mipmap.icon_fat_man_3:R.mipmap.icon_fat_woman_3);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }



    public final void setSleepDescription(TextView view, String desc, int score, String abnormal_status,String sleepTime) {
            // Checks run in order: missing sleep time first, then any abnormal status, then the
            // score bands. For example, score 85 with a sleep time and an empty abnormal status
            // takes the second band (>= 80). Score 69 takes the last band.
            if (TextUtils.isEmpty(sleepTime)) {
                view.setText("您暂时还没睡眠报告，请使用后再来查看");
            } else if (!TextUtils.isEmpty(abnormal_status)) {
                view.setText("您昨晚的睡眠报告有异常，请及时查看");
            } else {
                if (score >= 90) {
                    view.setText("您昨晚的睡眠状态很好，请继续保持");
                } else if (score >= 80) {
                    view.setText("您昨晚的睡眠状态较好，请继续保持");
                } else if (score >= 70) {
                    view.setText("您昨晚的睡眠状态一般，请合理调整");
                } else {
                    view.setText("您昨晚的睡眠状态不是很好，请及时调整");
                }
            }
        view.setText(desc);
    }

    public final void setFatigueIcon(float value,boolean isMale) {
        if(isMale) {
            // Rounds half up before matching. For example, 2.6 becomes (int) 3.1, which is 3, and
            // 2.4 becomes 2. A rounded result outside 1..5 matches no case and leaves the previous
            // image in place.
            switch ((int) (value + 0.5)) {
                case 1:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_man_1);
                    break;
                case 2:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_man_2);
                    break;
                case 3:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_man_3);
                    break;
                case 4:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_man_4);
                    break;
                case 5:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_man_5);
                    break;
            }
        }else{
            // Same rounding and 1..5 range as the male branch, with the female icon set.
            switch ((int) (value + 0.5)) {
                case 1:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_woman_1);
                    break;
                case 2:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_woman_2);
                    break;
                case 3:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_woman_3);
                    break;
                case 4:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_woman_4);
                    break;
                case 5:
                    ivFatLevel.setImageResource(R.mipmap.icon_fat_woman_5);
                    break;
            }
        }
    }

    public final void setRecoverIcon(float value,ImageView iv) {
        // Same half-up rounding as setFatigueIcon. For example, 4.5 becomes 5. Values rounding
        // outside 1..5 keep whatever image iv already shows.
        switch ((int) (value + 0.5)) {
            case 1:
                iv.setImageResource(R.mipmap.icon_recover_1);
                break;
            case 2:
                iv.setImageResource(R.mipmap.icon_recover_2);
                break;
            case 3:
                iv.setImageResource(R.mipmap.icon_recover_3);
                break;
            case 4:
                iv.setImageResource(R.mipmap.icon_recover_4);
                break;
            case 5:
                iv.setImageResource(R.mipmap.icon_recover_5);
                break;
        }
    }

    public final void showSleepData(SleepDayV7 sleepInfo) {
        // Yesterday's date in the default time zone, formatted to compare directly with
        // getReportDate. The report fragment's action area shows only for last night's report.
        String curr_date=new DateTime().minusDays(1).toString("yyyy-MM-dd");
        if(curr_date.equals(sleepInfo.getReportDate())){
            reportFragment.setActionVisibility(View.VISIBLE);
        }else{
            reportFragment.setActionVisibility(View.GONE);
        }
        // An empty sleep_time marks a night without data, so the placeholders are drawn instead.
        if (TextUtils.isEmpty(sleepInfo.sleep_time)) {
            showNoData(sleepInfo);
            new StringBuilder().append("是否展示示例: ").append(sleepInfo.is_show_sample);
            // Set after showNoData on purpose. showNoData hides the sample image and resets alpha
            // to 1, and these lines then override that when is_show_sample is 1 (image shown, card
            // dimmed to 0.6).
            ivExample.setVisibility(1 == sleepInfo.is_show_sample ? View.VISIBLE : View.INVISIBLE);
            llReport.setAlpha(1 == sleepInfo.is_show_sample ? 0.6f : 1);
        } else {

            new StringBuilder().append("是否展示示例: ").append(sleepInfo.is_show_sample);
            ivExample.setVisibility(1 == sleepInfo.is_show_sample ? View.VISIBLE : View.INVISIBLE);
            llReport.setAlpha(1 == sleepInfo.is_show_sample ? 0.6f : 1);
            IndexInfo sleepDuration = sleepInfo.sleep_duration;


            // Each group of views below is set in its own try where present, so a missing field in
            // one group skips only that group's views.
            try {
                // The three-digit score 100 uses 30sp, and every other score uses 38sp.
                tvGrade.setTextSize(TypedValue.COMPLEX_UNIT_SP, sleepInfo.sleep_grade == 100 ? 30 : 38);
                tvGrade.setText(String.valueOf(sleepInfo.sleep_grade));
                // The ring progress is applied 100 ms later through a Handler on the calling
                // thread's Looper, using the captured sleepInfo rather than the field.
                new Handler().postDelayed(() -> setGradeProgress(sleepInfo),100);
                // The literal and R.string.good both map to the good colour. Any evaluation
                // matching none of the three strings also falls back to the good colour.
                if ("优秀".equals(sleepInfo.sleep_evaluate)
                        || getResources().getString(R.string.good).equals(sleepInfo.sleep_evaluate)) {//优秀
                    cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_good));
                } else if (getResources().getString(R.string.average).equals(sleepInfo.sleep_evaluate)) {//一般
                    cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_generally));
                } else if (getResources().getString(R.string.poor).equals(sleepInfo.sleep_evaluate)) {//差
                    cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_poor));
                } else {
                    cpGrade.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_good));
                }
                // compare_sleep_grade 0, 1 and 2 pick the unchanged, up and down icons. Any other
                // value leaves the previous icon.
                switch (sleepInfo.compare_sleep_grade) {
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
                tvDesc.setText(sleepInfo.zhimeng_sleep_home);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // If sleep_duration is null, this throws here, and the whole duration group,
                // including hours and minutes, keeps its old text.
                switch (sleepDuration.compare_last_day) {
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
                // The value is in minutes, truncated to an int and split. For example, 455.8
                // becomes 455, which shows as 7 h and 35 min.
                int minutes = (int) sleepDuration.value;
                tvSleepHour.setText(String.valueOf(minutes / 60));
                tvSleepMinute.setText(String.valueOf(minutes % 60));
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isMale = true;
            UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
            if (null != userInfoBean) {
                isMale = userInfoBean.gender == 0;
            }
            // Fatigue, recovery and anti-snore are not wrapped in a try. A null index among them
            // throws out of showSleepData before the visibility switches at the end run, and
            // handleEvent catches it.
            IndexInfo fatigueDegree = sleepInfo.fatigue_degree;
            IndexInfo recoverDegree = sleepInfo.recover_degree;
            //疲劳度
            int fatigue = (int) fatigueDegree.value;
            tvFatLevel.setText(String.valueOf(fatigue));
            // Levels 1 to 3 read as normal and 4 as alert. 0, 5 and any other value fall to the
            // error text, all with the yellow background except the normal case.
            switch (fatigue) {
                case 1:
                case 2:
                case 3:
                    tvFatStatus.setText(getResources().getString(R.string.serta_normal));
                    tvFatStatus.setBackgroundResource(R.drawable.bg_r_4_normal);
                    break;
                case 4:
                    tvFatStatus.setText(getResources().getString(R.string.tran_alert));
                    tvFatStatus.setBackgroundResource(R.drawable.bg_r_4_yellow);
                    break;
                default:
                    tvFatStatus.setText(getResources().getString(R.string.hrv_final_error));
                    tvFatStatus.setBackgroundResource(R.drawable.bg_r_4_yellow);
                    break;
            }
            // For fatigue, an increase uses the red up icon and a decrease the blue down icon, the
            // reverse of the grade and recovery colouring.
            switch (fatigueDegree.compare_last_day) {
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
            setFatigueIcon(fatigueDegree.value, isMale);

            //恢复度
            int recover = (int) recoverDegree.value;
            tvRecoverLevel.setText(String.valueOf(recover));
            // Recovery uses the opposite scale to fatigue. 3 to 5 are normal and 2 is alert, while
            // 1, 0 or anything else gets the error text.
            switch (recover) {
                case 3:
                case 4:
                case 5:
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
            // For recovery, an increase is blue and a decrease red, like the sleep grade.
            switch (recoverDegree.compare_last_day) {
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
            setRecoverIcon(recoverDegree.value, ivRecoverLevel);


            IndexInfo antiSnoreTimes = sleepInfo.anti_snore_times;
            // The count is truncated to an int before display. For example, 2.9 shows as 2.
            tvAntiTimes.setText(String.valueOf((int) antiSnoreTimes.value));

            // Anti-snore uses the fatigue colouring: more triggers than the previous day use the
            // red up icon.
            switch (antiSnoreTimes.compare_last_day) {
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
                IndexInfo indexInfo = sleepInfo.hrv_synthesize_indicator;
                // The HRV card shows only the status text, with no numeric value, both in the
                // content line and in the status badge.
                tvHrvStatusContent.setText(indexInfo.abnormal_status);
                tvHrvStatus.setText(indexInfo.abnormal_status);
                // The badge is normal only when the status equals R.string.body_feed1. Any other
                // text gets the yellow background. A null status throws after the texts are set
                // and is caught below.
                tvHrvStatus.setBackgroundResource(indexInfo.abnormal_status.equals(requireContext().getResources().getString(R.string.body_feed1))?R.drawable.bg_r_4_normal:R.drawable.bg_r_4_yellow);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                IndexInfo heart_freq = sleepInfo.heart_rate;
                tvHeartTimes.setText(String.valueOf((int) heart_freq.value));
                tvHeartStatus.setText(heart_freq.abnormal_status);
                // Same badge rule as HRV. All three trend icons for heart rate are blue, so the
                // direction is shown by icon shape only.
                tvHeartStatus.setBackgroundResource(heart_freq.abnormal_status.equals(requireContext().getResources().getString(R.string.body_feed1))?R.drawable.bg_r_4_normal:R.drawable.bg_r_4_yellow);
                switch (heart_freq.compare_last_day) {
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
                IndexInfo breath_freq = sleepInfo.breath_rate;
                tvBreathTimes.setText(String.valueOf((int) breath_freq.value));
                tvBreathStatus.setText(breath_freq.abnormal_status);
                // Same badge rule and all-blue trend icons as heart rate.
                tvBreathStatus.setBackgroundResource(breath_freq.abnormal_status.equals(requireContext().getResources().getString(R.string.body_feed1))?R.drawable.bg_r_4_normal:R.drawable.bg_r_4_yellow);
                switch (breath_freq.compare_last_day) {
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

            // Reached only if every unguarded section above succeeded. This undoes the hiding done
            // by showNoData.
            ivGradeStatus.setVisibility(View.VISIBLE);
            ivSleepLengthStatus.setVisibility(View.VISIBLE);
            tvFatStatus.setVisibility(View.VISIBLE);
            tvRecoverStatus.setVisibility(View.VISIBLE);

            // Each section has a data and a no-data container. The hidden one is INVISIBLE rather
            // than GONE, so the card keeps its layout size when switching.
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

    /**
     * Runs from the delayed post in showSleepData, so it reads the record captured at posting
     * time.
     */
    private void setGradeProgress(SleepDayV7 info){
        cpGrade.setProgress(info.sleep_grade);
    }

    /**
     * 没有数据时，显示
     */
    public final void showNoData(SleepDayV7 sleepInfo) {

        // Every group is wrapped separately, so a view that is not bound yet only skips its own
        // group and the rest are still reset.
        try{
            ivExample.setVisibility(View.INVISIBLE);
            llReport.setAlpha(1);
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            ivGradeStatus.setVisibility(View.GONE);
            tvGrade.setText("--");
            cpGrade.setProgress(0);
            // A record without sleep time still supplies its own home text. Only a null record
            // uses the R.string.md_smart_care string.
            if (null != sleepInfo) {
                tvDesc.setText(sleepInfo.zhimeng_sleep_home);
            } else {
                tvDesc.setText(getResources().getString(R.string.md_smart_care));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ivSleepLengthStatus.setVisibility(View.INVISIBLE);
            // Fixed at zero so the duration reads 0 h 0 min, using the same split as the data
            // path.
            int minutes = 0;
            tvSleepHour.setText(String.valueOf(minutes / 60));
            tvSleepMinute.setText(String.valueOf(minutes % 60));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            boolean isMale = true;
            // Same gender rule as handleEvent: 0 or a missing user is male. The neutral level-3
            // fatigue icon and the level-3 recovery icon serve as placeholders.
            UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
            if (null != userInfoBean) {
                isMale = userInfoBean.gender == 0;
            }
            clFatData.setVisibility(View.INVISIBLE);
            clFatNoData.setVisibility(View.VISIBLE);
            tvFatStatus.setVisibility(View.INVISIBLE);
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

            // The status badges are hidden along with their containers and are made visible again
            // only by showSleepData.
            tvHrvStatus.setVisibility(View.INVISIBLE);
            tvHeartStatus.setVisibility(View.INVISIBLE);
            tvBreathStatus.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.clGoSleep, R.id.llGoRecord_one, R.id.llGoRecord_two,R.id.clHrv,R.id.clAnti,R.id.clBreath,R.id.clHeart})
    public void onViewClicked(View view) {
        // Report sections map to page indexes in openReport: sleep 0, anti-snore 1, HRV 2, heart
        // 3, breathing 4. The two diary entries both open SleepDiaryDayActivity with the same
        // extras and differ only in their analytics event.
        switch (view.getId()) {
            case R.id.clGoSleep://睡眠报告
                openReport(0);
                Analytics.onEvent(requireContext(), "Data_Sleep_Click_01");
                break;
            case R.id.llGoRecord_one://点击跳到睡眠日记 疲劳度
                ActivityNavigator.start(getContext(), SleepDiaryDayActivity.class, UserManager.getInstance().getDiaryExtra());

                Analytics.onEvent(requireContext(), "Data_Fatigue_Click_02");
                break;
            case R.id.llGoRecord_two://点击跳到睡眠日记 恢复度
                ActivityNavigator.start(getContext(), SleepDiaryDayActivity.class, UserManager.getInstance().getDiaryExtra());

                Analytics.onEvent(requireContext(), "Data_Recovery_Click_03");
                break;
            case R.id.clAnti:
                openReport(1);
                Analytics.onEvent(requireContext(), "Data_AntiSnore_Click_04");
                break;
            case R.id.clHrv:
                openReport(2);
                Analytics.onEvent(requireContext(), "Data_HRV_Click_05");
                break;
            case R.id.clHeart:
                openReport(3);
                Analytics.onEvent(requireContext(), "Data_Heart_Click_06");
                break;
            case R.id.clBreath:
                openReport(4);
                Analytics.onEvent(requireContext(), "Data_Respiration_Click_07");
                break;
            default:
                break;
        }
    }

    /**
     * Opens the daily report on the given page.
     */
    public final void openReport(int state) {

        // The opened flag is set on UserManager before the activity starts.
        UserManager.getInstance().setReportOpened(true);
        Intent go1 = new Intent(getActivity(), ReportDialyActivity.class);
        Bundle pauseBundle = new Bundle();
        // type is always 0 here. page selects the report tab, report carries sleepDay as JSON,
        // which may be the null record if no event has been accepted yet, and reportDate comes
        // from the report fragment, so a null reportFragment throws before anything starts.
        pauseBundle.putInt("type", 0);
        pauseBundle.putInt("page", state);
        pauseBundle.putString("report", JsonUtils.toJson(sleepDay));
        pauseBundle.putString("reportDate",reportFragment.getSelectedDateString());
        go1.putExtras(pauseBundle);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a ReportDialyActivity is already in the task, the
        // activities above it are closed and it receives the new intent instead of a copy being
        // stacked on top.
        go1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(go1);
    }
}
