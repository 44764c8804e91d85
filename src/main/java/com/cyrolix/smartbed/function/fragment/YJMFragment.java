/*
 * Yoga video screen with a horizontal list of five videos, a title and description, a cover
 * overlay and a video player. Choosing an item updates the selection and text, shows that item's
 * cover and releases the player. Tapping the play image plays the selected URL, hides the cover
 * and sends that item's bed scene through the presenter. For the first two items, autoStop is set
 * so that the presenter's result starts a 300 ms timer posting event 5377. Event 9219, hiding the
 * fragment, a new scene send and onDestroy all cancel that timer. A player state listener times
 * playback for analytics, and lifecycle hooks pause, resume and release the player.
 */
package com.cyrolix.smartbed.function.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.BedControlBean;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.Mp4Bean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.YouLikesBean;
import com.cyrolix.smartbed.function.adapter.VideoAdapter;
import com.cyrolix.smartbed.view.v2.IBedCtrl2View;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.Analytics;
import unnamed.BedControlManager;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.Logger;
import unnamed.MusicPlayerManager;
import unnamed.SmartBedPresenter;
import unnamed.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import unnamed.UserManager;
import io.reactivex.functions.Consumer;
import unnamed.SmartBedContract;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Every IBedCtrl2View method is empty. The interface exists so this fragment can be handed to
 * BedControlManager as its callback.
 */
public class YJMFragment extends BaseMvpFragment<SmartBedContract.Presenter> implements SmartBedContract.View, IBedCtrl2View {
    @BindView(R.id.img_prepare)
    public ImageView img_prepare;
    public BedControlManager orientationHelper;
    @BindView(R.id.player)
    public VideoView mVideoView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.rl_prepare_parent)
    public RelativeLayout rl_prepare_parent;
    @BindView(R.id.tv_descrption)
    public TextView tv_descrption;
    @BindView(R.id.tv_title_big)
    public TextView tv_title_big;
    public VideoAdapter videoAdapter;
    /**
     * Created lazily by addDisposable and disposed in onDestroy. It is kept apart from the timer
     * in intervalDisposable.
     */
    public CompositeDisposable disposables;
    public StandardVideoController controller;
    /**
     * True only while the fragment is shown. onResume checks it, so the video of a hidden fragment
     * stays paused when the activity resumes.
     */
    public boolean shouldResume = false;
    /**
     * Holds the current timer subscription. It is disposed in several places but never set back to
     * null.
     */
    public Disposable intervalDisposable = null;
    public final ArrayList<Mp4Bean> mp4List = new ArrayList<>();
    /**
     * Index into mp4List and the adapter. It starts at 0, which matches the first Mp4Bean being
     * created selected.
     */
    public int selectedIndex = 0;
    /**
     * When set to 1, onBedControlResult starts the timer. Only stopByMode sets it.
     */
    public int autoStop = 0;

    /**
     * Example: 3,725,000 ms is 3725 s, which gives 01:02:05. 125,000 ms gives 02:05. Any remainder
     * under a second is dropped, and hours are not capped at 24, so 90,000 s gives 25:00:00.
     */
    public static String formatDuration(long millis) {
        int totalSeconds = (int) (millis / 1000L);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes),
                    Integer.valueOf(seconds));
        }
        return String.format(Locale.US, "%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds));
    }

    @Override
    public void showSelectDoubleBed() {
    }

    @Override
    public void showRemote(int i) {
    }

    @Override
    public void showSelectRight() {
    }

    @Override
    public void hintNoDevice() {
    }

    @Override
    public void showSelectLeft() {
    }

    @Override
    public void bulbOn() {
    }

    @Override
    public void showLoadDialog(String str) {
    }

    @Override
    public void showToast(String str) {
    }

    @Override
    public void bulbOff() {
    }

    @Override
    public void setCurrentPage(int i) {
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void hintMsg(String str) {
    }

    @Override
    public void showTokenError() {
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        // The null check matters because unbind clears mVideoView.
        if (this.mVideoView != null) {
            this.mVideoView.pause();
        }
        this.shouldResume = false;
        // Hiding the fragment also stops the 5377 timer.
        if (this.intervalDisposable != null) {
            this.intervalDisposable.dispose();
        }
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        this.shouldResume = true;
    }

    @Override
    public void handleEvent(EventMessage eventMessage) {
        // Only event 9219 is handled here, and it only cancels the timer. All other codes are
        // ignored.
        if (eventMessage.getCode() == 9219) {
            if (this.intervalDisposable != null) {
                this.intervalDisposable.dispose();
            }
        }
    }

    public void addDisposable(Disposable disposable3) {
        // A disposed CompositeDisposable disposes anything added to it right away, so a fresh one
        // is created first.
        if (this.disposables == null || this.disposables.isDisposed()) {
            this.disposables = new CompositeDisposable();
        }
        this.disposables.add(disposable3);
    }

    @Override
    public SmartBedContract.Presenter createPresenter() {
        return new SmartBedPresenter(this);
    }

    public void selectVideo(Mp4Bean mp4Bean, int i) {
        // Marks only position i as selected. If i is outside the list, no item is selected and
        // mp4List.get(i) below throws.
        for (int i2 = 0; i2 < this.videoAdapter.getItems().size(); i2++) {
            ((Mp4Bean) this.videoAdapter.getItems().get(i2)).selected = i2 == i;
        }
        this.videoAdapter.notifyDataSetChanged();
        this.tv_title_big.setText(mp4Bean.title);
        this.tv_descrption.setText(mp4Bean.description);
        // The overlay with the video's still image covers the player until img_prepare is
        // tapped.
        this.rl_prepare_parent.setVisibility(View.VISIBLE);
        // The cover is taken from mp4List by index, not from the bean passed in. This relies on
        // adapter position i matching mp4List entry i.
        this.rl_prepare_parent.setBackgroundResource(this.mp4List.get(i).resource);
        if (this.mVideoView != null) {
            // Releasing the player stops the previously chosen video while the new cover is shown.
            this.mVideoView.release();
        }
    }

    // Posts event 5377 every 300 ms; the timer stops itself on tick 100
    public void startTimer() {
        // Any running timer is disposed first, so only one timer posts at a time.
        if (this.intervalDisposable != null) {
            this.intervalDisposable.dispose();
        }
        // The initial delay of 0 makes tick 0 fire immediately. Ticks 0 to 99 each post 5377,
        // which is 100 events over about 29.7 s, and tick 100 at 30 s ends the timer.
        this.intervalDisposable = Flowable.interval(0L, 300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long l) throws Exception {
                if (l.longValue() == 100) {
                    if (YJMFragment.this.intervalDisposable != null) {
                        YJMFragment.this.intervalDisposable.dispose();
                        return;
                    }
                    return;
                }
                Logger.d("aLong=============", "" + l);
                EventBus2.post(new EventMessage<>(5377, "0"));
            }
        });
    }

    /**
     * The controller is built here but only attached to the player in playVideo. Orientation
     * changes from the controller are turned off.
     */
    public final void initVideoController() {
        this.controller = new StandardVideoController(getContext());
        this.controller.setEnableOrientation(false);
        CompleteView completeView = new CompleteView(getContext());
        this.controller.addControlComponent(completeView);
        this.controller.addControlComponent(new ErrorView(getContext()));
        TitleView titleView = new TitleView(getContext());
        this.controller.addControlComponent(titleView);
        VodControlView vodControlView = new VodControlView(getContext());
        this.controller.addControlComponent(vodControlView);
        GestureView gestureView = new GestureView(getContext());
        this.controller.addControlComponent(gestureView);
        // stateListener is a field initialised when the fragment is constructed, so it already
        // exists here. It is registered once, so playback is timed on every later play.
        this.mVideoView.addOnStateChangeListener(this.stateListener);
    }

    /**
     * List order matters: positions 0 to 4 are read by the click analytics, stopByMode and
     * stateListener to choose scene and event names.
     */
    public void initVideoList(View view, Bundle bundle) {
        this.videoAdapter = new VideoAdapter(getContext());
        this.recyclerView.setAdapter(this.videoAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // The final true marks the first video as selected at start, matching selectedIndex 0.
        Mp4Bean mp4Bean = new Mp4Bean(getResources().getString(R.string.yky_reverse), getResources().getString(R.string.yky_reverse_explain), R.mipmap.icon_yj_daojianshi, R.mipmap.icon_yj_daojianshi_h, getResources().getString(R.string.reverse_url), true);
        Mp4Bean mp4Bean2 = new Mp4Bean(getResources().getString(R.string.yky_supine), getResources().getString(R.string.yky_supine_explain), R.mipmap.icon_yj_yangwo, R.mipmap.icon_yj_yangwo_h, getResources().getString(R.string.supine_url), false);
        Mp4Bean mp4Bean3 = new Mp4Bean(getResources().getString(R.string.tran_swallow), getResources().getString(R.string.yky_bow_explain), R.mipmap.icon_yj_xiaoyanzi, R.mipmap.icon_yj_xiaoyanzi_h, getResources().getString(R.string.bow_url), false);
        Mp4Bean mp4Bean4 = new Mp4Bean(getResources().getString(R.string.yky_locust), getResources().getString(R.string.yky_locust_explain), R.mipmap.icon_yj_huangchong, R.mipmap.icon_yj_huangchong_h, getResources().getString(R.string.locust_url), false);
        Mp4Bean mp4Bean5 = new Mp4Bean(getResources().getString(R.string.yky_rest), getResources().getString(R.string.yky_rest_explain), R.mipmap.icon_yj_xiuxi, R.mipmap.icon_yj_xiuxi_h, getResources().getString(R.string.rest_url), false);
        this.mp4List.add(mp4Bean);
        this.mp4List.add(mp4Bean2);
        this.mp4List.add(mp4Bean3);
        this.mp4List.add(mp4Bean4);
        this.mp4List.add(mp4Bean5);
        this.videoAdapter.setItems(this.mp4List);
        this.videoAdapter.setOnItemClickWithPositionListener(new ParentAdapter.OnItemClickWithPositionListener() {
            @Override
            public void onItemClickWithPosition(View view2, Object item, int i) {
                Mp4Bean mp4Bean6 = (Mp4Bean) item;
                // selectedIndex is updated before selectVideo, so a later tap on the play image
                // plays this item.
                YJMFragment.this.selectedIndex = i;
                YJMFragment yJMFragment = YJMFragment.this;
                yJMFragment.selectVideo(mp4Bean6, yJMFragment.selectedIndex);
                // Each position logs its own click event. Positions outside 0 to 4 log nothing.
                if (i == 0) {
                    Analytics.onEvent(YJMFragment.this.getContext(), "Yoga_Djs_Click_01");
                } else if (i == 1) {
                    Analytics.onEvent(YJMFragment.this.getContext(), "Yoga_Ywsjs_Click_02");
                } else if (i == 2) {
                    Analytics.onEvent(YJMFragment.this.getContext(), "Yoga_Xyfs_Click_03");
                } else if (i == 3) {
                    Analytics.onEvent(YJMFragment.this.getContext(), "Yoga_Hcs_Click_04");
                } else if (i != 4) {
                } else {
                    Analytics.onEvent(YJMFragment.this.getContext(), "Yoga_Xxs_Click_05");
                }
            }
        });
        // The initial title and description come from item 0. Its cover background is not set
        // here.
        this.tv_title_big.setText(this.mp4List.get(0).title);
        this.tv_descrption.setText(this.mp4List.get(0).description);
        // Must run after the views are bound, because it registers the listener on mVideoView.
        initVideoController();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_you_likes_yj;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initView(Bundle bundle, View view, Bundle bundle2) {
        initVideoList(view, bundle2);
        // Created with this fragment as its IBedCtrl2View callback. It is disconnected and closed in
        // onDestroy.
        this.orientationHelper = new BedControlManager(getContext(), this);
    }

    @OnClick({R.id.img_prepare})
    public void onViewClicked(View view) {
        if (view.getId() != R.id.img_prepare) {
            return;
        }
        // Plays the selected item's URL, then sends the scene that belongs to the same index.
        playVideo(this.mp4List.get(this.selectedIndex).mp4Url);
        this.rl_prepare_parent.setVisibility(View.GONE);
        stopByMode(this.selectedIndex);
    }

    // Sends the bed scene that belongs to the selected video
    public final void stopByMode(int i) {
        if (this.intervalDisposable != null) {
            this.intervalDisposable.dispose();
        }
        // Event 9218 is posted before the device check in sendSceneCommand, so it goes out even
        // when no command is sent.
        EventBus2.post(new EventMessage<>(9218, ""));
        // Items 0 and 1 send all_stop and set autoStop to 1, so the next onBedControlResult starts
        // the timer. Items 2 to 4 send their own scenes with autoStop set to 0. Any other index
        // sends nothing and leaves autoStop unchanged.
        int i2 = this.selectedIndex;
        if (i2 == 0 || i2 == 1) {
            this.autoStop = 1;
            sendSceneCommand("all_stop");
        } else if (i2 == 2) {
            this.autoStop = 0;
            sendSceneCommand("little_swallow");
        } else if (i2 == 3) {
            this.autoStop = 0;
            sendSceneCommand("locust");
        } else if (i2 != 4) {
        } else {
            this.autoStop = 0;
            sendSceneCommand("rest_flat");
        }
    }

    public final void sendSceneCommand(String sceneKey) {
        // Without a current device the user only sees a toast. autoStop has already been set by
        // the caller.
        if (UserManager.getInstance().getCurrentDevice() == null) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.edit_connect_tip));
            return;
        }
        BedControlBean bedControlBean = new BedControlBean();
        bedControlBean.setDevice_id(UserManager.getInstance().getCurrentDevice().device_id);
        // Only the scene key is set; no raw order is sent.
        bedControlBean.setScene_key(sceneKey);
        this.presenter.setBedControl(bedControlBean);
    }

    public void playVideo(String url) {
        // The previous player is released first, so the new URL starts on a fresh player.
        this.mVideoView.release();
        this.mVideoView.setUrl(url);
        // The controller built in initVideoController is attached again on each play.
        this.mVideoView.setVideoController(this.controller);
        this.mVideoView.start();
        // The sleep-aid music is stopped only after this video has started.
        MusicPlayerManager.getInstance().stop();
        this.rl_prepare_parent.setVisibility(View.GONE);
    }

    /**
     * Safe to call when nothing was ever added. The disposed composite is kept, and addDisposable
     * replaces it later.
     */
    public void disposeDisposables() {
        if (this.disposables != null) {
            this.disposables.dispose();
        }
    }

    @Override
    public void showBiologicalAgeError(String str) {
    }

    @Override
    public void showHelpSleepMusic(YouLikesBean youLikesBean) {
    }

    @Override
    public void onBedControlResult(int i, EmptyObj emptyObj) {
        // The result code is not checked, and autoStop is not reset here. While autoStop is 1,
        // every result restarts the timer, and startTimer disposes the previous one first.
        if (this.autoStop == 1) {
            startTimer();
        }
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
    }

    @Override
    public void showCalculatedBiologicalAge(CalculatingBiologicalAgeResponse calculatingBiologicalAgeResponse) {
    }

    @Override
    public void showBiologicalAge(ArrayList<CalculatingBiologicalAgeResponse> arrayList) {
    }

    @Override
    public void showArticles(ArrayList<ArticleBean> arrayList) {
    }

    @Override
    public void onDestroy() {
        // Releases the player, disposes both the composite and the timer, then disconnects the
        // helper. Setting the helper to null makes a repeated teardown skip it.
        super.onDestroy();
        if (this.mVideoView != null) {
            this.mVideoView.release();
        }
        disposeDisposables();
        if (this.intervalDisposable != null) {
            this.intervalDisposable.dispose();
        }
        if (this.orientationHelper != null) {
            this.orientationHelper.disconnect();
            this.orientationHelper.closeRealm();
            this.orientationHelper = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mVideoView != null) {
            this.mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is resumed only if the fragment is shown. onFragmentHidden clears
        // shouldResume and pauses the video.
        if (this.shouldResume) {
            if (this.mVideoView != null) {
                this.mVideoView.resume();
            }
        }
    }

    // Tracks how long each yoga video plays between the playing and paused states
    public final VideoView.OnStateChangeListener stateListener = new VideoView.SimpleOnStateChangeListener() {
        // Shared across all videos. Each entry into the playing state overwrites it.
        public long startTime;

        @Override
        public void onPlayStateChanged(int i) {
            // Playing stores the start time and posts 9218. Paused reports the time since then
            // under the current selectedIndex's key; for example, a pause 90 s after the start
            // reports 90000 ms. Other states are ignored.
            if (i != VideoView.STATE_PLAYING) {
                if (i == VideoView.STATE_PAUSED) {
                    long currentTimeMillis = System.currentTimeMillis() - this.startTime;
                    int i2 = YJMFragment.this.selectedIndex;
                    if (i2 == 0) {
                        Analytics.onEventDuration(YJMFragment.this.requireContext(), "Yoga_Djs_UseTime_PageView_01", currentTimeMillis);
                        return;
                    } else if (i2 == 1) {
                        Analytics.onEventDuration(YJMFragment.this.requireContext(), "Yoga_Ywsjs_UseTime_PageView_02", currentTimeMillis);
                        return;
                    } else if (i2 == 2) {
                        Analytics.onEventDuration(YJMFragment.this.requireContext(), "Yoga_Xyfs_UseTime_PageView_03", currentTimeMillis);
                        return;
                    } else if (i2 == 3) {
                        Analytics.onEventDuration(YJMFragment.this.requireContext(), "Yoga_Hcs_UseTime_PageView_04", currentTimeMillis);
                        return;
                    } else if (i2 != 4) {
                        return;
                    } else {
                        Analytics.onEventDuration(YJMFragment.this.requireContext(), "Yoga_Xxs_UseTime_PageView_05", currentTimeMillis);
                        return;
                    }
                }
                return;
            }
            YJMFragment.this.mVideoView.getVideoSize();
            // Posted on every start or resume. Because startTime is then reset, each pause reports
            // only the time since the most recent resume.
            EventBus2.post(new EventMessage<>(9218, ""));
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onPlayerStateChanged(int i) {
        }
    };
}
