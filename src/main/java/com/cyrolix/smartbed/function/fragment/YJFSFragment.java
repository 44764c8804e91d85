/*
 * Shows up to three articles and two image buttons that start and stop a relax scene on the user's
 * current bed device. On setup the fragment builds the article list, asks the presenter for
 * articles, and adds press feedback to both buttons. The presenter later calls showArticles with
 * the results. Button clicks reach onViewClicked through the view binding. That method posts event
 * messages, changes the start button's image and whether it can be clicked, and calls
 * sendRelaxCommand, which checks for a device, logs analytics, shows a loading popup and passes a
 * BedControlBean to the presenter.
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
import unnamed.PopupDialog;
import unnamed.SmartBedPresenter;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.SmartBedContract;

/**
 * Acts as the view side of SmartBedContract. The presenter made in createPresenter is given this
 * fragment and reports back through the show and on callbacks below.
 */
public class YJFSFragment extends BaseMvpFragment<SmartBedContract.Presenter> implements SmartBedContract.View {
    /**
     * Created in initViews. showArticles writes into it, so articles must not arrive before
     * initViews has run.
     */
    public NewsAdapter newsAdapter;
    @BindView(R.id.relaxNews)
    public RecyclerView relaxNews;
    @BindView(R.id.img_start)
    public ImageView img_start;
    @BindView(R.id.img_stop)
    public ImageView img_stop;

    @Override
    public void handleEvent(EventMessage eventMessage) {
        // The code is read and then discarded, so no event changes this fragment's state, even
        // though useEventBus returns true.
        eventMessage.getCode();
    }

    @Override
    public SmartBedContract.Presenter createPresenter() {
        return new SmartBedPresenter(this);
    }

    @Override
    public void showArticles(ArrayList<ArticleBean> arrayList) {
        // Show at most the first three articles
        if (arrayList.size() >= 3) {
            // For example, a list of 5 articles gives a new list holding items 0, 1 and 2. A list
            // of exactly 3 also takes this branch and is copied whole.
            ArrayList<ArticleBean> arrayList2 = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                arrayList2.add(arrayList.get(i));
            }
            this.newsAdapter.setItems(arrayList2);
            return;
        }
        // Lists with fewer than three items, including an empty list, go to the adapter unchanged.
        // A null list would already have thrown at size().
        this.newsAdapter.setItems(arrayList);
    }

    /**
     * Called from initView with its second bundle. The adapter and its click handler are in place
     * before the article request is sent, so results from the presenter have a target.
     */
    public void initViews(View view, Bundle bundle) {
        this.newsAdapter = new NewsAdapter(getContext());
        this.relaxNews.setAdapter(this.newsAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.relaxNews.setLayoutManager(linearLayoutManager);
        this.newsAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view2, Object item) {
                ArticleBean articleBean = (ArticleBean) item;
                // Opens the tapped article's H5_url in a closable web page, with the article title
                // as the page title.
                YJFSFragment.this.openClosableWebPage(articleBean.title, articleBean.H5_url, true);
            }
        });
        // Uses the logged-in user's phone and the value 1. getUserInfo() must return a user here,
        // or reading phone throws.
        this.presenter.requestArticles(UserManager.getInstance().getUserInfo().phone, 1);
        this.img_start.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view2, MotionEvent motionEvent) {
                // Pressing shows the "normal" icon and releasing shows the "high" one.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view2.setBackgroundResource(R.mipmap.icon_likes_open_normal);
                    // Returning false leaves the touch unconsumed, so the view still handles the
                    // click and the binding's listener calls onViewClicked. Returning true would
                    // swallow the click.
                    return false;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view2.setBackgroundResource(R.mipmap.icon_likes_open_high);
                    return false;
                } else {
                    return false;
                }
            }
        });
        // Same press feedback as the start button, using the closed icons. It also returns false
        // so that clicks still go through.
        this.img_stop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view2, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view2.setBackgroundResource(R.mipmap.icon_likes_closed_normal);
                    return false;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view2.setBackgroundResource(R.mipmap.icon_likes_closed_high);
                    return false;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_you_likes_yjfs;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initView(Bundle bundle, View view, Bundle bundle2) {
        // Only the second bundle is passed on; the first one is ignored.
        initViews(view, bundle2);
    }

    @OnClick({R.id.img_start, R.id.img_stop})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Any id other than the two buttons returns without doing anything.
        if (id != R.id.img_start) {
            if (id != R.id.img_stop) {
                return;
            }
            // Stop path: puts the start button back to its released image and makes it clickable
            // again. It then sends the rest_flat scene and posts event 9218.
            this.img_start.setBackgroundResource(R.mipmap.icon_likes_open_high);
            this.img_start.setClickable(true);
            sendRelaxCommand("", "rest_flat");
            EventBus2.post(new EventMessage<>(9218, ""));
            return;
        }
        // Start path: posts 9219 and then 9218 before sending one_key_relax. The start button then
        // shows its pressed image and stays unclickable until stop is clicked. This happens even
        // when sendRelaxCommand returns early because no device is set.
        EventBus2.post(new EventMessage<>(9219, ""));
        EventBus2.post(new EventMessage<>(9218, ""));
        sendRelaxCommand("", "one_key_relax");
        this.img_start.setBackgroundResource(R.mipmap.icon_likes_open_normal);
        this.img_start.setClickable(false);
    }

    /**
     * order is a raw order and is used only when sceneKey is empty. Both callers pass "" and a
     * scene key.
     */
    public final void sendRelaxCommand(String order, String sceneKey) {
        // When there is no current device, only a toast is shown. No analytics event, popup or
        // request follows.
        if (UserManager.getInstance().getCurrentDevice() == null) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.edit_connect_tip));
            return;
        }
        // Any scene key other than one_key_relax, including an empty one, is logged as a close
        // click.
        if ("one_key_relax".equals(sceneKey)) {
            Analytics.onEvent(requireContext(), "Relax_OpenButton_Click_02");
        } else {
            Analytics.onEvent(requireContext(), "Relax_CloseButton_Click_02");
        }
        // Shown before the request goes to the presenter. The fragment keeps no reference to the
        // popup.
        showLoadingPopup();
        BedControlBean bedControlBean = new BedControlBean();
        // getCurrentDevice() is called again. It returned a non-null device at the check above.
        bedControlBean.setDevice_id(UserManager.getInstance().getCurrentDevice().device_id);
        if (!TextUtils.isEmpty(sceneKey)) {
            bedControlBean.setScene_key(sceneKey);
        } else {
            bedControlBean.setOrder(order);
        }
        this.presenter.setBedControl(bedControlBean);
    }

    public final void showLoadingPopup() {
        // Built on the App instance, while the popup content uses the fragment's context and the
        // operating message. Back presses and taps outside do not dismiss it.
        new PopupDialog.PopupBuilder(App.getInstance()).setDismissOnBackPressed(false).setDismissOnTouchOutside(false).setNavigationBarColor(-14930844).asCustom(new GifAlarmOncePopupView(getContext(), getResources().getString(R.string.tran_bed_operating))).show();
    }

    @Override
    public void showBiologicalAge(ArrayList<CalculatingBiologicalAgeResponse> arrayList) {
    }

    @Override
    public void showCalculatedBiologicalAge(CalculatingBiologicalAgeResponse calculatingBiologicalAgeResponse) {
    }

    /**
     * The bed-control result is not handled here, so nothing in this fragment reacts when a
     * command completes.
     */
    @Override
    public void onBedControlResult(int i, EmptyObj emptyObj) {
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
    }

    @Override
    public void showHelpSleepMusic(YouLikesBean youLikesBean) {
    }

    @Override
    public void showBiologicalAgeError(String str) {
    }
}
