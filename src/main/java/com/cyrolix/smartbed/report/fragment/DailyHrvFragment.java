/*
 * Shows one night's heart-rate-variability report and a short list of articles. initView puts the
 * screen into a placeholder state with resetViews, then builds the article list and asks the
 * presenter for articles, which are filled in later when onArticlesLoaded is called back. Day data
 * reaches the screen through handleEvent, which stores the SleepDayV7 in sleepDay and passes it to
 * showHrv. showHrv fills the overall status plus four index tabs, or falls back to resetViews when
 * the report has no sleep time. The other view callbacks are left empty, so these two paths are
 * the only ones that change the screen.
 */
package com.cyrolix.smartbed.report.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.IndexInfo;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.report.SleepDiaryDayActivity;
import com.cyrolix.smartbed.report.adapter.NewsAdapter;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.Analytics;
import unnamed.CloudLoveContract;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.SleepPresenterImpl;
import unnamed.UserManager;

/**
 * Implements the CloudLoveView contract, but among its view callbacks only onArticlesLoaded does
 * any work; the presenter comes from createPresenter.
 */
public class DailyHrvFragment extends BaseMvpFragment<CloudLoveContract.CloudLovePresenter> implements CloudLoveContract.CloudLoveView {
    @BindView(R.id.tvHrvContent)
    public TextView tvHrvContent;
    @BindView(R.id.llError)
    public LinearLayout llError;
    @BindView(R.id.tvHrvErrorReason)
    public TextView tvHrvErrorReason;
    @BindView(R.id.tvHrvErrorAdvice)
    public TextView tvHrvErrorAdvice;
    @BindView(R.id.tvTab1Refer)
    public TextView tvTab1Refer;
    @BindView(R.id.tvTab1)
    public TextView tvTab1;
    @BindView(R.id.tvTab1Status)
    public TextView tvTab1Status;
    @BindView(R.id.tvTab2Refer)
    public TextView tvTab2Refer;
    @BindView(R.id.tvTab2)
    public TextView tvTab2;
    @BindView(R.id.tvTab2Status)
    public TextView tvTab2Status;
    @BindView(R.id.tvTab3Refer)
    public TextView tvTab3Refer;
    @BindView(R.id.tvTab3)
    public TextView tvTab3;
    @BindView(R.id.tvTab3Status)
    public TextView tvTab3Status;
    @BindView(R.id.tvTab4Refer)
    public TextView tvTab4Refer;
    @BindView(R.id.tvTab4)
    public TextView tvTab4;
    @BindView(R.id.tvTab4Status)
    public TextView tvTab4Status;

    @BindView(R.id.ivExample)
    public ImageView ivExample;
    @BindView(R.id.llReport)
    public LinearLayout llReport;
    @BindView(R.id.relaxNews)
    public RecyclerView relaxNews;

    /**
     * Created in initNews and then filled by onArticlesLoaded; it is null until initView has run.
     */
    public NewsAdapter newsAdapter;

    /**
     * Last day report received through handleEvent; it is kept in this field as well as passed to
     * showHrv.
     */
    public SleepDayV7 sleepDay;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void handleEvent(EventMessage message) {
        // events that deliver a new day report
        switch (message.getCode()) {
            case 41:
            case 48:
                Logger.d("========== hrv show", "" + JsonUtils.toJson(sleepDay));
                // The cast assumes codes 41 and 48 carry a SleepDayV7; a payload of any other type
                // throws ClassCastException here.
                this.sleepDay = (SleepDayV7) message.getData();
                showHrv(sleepDay);
                break;
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfoBean) {

    }

    @Override
    public void onSleepDayLoaded(SleepDayV7 sleepDay, String day) {

    }

    @Override
    public void onSleepMonthLoaded(SleepMonthV7 sleepMonth, String month) {

    }

    @Override
    public void onSleepDayRefreshed(SleepDayV7 sleepDay, String day) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean userInfoBean) {

    }

    @Override
    public void onRequestFailed(String msg, int code) {

    }

    @Override
    public void onManPageInfoLoaded(ManPageInfo pageInfo) {

    }

    @Override
    public void onReportListLoaded(ArrayList<ReportList> reports) {

    }

    @Override
    public void onLoadFailed(String errorInfo, int status) {

    }

    @Override
    public CloudLoveContract.CloudLovePresenter createPresenter() {
        return new SleepPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily_hrv;
    }

    @Override
    public void initView(Bundle bundles, View mRoot, Bundle savedInstanceState) {
        // The reset runs before initNews, so the HRV block shows "--" placeholders until the first
        // day report arrives by event.
        resetViews();
        initNews();
    }
    /**
     * Puts the HRV block into its empty state: report fully opaque, sample image hidden, main
     * status "--" in the normal colour, error panel gone, and tab values "--". Status chips become
     * INVISIBLE and keep their space, while reference lines become GONE and collapse. Each group
     * sits in its own try, so a failure in one still lets the later groups reset.
     */
    public final void resetViews() {
        llReport.setAlpha(1);
        ivExample.setVisibility(View.INVISIBLE);
        try {
            tvHrvContent.setText("--");
            tvHrvContent.setTextColor(getResources().getColor(R.color.tv_hrv_normal));
            llError.setVisibility(View.GONE);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            tvTab1Status.setVisibility(View.INVISIBLE);
            tvTab2Status.setVisibility(View.INVISIBLE);
            tvTab3Status.setVisibility(View.INVISIBLE);
            tvTab4Status.setVisibility(View.INVISIBLE);
            tvTab1Refer.setVisibility(View.GONE);
            tvTab2Refer.setVisibility(View.GONE);
            tvTab3Refer.setVisibility(View.GONE);
            tvTab4Refer.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvTab1.setText("--");
            tvTab2.setText("--");
            tvTab3.setText("--");
            tvTab4.setText("--");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the HRV block from one day report; a report with no sleep_time is treated as empty.
     * Each IndexInfo status is compared with the body_feed1 string: a match counts as normal
     * (normal colour or bg_r_4_normal chip), and anything else as abnormal (error colour or yellow
     * chip). Every exception is caught and printed, so a partly filled screen can remain.
     */
    public final void showHrv(SleepDayV7 sleepDay) {
        try {
            // Logging is wrapped in its own try so a failure here does not skip the rendering
            // below.
            Logger.i("========== hrv show" + (sleepDay != null && !TextUtils.isEmpty(sleepDay.sleep_time)) + sleepDay.sleep_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (sleepDay == null || TextUtils.isEmpty(sleepDay.sleep_time)) {
                resetViews();
                // An is_show_sample of 1 marks sample data: the example image is shown and the
                // report is dimmed to alpha 0.6. Any other value hides the image and keeps alpha
                // at 1.
                ivExample.setVisibility(1 == sleepDay.is_show_sample ? View.VISIBLE : View.INVISIBLE);
                llReport.setAlpha(1 == sleepDay.is_show_sample ? 0.6f : 1);
                return;
            }
            // Same sample rule as in the empty branch, applied before the values are filled.
            ivExample.setVisibility(1 == sleepDay.is_show_sample ? View.VISIBLE : View.INVISIBLE);
            llReport.setAlpha(1 == sleepDay.is_show_sample ? 0.6f : 1);
            IndexInfo hrvIndexInfo = sleepDay.hrv_synthesize_indicator;
            tvHrvContent.setText(hrvIndexInfo.abnormal_status);
            tvHrvContent.setTextColor(getResources().
                    getColor(hrvIndexInfo.abnormal_status.equals(requireContext().getResources().
                            getString(R.string.body_feed1)) ? R.color.tv_hrv_normal : R.color.tv_hrv_error));
            // The error panel is shown only to a logged-in user whose overall status differs from
            // body_feed1; logged-out users never see it.
            llError.setVisibility(UserManager.getInstance().isLogin() ? (hrvIndexInfo.abnormal_status.
                    equals(requireContext().getResources().
                            getString(R.string.body_feed1)) ? View.GONE : View.VISIBLE) : View.GONE);
            // Reason and advice are the localized prefixes followed directly by the server text,
            // with no separator added.
            tvHrvErrorReason.setText(getResources().
                    getString(R.string.sdd_reasons) + hrvIndexInfo.cause);
            tvHrvErrorAdvice.setText(getResources().
                    getString(R.string.sdd_suggests) + hrvIndexInfo.suggest);


            IndexInfo SDNNIndexInfo = sleepDay.SDNN_index;
            // String.valueOf prints the value as stored, with no rounding or unit.
            tvTab1.setText(String.valueOf(SDNNIndexInfo.value));
            tvTab1Status.setText(SDNNIndexInfo.abnormal_status);
            tvTab1Status.setBackgroundResource(SDNNIndexInfo.abnormal_status.equals(requireContext().getResources().
                    getString(R.string.body_feed1)) ? R.drawable.bg_r_4_normal : R.drawable.bg_r_4_yellow);
            // The reference line is the tran_rsr prefix plus both limits joined by "~"; for limits
            // 20 and 50 it ends in "20~50".
            tvTab1Refer.setText(getResources().
                    getString(R.string.tran_rsr) + SDNNIndexInfo.smallest_limit + "~" + SDNNIndexInfo.biggest_limit);

            // Tabs 2 to 4 repeat the tab 1 pattern for RMSSD_index, pNN50_index and LFHF_index.
            IndexInfo rmssdIndexInfo = sleepDay.RMSSD_index;
            tvTab2.setText(String.valueOf(rmssdIndexInfo.value));
            tvTab2Status.setText(rmssdIndexInfo.abnormal_status);
            tvTab2Status.setBackgroundResource(rmssdIndexInfo.abnormal_status.equals(requireContext().getResources().
                    getString(R.string.body_feed1)) ? R.drawable.bg_r_4_normal : R.drawable.bg_r_4_yellow);
            tvTab2Refer.setText(getResources().
                    getString(R.string.tran_rsr) + rmssdIndexInfo.smallest_limit + "~" + rmssdIndexInfo.biggest_limit);

            IndexInfo pNN50IndexInfo = sleepDay.pNN50_index;
            tvTab3.setText(String.valueOf(pNN50IndexInfo.value));
            tvTab3Status.setText(pNN50IndexInfo.abnormal_status);
            tvTab3Status.setBackgroundResource(pNN50IndexInfo.abnormal_status.equals(requireContext().getResources().
                    getString(R.string.body_feed1)) ? R.drawable.bg_r_4_normal : R.drawable.bg_r_4_yellow);
            tvTab3Refer.setText(getResources().
                    getString(R.string.tran_rsr) + pNN50IndexInfo.smallest_limit + "~" + pNN50IndexInfo.biggest_limit);

            IndexInfo LFHFIndexInfo = sleepDay.LFHF_index;
            tvTab4.setText(String.valueOf(LFHFIndexInfo.value));
            tvTab4Status.setText(LFHFIndexInfo.abnormal_status);
            tvTab4Status.setBackgroundResource(LFHFIndexInfo.abnormal_status.equals(requireContext().getResources().
                    getString(R.string.body_feed1)) ? R.drawable.bg_r_4_normal : R.drawable.bg_r_4_yellow);
            tvTab4Refer.setText(getResources().
                    getString(R.string.tran_rsr) + LFHFIndexInfo.smallest_limit + "~" + LFHFIndexInfo.biggest_limit);

            // Chips and reference lines are revealed only after all four tabs are filled; if any
            // step above throws, the catch leaves their visibility as it was.
            tvTab1Status.setVisibility(View.VISIBLE);
            tvTab2Status.setVisibility(View.VISIBLE);
            tvTab3Status.setVisibility(View.VISIBLE);
            tvTab4Status.setVisibility(View.VISIBLE);
            tvTab1Refer.setVisibility(View.VISIBLE);
            tvTab2Refer.setVisibility(View.VISIBLE);
            tvTab3Refer.setVisibility(View.VISIBLE);
            tvTab4Refer.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the vertical article list and requests articles. Nested scrolling is turned off so
     * the list does not run its own nested scroll inside the page.
     */
    public final void initNews() {
        newsAdapter = new NewsAdapter(getContext());
        relaxNews.setAdapter(newsAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        relaxNews.setLayoutManager(linearLayoutManager);
        relaxNews.setNestedScrollingEnabled(false);

        // A tapped article opens its H5_url in a closable web page, titled with the article's
        // title.
        newsAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object m) {
                ArticleBean articleBean = (ArticleBean) m;
                // Items are cast to ArticleBean; the adapter must only hold articles from
                // onArticlesLoaded.
                openClosableWebPage(articleBean.title, articleBean.H5_url,true);
            }
        });


        // This runs once per view creation; the result comes back through onArticlesLoaded.
        presenter.requestArticle(UserManager.getInstance().getUserInfo().phone, 7);
    }

    /**
     * Shows at most the first three articles. For example, 7 returned gives items 0 to 2, while a
     * list of 2 or fewer is passed to the adapter as it is.
     */
    @Override
    public void onArticlesLoaded(ArrayList<ArticleBean> articleBeans) {
        if (articleBeans.size() >= 3) {
            ArrayList<ArticleBean> tempBeans = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                tempBeans.add(articleBeans.get(i));
            }
            newsAdapter.setItems(tempBeans);
        } else {
            newsAdapter.setItems(articleBeans);
        }
    }

    @OnClick(R.id.tvGoRecord)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvGoRecord:
                ActivityNavigator.startActivity(getContext(), SleepDiaryDayActivity.class, UserManager.getInstance().getUserId());
                Analytics.onEvent(requireContext(), "Data_SleepDiary_Record_Click");
                break;
        }
    }
}
