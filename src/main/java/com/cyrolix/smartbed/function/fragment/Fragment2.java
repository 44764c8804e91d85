/*
 * Displays an article list and, on a tap, opens the article's web page and sends an analytics
 * click. initView builds the adapter and vertical layout first. It then asks the presenter for
 * articles using the user's phone and the fixed value 3, and only after that reads the category
 * argument. The presenter's reply lands in showArticles, which fills the adapter. All other
 * callbacks of the shared view contract are empty.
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

public class Fragment2 extends BaseMvpFragment<SmartBedContract.Presenter> implements SmartBedContract.View {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Read in initView from the "category" argument. It is null when that key is absent, and the
     * null is forwarded to both the page-open call and the tracking call.
     */
    public String category;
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
     * The second parameter receives the arguments Bundle from initView and is not used here.
     */
    public void initRecyclerView(View view, Bundle savedInstanceState) {
        adapter = new SelectLibraryAdapter(getContext());
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        String phoneNumber = UserManager.getInstance().getUserInfo().phone;
        // UserManager must already have user info, because phone is read without a null check. The
        // articles come back through showArticles.
        presenter.requestArticles(phoneNumber, 3);
        // The listener reads category only when a tap occurs, after initView has assigned it.
        adapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object o) {
                // The adapter is filled solely by showArticles with ArticleBean lists, hence this
                // cast.
                ArticleBean data = (ArticleBean) o;
                // The page-view event and the click event have different names but carry the same
                // category and title.
                openWebPageWithCategory(data.H5_url, "Article_SnoringScience_title_PageView_03", category, data.title);
                //埋点   第几篇文章  文章标题
                Analytics.track(getContext(), "Article_SnoringScience_title_Click_03", category, data.title);

            }
        });
    }

    /**
     * These contract callbacks are no-ops on this screen.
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
        // adapter was created before the request was sent, so it is set here.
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
        // Setting category after setup is fine, since only the click listener reads it.
        initRecyclerView(v, arguments);
        category = getArguments().getString("category");
    }
}
