/*
 * Shows up to three type-4 articles and offers start and stop images that send scene commands to
 * the user's bed device. initView sets up the list and its click handler, requests the articles,
 * and installs touch listeners that swap button images on press and release. showArticles trims
 * the reply to three items. Tapping start posts two events, sends the after_drinking scene and
 * disables start; tapping stop re-enables start, sends rest_flat and posts one event.
 * sendBedCommand checks for a bound device, logs analytics, shows a blocking progress popup and
 * hands a BedControlBean to the presenter.
 */
package com.cyrolix.smartbed.function.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.BedControlBean;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.YouLikesBean;
import com.cyrolix.smartbed.dialog.GifAlarmOncePopupView;
import com.cyrolix.smartbed.report.adapter.NewsAdapter;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.SmartBedContract;
import unnamed.PopupDialog;
import unnamed.SmartBedPresenter;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class JHMSFragment extends BaseMvpFragment<SmartBedContract.Presenter> implements SmartBedContract.View {
    @BindView(R.id.relaxNews)
    public RecyclerView relaxNews;
    /**
     * Filled by showArticles; tapping an item opens the article as a closable web page titled with
     * the article title.
     */
    public NewsAdapter newsAdapter;
    @BindView(R.id.img_start)
    public ImageView img_start;
    @BindView(R.id.img_stop)
    public ImageView img_stop;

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
        return new SmartBedPresenter(this);
    }

    public void initView(View view, Bundle savedInstanceState) {
        newsAdapter = new NewsAdapter(getContext());
        relaxNews.setAdapter(newsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        relaxNews.setLayoutManager(layoutManager);

        // Each item must be an ArticleBean because of the cast; its title and H5_url are passed on
        // to openClosableWebPage.
        newsAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                ArticleBean article = (ArticleBean) data;
                JHMSFragment.this.openClosableWebPage(article.title, article.H5_url, true);
            }
        });

        // load the article list for this page (type 4)
        presenter.requestArticles(UserManager.getInstance().getUser().phone, 4);

        // Shows the normal icon on press and the high icon on release. Returning false leaves the
        // touch unconsumed, so the view still handles it as a click and the bound click listener
        // fires.
        img_start.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.mipmap.icon_likes_open_normal);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.mipmap.icon_likes_open_high);
                }
                return false;
            }
        });

        // Same press/release swap for the stop image, using the closed icons.
        img_stop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.mipmap.icon_likes_closed_normal);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.mipmap.icon_likes_closed_high);
                }
                return false;
            }
        });

    }

    @Override
    public void initView(Bundle bundle, View view, Bundle savedInstanceState) {
        initView(view, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_you_likes_jhms;
    }

    @Override
    public void showUserInfo(UserInfoBean result) {

    }

    @Override
    public void showHelpSleepMusic(YouLikesBean result) {

    }

    @Override
    public void showArticles(ArrayList<ArticleBean> arr) {
        // show at most the first three articles
        if (arr.size() >= 3) {
            // Copies the first three entries into a new list, leaving the list passed in
            // unchanged; five articles, for example, become items 0, 1 and 2.
            ArrayList<ArticleBean> newList = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                newList.add(arr.get(i));
            }
            newsAdapter.setItems(newList);
        } else {
            // Lists of zero, one or two articles are shown as they are.
            newsAdapter.setItems(arr);
        }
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

    /**
     * Reached through the click listeners set up by the view binding for both images.
     */
    @OnClick({R.id.img_start, R.id.img_stop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_start:
                // Codes 9218 and then 9219 are posted before the command is sent; the stop branch
                // posts only 9218.
                EventBus2.post(new EventMessage<>(9218, ""));
                EventBus2.post(new EventMessage<>(9219, ""));
                sendBedCommand("", "after_drinking");
                // Start shows the normal icon and stops taking clicks until stop is tapped. The
                // click runs after the touch listener's release handler, so this image replaces
                // the high icon that handler just set.
                img_start.setBackgroundResource(R.mipmap.icon_likes_open_normal);
                img_start.setClickable(false);
                break;
            case R.id.img_stop:

                // Stop re-enables start and restores its high icon before sending the flat scene.
                img_start.setBackgroundResource(R.mipmap.icon_likes_open_high);
                img_start.setClickable(true);
                sendBedCommand("", "rest_flat");
                EventBus2.post(new EventMessage<>(9218, ""));
                break;
            default:
                break;
        }
    }

    /**
     * commandType is used only when scene is empty; both callers here pass an empty commandType
     * and a non-empty scene.
     */
    public final void sendBedCommand(String commandType, String scene) {
        // With no bound device, a toast is shown and nothing else happens: no analytics, no popup
        // and no command.
        if (UserManager.getInstance().getDevice() == null) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.ylj_connect));
            return;
        }
        // Any scene other than after_drinking, including rest_flat, is logged as the close-button
        // event.
        if ("after_drinking".equals(scene)) {
            Analytics.onEvent(requireContext(), "AfterDrinking_OpenButton_Click_03");
        } else {
            Analytics.onEvent(requireContext(), "AfterDrinking_CloseButton_Click_03");
        }
        // The popup is shown before the request is made, and it cannot be closed with back or by
        // touching outside it.
        showOperatingPopup();
        BedControlBean bedControlBean = new BedControlBean();
        bedControlBean.setDevice_id(UserManager.getInstance().getDevice().device_id);
        // A non-empty scene sets only the scene key; otherwise only the order is set, to
        // commandType.
        if (!TextUtils.isEmpty(scene)) {
            bedControlBean.setScene_key(scene);
        } else {
            bedControlBean.setOrder(commandType);
        }
        presenter.setBedControl(bedControlBean);
    }


    public final void showOperatingPopup() {
        // The builder is given the application instance, while the custom popup view uses the
        // fragment's context and the operating-text string.
        PopupDialog.PopupBuilder builder = new PopupDialog.PopupBuilder(App.getInstance());
        builder.dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .navigationBarColor(0xFF1C2C64)
                .asCustom(new GifAlarmOncePopupView(getContext(), getResources().getString(R.string.tran_bed_operating)))
                .show();
    }
}
