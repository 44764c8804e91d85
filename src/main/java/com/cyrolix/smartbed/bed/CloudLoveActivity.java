/*
 * Shows a list of CloudLoveBean entries in a RecyclerView, with a two-tab strip (account and bed),
 * a count badge on the contacts icon and a bottom popup for editing an entry's remark. initView
 * builds the views and adapter, then loadCloudLoveList shows a copy cached earlier the same day
 * and asks the presenter for fresh data. onCloudLoveListLoaded caches and shows that data. The
 * list is reloaded when showMessage is called, when the event bus posts a matching string, and
 * when either launched screen returns RESULT_OK. UserManager supplies the user's phone for each
 * load and the badge count, and holds a foreground flag that this screen sets and clears.
 */
package com.cyrolix.smartbed.bed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoveMyBean;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bed.adapter.CloudLoveAdapter;
import com.cyrolix.smartbed.dialog.SetMarkBottomPopup;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CloudLoveContract;
import unnamed.CloudLovePresenter;
import unnamed.ActivityNavigator;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.PopupDialog;
import unnamed.StatusBarUtils;
import unnamed.UserManager;

public class CloudLoveActivity extends BaseMvpActivity<CloudLoveContract.Presenter> implements CloudLoveContract.View, CloudLoveAdapter.CareClickListener {

    /**
     * Seeded from the launching intent in restoreState, then replaced by UserManager's value on
     * every onResume.
     */
    public int badgeCount = 0;//通讯录列表有几个人
    /**
     * Any value other than 1 is treated as the account tab by updateTabState.
     */
    public int selectedTab = 0;//0 账号, 1 智能床
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.rl_care)
    public RecyclerView rl_care;
    public BGABadgeImageView redPointBadge;


    public CloudLoveAdapter adapter;
    public SharedPreferences sharedPreferences;

    /**
     * Rebuilt by showCloudLoveList with one blank SleepDayV7 per shown entry, so its size tracks
     * the list.
     */
    public final List<SleepDayV7> sleepDays = new ArrayList<>();


    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tvAccount)
    public TextView tvAccount;
    @BindView(R.id.tvBed)
    public TextView tvBed;
    @BindView(R.id.cl_account)
    public ConstraintLayout cl_account;
    @BindView(R.id.cl_bed)
    public ConstraintLayout cl_bed;
    @BindView(R.id.sv_way)
    public HorizontalScrollView sv_way;
    @BindView(R.id.img_right)
    public ImageView img_right;
    @BindView(R.id.rl_tab_bed)
    public RelativeLayout rl_tab_bed;
    @BindView(R.id.rl_tab_account)
    public RelativeLayout rl_tab_account;

    @BindView(R.id.tv_account_add)
    public TextView tv_account_add;
    @BindView(R.id.sv_none)
    public ScrollView sv_none;

    @Override
    public CloudLoveContract.Presenter createPresenter() {
        return new CloudLovePresenter(this);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // The "obj" extra must be a numeric String, e.g. "3" gives 3; a missing extra reaches
        // parseInt as null and, like non-digits, throws NumberFormatException, caught here so
        // badgeCount keeps its prior value.
        Intent intent = getIntent();
        try {
            if (intent != null) {
                String otherText = (String) intent.getSerializableExtra("obj");
                badgeCount = Integer.parseInt(otherText);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    //设置状态栏
    @Override
    public void setupStatusBar() {
        super.setupStatusBar();

        StatusBarUtils.with(this)
                .statusBarDarkFont(false)
                .barColor(R.color.color_1C2C64)
                .init();
    }

    @Override
    public void onEventBusMessage(EventMessage event) {
        event.getCode();
    }

    /**
     * With selectedTab 1 it scrolls the strip fully right, shows the bed panel and makes the bed
     * label white; any other value scrolls left and shows the account panel. fullScroll is the
     * only way the strip moves, because initView blocks touch scrolling.
     */
    public final void updateTabState() {

        if (1 == selectedTab) {//选中智能床
            sv_way.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            cl_account.setVisibility(View.GONE);
            cl_bed.setVisibility(View.VISIBLE);
            tvBed.setTextColor(getResources().getColor(R.color.white));
            tvAccount.setTextColor(getResources().getColor(R.color.white_p_50));
        } else {
            sv_way.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            cl_bed.setVisibility(View.GONE);
            cl_account.setVisibility(View.VISIBLE);
            tvBed.setTextColor(getResources().getColor(R.color.white_p_50));
            tvAccount.setTextColor(getResources().getColor(R.color.white));
        }


    }


    /**
     * Must run after adapter is created in initView, because a cached list goes straight to
     * showCloudLoveList. It also sets sharedPreferences, which onCloudLoveListLoaded needs later.
     */
    public final void loadCloudLoveList() {

        // The cache holds one list plus the day it was saved as yyyy-MM-dd; it is used only when
        // that string equals today's, so a list saved on an earlier day is ignored and a loading
        // indicator is shown instead.
        sharedPreferences = getSharedPreferences("cloud_love_list", Context.MODE_PRIVATE);

        String lastSaveTime = sharedPreferences.getString("colud_love_date", "");

        String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        if (!TextUtils.isEmpty(lastSaveTime) && lastSaveTime.equals(currentTime)) {

            String json = sharedPreferences.getString("colud_love_list_json", "");

            if (!TextUtils.isEmpty(json)) {

                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // The stored text must be a JSON array, as written by onCloudLoveListLoaded; each
                // element is mapped to a CloudLoveBean in turn.
                JsonArray array = parser.parse(json).getAsJsonArray();

                ArrayList<CloudLoveBean> carMsgList = new ArrayList<>();
                for (JsonElement element : array) {
                    CloudLoveBean loveBean = gson.fromJson(element, CloudLoveBean.class);
                    carMsgList.add(loveBean);
                }
                showCloudLoveList(carMsgList);
            }


        } else {
            showLoading("");
        }
        // The request runs in both branches, so a cached list appears at once and is then replaced
        // when the presenter answers through onCloudLoveListLoaded.
        String userName = UserManager.getInstance().getUserInfo().phone;
        presenter.loadCareList(userName);

    }

    /**
     * 缓存查询结果并展示出来
     * @param trackIndexForSimples
     */
    @Override
    public void onCloudLoveListLoaded(ArrayList<CloudLoveBean> trackIndexForSimples) {


        //网络获取 并且缓存

        String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // Overwrites the cached JSON and stamps it with today's date; commit writes synchronously
        // before the list is shown. An empty result is cached as an empty array, so a later
        // same-day load first shows the empty state.
        String json = new Gson().toJson(trackIndexForSimples);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("colud_love_list_json", json);
        editor.putString("colud_love_date", currentTime);
        editor.commit();


        showCloudLoveList(trackIndexForSimples);

    }

    @Override
    public void onBack() {
    }

    @Override
    public void onEmptyResult(EmptyObj empty) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading3() {

    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void showCloudLoveMy(CloudLoveMyBean cloudLoveMyBean) {

    }

    @Override
    public void showMyCloudLove(MyCloudLoveBean myFoucusList) {
    }

    @Override
    public void showBleDevices(ArrayList<BleSearchBean> list) {

    }


    @Override
    public void onCareReplyLoaded(CareReply reply, LoveMyBean loveMyBean) {

    }

    @Override
    public void onCareReplySuccess(CareReply info) {
    }

    /**
     * Any message from the presenter starts a fresh load of the care list, which comes back
     * through onCloudLoveListLoaded.
     */
    @Override
    public void showMessage(String data) {
        String userName = UserManager.getInstance().getUserInfo().phone;
        presenter.loadCareList(userName);

    }


    @Override
    public void onCareClick(CloudLoveBean cloudLoveBean) {


        // The popup is prefilled with the current remark only when track_index_flag is 1;
        // otherwise it opens empty.
        String markStr = "";

        if (cloudLoveBean.track_index_flag == 1) {

            markStr = cloudLoveBean.track_index;

        }

        // Back presses and outside touches cannot close the popup, and it is destroyed on dismiss,
        // so each click builds a new one.
        new PopupDialog.PopupBuilder(baseContext)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .navigationBarColor(-14930844)
                .destroyOnDismiss(true)
                .asCustom(new SetMarkBottomPopup(baseContext
                        , markStr
                        , (popup, remarkStr) -> {
                            HashMap map = new HashMap();
                            map.put("id", cloudLoveBean.track_id);
                            map.put("remarks", remarkStr);
                            map.put("is_follow", cloudLoveBean.care_type);

                            // Sends the edited remark with the entry's track_id and its unchanged
                            // care_type.
                            presenter.updateRemark(cloudLoveBean.track_id, remarkStr, cloudLoveBean.care_type);
                        }))
                .show();


    }

    /**
     * 设置查看是以列表的形式还是以，你还未关注过任何人呀的形式显示
     *
     * @param isVisible true则显示list  false 反之
     */
    public final void setCareListVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps each view's space in the layout; true shows the list
        // and hides the empty-state view and add button, false does the reverse.
        try {
            rl_care.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            sv_none.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
            tv_account_add.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * A positive count is shown as text, e.g. 5 shows "5"; zero or a negative value, such as the
     * -1 passed when the icon is tapped, hides the badge. Any exception, such as a null badge
     * before initView, is printed and ignored.
     */
    public final void updateBadge(int count) {

        try {
            if (count > 0) {
                redPointBadge.showTextBadge(String.valueOf(count));
            } else {
                redPointBadge.hiddenBadge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public final void showCloudLoveList(ArrayList<CloudLoveBean> trackIndexForSimples) {
        Logger.d("alex" + trackIndexForSimples.toString());

        // An empty list switches to the empty-state view; the adapter still receives it so the old
        // rows are replaced.
        setCareListVisible(trackIndexForSimples.size() > 0);

        try {
            adapter.updateBeans(trackIndexForSimples);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int size = trackIndexForSimples.size();

        // Rebuilds sleepDays to the list size, e.g. three beans leave exactly three blank
        // SleepDayV7 entries.
        if (sleepDays.size() > 0) {
            sleepDays.clear();
        }
        for (int i = 0; i < size; i++) {
            SleepDayV7 sleepDay = new SleepDayV7();
            sleepDays.add(sleepDay);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_love;
    }

    /**
     * 处理当前界面的 View
     */
    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);

        base_top_bar.setBackgroundColor(Color.TRANSPARENT);


        tv_title.setText(getResources().getString(R.string.love_cloud_care));

        img_right.setVisibility(View.VISIBLE);

        // Looked up by hand because no @BindView field covers this icon.
        redPointBadge = (BGABadgeImageView) findViewById(R.id.img_red_point);
        redPointBadge.setVisibility(View.VISIBLE);
        img_right.setBackgroundResource(R.mipmap.icon_add_newest);

        redPointBadge.setImageResource(R.mipmap.icon_people_book);

        adapter = new CloudLoveAdapter(baseContext);
        adapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                CloudLoveBean bean = (CloudLoveBean) data;
                // Clears the foreground flag before leaving for the report screen; onResume sets
                // it again when this screen comes back.
                UserManager.getInstance().setCloudLoveForeground(false);

                // The whole bean travels to the report screen as a JSON string extra.
                ActivityNavigator.start(CloudLoveActivity.this, CloudLoveReportPreviewActivity.class, JsonUtils.toJson(bean));

            }
        });
        adapter.setListener(this);

        rl_care.setAdapter(adapter);
        LinearLayoutManager layout = new LinearLayoutManager(baseContext);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        rl_care.setLayoutManager(layout);

        // 屏蔽手动滑动，只通过切换标签滚动
        sv_way.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // With selectedTab at its default of 0, the account panel starts visible.
        updateTabState();


        loadCloudLoveList();
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Runs on the main thread; only the exact string love_somebody_success reloads the list, and
     * other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMsg(String msg) {

        if ("love_somebody_success".equals(msg)) {

            String userName = UserManager.getInstance().getUserInfo().phone;

            presenter.loadCareList(userName);


        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the badge count again on every resume, overriding any value from the launching
        // intent, and marks this screen as in the foreground.
        badgeCount = UserManager.getInstance().getBadgeCount();
        updateBadge(badgeCount);
        UserManager.getInstance().setCloudLoveForeground(true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10086 belongs to the contacts screen and 10087 to the add-friends screen; either one
        // reloads the list only on RESULT_OK, so a cancelled return leaves it unchanged.
        if (requestCode == 10086 && resultCode == RESULT_OK) {

            String userName = UserManager.getInstance().getUserInfo().phone;
            presenter.loadCareList(userName);
        } else if (requestCode == 10087 && resultCode == RESULT_OK) {

            String userName = UserManager.getInstance().getUserInfo().phone;
            presenter.loadCareList(userName);
        }

    }

    @OnClick({R.id.iv_back, R.id.img_red_point, R.id.img_right, R.id.tv_account_add, R.id.rl_tab_account, R.id.rl_tab_bed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_tab_bed:
                selectedTab = 1;
                updateTabState();
                break;
            case R.id.rl_tab_account:
                selectedTab = 0;
                updateTabState();
                break;
            // The empty-state add button and the top-right icon share one action.
            case R.id.tv_account_add:
            case R.id.img_right://添加关注
            {

                // The window background is made transparent before the next screen opens.
                getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                Intent intent = new Intent(this, AddFriendsActivity.class);
                startActivityForResult(intent, 10087);
            }


            break;

            case R.id.img_red_point:
            {

                // Hides the badge before opening the contacts screen, which receives "0" as its
                // obj extra.
                updateBadge(-1);//通讯录没有数字

                getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                Intent intent = new Intent(this, CloudFriendsActivity.class);
                intent.putExtra("obj", "0");


                startActivityForResult(intent, 10086);

            }
            break;
            default:
                break;
        }
    }

}
