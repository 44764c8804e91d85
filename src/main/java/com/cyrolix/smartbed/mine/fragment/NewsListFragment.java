/*
 * Shows one tab of the user's push messages as a vertical list. initView connects a RecyclerView
 * to a NewsItemAdapter, reads which tab this is, and asks the presenter for the current user's
 * push list by phone number. The presenter answers through showPushList, which filters the
 * messages by type and passes the kept ones to the adapter. The other view callbacks are empty, so
 * loading, errors and empty states show nothing in this fragment.
 */
package com.cyrolix.smartbed.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.PushInfo;
import com.cyrolix.smartbed.mine.adapter.NewsItemAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.NewsListContract;
import unnamed.NewsListPresenter;
import unnamed.UserManager;

public class NewsListFragment extends BaseMvpFragment<NewsListContract.Presenter> implements NewsListContract.View2 {

    @BindView(R.id.news_list_recy)
    public RecyclerView mRecyclerView;

    /**
     * Tab selector read from the "position" argument, or -1 when the argument is absent.
     * showPushList treats only the value 1 specially.
     */
    public int position;
    public NewsItemAdapter adapter;

    @Override
    public NewsListContract.Presenter createPresenter() {
        return new NewsListPresenter(this);
    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showMessage4(String msg) {

    }

    @Override
    public void onLoadComplete() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    @Override
    public void initView(Bundle extras, View view, Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new NewsItemAdapter(getContext());
        mRecyclerView.setAdapter(adapter);

        position = extras.getInt("position", -1);


        presenter.getPushList(UserManager.getInstance().getUserInfo().phone);
    }

    /**
     * Tab 1 keeps only type 1 messages, and every other position, including -1, keeps all other
     * types. For example, types [1, 2, 1, 3] give two items on tab 1 and the items of types [2, 3]
     * anywhere else.
     */
    @Override
    public void showPushList(ArrayList<PushInfo> appPushMsgList) {
        List<PushInfo> arrayList = new ArrayList<>();
        for(PushInfo pushInfo: appPushMsgList){
            if(position == 1){
                if(pushInfo.getType() == 1){
                    arrayList.add(pushInfo);
                }
            }else{
                if(pushInfo.getType() != 1){
                    arrayList.add(pushInfo);
                }
            }

        }

        adapter.addItems(arrayList);
    }
}
