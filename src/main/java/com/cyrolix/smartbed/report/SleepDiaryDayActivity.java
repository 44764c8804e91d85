/*
 * Shows and edits one day's sleep diary: it loads the day for the logged-in user's phone, fills
 * the screen from the reply, and sends the edited day back. initView reads the day from the
 * intent, builds three selectable grids and asks the presenter for that day; the reply arrives in
 * onSleepDiaryDaySuccess, which stores it in diary and resets every grid, icon and text field from
 * it. The agree and disagree taps write into diary, and the grid taps flip the focus flags of the
 * item lists. Submit reads both back into a DiaryModifyRequest. The month picker repeats the load
 * for another day, so all of this state is rebuilt on each date change.
 */
package com.cyrolix.smartbed.report;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.DiaryDay;
import com.cyrolix.smartbed.bean.DiaryModifyRequest;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryItem;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.cyrolix.smartbed.report.adapter.ItemSelectAdapter;
import com.cyrolix.smartbed.report.other.MyGridLayoutManager;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import unnamed.DateHelper;
import unnamed.JsonUtils;
import unnamed.UserManager;
import unnamed.KeyboardListener;
import unnamed.BedPresenter;
import unnamed.BedBindContract;
import unnamed.ToastUtils;
import unnamed.PickedDate;
import unnamed.Analytics;
import unnamed.Logger;
import unnamed.EventMessage;
import unnamed.PickerDataFactory;
import com.jakewharton.rxbinding2.view.RxView;
import org.joda.time.LocalDate;
import unnamed.OnDatePickedCallback;
import unnamed.EventBus2;
import unnamed.StatusBarUtils;

/**
 * Also acts as the presenter's view: only the diary-day and modify callbacks do any work, and the
 * other view callbacks are empty.
 */
public class SleepDiaryDayActivity extends BaseMvpActivity<BedBindContract.Presenter> implements BedBindContract.View2 {
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_fatigue_degree)
    public TextView tv_fatigue_degree;
    @BindView(R.id.rl_fatigue_degree)
    public RelativeLayout rl_fatigue_degree;
    @BindView(R.id.rl_recover_degree)
    public RelativeLayout rl_recover_degree;
    @BindView(R.id.tv_recover_degree)
    public TextView tv_recover_degree;
    @BindView(R.id.tv_recover_cause)
    public TextView tv_recover_cause;
    @BindView(R.id.tv_recover_suggest)
    public TextView tv_recover_suggest;
    @BindView(R.id.et_before_sleeping_habits_other)
    public EditText et_before_sleeping_habits_other;
    @BindView(R.id.et_body_status_other)
    public EditText et_body_status_other;
    @BindView(R.id.tv_submite)
    public TextView tv_submite;
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_fatigue_cause)
    public TextView tv_fatigue_cause;
    @BindView(R.id.tv_fatigue_suggest)
    public TextView tv_fatigue_suggest;
    @BindView(R.id.rl_fatigue_layout)
    public RelativeLayout rl_fatigue_layout;
    @BindView(R.id.rl_recover_layout)
    public RelativeLayout rl_recover_layout;
    @BindView(R.id.ll_diary_line)
    public LinearLayout ll_diary_line;
    @BindView(R.id.ll_diary_line_2)
    public LinearLayout ll_diary_line_2;
   @BindView(R.id.ll_fatigue_cause_suggest)
    public LinearLayout ll_fatigue_cause_suggest;
    @BindView(R.id.ll_recover_cause_suggest)
    public LinearLayout ll_recover_cause_suggest;
    @BindView(R.id.img_fatigue_agree)
    public ImageView img_fatigue_agree;
    @BindView(R.id.img_fatigue_disagree)
    public ImageView img_fatigue_disagree;
    @BindView(R.id.img_recover_agree)
    public ImageView img_recover_agree;
    @BindView(R.id.img_recover_disagree)
    public ImageView img_recover_disagree;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.SleepRecycleView)
    public RecyclerView SleepRecycleView;
    @BindView(R.id.BAlist)
    public RecyclerView BAlistRecycleView;
    @BindView(R.id.bodyStateRecycleView)
    public RecyclerView bodyStateRecycleView;
    @BindView(R.id.ll_currentMonth)
    public LinearLayout ll_currentMonth;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;

    /**
     * diary is null until the first onSleepDiaryDaySuccess response and is replaced on every date change.
     */
    public SleepDiaryDay diary;
    /**
     * Items of the before-sleep grid. Each item's focus flag is its selected state, and its type
     * is the value that is sent to and compared with the server lists.
     */
    public ArrayList<SleepDiaryItem> beforeSleepItems;
    public ItemSelectAdapter beforeSleepAdapter;
    public ArrayList<SleepDiaryItem> bodyStateItems;
    public ItemSelectAdapter bodyStateAdapter;
    /**
     * Day from the launching intent, expected as yyyy-MM-dd: the title swaps its dashes for dots
     * and updateSubmitVisibility compares it as text.
     */
    public String dateString;
    /**
     * The same Date object is handed to the picker and updated in place on each pick, so the
     * picker opens on the last chosen day.
     */
    public Date date;
    public ItemSelectAdapter sleepStatusAdapter;
    /**
     * Built when the activity is created, so it already exists when initSleepStatusList passes it
     * to its adapter. The other two lists are built in initView.
     */
    public final ArrayList<SleepDiaryItem> sleepStatusItems = PickerDataFactory.createMoodItems();

    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep_diary_day;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public BedBindContract.Presenter createPresenter() {
        return new BedPresenter(this);
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        // Keyboard handling is turned on here so the page can be scrolled when the keyboard covers
        // the two text fields near the bottom.
        StatusBarUtils.with(this)
                .keyboardEnable(true)
                .setOnKeyboardListener(new KeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isOpen, int keyboardHeight) {
                        if (isOpen) {
                            // When the keyboard opens, the page scrolls down by its height so the
                            // text fields near the bottom are not covered by it.
                            scrollView.scrollTo(0, keyboardHeight);
                        }
                    }
                })
                .statusBarDarkFont(false)
                .barColor(R.color.color_1C2C64)
                .apply();
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        message.getCode();
    }


    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);

        Intent it = getIntent();
        if (it != null) {
            // The extra is cast straight to String, so the launching screen must put a String
            // under the key obj.
            dateString = (String) it.getSerializableExtra("obj");
            date = DateHelper.getInstance().parseDate(dateString);
        }

        // The lists are filled before the init methods run, because each init method passes its
        // list to a new adapter.
        beforeSleepItems = PickerDataFactory.createSleepDiaryItems(getApplicationContext());
        bodyStateItems = PickerDataFactory.createBodyStateItems(getApplicationContext());

        // All three adapters exist before loadDiary is called, so the asynchronous reply always
        // finds adapters to notify.
        initBeforeSleepList();
        initSleepStatusList();
        initBodyStateList();

        // throttleFirst keeps the first tap and drops further taps for one second, so a quick
        // double tap opens one picker, not two.
        RxView.clicks(ll_currentMonth)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DateHelper.getInstance().showTimePicker(baseContext, date, new OnDatePickedCallback() {
                            @Override
                            public void onDatePicked(PickedDate picker) {
                                // Mutating date in place keeps the intent's Date and the picker's
                                // starting day the same object.
                                date.setTime(picker.getTime());
                                // The picked day is formatted as yyyy-MM-dd so that
                                // updateSubmitVisibility can compare it with yesterday's string.
                                updateSubmitVisibility(DateHelper.getInstance().formatTime(picker.getTime(), "yyyy-MM-dd"));
                                tv_title.setText(DateHelper.getInstance().formatTime(picker.getTime(), "yyyy-MM-dd").replace("-", "."));
                                // Reloads the chosen day. onSleepDiaryDaySuccess then replaces diary and
                                // resets every selection.
                                presenter.requestSleepDiaryDay(UserManager.getInstance().getUser().phone,
                                        DateHelper.getInstance().formatTime(picker.getTime(), "yyyy-MM-dd"));
                            }
                        });
                    }
                });

        // Only starts the request; the screen stays as the layout left it until
        // onSleepDiaryDaySuccess runs.
        loadDiary(dateString);
        updateSubmitVisibility(dateString);
        tv_title.setText(dateString.replace("-", "."));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSleepDiaryDaySuccess(SleepDiaryDay p) {
        Logger.d("获取日记SleepDiaryDay=====", "" + JsonUtils.toJson(p));
        // Stored first so that the click handlers and submit work on this reply, including after a
        // date change.
        diary = p;
        // An id of -1 gets the submit label with the button disabled and dimmed (text alpha 0x99).
        // Any other id gets the edit label and is enabled at once. For id -1 the button becomes
        // enabled only when a sleep status is tapped.
        if (p.id == -1) {
            tv_submite.setText(getResources().getString(R.string.submit));
            tv_submite.setEnabled(false);
            tv_submite.setBackgroundResource(R.drawable.login_button_unselector);
            tv_submite.setTextColor(0x99ffffff);
        } else {
            tv_submite.setText(getResources().getString(R.string.sdd_edit));
            tv_submite.setBackgroundResource(R.drawable.login_button_selector);
            tv_submite.setEnabled(true);
            tv_submite.setTextColor(0xffffffff);
        }
        // Gender 0 picks the boy face icons; any other value picks the girl icons.
        int gender = UserManager.getInstance().getUser().gender;
        // The agree and disagree icons are set only for a saved day. For id -1 they keep whatever
        // the layout or the previous day left.
        if (p.id != -1) {
            int check_fatigue = p.check_fatigue;
            // Only 1 and 0 change the icons; any other check_fatigue value leaves both icons as
            // they were.
            if (check_fatigue == 1) {
                img_fatigue_agree.setBackgroundResource(R.mipmap.icon_diary_checked_h);
                img_fatigue_disagree.setBackgroundResource(R.mipmap.icon_diary_unchecked);
            } else if (check_fatigue == 0) {
                img_fatigue_agree.setBackgroundResource(R.mipmap.icon_diary_unchecked);
                img_fatigue_disagree.setBackgroundResource(R.mipmap.icon_diary_checked_h);
            }
            int check_recover = p.check_recover;
            if (check_recover == 1) {
                img_recover_agree.setBackgroundResource(R.mipmap.icon_diary_checked_h);
                img_recover_disagree.setBackgroundResource(R.mipmap.icon_diary_unchecked);
            } else if (check_recover == 0) {
                img_recover_agree.setBackgroundResource(R.mipmap.icon_diary_unchecked);
                img_recover_disagree.setBackgroundResource(R.mipmap.icon_diary_checked_h);
            }
        }
        // When the day has no sleep record, the else branch clears both scores and hides both
        // cause panels.
        if (p.is_sleep_date) {
            int fatigue_degree = p.fatigue_degree;
            tv_fatigue_degree.setText("" + fatigue_degree);
            // Degrees 0 to 5 each have their own face icon. Any other value keeps the previous
            // background while the number is still shown as text.
            switch (fatigue_degree) {
                case 0:
                    rl_fatigue_degree.setBackgroundResource(gender == 0 ? R.mipmap.icon_diary_boy_zero : R.mipmap.icon_diary_girl_zero);
                    break;
                case 1:
                    rl_fatigue_degree.setBackgroundResource(gender == 0 ? R.mipmap.icon_diary_boy_one : R.mipmap.icon_diary_girl_one);
                    break;
                case 2:
                    rl_fatigue_degree.setBackgroundResource(gender == 0 ? R.mipmap.icon_diary_boy_two : R.mipmap.icon_diary_girl_two);
                    break;
                case 3:
                    rl_fatigue_degree.setBackgroundResource(gender == 0 ? R.mipmap.icon_diary_boy_three : R.mipmap.icon_diary_girl_three);
                    break;
                case 4:
                    rl_fatigue_degree.setBackgroundResource(gender == 0 ? R.mipmap.icon_diary_boy_four : R.mipmap.icon_diary_girl_four);
                    break;
                case 5:
                    rl_fatigue_degree.setBackgroundResource(gender == 0 ? R.mipmap.icon_diary_boy_five : R.mipmap.icon_diary_girl_five);
                    break;
                default:
                    break;
            }
            // Cause and suggestion are set whether or not their panel is shown below.
            tv_fatigue_cause.setText(getResources().getString(R.string.sdd_reasons) + p.fatigue_cause);
            tv_fatigue_suggest.setText(getResources().getString(R.string.sdd_suggests) + p.fatigue_suggest);
            // The fatigue panel shows for degrees 4 and 5 or any value outside 0 to 5. For degree
            // 4: not 1..3 and not 0, so the line and panel become visible and the card uses the
            // top-rounded shape so it joins the panel. For degree 2 they stay hidden and the card
            // is fully rounded.
            if ((fatigue_degree >= 1 && fatigue_degree <= 3) || fatigue_degree == 0) {
                ll_diary_line.setVisibility(View.GONE);
                ll_fatigue_cause_suggest.setVisibility(View.GONE);
                rl_fatigue_layout.setBackgroundResource(R.drawable.shape_alpha_blue_radius_12);
            } else {
                ll_diary_line.setVisibility(View.VISIBLE);
                ll_fatigue_cause_suggest.setVisibility(View.VISIBLE);
                rl_fatigue_layout.setBackgroundResource(R.drawable.shape_alpha_blue_radius_top_12);
            }


            int recover_degree = p.recover_degree;
            tv_recover_degree.setText("" + recover_degree);
            tv_recover_cause.setText("" + p.recover_cause);
            tv_recover_suggest.setText("" + p.recover_suggest);
            // The recovery rule runs the other way round: panels show for 1 and 2 or values
            // outside 0 to 5. For degree 2 the line and panel become visible; for 4 or 0 they stay
            // hidden.
            if ((recover_degree >= 3 && recover_degree <= 5) || recover_degree == 0) {
                ll_diary_line_2.setVisibility(View.GONE);
                ll_recover_cause_suggest.setVisibility(View.GONE);
                rl_recover_layout.setBackgroundResource(R.drawable.shape_alpha_blue_radius_12);
            } else {
                ll_diary_line_2.setVisibility(View.VISIBLE);
                ll_recover_cause_suggest.setVisibility(View.VISIBLE);
                rl_recover_layout.setBackgroundResource(R.drawable.shape_alpha_blue_radius_top_12);
            }
            // The battery icon follows the same 0 to 5 range, and other values keep the previous
            // background.
            switch (recover_degree) {
                case 0:
                    rl_recover_degree.setBackgroundResource(R.mipmap.icon_diary_battery_zero);
                    break;
                case 1:
                    rl_recover_degree.setBackgroundResource(R.mipmap.icon_diary_battery_one);
                    break;
                case 2:
                    rl_recover_degree.setBackgroundResource(R.mipmap.icon_diary_battery_two);
                    break;
                case 3:
                    rl_recover_degree.setBackgroundResource(R.mipmap.icon_diary_battery_three);
                    break;
                case 4:
                    rl_recover_degree.setBackgroundResource(R.mipmap.icon_diary_battery_four);
                    break;
                case 5:
                    rl_recover_degree.setBackgroundResource(R.mipmap.icon_diary_battery_five);
                    break;
                default:
                    break;
            }
        } else {
            // With no sleep record the scores show empty text over the level-zero icons, and both
            // cards return to the fully rounded shape.
            tv_fatigue_degree.setText("");
            rl_fatigue_degree.setBackgroundResource(gender == 0 ? R.mipmap.icon_diary_boy_zero : R.mipmap.icon_diary_girl_zero);
            tv_recover_degree.setText("");
            rl_recover_degree.setBackgroundResource(R.mipmap.icon_diary_battery_zero);

            ll_diary_line.setVisibility(View.GONE);
            ll_fatigue_cause_suggest.setVisibility(View.GONE);
            rl_fatigue_layout.setBackgroundResource(R.drawable.shape_alpha_blue_radius_12);

            ll_diary_line_2.setVisibility(View.GONE);
            ll_recover_cause_suggest.setVisibility(View.GONE);
            rl_recover_layout.setBackgroundResource(R.drawable.shape_alpha_blue_radius_12);
        }
        // Both text fields are overwritten on every load, so text typed for one day is replaced
        // when another day is picked.
        et_before_sleeping_habits_other.setText("" + p.before_sleeping_habits_other);
        et_body_status_other.setText("" + p.body_status_other);

        // 此次睡前习惯
        ArrayList<String> before_sleeping_habits = p.before_sleeping_habits;
        // The list objects last for the whole screen, so every flag is cleared first; without this
        // a habit chosen on an earlier day would stay marked. An item is then marked when its type
        // equals any string in the reply, and strings that match no item are ignored.
        for (int i = 0; i < beforeSleepItems.size(); i++) {
            beforeSleepItems.get(i).focus = false;
        }
        if (before_sleeping_habits.size() > 0) {
            for (int i = 0; i < beforeSleepItems.size(); i++) {
                for (int j = 0; j < before_sleeping_habits.size(); j++) {
                    if (beforeSleepItems.get(i).type.equals(before_sleeping_habits.get(j))) {
                        beforeSleepItems.get(i).focus = true;
                    }
                }
            }
        } else {
            for (int i = 0; i < beforeSleepItems.size(); i++) {
                beforeSleepItems.get(i).focus = false;
            }
        }
        beforeSleepAdapter.notifyDataSetChanged();


        // 身体状态
        ArrayList<String> body_status = p.body_status;
        // Body status follows the same clear-then-match steps as the habits above, on its own list
        // and adapter.
        for (int i = 0; i < bodyStateItems.size(); i++) {
            bodyStateItems.get(i).focus = false;
        }
        if (body_status.size() > 0) {
            for (int i = 0; i < bodyStateItems.size(); i++) {
                for (int j = 0; j < body_status.size(); j++) {
                    if (bodyStateItems.get(i).type.equals(body_status.get(j))) {
                        bodyStateItems.get(i).focus = true;
                        Logger.d("type=======", "" + bodyStateItems.get(i).name);
                    }
                }
            }
        } else {
            for (int i = 0; i < bodyStateItems.size(); i++) {
                bodyStateItems.get(i).focus = false;
            }
        }
        bodyStateAdapter.notifyDataSetChanged();


        // 睡眠状态
        boolean status;
        String sleeping_status = p.sleeping_status;
        // Single choice: at most the items whose type equals sleeping_status are marked. A null or
        // unknown status marks none, and submit will then ask the user to pick one.
        for (int i = 0; i < sleepStatusItems.size(); i++) {
            status = sleepStatusItems.get(i).type.equals(sleeping_status);

            sleepStatusItems.get(i).focus = status;
        }
        sleepStatusAdapter.notifyDataSetChanged();


    }

    /**
     * The account is the logged-in user's phone. The result comes back through onSleepDiaryDaySuccess.
     */
    public final void loadDiary(String date) {
        presenter.requestSleepDiaryDay(UserManager.getInstance().getUser().phone,
                date);
    }

    @Override
    public void onModifySleepDiarySuccess(EmptyObj obj) {
        Logger.d("modifySleepDiarySuccess========", "" + JsonUtils.toJson(obj));
        // The toast begins with the button's current label, so it reads as submit or edit plus the
        // success text, matching how the day was loaded.
        ToastUtils.show(this.baseContext, tv_submite.getText().toString() + getResources().getString(R.string.dialog_success));
        // Posts code 36 with an empty payload before closing the screen.
        EventBus2.post(new EventMessage<>(36, ""));
        finish();
    }


    public void initBeforeSleepList() {
        // All three grids are set up the same way: five as the layout manager's count argument and
        // scrolling switched off, with one ItemSelectAdapter sharing the list object.
        MyGridLayoutManager sleepManager = new MyGridLayoutManager(baseContext, 5);
        sleepManager.setScrollEnabled(false);
        BAlistRecycleView.setLayoutManager(sleepManager);
        beforeSleepAdapter = new ItemSelectAdapter(baseContext);
        BAlistRecycleView.setAdapter(beforeSleepAdapter);
        beforeSleepAdapter.setItems(beforeSleepItems);
        beforeSleepAdapter.setOnItemClickWithPositionListener(new ParentAdapter.OnItemClickWithPositionListener() {
            @Override
            public void onItemClickWithPosition(View view, Object item, int position) {
                SleepDiaryItem k = (SleepDiaryItem) item;
                // Multiple choice: each tap flips only the tapped item, so any number of habits
                // can be selected or cleared.
                beforeSleepItems.get(position).focus = !beforeSleepItems.get(position).focus;
                beforeSleepAdapter.notifyDataSetChanged();
            }
        });
    }

    public void initBodyStateList() {
        MyGridLayoutManager sleepManager = new MyGridLayoutManager(baseContext, 5);
        sleepManager.setScrollEnabled(false);
        bodyStateRecycleView.setLayoutManager(sleepManager);
        bodyStateAdapter = new ItemSelectAdapter(baseContext);
        bodyStateRecycleView.setAdapter(bodyStateAdapter);
        bodyStateAdapter.setItems(bodyStateItems);
        bodyStateAdapter.setOnItemClickWithPositionListener(new ParentAdapter.OnItemClickWithPositionListener() {
            @Override
            public void onItemClickWithPosition(View view, Object item, int position) {
                SleepDiaryItem k = (SleepDiaryItem) item;

                // Toggles the tapped item's flag as in the habit grid, so several body states can
                // be selected together.
                bodyStateItems.get(position).focus = !bodyStateItems.get(position).focus;
                Logger.d("DDDDDDDDD=======", "" + JsonUtils.toJson(bodyStateItems));
                bodyStateAdapter.notifyDataSetChanged();
            }
        });
    }

    public void initSleepStatusList() {
        MyGridLayoutManager sleepManager = new MyGridLayoutManager(baseContext, 5);
        sleepManager.setScrollEnabled(false);
        SleepRecycleView.setLayoutManager(sleepManager);
        sleepStatusAdapter = new ItemSelectAdapter(baseContext);
        SleepRecycleView.setAdapter(sleepStatusAdapter);
        sleepStatusAdapter.setItems(sleepStatusItems);
        sleepStatusAdapter.setOnItemClickWithPositionListener(new ParentAdapter.OnItemClickWithPositionListener() {
            @Override
            public void onItemClickWithPosition(View view, Object item, int position) {

                // Tapping an item selects it and clears every other one, keeping the grid at one
                // choice. It also enables submit, which is how a day loaded with id -1 becomes
                // submittable.
                for (int i = 0; i < sleepStatusItems.size(); i++) {
                    if (i == position) {
                        sleepStatusItems.get(i).focus = true;

                        tv_submite.setBackgroundResource(R.drawable.login_button_selector);
                        tv_submite.setEnabled(true);
                        tv_submite.setTextColor(0xffffffff);
                    } else {
                        sleepStatusItems.get(i).focus = false;
                    }
                }
                sleepStatusAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Controls only visibility. Enabled state and label are set in onSleepDiaryDaySuccess and by the
     * sleep status grid.
     */
    public void updateSubmitVisibility(String s) {
        // The submit button is shown only when s is yesterday (the latest report day), formatted
        // yyyy-MM-dd. The caller must pass the same pattern, or the strings never match.
        if (new LocalDate().minusDays(1).toString("yyyy-MM-dd").equals(s)) {
            tv_submite.setVisibility(View.VISIBLE);
        } else {
            tv_submite.setVisibility(View.GONE);
        }
    }

    /**
     * One handler for back, the four agree and disagree icons, the help icon and submit.
     */
    @OnClick({R.id.iv_back, R.id.img_fatigue_agree, R.id.img_fatigue_disagree, R.id.img_recover_agree, R.id.img_recover_disagree, R.id.img_problem, R.id.tv_submite})
    public void onViewClicked(View view) {
        // Back and the help icon work at any time; every other case reads or writes diary and
        // returns early while no reply has arrived.
        if (diary == null && view.getId() != R.id.iv_back && view.getId() != R.id.img_problem) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_fatigue_agree:
                // These handlers write into diary, which is set only by onSleepDiaryDaySuccess. A tap
                // before the first load arrives is ignored above.
                img_fatigue_agree.setBackgroundResource(R.mipmap.icon_diary_checked_h);
                img_fatigue_disagree.setBackgroundResource(R.mipmap.icon_diary_unchecked);
                // Only the copy in diary changes here; submit later copies check_fatigue and
                // check_recover from diary into the request.
                diary.check_fatigue = 1;
                break;
            case R.id.img_fatigue_disagree:
                img_fatigue_agree.setBackgroundResource(R.mipmap.icon_diary_unchecked);
                img_fatigue_disagree.setBackgroundResource(R.mipmap.icon_diary_checked_h);
                diary.check_fatigue = 0;
                break;
            case R.id.img_recover_agree:
                img_recover_agree.setBackgroundResource(R.mipmap.icon_diary_checked_h);
                img_recover_disagree.setBackgroundResource(R.mipmap.icon_diary_unchecked);
                diary.check_recover = 1;
                break;
            case R.id.img_recover_disagree:
                img_recover_agree.setBackgroundResource(R.mipmap.icon_diary_unchecked);
                img_recover_disagree.setBackgroundResource(R.mipmap.icon_diary_checked_h);
                diary.check_recover = 0;
                break;
            case R.id.img_problem:
                // Opens the help screen and leaves this one open.
                launchActivity(SleepDiaryProblemActivity.class);
                break;

            case R.id.tv_submite:
                // Account, id and date come from the loaded diary, not from the picker, so after a
                // date change the request targets the day that was last loaded.
                DiaryModifyRequest r = new DiaryModifyRequest();
                r.user_account = UserManager.getInstance().getUser().phone;
                r.Id = diary.id;
                r.date = diary.date;

                DiaryDay day = new DiaryDay();
                // The version from the loaded day is sent back unchanged.
                day.version = diary.version;
                // The free-text fields are read as currently typed, including text the user edited
                // after the load.
                day.before_sleeping_habits_other = et_before_sleeping_habits_other.getText().toString();
                day.body_status_other = et_body_status_other.getText().toString();

                ArrayList<String> tmpStringArray = new ArrayList<>();
                // Selected habits are collected in grid order, reading the focus flags through the
                // adapter's items. For example, if the second and fourth items are selected, the
                // list holds those two types in that order.
                for (int i = 0; i < beforeSleepAdapter.getItems().size(); i++) {
                    if (beforeSleepAdapter.getItems().get(i).focus) {
                        tmpStringArray.add(beforeSleepAdapter.getItems().get(i).type);
                    }
                }
                day.before_sleeping_habits = tmpStringArray;

                tmpStringArray = new ArrayList<>();
                // Body states are gathered the same way, through their adapter.
                for (int i = 0; i < bodyStateAdapter.getItems().size(); i++) {
                    if (bodyStateAdapter.getItems().get(i).focus) {
                        tmpStringArray.add(bodyStateAdapter.getItems().get(i).type);
                    }
                }
                day.body_status = tmpStringArray;



                String tmpString = "";
                // The loop keeps the last focused item's type; the sleep grid allows one choice,
                // so at most one is found.
                for (int i = 0; i < sleepStatusAdapter.getItems().size(); i++) {
                    if (sleepStatusAdapter.getItems().get(i).focus) {
                        tmpString = sleepStatusAdapter.getItems().get(i).type;
                    }
                }
                // With no sleep status the request is not built further or sent, and a toast asks
                // the user to pick one; the screen stays open.
                if (TextUtils.isEmpty(tmpString)){
                    ToastUtils.show(baseContext, getResources().getString(R.string.tran_sel_sleep_status));
                    return;
                }
                day.sleeping_status = tmpString;
                day.check_fatigue = diary.check_fatigue;
                day.check_recover = diary.check_recover;
                r.diary = day;

                Logger.d("睡眠日记请求参数======", "" + JsonUtils.toJson(r));
                // The request is only started here; the screen closes in onModifySleepDiarySuccess
                // after the reply arrives.
                presenter.modifySleepDiary(r);
                // The analytics event follows the id of the loaded day: -1 is counted as a new
                // entry, any other id as a modification.
                if (diary.id == -1) {
                    Analytics.trackEvent(this, "SleepDiary_Commit_Click");
                } else {
                    Analytics.trackEvent(this, "SleepDiary_Modify_Click");
                }
                break;
            default:
                break;
        }
    }

    /**
     * From here on the view callbacks have empty bodies, so results for beds, users, versions and
     * the month diary do nothing on this screen.
     */
    @Override
    public void onBedInfoSuccess(BedInfo info) {

    }

    @Override
    public void onUnselectBedSideSuccess(EmptyObj obj) {

    }

    @Override
    public void onModifyBedPadThickSuccess(EmptyObj obj) {

    }

    @Override
    public void onVersionSuccess(AppVersion version) {

    }

    @Override
    public void onUserInfoSuccess(UserInfoBean bean) {

    }

    @Override
    public void onUserFocusSuccess(ArrayList<UserFocusBean> obj) {

    }

    public void onUserInfo(UserInfoBean bean) {

    }

    @Override
    public void onSleepDaySuccess(SleepDayV7 v) {

    }

    @Override
    public void onCareApplySuccess(EmptyObj obj) {

    }

    /**
     * The month view is handled by another screen; this one loads a single day only.
     */
    @Override
    public void onSleepDiaryMonthSuccess(SleepDiaryMonth monthlyDiaries) {

    }

    @Override
    public void onRefreshTokenSuccess(LoginRespons respons) {

    }

    public void onUserInfoUpdated(UserInfoBean bean) {

    }

    @Override
    public void onAllBedSuccess(ArrayList<BleSearchBean> items) {

    }

    @Override
    public void onFeedbackSuccess(EmptyObj obj) {

    }

    @Override
    public void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean bean) {

    }

    @Override
    public void onSelectAndBindBedSideFail(String message) {

    }

    @Override
    public void onQrCodeAuthorizationSuccess(EmptyObj obj, String status) {

    }

    @Override
    public void onAllBedTypeSuccess(ArrayList<BedType> list) {

    }

    @Override
    public void onHomeDataSuccess(ManPageInfo obj) {

    }

    @Override
    public void openCustomerService() {

    }

    @Override
    public void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean bean) {

    }

    /**
     * showError has an empty body, so errors passed to it do not change this screen.
     */
    @Override
    public void showError(String key, int percent) {

    }

    @Override
    public void onFocusListSuccess(ArrayList<UserFocusBean> obj) {

    }

    @Override
    public void onModifyBedInfoSuccess(SelectAndBindBedSideBean bean) {

    }

}
