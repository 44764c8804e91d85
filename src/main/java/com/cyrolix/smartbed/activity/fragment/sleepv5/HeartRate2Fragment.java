package com.cyrolix.smartbed.activity.fragment.sleepv5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.BaseFragment;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.chart.SleepBarChart;
import com.cyrolix.smartbed.util.chart.marker.CustomMPLineChartMarkerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.BreathRateStatusHelper;
import unnamed.DateAxisFormatter;
import unnamed.DialogHelper;
import unnamed.HeartRate2Presenter;
import unnamed.IHeartRate2View;
import unnamed.Logger;
import unnamed.h57;
import unnamed.jh;
import unnamed.kd;
import unnamed.lh;
import unnamed.na0;
import unnamed.q92;
import unnamed.sh2;
import unnamed.tk2;
import unnamed.u23;
import unnamed.x23;
import unnamed.x27;
import unnamed.xv6;
import unnamed.z23;

/**
 * Lint's ValidFragment check is suppressed because the only constructor takes a Context. This is
 * the view side of HeartRate2Presenter. It fills one heart-rate line chart, two ten-day line
 * charts, two ten-day bar charts and the summary texts and status icons. The views are injected by
 * xUtils from fragment_heartrate2.
 */
@SuppressLint("ValidFragment")
@ContentView(R.layout.fragment_heartrate2)
public class HeartRate2Fragment extends BaseFragment implements IHeartRate2View {

    public HeartRate2Presenter presenter;
    public Context context;

    @ViewInject(R.id.lc_heart_rate2)
    public LineChart lc_breath;
    @ViewInject(R.id.tv_heart_rate2_start)
    public TextView tv_start_time;
    @ViewInject(R.id.tv_heart_rate2_end)
    public TextView tv_end_time;
    @ViewInject(R.id.tv_heart_rate_avg)
    public TextView avg_heart_value;
    @ViewInject(R.id.iv_heart_rate_status)
    public ImageView status_heart;
    @ViewInject(R.id.iv_heart_rate_advice)
    public ImageView img_tips_1;
    @ViewInject(R.id.tv_heart_fatigue)
    public TextView avg_fatigue_value;
    @ViewInject(R.id.iv_heart_fatigue_status)
    public ImageView status_fatigue;
    @ViewInject(R.id.iv_heart_fatigue_advice)
    public ImageView img_tips_2;
    @ViewInject(R.id.tv_heart_recover_level)
    public TextView recover_value;
    @ViewInject(R.id.iv_heart_recover_status)
    public ImageView status_recovery;

    @ViewInject(R.id.lc_tendays_heart)
    public LineChart ch_his_monitor;
    @ViewInject(R.id.lc_tendays_heart_error)
    public LineChart ch_his_monitor_error;

    @ViewInject(R.id.lc_tendays_fatigue)
    public SleepBarChart ch_his_tired;
    @ViewInject(R.id.lc_tendays_recover)
    public SleepBarChart ch_his_recovery;

    @ViewInject(R.id.tv_tendays_avg_heart_rate)
    public TextView tv_his_avg_heart;
    @ViewInject(R.id.iv_tendays_avg_heart_rate_status)
    public ImageView iv_his_avg_heart;

    @ViewInject(R.id.iv_ex_1)
    public ImageView exercise_1;
    @ViewInject(R.id.iv_ex_2)
    public ImageView exercise_2;
    @ViewInject(R.id.iv_ex_3)
    public ImageView exercise_3;
    @ViewInject(R.id.iv_ex_4)
    public ImageView exercise_4;
    @ViewInject(R.id.iv_ex_5)
    public ImageView exercise_5;
    @ViewInject(R.id.iv_ex_6)
    public ImageView exercise_6;
    @ViewInject(R.id.iv_ex_7)
    public ImageView exercise_7;
    @ViewInject(R.id.iv_ex_8)
    public ImageView exercise_8;
    @ViewInject(R.id.iv_ex_9)
    public ImageView exercise_9;

    public HeartRate2Fragment(Context context) {
        this.context = context;
    }

    @Event(value = {R.id.iv_heart_rate_advice})
    private void showTips1(View v) {
        presenter.showHeartRateAdvice();
    }

    @Event(value = {R.id.iv_heart_fatigue_advice})
    private void showTips2(View v) {
        presenter.showFatigueAdvice();
    }

    /**
     * The context is kept for the presenter built in onCreate and for the advice dialog.
     */
    public static HeartRate2Fragment newInstance(Context context) {
        HeartRate2Fragment breathFragment = new HeartRate2Fragment(context);
        breathFragment.context = context;
        return breathFragment;
    }

    private void clearHeartRateChart() {
        lc_breath.q();
    }

    private void clearFatigueChart() {
        ch_his_tired.q();
    }

    private void clearRecoverChart() {
        ch_his_recovery.q();
    }

    private void clearTenDaysHeartErrorChart() {
        ch_his_monitor_error.q();
    }

    private void clearTenDaysHeartChart() {
        ch_his_monitor.q();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onViewCreated and onResume, which both use it. It
        // gets the context handed to the constructor.
        presenter = new HeartRate2Presenter(this.context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The injected views exist by this point, and initCharts and resetViews both dereference
        // them.
        initCharts();
        resetViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("HeartRate2Fragment onResume");
        // Data is requested on every resume, not only once.
        presenter.loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("HeartRate2Fragment onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("HeartRate2Fragment onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("HeartRate2Fragment onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() can be null once the fragment is detached; the resulting exception is
        // caught. The presenter is released only while the host activity is not finishing.
        try {
            if (!getActivity().isFinishing()) {
                presenter.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each chart step is posted separately and wrapped in its own try. A null getActivity() or a
     * failing step therefore does not skip the steps after it. resetViews runs directly on the
     * calling thread and is not posted.
     */
    @Override
    public void clearData() {
        try {
            getActivity().runOnUiThread(this::clearFatigueChart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(this::clearRecoverChart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(this::clearTenDaysHeartErrorChart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(this::clearTenDaysHeartChart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(this::clearHeartRateChart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            resetViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This runs the same sequence as onViewCreated and is exposed through IHeartRate2View. It
     * needs the injected views to be present.
     */
    @Override
    public void initViews() {
        initCharts();
        resetViews();
    }

    /**
     * A true showprompt hides the advice icon but keeps its space (INVISIBLE); false shows it. The
     * text, status icon and visibility are all set on the UI thread.
     */
    @Override
    public void showAverageHeartRate(String s, int status, boolean showprompt) {
        try {
            getActivity().runOnUiThread(() -> {
                avg_heart_value.setText(s);
                BreathRateStatusHelper.setStatusIcon(status, status_heart, getActivity());
                if (true == showprompt)
                    img_tips_1.setVisibility(View.INVISIBLE);
                else
                    img_tips_1.setVisibility(View.VISIBLE);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This matches showAverageHeartRate, except that a true showprompt uses GONE. The fatigue
     * advice icon therefore also gives up its layout space.
     */
    @Override
    public void showFatigue(String s, int status, boolean showprompt) {
        try {
            getActivity().runOnUiThread(() -> {
                avg_fatigue_value.setText(s);
                BreathRateStatusHelper.setStatusIcon(status, status_fatigue, getActivity());

                if (true == showprompt)
                    img_tips_2.setVisibility(View.GONE);
                else
                    img_tips_2.setVisibility(View.VISIBLE);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTimeRange(String startTime, String endTime) {
        try {
            getActivity().runOnUiThread(() -> {
                tv_start_time.setText(startTime);
                tv_end_time.setText(endTime);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setHeartRateData(ArrayList<Entry> values, ArrayList<String> labels) {
        // The outer block catches only Resources.NotFoundException, which getColor can throw. Any
        // other exception from the chart calls leaves this method.
        try {
            // There are two paths. If the chart already holds data and its m() is above zero,
            // element 0 of that data is refilled in place and the chart is refreshed. Otherwise a
            // new set and data object are built and passed to setData. After the first successful
            // build, later calls take the refill path.
            if (lc_breath.getData() != null && ((x23) lc_breath.getData())
                    .m() > 0) {
                // The formatter is replaced on every call so that it captures the labels list
                // passed this time. A kept formatter would still index the earlier list.
                lc_breath.getXAxis().u0(new xv6() {
                    @Override
                    public String h(float value) {
                        String vlua = "";
                        if (value >= 0) {
                            // The index wraps with modulo. With 10 labels, x = 12.7 truncates to
                            // 12 and shows labels.get(2). A negative x gives "". This formatter
                            // has no catch, unlike the one set when the chart is first built, so
                            // an empty labels list makes the modulo throw ArithmeticException out
                            // of this call.
                            vlua = labels.get((int) value % labels.size());
                        }

                        return vlua;
                    }
                });

                // Only element 0 is touched. The cast relies on the chart data having been built
                // by the else branch below.
                z23 set = (z23) ((x23) lc_breath.getData()).k(0);
                set.O1(values);
                // The entries are changed on the calling thread, and only the refresh is posted to
                // the UI thread. If getActivity() is null because the fragment is detached, the
                // exception is caught here and the chart is not redrawn.
                try {
                    getActivity().runOnUiThread(() -> {
                        refreshHeartRateChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                z23 set1 = new z23(values, "breathRate");
                set1.x2(z23.a.LINEAR);
                set1.t2(0.2f);
                set1.O0(false);
                set1.v2(false);
                set1.e2(1.5f);
                set1.r2(3f);
                set1.l2(-1);

                set1.W1(false);
                set1.w1(getResources().getColor(R.color.tv_month_hrv_sdnn));

                List<tk2> listData = new ArrayList<>();
                listData.add(set1);
                na0<tk2> data = new x23(listData);
                data.M(Color.parseColor("#ffffff"));
                data.O(9f);
                data.L(new xv6() {
                    @Override
                    public String h(float value) {
                        return String.valueOf((int) value);
                    }
                });

                data.J(false);

                lc_breath.getXAxis().u0(new xv6() {
                    @Override
                    public String h(float value) {
                        String vlua;
                        if (value >= 0) {
                            try {
                                // This is the same wraparound as above, but here an empty labels
                                // list is caught and the label is blank.
                                vlua = labels.get((int) value % labels.size());
                            } catch (Exception e) {
                                vlua = "";
                                e.printStackTrace();
                            }
                        } else {
                            return "";
                        }

                        return vlua;
                    }
                });
                // setData runs on the calling thread; only the redraw is posted.
                lc_breath.setData(data);
                try {
                    getActivity().runOnUiThread(() -> {
                        invalidateHeartRateChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFatigueData(List<BarEntry> yVals1, ArrayList<String> strName, List<q92> valueColors) {
        try {
            // This uses the same create-or-refill split as setHeartRateData. Unlike the line-chart
            // methods, the outer catch here takes every Exception.
            if (ch_his_tired.getData() != null && 0 < ((jh) ch_his_tired.getData()).m()) {

                // The refill path replaces the DateAxisFormatter installed at creation with this
                // modulo formatter over strName. Later calls therefore label the axis through this
                // formatter.
                ch_his_tired.getXAxis().u0(new xv6() {
                    @Override
                    public String h(float value) {
                        String vlua;
                        if (value >= 0) {
                            try {
                                vlua = (String) strName.get((int) value % strName.size());
                            } catch (Exception e) {
                                vlua = "";
                                e.printStackTrace();
                            }
                        } else {
                            return "";
                        }
                        return vlua;
                    }
                });

                lh barDataSet = (lh) ((jh) ch_his_tired.getData()).k(0);
                barDataSet.O1(yVals1);
                barDataSet.H1(valueColors);
                try {
                    getActivity().runOnUiThread(() -> {
                        refreshFatigueChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                lh barDataSet = new lh(yVals1, "breathRate");
                barDataSet.W(false);
                barDataSet.H1(valueColors);
                barDataSet.a2(0);

                List<sh2> dataSets = new ArrayList<>();
                dataSets.add(barDataSet);
                jh chartData = new jh(dataSets);

                // The first build labels the x axis through DateAxisFormatter, which gets both the
                // chart and strName.
                ch_his_tired.getXAxis().u0(new DateAxisFormatter(ch_his_tired, strName));
                chartData.T(0.3f);
                ch_his_tired.setBorderWidth(0);
                ch_his_tired.setData(chartData);

                try {
                    getActivity().runOnUiThread(() -> {
                        invalidateFatigueChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setRecoverData(List<BarEntry> yVals1, ArrayList<String> strName, List<q92> valueColors) {
        try {
            // This has the same structure as setFatigueData and does the same for the recovery
            // chart, including the switch from DateAxisFormatter to the modulo formatter on
            // refill.
            if (ch_his_recovery.getData() != null && 0 < ((jh) ch_his_recovery.getData()).m()) {
                ch_his_recovery.getXAxis().u0(new xv6() {
                    @Override
                    public String h(float value) {
                        String vlua;
                        if (value >= 0) {

                            try {
                                vlua = (String) strName.get((int) value % strName.size());
                            } catch (Exception e) {
                                vlua = "";
                                e.printStackTrace();
                            }
                        } else {
                            return "";
                        }
                        return vlua;
                    }
                });
                lh barDataSet = (lh) ((jh) ch_his_recovery.getData()).k(0);
                barDataSet.O1(yVals1);
                barDataSet.H1(valueColors);
                try {
                    getActivity().runOnUiThread(() -> {
                        refreshRecoverChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                lh barDataSet = new lh(yVals1, "breathRate");
                barDataSet.W(false);
                barDataSet.a2(0);
                barDataSet.H1(valueColors);

                List<sh2> dataSets = new ArrayList<>();
                dataSets.add(barDataSet);
                jh chartData = new jh(dataSets);

                ch_his_recovery.getXAxis().u0(new DateAxisFormatter(ch_his_recovery, strName));
                chartData.T(0.3f);
                ch_his_recovery.setBorderWidth(0);
                ch_his_recovery.setData(chartData);

                try {
                    getActivity().runOnUiThread(() -> {
                        invalidateRecoverChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRecoverLevel(String s, int status) {
        try {
            getActivity().runOnUiThread(() -> {
                recover_value.setText(s);
                BreathRateStatusHelper.setStatusIcon(status, status_recovery, getActivity());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTenDaysHeartData(List<Entry> values1, ArrayList<String> strName, List<Integer> valueColors) {
        try {
            // This uses the same create-or-refill split. valueColors is passed to m2 in both
            // paths, so each call sets the colors alongside the new entries.
            if (ch_his_monitor.getData() != null && ((x23) ch_his_monitor
                    .getData()).m() > 0) {
                ch_his_monitor.getXAxis().u0(new xv6() {
                    @Override
                    public String h(float value) {

                        String vlua;

                        if (value >= 0) {

                            try {
                                vlua = (String) strName.get((int) value % strName.size());
                            } catch (Exception e) {
                                vlua = "";
                                e.printStackTrace();
                            }

                        } else {
                            return "";
                        }
                        return vlua;
                    }
                });

                z23 set = (z23) ((x23) ch_his_monitor.getData()).k(0);
                set.O1(values1);
                set.m2(valueColors);
                try {
                    getActivity().runOnUiThread(() -> {
                        refreshTenDaysHeartChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                z23 set = new z23(values1, "breathRate");
                set.t2(0.2f);
                set.O0(false);
                set.v2(true);
                set.e2(1.5f);
                set.r2(3f);
                set.l2(-1);
                set.W1(false);
                set.m2(valueColors);
                set.p2(getResources().getColor(R.color.transparent));

                set.w1(getResources().getColor(R.color.tv_month_hrv_sdnn));
                set.b2(50);

                List<tk2> listData = new ArrayList<>();
                listData.add(set);
                na0<tk2> data = new x23(listData);
                data.M(Color.parseColor("#ffffff"));
                data.O(9f);
                data.L(new xv6() {
                    @Override
                    public String h(float value) {
                        return String.valueOf((int) value);
                    }
                });

                data.J(false);

                ch_his_monitor.getXAxis().u0(new xv6() {
                    @Override
                    public String h(float value) {
                        String vlua;
                        if (value >= 0) {
                            try {
                                vlua = (String) strName.get((int) value % strName.size());
                            } catch (Exception e) {
                                vlua = "";
                                e.printStackTrace();
                            }
                        } else {
                            return "";
                        }
                        return vlua;
                    }
                });
                ch_his_monitor.setData(data);
                try {
                    getActivity().runOnUiThread(() -> {
                        invalidateTenDaysHeartChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTenDaysHeartErrorData(List<Entry> values1, ArrayList<String> strName) {
        try {
            // This has the same split as setTenDaysHeartData but passes no per-entry colors.
            if (ch_his_monitor_error.getData() != null && ((x23) ch_his_monitor_error
                    .getData()).m() > 0) {
                ch_his_monitor_error.getXAxis().u0(new xv6() {
                    @Override
                    public String h(float value) {
                        String vlua;
                        if (value >= 0) {
                            try {
                                vlua = (String) strName.get((int) value % strName.size());
                            } catch (Exception e) {
                                vlua = "";
                                e.printStackTrace();
                            }
                        } else {
                            return "";
                        }
                        return vlua;
                    }
                });

                z23 set = (z23) ((x23) ch_his_monitor_error.getData()).k(0);
                set.O1(values1);
                try {
                    getActivity().runOnUiThread(() -> {
                        refreshTenDaysHeartErrorChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                z23 set = new z23(values1, "breathRate");
                set.t2(0.f);
                set.O0(false);
                set.v2(true);
                set.e2(1.5f);
                set.r2(3f);
                set.l2(-1);
                set.W1(false);

                set.l2(getResources().getColor(R.color.tv_breathe_chart));
                set.p2(getResources().getColor(R.color.tv_breathe_chart));
                set.w1(getResources().getColor(R.color.tv_month_hrv_sdnn));
                set.b2(50);

                List<tk2> listData = new ArrayList<>();
                listData.add(set);
                na0<tk2> data = new x23(listData);
                data.M(Color.parseColor("#ffffff"));
                data.O(9f);
                data.L(new xv6() {
                    @Override
                    public String h(float value) {
                        return String.valueOf((int) value);
                    }
                });

                data.J(false);
                ch_his_monitor_error.getXAxis().u0(new xv6() {
                    @Override
                    public String h(float value) {
                        String vlua;
                        if (value >= 0) {
                            try {
                                vlua = (String) strName.get((int) value % strName.size());
                            } catch (Exception e) {
                                vlua = "";
                                e.printStackTrace();
                            }
                        } else {
                            return "";
                        }
                        return vlua;
                    }
                });
                ch_his_monitor_error.setData(data);

                try {
                    getActivity().runOnUiThread(() -> {

                        invalidateTenDaysHeartErrorChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds reference lines for average and stanDir to the left axis of the ten-day heart chart.
     * The axis changes run on the calling thread; only the redraw is posted.
     */
    @Override
    public void setTenDaysHeartLimitLines(float average, float stanDir) {
        try {
            kd leftAxis = ch_his_monitor.getAxisLeft();

            leftAxis.k0(false);
            leftAxis.U();


            float T = presenter.calculateMaxValue(average);


            leftAxis.W();
            // Rounds half up by adding 0.5 and truncating: 72.4 gives 72 and 72.5 gives 73. The
            // line's label is the same integer as text.
            u23 avgLine = new u23((int) (average + 0.5d), (int) (average + 0.5d) + "");
            avgLine.z(1f);
            avgLine.n(20, 10, 0);
            avgLine.x(u23.a.RIGHT_TOP);
            avgLine.i(14f);
            avgLine.y(getResources().getColor(R.color.half_white));
            avgLine.h(getResources().getColor(R.color.half_white));

            // stanDir is rounded the same way: 8.6 gives 9 and 8.4 gives 8.
            u23 tLine = new u23((int) (stanDir + 0.5d), (int) (stanDir + 0.5d) + "");
            tLine.z(1f);
            tLine.n(20, 10, 0);
            tLine.x(u23.a.RIGHT_BOTTOM);
            tLine.i(14f);
            tLine.y(getResources().getColor(R.color.half_white));
            tLine.h(getResources().getColor(R.color.half_white));

            // Both lines are built on every call, but each is added only when its value is
            // positive. A zero or negative input leaves that line off, and for average it also
            // skips the c0 call.
            if (0 < average) {
                // T comes from presenter.calculateMaxValue(average). It has 0.5 added, is scaled
                // by 1.2 and then truncated, so T = 80 gives (int) 96.6 = 96.
                leftAxis.c0((int) ((T + 0.5d) * 1.2d));
                leftAxis.m(avgLine);
            }

            if (0 < stanDir) {
                leftAxis.m(tLine);
            }

            try {
                getActivity().runOnUiThread(() -> {
                    invalidateTenDaysHeartChart();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty message opens a single-button dialog whose confirm listener is empty. An empty
     * message hides an advice icon instead: type 2 hides img_tips_1, and any other type hides
     * img_tips_2. A null s does not equal "", so it goes to the dialog. None of this is posted to
     * the UI thread.
     */
    @Override
    public void showAdviceDialog(String s, int type, String title) {
        try {
            if (!Objects.equals(s, "")) {
                DialogHelper.showTSingle(context, title, s, getResources().getString(R.string.know), new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
            } else {
                if (2 == type)
                    img_tips_1.setVisibility(View.INVISIBLE);
                else
                    img_tips_2.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other show methods, this sets the text directly on the calling thread instead of
     * posting it.
     */
    @Override
    public void showTenDaysAverageHeartRate(String s) {
        try {
            tv_his_avg_heart.setText(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers this event on the main thread, and it is passed to the presenter
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateHearthRate(MessageEvent watchCharacteristic) {
        presenter.onMessageEvent(watchCharacteristic);
    }

    /**
     * Configures the five charts before any data arrives; each block below handles one chart. The
     * marker views are built with getActivity(), so this needs an attached fragment.
     */
    public final void initCharts() {
        {
            lc_breath.getLegend().g(false);
            lc_breath.getDescription().q("");
            // This no-data text is what the chart shows until setData is first called.
            lc_breath.setNoDataText(getResources().getString(R.string.empty_view_tip));
            lc_breath.h(1500);

            // Only the main heart-rate chart allows zoom, and only horizontally. The ten-day
            // charts turn scaling off entirely.
            lc_breath.setScaleYEnabled(false);
            lc_breath.setScaleXEnabled(true);

            x27 xAxis = lc_breath.getXAxis();
            xAxis.A0(x27.a.BOTTOM);
            xAxis.h0(false);
            xAxis.g0(true);
            xAxis.j0(true);
            xAxis.h(getResources().
                    getColor(R.color.white));

            h57 leftAxis = lc_breath.getAxisLeft();
            leftAxis.g(true);
            leftAxis.h0(false);
            leftAxis.g0(false);
            leftAxis.T0(15);

            leftAxis.h(Color.parseColor("#ffffff"));


            h57 rightAxis = lc_breath.getAxisRight();
            rightAxis.g(false);
            rightAxis.h0(false);
            rightAxis.g0(false);

            CustomMPLineChartMarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
            mv.setChartView(lc_breath);
            lc_breath.setMarker(mv);
        }

        {
            ch_his_monitor.getDescription().q("");
            ch_his_monitor.setNoDataText(getResources().getString(R.string.empty_view_tip));
            ch_his_monitor.setPinchZoom(false);
            ch_his_monitor.setDrawGridBackground(false);
            ch_his_monitor.setScaleEnabled(false);
            ch_his_monitor.setDrawGridBackground(false);
            ch_his_monitor.getLegend().g(false);

            x27 xAxis = ch_his_monitor.getXAxis();
            xAxis.q0(10);
            xAxis.j0(true);
            xAxis.h(getResources().
                    getColor(R.color.white));

            xAxis.A0(x27.a.BOTTOM);
            xAxis.y0(false);
            xAxis.e0(-0.5f);
            xAxis.h0(false);
            xAxis.l0(2f);
            xAxis.p0(0f);
            h57 leftAxis = ch_his_monitor.getAxisLeft();
            leftAxis.j0(true);
            leftAxis.e0(0);
            leftAxis.g0(false);

            leftAxis.h(getResources().
                    getColor(R.color.white));

            leftAxis.T0(10);

            leftAxis.k0(false);
            leftAxis.h0(false);

            h57 rightAxis = ch_his_monitor.getAxisRight();
            rightAxis.j0(false);
            rightAxis.g0(false);
            rightAxis.h0(false);
            CustomMPLineChartMarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
            mv.setChartView(ch_his_monitor);
            ch_his_monitor.setMarker(mv);
        }

        {
            ch_his_monitor_error.getDescription().q("");
            ch_his_monitor_error.setNoDataText(getResources().getString(R.string.empty_view_tip));
            ch_his_monitor_error.setPinchZoom(false);
            ch_his_monitor_error.setDrawGridBackground(false);
            ch_his_monitor_error.setScaleEnabled(false);
            ch_his_monitor_error.setDrawGridBackground(false);
            ch_his_monitor_error.getLegend().g(false);

            x27 xAxis = ch_his_monitor_error.getXAxis();
            xAxis.q0(10);
            xAxis.j0(true);
            xAxis.h(getResources().
                    getColor(R.color.white));

            xAxis.A0(x27.a.BOTTOM);
            xAxis.y0(false);
            xAxis.e0(-0.5f);
            xAxis.h0(false);
            xAxis.l0(2f);
            xAxis.p0(0f);
            h57 leftAxis = ch_his_monitor_error.getAxisLeft();
            leftAxis.j0(true);
            leftAxis.e0(0);
            leftAxis.g0(false);

            leftAxis.h(getResources().
                    getColor(R.color.white));

            leftAxis.T0(10);

            leftAxis.h0(false);

            h57 rightAxis = ch_his_monitor_error.getAxisRight();
            rightAxis.j0(false);
            rightAxis.g0(false);
            rightAxis.h0(false);
            CustomMPLineChartMarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
            mv.setChartView(ch_his_monitor_error);
            ch_his_monitor_error.setMarker(mv);
        }
        {

            ch_his_tired.getDescription().q("");
            ch_his_tired.setNoDataText(getResources().getString(R.string.empty_view_tip));
            ch_his_tired.setPinchZoom(false);
            ch_his_tired.setDrawBarShadow(false);
            ch_his_tired.setScaleEnabled(false);
            ch_his_tired.setDrawGridBackground(false);
            ch_his_tired.setHighlightFullBarEnabled(false);
            ch_his_tired.getLegend().g(false);

            x27 xAxis = ch_his_tired.getXAxis();
            xAxis.q0(10);
            xAxis.j0(true);
            xAxis.h(getResources().
                    getColor(R.color.white));
            //底部显示
            xAxis.A0(x27.a.BOTTOM);
            xAxis.y0(false);
            xAxis.e0(-0.5f);
            xAxis.h0(false);
            xAxis.l0(2f);
            xAxis.p0(0f);
            h57 leftAxis = ch_his_tired.getAxisLeft();
            leftAxis.c0(5f);
            leftAxis.e0(0f);
            leftAxis.q0(5);
            leftAxis.g0(false);

            leftAxis.h(getResources().
                    getColor(R.color.white));

            leftAxis.h0(false);

            h57 rightAxis = ch_his_tired.getAxisRight();
            rightAxis.j0(false);
            rightAxis.g0(false);
            rightAxis.h0(false);
            CustomMPLineChartMarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
            mv.setChartView(ch_his_tired);
            ch_his_tired.setMarker(mv);
        }

        {
            ch_his_recovery.getDescription().q("");
            ch_his_recovery.setNoDataText(getResources().getString(R.string.empty_view_tip));
            ch_his_recovery.setPinchZoom(false);
            ch_his_recovery.setDrawBarShadow(false);
            ch_his_recovery.setDrawGridBackground(false);
            ch_his_recovery.setScaleEnabled(false);
            ch_his_recovery.setDrawGridBackground(false);
            ch_his_recovery.setHighlightFullBarEnabled(false);
            ch_his_recovery.getLegend().g(false);

            x27 xAxis = ch_his_recovery.getXAxis();
            xAxis.q0(10);
            xAxis.j0(true);
            xAxis.h(getResources().
                    getColor(R.color.white));

            //底部显示
            xAxis.A0(x27.a.BOTTOM);
            xAxis.y0(false);
            xAxis.e0(-0.5f);
            xAxis.h0(false);
            xAxis.l0(2f);
            xAxis.p0(0f);
            h57 leftAxis = ch_his_recovery.getAxisLeft();
            leftAxis.j0(true);
            leftAxis.e0(0f);
            leftAxis.c0(5f);
            leftAxis.q0(5);
            leftAxis.e0(0f);
            leftAxis.g0(false);

            leftAxis.h(getResources().
                    getColor(R.color.white));

            leftAxis.h0(false);

            h57 rightAxis = ch_his_recovery.getAxisRight();
            rightAxis.j0(false);
            rightAxis.g0(false);
            rightAxis.h0(false);
            CustomMPLineChartMarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
            mv.setChartView(ch_his_recovery);
            ch_his_recovery.setMarker(mv);
        }
    }

    /**
     * Blanks every summary text, puts the neutral icon on each status view and hides the advice
     * and exercise icons. It touches the injected views directly, so it must run after injection
     * and on the UI thread.
     */
    public final void resetViews() {
        tv_start_time.setText("");
        tv_end_time.setText("");
        avg_heart_value.setText("");
        status_heart.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        img_tips_1.setVisibility(View.INVISIBLE);
        avg_fatigue_value.setText("");
        status_fatigue.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        img_tips_2.setVisibility(View.INVISIBLE);
        recover_value.setText("");
        status_recovery.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));

        tv_his_avg_heart.setText("");
        iv_his_avg_heart.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));

        try {
            setExerciseIconsVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * visible is a View visibility constant and is applied to all nine exercise icons. The catch
     * covers the case where the views are not injected yet.
     */
    @Override
    public void setExerciseIconsVisibility(int visible) {
        try {
            exercise_1.setVisibility(visible);
            exercise_2.setVisibility(visible);
            exercise_3.setVisibility(visible);
            exercise_4.setVisibility(visible);
            exercise_5.setVisibility(visible);
            exercise_6.setVisibility(visible);
            exercise_7.setVisibility(visible);
            exercise_8.setVisibility(visible);
            exercise_9.setVisibility(visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used after the existing set has been refilled in place. The cast expects getData() to be the
     * jh built in setFatigueData.
     */
    private void refreshFatigueChart() {
        ((jh) ch_his_tired.getData()).E();
        ch_his_tired.O();
        ch_his_tired.invalidate();

    }

    /**
     * Used right after setData, so a redraw is all that is posted.
     */
    private void invalidateHeartRateChart() {
        lc_breath.invalidate();
    }

    private void invalidateFatigueChart() {
        ch_his_tired.invalidate();
    }

    private void invalidateRecoverChart() {
        ch_his_recovery.invalidate();
    }

    private void refreshRecoverChart() {
        ((jh) ch_his_recovery.getData()).E();
        ch_his_recovery.O();
        ch_his_recovery.invalidate();
    }

    /**
     * This is the refill counterpart for the main chart. getData() must be the x23 built in
     * setHeartRateData.
     */
    private void refreshHeartRateChart() {
        ((x23) lc_breath.getData()).E();
        lc_breath.O();
        lc_breath.invalidate();
    }

    /**
     * Refill counterpart for the ten-day heart chart. It is reached only after the data check in
     * setTenDaysHeartData.
     */
    private void refreshTenDaysHeartChart() {

        ((x23) ch_his_monitor.getData()).E();
        ch_his_monitor.O();
        ch_his_monitor.invalidate();
    }

    private void invalidateTenDaysHeartChart() {
        ch_his_monitor.invalidate();
    }

    /**
     * Refill counterpart for the ten-day error chart. It is reached only after the data check in
     * setTenDaysHeartErrorData.
     */
    private void refreshTenDaysHeartErrorChart() {

        ((x23) ch_his_monitor_error.getData()).E();
        ch_his_monitor_error.O();
        ch_his_monitor_error.invalidate();
    }

    private void invalidateTenDaysHeartErrorChart() {
        ch_his_monitor_error.invalidate();
    }

}
