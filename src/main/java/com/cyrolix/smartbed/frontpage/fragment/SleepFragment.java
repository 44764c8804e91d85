/*
 * Home screen showing the previous day's sleep score and a grid of feature shortcuts that the user
 * can reorder. On start it shows a rotating spinner, asks the presenter for yesterday's sleep
 * summary and diary entry, and builds the shortcut grid. The presenter answers through the View2
 * callbacks. Of those, only onSleepDaySuccess and onSleepDiaryDaySuccess do any work; the rest
 * have empty bodies. Event-bus codes 7, 36 and 67 start new requests, and codes 9 and 48 push page
 * and sleep-day objects in from elsewhere. The date, startTime2, sleepDay, sleepDiaryDay and
 * manPageInfo fields carry state between these paths. The shortcut order is stored in
 * SharedPreferences as a dash-separated list of numeric function ids.
 */
package com.cyrolix.smartbed.frontpage.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.CareInfo;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.FeedbackBean;
import com.cyrolix.smartbed.bean.FunctionBean;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SleepDayAccountV7Bean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bed.CloudFriendsActivity;
import com.cyrolix.smartbed.bed.CloudLoveActivity;
import com.cyrolix.smartbed.bed.QrcodeScanActivity;
import com.cyrolix.smartbed.dialog.AttentionPopup;
import com.cyrolix.smartbed.dialog.FeedBackPopup2;
import com.cyrolix.smartbed.dialog.MainMoreFunctionPopup;
import com.cyrolix.smartbed.dialog.PermissionDialog;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.cyrolix.smartbed.frontpage.activity.MainEditFunctionActivity;
import com.cyrolix.smartbed.frontpage.adapter.FunctionAdapter;
import com.cyrolix.smartbed.frontpage.other.FunctionItemDecoration;
import com.cyrolix.smartbed.function.BiologicalAgeActivity;
import com.cyrolix.smartbed.function.DoubleRealTimeDataActivity;
import com.cyrolix.smartbed.function.SelectLibraryActivity;
import com.cyrolix.smartbed.function.SingleRealTimeDataActivity;
import com.cyrolix.smartbed.function.YouLikesActivity;
import com.cyrolix.smartbed.mine.AlarmClockListActivity;
import com.cyrolix.smartbed.mine.HitSnoringActivity;
import com.cyrolix.smartbed.report.SiestaActivity;
import com.cyrolix.smartbed.report.SleepDiaryDayActivity;
import com.cyrolix.smartbed.report.SleepDiaryMonthActivity;
import com.cyrolix.smartbed.util.ui.CircleProgress;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.Analytics;
import unnamed.AppVersionUtils;
import unnamed.BedBindContract;
import unnamed.BedPresenter;
import unnamed.DateHelper;
import org.joda.time.DateTime;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.PermissionCallback;
import unnamed.PermissionCallbackHelper;
import unnamed.PermissionRequester;
import unnamed.PopupDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import unnamed.SpUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class SleepFragment extends BaseMvpFragment<BedBindContract.Presenter> implements BedBindContract.View2 {

    /**
     * Padded by StatusBarUtils in initView so the content sits below the system status bar.
     */
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;

    /**
     * Ring holding the sleep grade. bindSleepDay picks its colour from the evaluation text and
     * zeroes it when there is no scorable data.
     */
    @BindView(R.id.cpGrade)
    public CircleProgress circleProgress;
    @BindView(R.id.grade_desc)
    public TextView gradeDesc;
    @BindView(R.id.tvGrade)
    public TextView tvGrade;
    @BindView(R.id.tv_ask)
    public TextView tv_ask;
    @BindView(R.id.tvSleepInfo)
    public TextView tvSleepInfo;

    @BindView(R.id.function_recy)
    public RecyclerView functionRecy;

    /**
     * Created on the first QR-scan click and reused on later clicks, so its arguments bundle is
     * set only once.
     */
    public PermissionDialog permissionDialog;
    /**
     * Wall-clock milliseconds at which refreshSleepData put the spinner up. onSleepDaySuccess
     * subtracts it from the reply time.
     */
    public long startTime2;
    /**
     * Yesterday's date as yyyy-MM-dd, set by refreshSleepData. Event 67 and the score click read
     * it without recomputing it.
     */
    public String date;
    @BindView(R.id.iv_load)
    public ImageView iv_load;
    /**
     * Stored by bindManPageInfo on event 9. It is serialized to JSON for the anti-snoring screen.
     */
    public ManPageInfo manPageInfo;
    /**
     * Last sleep day passed to bindSleepDay, from either the presenter reply or event 48. Event 67
     * reads its sleep duration.
     */
    public SleepDayV7 sleepDay;
    /**
     * A diary id of -1 means nothing has been recorded for the day. Any other id makes function 7
     * open the monthly report instead of the day form.
     */
    public SleepDiaryDay sleepDiaryDay;
    /**
     * Created in initFunctionRecycler. It must exist before loadFunctionList fills it and before
     * the span lookup runs at layout time.
     */
    public FunctionAdapter functionAdapter;
    /**
     * Overlay that holds the spinner image. showLoading and hideLoading toggle it.
     */
    @BindView(R.id.ll_load)
    public LinearLayout ll_load;

    @Override
    public BedBindContract.Presenter createPresenter() {
        return new BedPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sleep;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view, Bundle savedInstanceState1) {

        initView(view, savedInstanceState1);

    }

    @Override
    public boolean useEventBus() {
        return true;
    }


    /**
     * The order matters. initFunctionRecycler assigns functionAdapter, and loadFunctionList then
     * calls setFunctions on it, so swapping the two would dereference a null adapter. The sleep
     * request starts before the grid is built, so the spinner is already visible while the grid is
     * built.
     */
    public void initView(@NonNull View rootView, final @Nullable Bundle savedInstanceState) {
        StatusBarUtils.setPadding(this, mFakeStatusBar);
        Point point = new Point();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getSize(point);

        refreshSleepData();
        requestSleepData();
        initFunctionRecycler();
        loadFunctionList();
    }

    /**
     * Sends the same phone-and-date pair as the sleep summary, so the diary entry always refers to
     * the day the score shows.
     */
    public void requestSleepData() {
        // Sleep data is keyed by the day before the current one, formatted yyyy-MM-dd. Every
        // request in this class builds the same minusDays(1) date.
        DateTime dateTime = new DateTime().minusDays(1);
        String date = dateTime.toString("yyyy-MM-dd");
        // The result arrives in onSleepDiaryDaySuccess and is kept in sleepDiaryDay. Function 7
        // does nothing until then. Event 36 repeats this request.
        presenter.requestSleepDiaryDay(UserManager.getInstance().getUserInfo().phone, date);
    }


    /**
     * Puts the spinner up and asks the presenter for yesterday's sleep summary with care type 0.
     * Any exception thrown while building the request is printed and swallowed rather than passed
     * on.
     */
    public final void refreshSleepData() {
        // Taken before the request so onSleepDaySuccess can measure how long the spinner has been
        // up.
        startTime2 = System.currentTimeMillis();
        showLoading();
        try {
            DateTime dateTime = new DateTime().minusDays(1);
            // Stored in the field because onSleepDaySuccess, event 67 and the score click reuse it.
            date = dateTime.toString("yyyy-MM-dd");
            SleepDayAccountV7Bean bean = new SleepDayAccountV7Bean();
            bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
            bean.setDate(date);
            bean.setCare_type(0);
            // onResume compares this stored value with yesterday's date. If the calendar moves on
            // by a day while the app is open, the strings stop matching and the next resume
            // fetches again.
            UserManager.getInstance().setLastRequestDate(date);
            presenter.requestSleepDayAccount(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Used from the delayed Handler callback, which can run after the screen has changed. Any
     * exception from hideLoading is printed instead of propagating out of the message loop.
     */
    private void dismissLoadingSafely() {
        try {
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the overlay visible and starts load_animation on the spinner image. Each call loads a
     * fresh Animation instance.
     */
    public final void showLoading() {
        ll_load.setVisibility(View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.load_animation);
        iv_load.startAnimation(rotate);

    }

    /**
     * INVISIBLE rather than GONE keeps the overlay's space in the layout. Clearing the animation
     * stops the rotation that showLoading started.
     */
    public final void hideLoading() {
        ll_load.setVisibility(View.INVISIBLE);
        iv_load.clearAnimation();
        // and the activity's dialog, which a request opens through showLoading(String)
        super.hideLoading();
    }

    /**
     * Chooses the family-care screen from the care info that bindCareInfo stores. A care_flag of 1
     * opens CloudLoveActivity with the apply count. A care_flag of 2 opens CloudFriendsActivity
     * with "1". Any other value first saves the apply count in UserManager and then opens
     * CloudLoveActivity. Each branch first sets a transparent window background on the host
     * activity.
     */
    public final void openCareActivity() {
        CareInfo careInfo = UserManager.getInstance().getCareInfo();
        new Bundle();
        // Example: care_flag 2 skips the outer branch and opens CloudFriendsActivity, while
        // care_flag 0 records care_apply_num and opens CloudLoveActivity with it as text.
        int careFlag = careInfo.care_flag;
        if (careFlag != 1) {
            if (careFlag != 2) {
                UserManager.getInstance().setCareApplyNum(careInfo.care_apply_num);
                getActivity().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                ActivityNavigator.startActivityWithParam(getContext(), CloudLoveActivity.class, "" + careInfo.care_apply_num);
            } else {
                getActivity().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                ActivityNavigator.startActivityWithParam(getContext(), CloudFriendsActivity.class, "1");
            }
        } else {
            getActivity().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ActivityNavigator.startActivityWithParam(getContext(), CloudLoveActivity.class, "" + careInfo.care_apply_num);
        }
    }

    /**
     * Builds a two-column grid whose tiles dispatch on their numeric function type. The sort tile
     * launches MainEditFunctionActivity with request code 123, and onActivityResult answers that
     * code by reloading the order.
     */
    public final void initFunctionRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 2);
        functionRecy.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // item view type 1 takes one column, every other type spans the full row
                if (functionAdapter.getItemViewType(position) == 1) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        // The span lookup reads functionAdapter only when the grid lays out. Assigning the adapter
        // after installing the lookup is therefore fine, as long as it happens before setAdapter
        // below.
        functionAdapter = new FunctionAdapter(requireContext(), this);
        functionAdapter.setOnClickFunctionListener(new FunctionAdapter.OnFunctionClickListener() {
            @Override
            public void onFunctionClick(FunctionBean bean) {
                // These ids are the same ones loadFunctionList turns into tiles. Id 4 has no case
                // here or there, so it falls to default. Every branch that opens a screen also
                // logs an analytics event.
                switch (bean.getFunctionType()) {
                    case 1:
                        // The string parameter tells YouLikesActivity which list to show: 0 here,
                        // 1 for function 2, 2 for function 10 and 3 for function 8.
                        ActivityNavigator.startActivityWithParam(getContext(), YouLikesActivity.class, "0");
                        Analytics.trackEvent(requireContext(), "Home_Function_Click_SleepAssist_02");
                        break;
                    case 2:
                        ActivityNavigator.startActivityWithParam(getContext(), YouLikesActivity.class, "1");
                        Analytics.trackEvent(requireContext(), "Home_Function_Click_Relax_03");
                        break;
                    case 3:
                        // Anti-snoring requires bed info in UserManager. Without it only a toast
                        // appears, and no analytics event is logged.
                        if (UserManager.getInstance().getBedInfo() == null) {
                            ToastUtils.showToast(getContext(), getResources().getString(R.string.da_connect_first));
                        } else {
                            ActivityNavigator.startActivityWithParam(getContext(), HitSnoringActivity.class, JsonUtils.toJson(manPageInfo));
                            Analytics.trackEvent(requireContext(), "Home_Function_Click_AntiSnore_04");
                        }
                        break;
                    case 5:
                        openActivity(AlarmClockListActivity.class);
                        Analytics.trackEvent(requireContext(), "Home_Function_Click_Alarm_06");
                        break;
                    case 6:
                        openCareActivity();
                        Analytics.trackEvent(requireContext(), "Home_Function_Click_Family_07");
                        break;
                    case 7:
                        if (sleepDiaryDay != null) {
                            DateTime dateTime = new DateTime().minusDays(1);
                            String date = dateTime.toString("yyyy-MM-dd");
                            // With id -1 the day form opens for recording. Otherwise the monthly
                            // report opens for the same date. The generic diary event is logged in
                            // both cases.
                            if (sleepDiaryDay.id == -1) {
                                ActivityNavigator.startActivityWithParam(getContext(), SleepDiaryDayActivity.class, date);
                                Analytics.trackEvent(requireContext(), "SleepDiary_Record_Click");
                            } else {
                                String date1 = date;
                                ActivityNavigator.startActivityWithParam(getContext(), SleepDiaryMonthActivity.class, date1);
                                Analytics.trackEvent(requireContext(), "SleepDiary_Report_Click");
                            }
                            Analytics.trackEvent(requireContext(), "Home_Function_Click_SleepDiary_08");
                        }

                        break;
                    case 8:
                        ActivityNavigator.startActivityWithParam(getContext(), YouLikesActivity.class, "3");
                        Analytics.trackEvent(requireContext(), "Home_Function_Yoga_Click_10");
                        break;
                    case 9:
                        ActivityNavigator.startActivity(getContext(), BiologicalAgeActivity.class);
                        Analytics.trackEvent(requireContext(), "Home_Function_BiologicalAge_Click_11");
                        break;
                    case 10:
                        ActivityNavigator.startActivityWithParam(getContext(), YouLikesActivity.class, "2");
                        Analytics.trackEvent(requireContext(), "Home_Function_AfterDrinking_Click_12");
                        break;
                    case 11:
                        // No bed info, or bed_mode 3, opens the two-sided real-time view. Any
                        // other mode opens the single view. Example: bed_mode 1 goes to
                        // SingleRealTimeDataActivity.
                        if (UserManager.getInstance().getBedInfo() == null) {
                            openActivity(DoubleRealTimeDataActivity.class);
                        } else if (UserManager.getInstance().getBedInfo().bed_mode == 3) {
                            openActivity(DoubleRealTimeDataActivity.class);
                        } else {
                            openActivity(SingleRealTimeDataActivity.class);
                        }
                        Analytics.trackEvent(requireContext(), "Home_Function_Click_RealData_13");
                        break;
                    case 12:
                        ActivityNavigator.startActivityWithParam(getContext(), SelectLibraryActivity.class, "0");
                        Analytics.trackEvent(requireContext(), "Home_Function_Article_Click_14");
                        break;
                    case 13:
                        ActivityNavigator.startActivity(getContext(), SiestaActivity.class);
                        Analytics.trackEvent(requireContext(), "Home_Function_NapReport_Click_15");
                        break;
                    case 14:
                        // Id 14 is the More tile. It opens a cancelable popup listing further
                        // functions and logs its own event before the popup appears.
                        Analytics.trackEvent(requireContext(), "Home_Function_MoreFunction_09");

                        new PopupDialog.PopupBuilder(requireContext()).setCancelable(Boolean.TRUE)
                                .asCustom(new MainMoreFunctionPopup(requireContext(), new MainMoreFunctionPopup.OnFunctionClickListener() {
                                    @Override
                                    public void onItemClick(FunctionBean bean) {
                                        // Repeats the grid's dispatch for ids 1 to 13 with the
                                        // same parameters and events. When an id's behaviour
                                        // changes, both tables need the same edit.
                                        switch (bean.getFunctionType()) {
                                            case 1:
                                                ActivityNavigator.startActivityWithParam(getContext(), YouLikesActivity.class, "0");
                                                Analytics.trackEvent(requireContext(), "Home_Function_Click_SleepAssist_02");
                                                break;
                                            case 2:
                                                ActivityNavigator.startActivityWithParam(getContext(), YouLikesActivity.class, "1");
                                                Analytics.trackEvent(requireContext(), "Home_Function_Click_Relax_03");
                                                break;
                                            case 3:
                                                if (UserManager.getInstance().getBedInfo() == null) {
                                                    ToastUtils.showToast(getContext(), getResources().getString(R.string.da_connect_first));
                                                } else {
                                                    ActivityNavigator.startActivityWithParam(getContext(), HitSnoringActivity.class, JsonUtils.toJson(manPageInfo));
                                                    Analytics.trackEvent(requireContext(), "Home_Function_Click_AntiSnore_04");
                                                }
                                                break;
                                            case 5:
                                                openActivity(AlarmClockListActivity.class);
                                                Analytics.trackEvent(requireContext(), "Home_Function_Click_Alarm_06");
                                                break;
                                            case 6:
                                                openCareActivity();
                                                Analytics.trackEvent(requireContext(), "Home_Function_Click_Family_07");
                                                break;
                                            case 7:
                                                if (sleepDiaryDay != null) {
                                                    DateTime dateTime = new DateTime().minusDays(1);
                                                    String date = dateTime.toString("yyyy-MM-dd");
                                                    if (sleepDiaryDay.id == -1) {
                                                        ActivityNavigator.startActivityWithParam(getContext(), SleepDiaryDayActivity.class, date);
                                                        Analytics.trackEvent(requireContext(), "SleepDiary_Record_Click");
                                                    } else {
                                                        String date1 = date;
                                                        ActivityNavigator.startActivityWithParam(getContext(), SleepDiaryMonthActivity.class, date1);
                                                        Analytics.trackEvent(requireContext(), "SleepDiary_Report_Click");
                                                    }
                                                    Analytics.trackEvent(requireContext(), "Home_Function_Click_SleepDiary_08");
                                                }

                                                break;
                                            case 8:
                                                ActivityNavigator.startActivityWithParam(getContext(), YouLikesActivity.class, "3");
                                                Analytics.trackEvent(requireContext(), "Home_Function_Yoga_Click_10");
                                                break;
                                            case 9:
                                                ActivityNavigator.startActivity(getContext(), BiologicalAgeActivity.class);
                                                Analytics.trackEvent(requireContext(), "Home_Function_BiologicalAge_Click_11");
                                                break;
                                            case 10:
                                                ActivityNavigator.startActivityWithParam(getContext(), YouLikesActivity.class, "2");
                                                Analytics.trackEvent(requireContext(), "Home_Function_AfterDrinking_Click_12");
                                                break;
                                            case 11:
                                                if (UserManager.getInstance().getBedInfo() == null) {
                                                    openActivity(DoubleRealTimeDataActivity.class);
                                                } else if (UserManager.getInstance().getBedInfo().bed_mode == 3) {
                                                    openActivity(DoubleRealTimeDataActivity.class);
                                                } else {
                                                    openActivity(SingleRealTimeDataActivity.class);
                                                }
                                                Analytics.trackEvent(requireContext(), "Home_Function_Click_RealData_13");
                                                break;
                                            case 12:
                                                ActivityNavigator.startActivityWithParam(getContext(), SelectLibraryActivity.class, "0");
                                                Analytics.trackEvent(requireContext(), "Home_Function_Article_Click_14");
                                                break;
                                            case 13:
                                                ActivityNavigator.startActivity(getContext(), SiestaActivity.class);
                                                Analytics.trackEvent(requireContext(), "Home_Function_NapReport_Click_15");
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                })).show();

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFunctionSortClick() {
                // Request code 123 is the value onActivityResult checks before reloading the
                // tiles.
                startActivityForResult(new Intent(requireContext(), MainEditFunctionActivity.class), 123);
            }
        });
        functionRecy.setAdapter(functionAdapter);
        functionRecy.addItemDecoration(new FunctionItemDecoration());
        // With nested scrolling off, the grid does not take part in nested scrolling with an
        // enclosing scrolling parent.
        functionRecy.setNestedScrollingEnabled(false);
    }

    /**
     * Turns the stored order string into tiles in that order. Example: the default
     * "1-2-3-10-5-6-7-14" yields eight tiles, with More last. Ids not in the switch are skipped. A
     * token that is not a number makes Integer.parseInt throw NumberFormatException.
     */
    public final void loadFunctionList() {
        List<FunctionBean> functions = new ArrayList<>();
        String sp = (String) SpUtils.get(requireContext(), "function_sort_list", "");
        // An empty or missing value means no order has been saved yet. The defaults are written
        // back, so later loads read the same stored list.
        if (TextUtils.isEmpty(sp)) {
            sp = "1-2-3-10-5-6-7-14";
            SpUtils.put(requireContext(), "function_sort_list", "1-2-3-10-5-6-7-14");
            // Saved together with the grid order. Between them the two default lists cover ids 1
            // to 3 and 5 to 14 with no id in both.
            SpUtils.put(requireContext(), "function_more_list", "8-9-11-12-13");
        }
        String[] split = sp.split("-");
        for (int i = 0; i < split.length; i++) {
            switch (Integer.parseInt(split[i])) {
                case 1:
                    functions.add(new FunctionBean(getResources().getString(R.string.yk_sleep), R.mipmap.ic_function_yjzm, 1, getResources().getString(R.string.pop_sleep_content)));
                    break;
                case 2:
                    functions.add(new FunctionBean(getResources().getString(R.string.yk_relax), R.mipmap.ic_function_yjfs, 2, getResources().getString(R.string.tran_zg_fix)));
                    break;
                case 3:
                    functions.add(new FunctionBean(getResources().getString(R.string.anti_snore), R.mipmap.ic_function_hsgy, 3, getResources().getString(R.string.pop_content1)));
                    break;
                case 5:
                    functions.add(new FunctionBean(getResources().getString(R.string.alarm_thrust), R.mipmap.ic_function_tlnz, 5, getResources().getString(R.string.pop_content2)));
                    break;
                case 6:
                    functions.add(new FunctionBean(getResources().getString(R.string.love_cloud_care), R.mipmap.ic_function_yga, 6, getResources().getString(R.string.pop_content3)));
                    break;
                case 7:
                    functions.add(new FunctionBean(getResources().getString(R.string.sdm_daily_diary), R.mipmap.ic_function_smrj, 7, getResources().getString(R.string.tran_record_dairy)));
                    break;
                case 8:
                    functions.add(new FunctionBean(getResources().getString(R.string.yk_yoga), R.mipmap.ic_function_yj, 8, getResources().getString(R.string.tran_five_poses)));
                    break;
                case 9:
                    functions.add(new FunctionBean(getResources().getString(R.string.bio_age), R.mipmap.ic_function_swnl, 9, getResources().getString(R.string.tran_flat_five_min)));
                    break;
                case 10:
                    functions.add(new FunctionBean(getResources().getString(R.string.yk_after_drink), R.mipmap.ic_function_jhhh, 10, getResources().getString(R.string.pop_content4)));
                    break;
                case 11:
                    functions.add(new FunctionBean(getResources().getString(R.string.realtime), R.mipmap.ic_function_sssj, 11, getResources().getString(R.string.tran_learn_about_real)));
                    break;
                case 12:
                    functions.add(new FunctionBean(getResources().getString(R.string.pop_info), R.mipmap.ic_function_jxwk, 12, getResources().getString(R.string.tran_sel_seven_page)));
                    break;
                case 13:
                    functions.add(new FunctionBean(getResources().getString(R.string.settings_long_name_1), R.mipmap.ic_function_xqbg, 13, getResources().getString(R.string.tran_show_noon_status)));
                    break;
                case 14:
                    // The More tile is the only one built with an empty description.
                    functions.add(new FunctionBean(getResources().getString(R.string.popup_more_fun), R.mipmap.ic_function_more, 14, ""));
                    break;
                default:
                    break;
            }

        }
        functionAdapter.setFunctions(functions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the function order was edited in MainEditFunctionActivity
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            loadFunctionList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String lastDate = UserManager.getInstance().getLastRequestDate();
        if (!TextUtils.isEmpty(lastDate) && !lastDate.equals(new DateTime().minusDays(1).toString("yyyy-MM-dd"))) {
            refreshSleepData();
        }
    }


    /**
     * Reached only from the permission callback after camera access is granted.
     */
    public void openQrcodeScan() {
        // Built on the host activity, so ZXing delivers the scan result to that activity's
        // onActivityResult, not to this fragment's.
        IntentIntegrator scanHelper = new IntentIntegrator(getActivity());
        // Scans QR codes only, with an empty prompt and no beep. It passes from=SleepFragment as an
        // extra and uses QrcodeScanActivity as the capture screen.
        scanHelper.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .addExtra("from", "SleepFragment")
                .setPrompt("")
                .setBeepEnabled(false)
                .setCaptureActivity(QrcodeScanActivity.class)
                .initiateScan();
    }

    /**
     * From here down, every presenter callback with an empty body leaves its result unused on this
     * screen.
     */
    @Override
    public void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean selectBedSideBean) {

    }

    @Override
    public void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean bindBedSideBean) {

    }

    @Override
    public void showError(String status, int code) {
    }

    @Override
    public void onUserInfoSuccess(UserInfoBean userInfoBean) {

    }

    @Override
    public void onBedInfoSuccess(BedInfo bedInfoBean) {

    }

    @Override
    public void onSelectAndBindBedSideFail(String message) {

    }

    @Override
    public void onUnselectBedSideSuccess(EmptyObj emptyObj) {


    }

    @Override
    public void openCustomerService() {
    }

    @Override
    public void onHomeDataSuccess(ManPageInfo manPageInfoBean) {

    }

    @Override
    public void onSleepDaySuccess(SleepDayV7 sleepDayV7) {
        try {
            hideLoading();
            UserManager.getInstance().setSleepDate(date);
            // Event 68 carries the raw reply to other subscribers before this fragment binds it.
            EventBus2.post(new EventMessage<>(68, sleepDayV7));
            // The cast applies to the millisecond difference before the division, so l is whole
            // elapsed seconds. Example: a reply 1500 ms after the request gives l = 1, so
            // dismissLoadingSafely is posted with a delay of 2 - 1 = 1. A reply at 2300 ms gives l
            // = 2 and hides the spinner directly.
            int l = (int) (System.currentTimeMillis() - startTime2) / 1000;
            if (l < 2) {
                new Handler().postDelayed(() -> {
                    dismissLoadingSafely();
                }, 2 - l);
            } else {
                hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so the score is bound even if removing the spinner threw.
        bindSleepDay(sleepDayV7);

        // the abnormal-data popup is shown at most once a day
        String now = DateHelper.getInstance().formatTime(System.currentTimeMillis(), "yyyy-MM-dd") + "";
        Object spDate = SpUtils.get(getContext(), "abnormal_pushing_text", "");
        // The stored value is the calendar date on which the popup last appeared. It is compared
        // with today, not with the sleep date, and an older or empty value falls through.
        if (now.equals(spDate)) {
            return;
        }

        // The popup appears only when the server sent abnormal text. The key is written before the
        // popup opens, so a dismissed popup still counts as today's showing. The popup ignores the
        // back button and outside touches.
        if (!TextUtils.isEmpty(sleepDayV7.abnormal_pushing_text)) {
            String now1 = DateHelper.getInstance().formatTime(System.currentTimeMillis(), "yyyy-MM-dd") + "";
            SpUtils.put(getContext(), "abnormal_pushing_text", now1 + "");
            // Feedback concerns the night being reported, so the popup and the request carry
            // yesterday's date, while the once-a-day key above uses today's date.
            DateTime dateTime = new DateTime().minusDays(1);
            String date = dateTime.toString("yyyy-MM-dd");
            new PopupDialog.PopupBuilder(getContext())
                    .setCancelable(Boolean.FALSE)
                    .setCanceledOnTouchOutside(Boolean.FALSE)
                    .setMaskColor(-14930844)
                    .setFullScreen(false)
                    .asCustom(new FeedBackPopup2(getContext(),
                            sleepDayV7.abnormal_pushing_prompt,
                            date, sleepDayV7.abnormal_pushing_text + "", getResources().getString(R.string.submit),
                            getResources().getString(R.string.cancel), new FeedBackPopup2.FeedBackWithTipCallback() {
                                @Override
                                public void onSubmit(View view, String text) {
                                    // Only the confirm button submits. The typed text goes into
                                    // both the feedback text and the question, with type "1". The
                                    // reply lands in onFeedbackSuccess, whose body is empty.
                                    if (view.getId() == R.id.tv_confirm) {
                                        FeedbackBean bean = new FeedbackBean();
                                        bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
                                        bean.setFeedback_text(text);
                                        bean.setDate(date);
                                        bean.setType("1");
                                        bean.setFeedback_question(text + "");
                                        presenter.submitFeedback(bean);
                                    }
                                }
                            }))
                    .show();
        }
    }

    /**
     * Fallback display for missing or sample data. It shows "--" as the grade, and shows the
     * reply's recommendation if an object exists, or the no-report string if it is null.
     */
    public final void showSleepRecommend(SleepDayV7 sleepDayV7) {
        tvGrade.setText("--");
        if (sleepDayV7 != null) {
            tvSleepInfo.setText(sleepDayV7.sleep_recommend);
        } else {
            tvSleepInfo.setText(getResources().getString(R.string.sleep_no_report));
        }
    }

    /**
     * Handles event 9. It keeps the page info for the anti-snoring screen, shows the app version
     * name in tv_ask, sets the app mode from the bed and saves care info for openCareActivity.
     * bed_info must be non-null, because applyDeviceStatus reads it directly.
     */
    public final void bindManPageInfo(ManPageInfo manPageInfoBean) {
        manPageInfo = manPageInfoBean;
        tv_ask.setText(AppVersionUtils.getAppVersionName(requireContext()));
        applyDeviceStatus(manPageInfoBean.bed_info);
        bindCareInfo(manPageInfoBean.care_info);
    }

    public final void bindCareInfo(CareInfo careInfo) {
        UserManager.getInstance().setCareInfo(careInfo);
    }

    /**
     * A full score needs a non-null reply, a non-empty sleep_time and is_show_sample equal to 0.
     * Anything else hides the evaluation, empties the ring and falls back to showSleepRecommend.
     */
    public final void bindSleepDay(SleepDayV7 sleepDayV7) {
        sleepDay = sleepDayV7;
        if (sleepDayV7 != null && !TextUtils.isEmpty(sleepDayV7.sleep_time) && sleepDayV7.is_show_sample == 0) {
            tvGrade.setText(String.valueOf(sleepDayV7.sleep_grade));
            gradeDesc.setVisibility(View.VISIBLE);
            gradeDesc.setText(sleepDayV7.sleep_evaluate);
            tvSleepInfo.setText(sleepDayV7.sleep_recommend);

            // The hard-coded literal or the localized good string gives the good colour, average
            // and poor get their own colours, and any other text also uses the good colour.
            // Example: an evaluation equal to R.string.poor paints the ring with progress_poor.
            if ("优秀".equals(sleepDayV7.sleep_evaluate) || getResources().getString(R.string.good).equals(sleepDayV7.sleep_evaluate)) {
                circleProgress.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_good));
            } else if (getResources().getString(R.string.average).equals(sleepDayV7.sleep_evaluate)) {
                circleProgress.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_generally));
            } else if (getResources().getString(R.string.poor).equals(sleepDayV7.sleep_evaluate)) {
                circleProgress.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_poor));
            } else {
                circleProgress.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_good));
            }
            // The ring is given the raw grade without scaling.
            circleProgress.setProgress(sleepDayV7.sleep_grade);
        } else {
            gradeDesc.setVisibility(View.GONE);
            circleProgress.setProgress(0.0F);
            showSleepRecommend(sleepDayV7);
        }
    }

    /**
     * Copies the bed's device_status into the App-wide mode.
     */
    public final void applyDeviceStatus(BedInfo bed_info) {
        int device_status = bed_info.device_status;
        App.getInstance().setMode(device_status);
    }

    @Override
    public void onAllBedTypeSuccess(ArrayList<BedType> result) {

    }


    @Override
    public void onFocusListSuccess(ArrayList<UserFocusBean> result) {

    }

    @Override
    public void onModifySleepDiarySuccess(EmptyObj data) {

    }

    @Override
    public void onModifyBedPadThickSuccess(EmptyObj data) {

    }

    @Override
    public void onModifyBedInfoSuccess(SelectAndBindBedSideBean bedSideBean) {

    }

    @Override
    public void onUserFocusSuccess(ArrayList<UserFocusBean> list) {

    }

    @Override
    public void onCareApplySuccess(EmptyObj empty) {

    }

    @Override
    public void onVersionSuccess(AppVersion appVersionBean) {
    }

    @Override
    public void onSleepDiaryMonthSuccess(SleepDiaryMonth sleepDiaryMonth) {

    }

    @Override
    public void onSleepDiaryDaySuccess(SleepDiaryDay sleepDiaryDay) {
        this.sleepDiaryDay = sleepDiaryDay;
    }

    @Override
    public void onRefreshTokenSuccess(LoginRespons loginRespons) {

    }

    @Override
    public void onQrCodeAuthorizationSuccess(EmptyObj emptyObj, String text) {
    }


    @Override
    public void onFeedbackSuccess(EmptyObj emptyObj) {

    }

    @Override
    public void onAllBedSuccess(ArrayList<BleSearchBean> bleSearchBeans) {

    }


    @OnClick({R.id.img_qrcode_scan, R.id.img_disclaimers, R.id.progress_rela})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_qrcode_scan:
                // Only the camera is requested. The explanatory dialog stays up while the system
                // prompt runs, and on grant it is dismissed. The scan opens only when every
                // requested permission was granted. Denial handling is left to
                // PermissionCallbackHelper.
                String[] quitPermissions = new String[]{
                        Manifest.permission.CAMERA,
                };
                if (permissionDialog == null) {
                    permissionDialog = new PermissionDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("p_type", "only_camera");
                    permissionDialog.setArguments(bundle);
                }

                permissionDialog.show(getChildFragmentManager(), "permissionDialog");
                PermissionRequester.with(SleepFragment.this)
                        .permissions(quitPermissions)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                                if (permissionDialog != null) {
                                    permissionDialog.dismiss();
                                }
                                if (allGranted) {
                                    openQrcodeScan();
                                }
                            }

                            @Override
                            public void onDenied(List permissions, boolean quick) {
                                PermissionCallbackHelper.onDenied(this, permissions, quick);

                            }
                        });

                break;
            case R.id.img_disclaimers:
                String rep_message = getResources().getString(R.string.br_production_tip);

                new PopupDialog.PopupBuilder(getContext())
                        .setCancelable(Boolean.TRUE)
                        .setMaskColor(-14930844)
                        .setCanceledOnTouchOutside(Boolean.FALSE)
                        .asCustom(new AttentionPopup(requireContext(), true, getResources().getString(R.string.sleep_disclaimer), rep_message, getResources().getString(R.string.i_know)))
                        .show();
                break;
            case R.id.progress_rela:
                // Tapping the score stores yesterday as the sleep date and broadcasts event 51
                // with the date field that refreshSleepData set in initView.
                UserManager.getInstance().setSleepDate(DateTime.now().minusDays(1).toString("yyyy-MM-dd"));
                EventBus2.post(new EventMessage<>(51, date));
                Analytics.trackEvent(requireContext(), "Home_Function_SleepScore_Click_01");
                break;
        }
    }

    @Override
    public void handleEvent(EventMessage msg) {
        switch (msg.getCode()) {
            case 7:
                // Code 7 runs the full refresh again, including a new spinner start time and
                // last-request date.
                refreshSleepData();
                break;
            case 9:
                bindManPageInfo((ManPageInfo) msg.getData());
                break;
            case 36:
                // Code 36 fetches only the diary entry. The score and the spinner are left
                // untouched.
                requestSleepData();
                break;
            case 48:
                // Code 48 binds a sleep day supplied by another component, without changing the
                // spinner.
                bindSleepDay((SleepDayV7) msg.getData());
                break;
            case 67:
                // reload the day's data while no sleep duration has been recorded yet
                SleepDayV7 sleepDay = this.sleepDay;
                if (sleepDay != null) {
                    // A duration of zero or less means no sleep has been recorded yet. The request
                    // reuses the stored date but does not reset startTime2, so onSleepDaySuccess
                    // measures the spinner time from the earlier refresh.
                    if (sleepDay.sleep_duration.value <= 0) {
                        showLoading();
                        SleepDayAccountV7Bean bean = new SleepDayAccountV7Bean();
                        bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
                        bean.setDate(date);
                        bean.setCare_type(0);
                        presenter.requestSleepDayAccount(bean);
                    }
                }
                break;
        }
    }
}
