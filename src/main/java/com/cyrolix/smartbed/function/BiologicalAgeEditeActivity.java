/*
 * Collects a gender, a birthday and a role name for a biological-age test, then asks the bed to
 * move before opening the test screen. initView sets a default birthday and wires a throttled date
 * picker. setupOptionList ties a three-column grid of preset names to the et_other text box, so
 * picking an item fills the box and typing re-marks the matching item. The submit click checks the
 * device, gender and name, sends a bed control command through the presenter and sets the
 * submitted flag. The presenter answers through onBedControlResult, which on code 0 builds a
 * CalculatRequest from the screen's fields and navigates to BiologicTestingActivity.
 */
package com.cyrolix.smartbed.function;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.BedControlBean;
import com.cyrolix.smartbed.bean.CalculatRequest;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.TextSelectBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.YouLikesBean;
import com.cyrolix.smartbed.function.adapter.ItemTextSelectAdapter;
import com.cyrolix.smartbed.report.other.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import unnamed.SmartBedContract;
import unnamed.DateHelper;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.OnDatePickedCallback;
import unnamed.KeyboardListener;
import unnamed.PickedDate;
import unnamed.PickerDataFactory;
import unnamed.SmartBedPresenter;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.ActivityNavigator;
import unnamed.UserManager;
import io.reactivex.functions.Consumer;

import com.jakewharton.rxbinding2.view.RxView;

public class BiologicalAgeEditeActivity extends BaseMvpActivity<SmartBedContract.Presenter> implements SmartBedContract.View {

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.ll_girl)
    public LinearLayout ll_girl;
    @BindView(R.id.img_girl)
    public ImageView img_girl;
    @BindView(R.id.tv_girl)
    public TextView tv_girl;
    @BindView(R.id.ll_boy)
    public LinearLayout ll_boy;
    @BindView(R.id.img_boy)
    public ImageView img_boy;
    @BindView(R.id.tv_boy)
    public TextView tv_boy;
    @BindView(R.id.et_other)
    public EditText et_other;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.scrollView)
    public ScrollView scrollView;


    @BindView(R.id.ll_birthday)
    public LinearLayout ll_birthday;
    @BindView(R.id.tv_birthday)
    public TextView tv_birthday;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Shared by the date picker, which reads it as the starting date, and by the picker's
     * callback, which overwrites it with setTime. initView resets it to the parsed 1980-01-01
     * value before the picker can be opened.
     */
    public final Date birthDate = new Date(1980, 1, 1);
    public ItemTextSelectAdapter adapter;

    /**
     * Preset names loaded in initView just before setupOptionList hands them to the adapter; null
     * until then.
     */
    public ArrayList<TextSelectBean> options = null;

    /**
     * Submit refuses to go on while this is -1, and the chosen value is copied into
     * CalculatRequest.gender.
     */
    public int gender = -1;//0 boy, 1 girl


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    public long lastClickTime = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_biological_age_edite;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        // When the keyboard appears, the form scrolls down by the reported keyboard height so
        // lower fields such as et_other can come into view; nothing scrolls back when it hides.
        StatusBarUtils.with(this)
                .setKeyboardEnabled(true)
                .setKeyboardListener(new KeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean visible, int height) {
                        if (visible) {
                            scrollView.scrollTo(0, height);
                        }
                    }
                })
                .setFitsSystemWindows(false)
                .setStatusBarColor(R.color.color_1C2C64)
                .init();
    }


    @Override
    public void onEventBusMessage(EventMessage message) {
        // Event code 9217 closes this screen; every other code is ignored.
        if (message.getCode() == 9217){
            finish();
        }
    }


    @Override
    public SmartBedContract.Presenter createPresenter() {
        return new SmartBedPresenter(this);
    }

    @Override
    public void initView() {
        StatusBarUtils.applyFakeStatusBar(this, mFakeStatusBar);

        // Must be loaded before setupOptionList runs at the end of initView, since that method
        // gives this list to the adapter.
        options = PickerDataFactory.createNicknameItems(getApplicationContext());

        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.age_title));

        // Keeps birthDate and the shown text in step at 1980-01-01, so a submit without opening
        // the picker sends that day as the birthday.
        birthDate.setTime(DateHelper.getInstance().parseTime("1980-01-01"));
        tv_birthday.setText("1980-01-01");

        // throttleFirst passes the first click and drops further clicks for one second, so a quick
        // double tap opens only one picker.
        RxView.clicks(ll_birthday)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DateHelper.getInstance().showDatePicker(baseContext, birthDate, new OnDatePickedCallback() {
                            @Override
                            public void onDatePicked(PickedDate date) {
                                // Both the backing date and the label are updated, but
                                // onBedControlResult later sends the label text, formatted with
                                // DateHelper.DATE_FORMAT.
                                birthDate.setTime(date.getTime());
                                tv_birthday.setText(DateHelper.getInstance().formatTime(date.getTime(),DateHelper.DATE_FORMAT));
                            }
                        });
                    }
                });

        setupOptionList();
    }

    /**
     * Called once from initView after options is loaded. It installs the grid, the item click
     * handler and the text watcher, which together keep et_other and the items' select flags in
     * agreement.
     */
    public void setupOptionList(){
        // Three columns, with scrolling switched off on the manager.
        MyGridLayoutManager manager = new MyGridLayoutManager(baseContext, 3);
        manager.setScrollEnabled(false);
        recyclerView.setLayoutManager(manager);
        adapter = new ItemTextSelectAdapter(baseContext);
        recyclerView.setAdapter(adapter);
        adapter.setItems(options);

        adapter.setOnItemClickWithPositionListener(new ParentAdapter.OnItemClickWithPositionListener() {
            @Override
            public void onItemClickWithPosition(View view, Object object, int pos) {
                // Marks only the clicked position and copies its name into et_other. That setText
                // also fires the watcher below, which recomputes every flag by name and notifies
                // the adapter again.
                for (int i=0;i<adapter.getItems().size();i++){
                    if (i == pos){
                        adapter.getItems().get(i).select = true;
                        et_other.setText(adapter.getItems().get(i).name);
                    }else {
                        adapter.getItems().get(i).select = false;
                    }
                }

                adapter.notifyDataSetChanged();

            }
        });

        et_other.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean have = false;
                if (editable.toString().length() > 0){
                    have = true;
                }
                // An item is selected exactly when its name equals the whole text. Typing a preset
                // name by hand highlights it, typing only its first letters clears all highlights,
                // and two items with the same name would both light up.
                for (int i=0;i<adapter.getItems().size();i++){
                    adapter.getItems().get(i).select = editable.toString().equals(adapter.getItems().get(i).name);
                }
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Sends one command for the current device. A non-empty order_id goes out as the scene key and
     * order is ignored; otherwise order is sent. For example, submit passes ("", "rest_flat"), so
     * the scene key is rest_flat. With no device it shows the connect tip and sends nothing; the
     * result arrives in onBedControlResult.
     */
    public final void sendBedControl(String order,String order_id){
        if (UserManager.getInstance().getDevice() == null){
            ToastUtils.show(baseContext, getResources().getString(R.string.edit_connect_tip));
            return;
        }
        BedControlBean bean = new BedControlBean();
        bean.setDevice_id(UserManager.getInstance().getDevice().device_id);
        if(!TextUtils.isEmpty(order_id)) {
            bean.setScene_key(order_id);
        }else {
            bean.setOrder(order);
        }
        presenter.setBedControl(bean);
    }

    @Override
    public void showBiologicalAgeError(String message) {
    }

    @Override
    public void showCalculatedBiologicalAge(CalculatingBiologicalAgeResponse response) {
    }


    @Override
    public void showBiologicalAge(ArrayList<CalculatingBiologicalAgeResponse> list) {
    }

    /**
     * Only code 0 continues: it posts an event with code 9218, then builds the request from the
     * current screen values and passes it as JSON to BiologicTestingActivity. Any other code
     * leaves the screen open, and submitted is not cleared here.
     */
    @Override
    public void onBedControlResult(int code, EmptyObj emptyObj) {
            if(code == 0) {
                EventBus2.post(new EventMessage<>(9218, ""));

                CalculatRequest request = new CalculatRequest();
                request.user_account = UserManager.getInstance().getUser().phone;
                // The birthday is read from the label, not from birthDate, so it carries the
                // label's format, for example the initial 1980-01-01.
                request.birthday = tv_birthday.getText().toString();
                request.device_id = UserManager.getInstance().getDevice().device_id;
                request.gender = gender;
                // String concatenation turns bed_side into its text form for sensor_no.
                request.sensor_no = UserManager.getInstance().getDevice().bed_side+"";
                request.role_name = et_other.getText().toString();
                ActivityNavigator.navigate(this, BiologicTestingActivity.class, JsonUtils.toJson(request));
            }
    }

    @Override
    public void showArticles(ArrayList<ArticleBean> list) {

    }

    @Override
    public void showHelpSleepMusic(YouLikesBean youLikes) {

    }

    @Override
    public void showUserInfo(UserInfoBean response) {

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Set after the first accepted submit and checked at the start of each later one, so further
     * taps do nothing while this activity lives.
     */
    public boolean submitted = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        submitted = false;
    }

    /**
     * Bound through the generated view binding. The girl and boy rows set gender and swap icons,
     * text colours and a 1.1 scale so only the chosen one looks active.
     */
    @OnClick({R.id.iv_back, R.id.ll_girl,R.id.ll_boy,R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_girl:
                img_girl.setBackgroundResource(R.mipmap.icon_girl_selected);
                img_boy.setBackgroundResource(R.mipmap.icon_boy_unselected);

                gender = 1;

                tv_girl.setTextColor(ContextCompat.getColor(this,R.color.white));
                tv_boy.setTextColor(ContextCompat.getColor(this,R.color.white_60));

                img_girl.setScaleX(1.1f);
                img_girl.setScaleY(1.1f);
                img_boy.setScaleX(1f);
                img_boy.setScaleY(1f);

                break;
            case R.id.ll_boy:
                img_girl.setBackgroundResource(R.mipmap.icon_girl_unselected);
                img_boy.setBackgroundResource(R.mipmap.icon_boy_selected);

                gender = 0;

                tv_girl.setTextColor(ContextCompat.getColor(this,R.color.white_60));
                tv_boy.setTextColor(ContextCompat.getColor(this,R.color.white));

                img_girl.setScaleX(1f);
                img_girl.setScaleY(1f);
                img_boy.setScaleX(1.1f);
                img_boy.setScaleY(1.1f);


                break;

            // The checks run in order, and the first failure shows its toast and stops: already
            // submitted, no device, no gender, empty role name. Only when all pass is the
            // rest_flat scene sent and submitted set.
            case R.id.tv_submit:
                if(submitted){
                    break;
                }
                if (UserManager.getInstance().getDevice() == null){
                    ToastUtils.show(baseContext, getResources().getString(R.string.edit_bind_tip));
                    break;
                }
                if(gender == -1){
                    ToastUtils.show(baseContext, getResources().getString(R.string.tran_sel_sex));
                    break;
                }
                if (et_other.getText().toString().length() == 0){
                    ToastUtils.show(baseContext, getResources().getString(R.string.tran_sel_role));
                    break;
                }

                sendBedControl("","rest_flat");

                submitted = true;

                break;
        }

    }
}
