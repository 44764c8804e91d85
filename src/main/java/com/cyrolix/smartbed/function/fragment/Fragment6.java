/*
 * Shows a vertical list of articles fetched through the presenter, and opens a tapped article as a
 * web page while logging an analytics event. initView builds the adapter and layout, sets the
 * click handler and asks the presenter for type-7 articles for the current user's phone. The
 * presenter later returns the list through showArticles, which replaces the adapter's items. The
 * category argument is stored after the view is set up and is read by the click handler only when
 * an item is tapped.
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

import unnamed.Analytics;
import unnamed.EventMessage;
import unnamed.SmartBedContract;
import unnamed.SmartBedPresenter;
import unnamed.UserManager;

public class Fragment6 extends BaseMvpFragment<SmartBedContract.Presenter> implements SmartBedContract.View {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Created before the article request is sent in initView, so showArticles finds it ready when
     * that request's reply arrives.
     */
    public SelectLibraryAdapter libraryAdapter;

    /**
     * Read from the fragment arguments under the key "category", then passed to both the page-open
     * call and the analytics event of a tapped article.
     */
    public String category;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void handleEvent(EventMessage event) {
        event.getCode();
    }

    @Override
    public SmartBedContract.Presenter createPresenter() {
        // The presenter gets this fragment as its view, which is how showArticles and the other
        // callbacks below are reached.
        return new SmartBedPresenter(this);
    }

    public void initView(View view, Bundle savedInstanceState) {
        libraryAdapter = new SelectLibraryAdapter(getContext());
        recyclerView.setAdapter(libraryAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // load the article list for this page (type 7)
        presenter.requestArticles(UserManager.getInstance().getUser().phone, 7);
        // Items are cast to ArticleBean, so the adapter must hold only articles. A tap opens the
        // article's H5_url with its title, then logs a click event with the same category and
        // title.
        libraryAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                ArticleBean article = (ArticleBean) data;
                Fragment6 fragment = Fragment6.this;
                fragment.openWebPageWithCategory(article.H5_url, "Article_HRV_title_PageView_07", getCategory(fragment), article.title);
                Analytics.onArticleEvent(Fragment6.this.getContext(), "Article_HRV_title_Click_07", getCategory(Fragment6.this), article.title);
            }
        });
    }

    /**
     * Static accessor used by the anonymous listener, returning category as it is at call time; a
     * missing argument comes through as null.
     */
    public static String getCategory(Fragment6 fragment6) {
        return fragment6.category;
    }

    @Override
    public void initView(Bundle bundle, View view, Bundle savedInstanceState) {
        // This runs before category is assigned. The order works because the click handler reads
        // category only when an item is tapped, not when it is installed.
        initView(view, savedInstanceState);
        category = getArguments().getString("category");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_library;
    }

    @Override
    public void showUserInfo(UserInfoBean result) {

    }

    @Override
    public void showHelpSleepMusic(YouLikesBean result) {

    }

    @Override
    public void showArticles(ArrayList<ArticleBean> arr) {
        // Replaces the adapter's items with the full list returned for the type-7 request.
        libraryAdapter.setItems(arr);
    }

    @Override
    public void showCalculatedBiologicalAge(CalculatingBiologicalAgeResponse response) {

    }

    @Override
    public void showBiologicalAge(ArrayList<CalculatingBiologicalAgeResponse> biologicalAgeList) {

    }

    @Override
    public void onBedControlResult(int code, EmptyObj mEmptyObj) {

    }

    @Override
    public void showBiologicalAgeError(String e) {

    }

    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {

        }
    }
}
