/*
 * Shows a vertical list of articles and opens the tapped one as a web page while logging an
 * analytics click. When the base fragment calls initView, the list and its adapter are built
 * first. Then the presenter is asked for articles using the signed-in user's phone and the fixed
 * value 1. The category argument is read only after that. The presenter answers through
 * showArticles, which passes the list to the adapter. Every other callback of the shared view
 * contract is empty.
 */
package com.cyrolix.smartbed.function.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.YouLikesBean;
import com.cyrolix.smartbed.function.adapter.SelectLibraryAdapter;

import java.util.ArrayList;

import unnamed.SmartBedContract;
import unnamed.Analytics;
import unnamed.EventMessage;
import unnamed.SmartBedPresenter;
import unnamed.UserManager;

public class Fragment0 extends BaseMvpFragment<SmartBedContract.Presenter> implements SmartBedContract.View {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Assigned in initView from the "category" argument. It is null if that key is absent, and the
     * null is then passed on to both the page-open call and the tracking call.
     */
    public String category;
    /**
     * Created in initRecyclerView before any request is sent, so showArticles always finds it set.
     */
    public SelectLibraryAdapter adapter;

    @Override
    public void handleEvent(EventMessage eventMessage) {
    }

    @Override
    public SmartBedContract.Presenter createPresenter() {
        return new SmartBedPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_library;

    }

    /**
     * The savedInstanceState parameter actually receives the fragment arguments from initView, and
     * this method does not read it.
     */
    public void initRecyclerView(View view, Bundle savedInstanceState) {
        adapter = new SelectLibraryAdapter(getContext());
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        String phoneNumber = UserManager.getInstance().getUserInfo().phone;
        // The user info in UserManager must already be loaded, because phone is read from it with
        // no null check. The result comes back later through showArticles.
        presenter.requestArticles(phoneNumber, 1);

        // The listener reads category when the tap happens, so the value assigned after this
        // method returns is the one used.
        adapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object o) {
                // The adapter is filled only through showArticles with ArticleBean lists, so the
                // cast expects that type.
                ArticleBean data = (ArticleBean) o;
                // The page-view event name here differs from the click event name on the next
                // call, and both carry category and title.
                openWebPageWithCategory(data.H5_url, "Article_SleepExploration_title_PageView_01", category, data.title);
                //埋点   第几篇文章  文章标题
                Analytics.track(getContext(), "Article_SleepExploration_title_Click_01", category, data.title);
            }
        });
    }

    /**
     * These contract callbacks do nothing on this screen.
     */
    @Override
    public void showUserInfo(UserInfoBean bean) {

    }

    @Override
    public void showHelpSleepMusic(YouLikesBean response) {

    }

    @Override
    public void showBiologicalAge(ArrayList<CalculatingBiologicalAgeResponse> list) {

    }

    @Override
    public void showCalculatedBiologicalAge(CalculatingBiologicalAgeResponse calculatingBiologicalAgeResponse) {

    }

    @Override
    public void showBiologicalAgeError(String message) {

    }

    @Override
    public void onBedControlResult(int code, EmptyObj responseCode) {

    }

    @Override
    public void showArticles(ArrayList<ArticleBean> list) {
        // This is the only place the adapter receives items.
        adapter.setItems(list);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }


    @OnClick({})
    public void onViewClicked(View v) {
        switch (v.getId()) {


            default:

                break;


        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View v, Bundle arguments) {
        // This runs before category is assigned. That is harmless because category is read only
        // inside the click listener.
        initRecyclerView(v, arguments);
        category = getArguments().getString("category");
    }
}
