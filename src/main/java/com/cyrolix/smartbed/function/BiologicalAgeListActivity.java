/*
 * Shows the current user's past biological-age results and opens a report for the one tapped.
 * initView sets up a vertical list with its adapter, then asks the presenter for results by the
 * user's phone. The presenter answers through showBiologicalAge, which either shows the
 * empty-state layout or gives the list to the adapter. A tapped item is serialised to JSON and
 * passed to BiologicReportActivity.
 */
package com.cyrolix.smartbed.function;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.YouLikesBean;
import com.cyrolix.smartbed.function.adapter.BiologicalAgeAdapter;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.SmartBedContract;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.SmartBedPresenter;
import unnamed.StatusBarUtils;
import unnamed.UserManager;

public class BiologicalAgeListActivity extends BaseMvpActivity<SmartBedContract.Presenter> implements SmartBedContract.View {

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.ll_nodata)
    public LinearLayout ll_nodata;

    public BiologicalAgeAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_biological_age_list;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .setFitsSystemWindows(false)
                .setStatusBarColor(R.color.color_1C2C64)
                .init();
    }


    @Override
    public void onEventBusMessage(EventMessage message) {
        // The code is read, but no message changes anything on this screen.
        message.getCode();
    }


    @Override
    public SmartBedContract.Presenter createPresenter() {
        return new SmartBedPresenter(this);
    }

    @Override
    public void initView() {
        StatusBarUtils.applyFakeStatusBar(this, mFakeStatusBar);

        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.age_title));

        adapter = new BiologicalAgeAdapter(baseContext);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(baseContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The cast expects the adapter's items to be the results set in showBiologicalAge.
        adapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                CalculatingBiologicalAgeResponse data = (CalculatingBiologicalAgeResponse) object;
                ActivityNavigator.navigate(BiologicalAgeListActivity.this, BiologicReportActivity.class, JsonUtils.toJson(data));
            }
        });
        // Issued last, after the adapter and click handler are in place, so the reply has
        // somewhere to go; the user's phone number selects whose results come back.
        presenter.requestBiologicalAge(UserManager.getInstance().getUser().phone);
    }


    @Override
    public void showBiologicalAgeError(String message) {
    }

    @Override
    public void showCalculatedBiologicalAge(CalculatingBiologicalAgeResponse response) {
    }

    /**
     * Logs the reply as JSON, then branches on size. Zero results reveal ll_nodata and leave the
     * adapter empty; any results go to the adapter, and ll_nodata keeps whatever visibility the
     * layout gave it.
     */
    @Override
    public void showBiologicalAge(ArrayList<CalculatingBiologicalAgeResponse> list) {
        Logger.d("requestBiologicalAgeSuccess======", "" + JsonUtils.toJson(list));
        if (list.size() == 0){
            ll_nodata.setVisibility(View.VISIBLE);
        }else {
            adapter.setItems(list);
        }
    }

    @Override
    public void onBedControlResult(int code, EmptyObj emptyObj) {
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
     * Only the back arrow is bound, and it closes the screen.
     */
    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }
}
