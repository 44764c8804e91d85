/*
 * Drives a sleep-aid screen with two child pages of tracks (white noise and pure music), a shared
 * player control strip, and buttons that send bed scenes to the current device. initView builds
 * the pager, asks the presenter for both track lists and syncs the strip from the shared
 * MusicPlayerManager; showHelpSleepMusic then stores the lists and marks the remembered track.
 * Tracks are started by playWhiteNoise or playPureMusic, which mark the item whose URL matches,
 * clear every other selection and post both lists on EventBus2 as codes 24 and 25. State kept
 * across visits lives on App: maxRetries holds the active category (0 white noise, 1 pure music),
 * appVersion the current track URL, pendingFlag whether one-tap sleep is on, and launchTime when
 * it started.
 */
package com.cyrolix.smartbed.function.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pili.pldroid.player.PlayerState;
import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.BedControlBean;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.MusicBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.YouLikesBean;
import com.cyrolix.smartbed.dialog.GifAlarmOncePopupView;
import com.cyrolix.smartbed.frontpage.adapter.MainAdapter;
import com.cyrolix.smartbed.widget.NViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.Analytics;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.MusicPlayerManager;
import unnamed.PopupDialog;
import unnamed.SmartBedContract;
import unnamed.SmartBedPresenter;
import unnamed.ToastUtils;
import unnamed.UrlUtils;
import unnamed.UserManager;

/**
 * 助眠页面
 */
public class YJZMFragment extends BaseMvpFragment<SmartBedContract.Presenter> implements SmartBedContract.View {
    @BindView(R.id.view_pager)
    public NViewPager mViewPager;
    @BindView(R.id.tv_white_noise)
    public TextView tv_white_noise;
    @BindView(R.id.tv_pure_music)
    public TextView tv_pure_music;
    @BindView(R.id.tv_current)
    public TextView tv_current;
    @BindView(R.id.tv_total)
    public TextView tv_total;
    @BindView(R.id.img_pause)
    public ImageView img_pause;
    @BindView(R.id.img_start)
    public ImageView img_start;
    @BindView(R.id.img_stop)
    public ImageView img_stop;
    @BindView(R.id.img_contral_bg)
    public ImageView img_contral_bg;
    /**
     * Both lists stay null until showHelpSleepMusic runs. The selected flag on their items is what
     * the next and previous lookups use to find the current track.
     */
    public ArrayList<MusicBean> whiteNoiseList;
    public ArrayList<MusicBean> pureMusicList;

    /**
     * Turns milliseconds into mm:ss, or hh:mm:ss once an hour is reached, with hours never
     * wrapped. For example 65,000 ms is 65 s, shown as 01:05, and 3,725,000 ms is 3725 s, that is
     * 1 h 2 min 5 s, shown as 01:02:05. Integer division drops any fraction of a second.
     */
    public static String formatDuration(long duration) {
        int seconds = (int) (duration / 1000);
        int second = seconds % 60;
        int minute = (seconds / 60) % 60;
        int hour = seconds / 3600;
        return hour > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second)
                : String.format(Locale.US, "%02d:%02d", minute, second);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_you_likes_yjzm;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view, Bundle b) {

        // Page 0 is the white-noise list and page 1 the pure-music list; updateTabStyle,
        // showHelpSleepMusic and onViewClicked all rely on this order.
        List<Fragment> list = new ArrayList<>();
        list.add(new WhiteNoiseFragment());
        list.add(new PureMusicFragment());
        MainAdapter adapter = new MainAdapter(getChildFragmentManager(), list);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the two tab labels in step when the user swipes instead of tapping a tab.
                updateTabStyle(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Keeps both child pages in memory so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setNoScroll(false);
        // Fetches both track lists for the logged-in user. The reply arrives later in
        // showHelpSleepMusic, so code that runs before it must cope with null lists.
        presenter.requestHelpSleepMusic(UserManager.getInstance().getUserInfo().phone, "1");
        // The player is a shared singleton and may already be playing or paused from an earlier
        // visit, so icons and times are synced before any list arrives.
        refreshPlayerState();

        // Swaps the start image while pressed and released. Returning false leaves the touch
        // unconsumed, so the bound click listener still fires.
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
    public void handleEvent(EventMessage msg) {
        // Reacts to codes posted on the event bus; any code not listed is ignored.
        switch (msg.getCode()) {
            // The payload is a URL and a category joined by '*', so 'x.mp3*1' plays x.mp3 as pure
            // music and 'x.mp3*0' as white noise. Any other category value plays nothing.
            case 32: {
                String data = (String) msg.getData();
                String[] split = data.split("\\*");
                String s = split[0];
                String s1 = split[1];
                if (s1.equals("0")) {
                    playWhiteNoise(s);
                } else if (s1.equals("1")) {
                    playPureMusic(s);
                }
            }
            break;
            case 33:
                img_pause.setBackgroundResource(R.mipmap.icon_pause_music);
                break;
            case 34:
                // Refreshes both time labels from the player's current duration and position.
                tv_total.setText(formatDuration(MusicPlayerManager.getInstance().getPlayer().getDuration()));
                tv_current.setText(formatDuration(MusicPlayerManager.getInstance().getPlayer().getCurrentPosition()));
                break;
            // Shows the full length in both labels, then advances only in category 1. White noise
            // is started with looping on, so only pure music needs a manual next track.
            case 35:
                tv_total.setText(formatDuration(MusicPlayerManager.getInstance().getPlayer().getDuration()));
                tv_current.setText(formatDuration(MusicPlayerManager.getInstance().getPlayer().getDuration()));
                int MusicType = App.getInstance().maxRetries;
                if (MusicType == 1) {
                    playNext();
                }
                break;
            // Resets the play icon and sets both time labels to a plain '00' rather than a
            // formatted time.
            case 8449:
                img_pause.setBackgroundResource(R.mipmap.icon_start_music);
                tv_total.setText("00");
                tv_current.setText("00");
                break;
            // Ends one-tap sleep: pauses playback, restores the start image and re-enables it. If
            // a start time was recorded, the elapsed milliseconds are logged as use time and the
            // time is cleared, so a repeated event cannot log the same span twice.
            case 9218:
                MusicPlayerManager.getInstance().pause();
                img_pause.setBackgroundResource(R.mipmap.icon_start_music);
                img_start.setBackgroundResource(R.mipmap.icon_likes_open_high);
                App.getInstance().pendingFlag = false;
                if (App.getInstance().launchTime != 0) {
                    Analytics.onEventDuration(requireContext(), "SleepAssist_UseTime_PageView_01", System.currentTimeMillis() - App.getInstance().launchTime);
                    App.getInstance().launchTime = 0;
                }
                updateStartButton();
                break;
        }
    }

    /**
     * Highlights the tab at the given pager position and dims the other one; any position other
     * than 0 or 1 changes nothing.
     */
    public void updateTabStyle(int position) {
        switch (position) {
            case 0:
                tv_white_noise.setBackgroundResource(R.drawable.shape_blue_alpha_14);
                tv_white_noise.setTextColor(ContextCompat.getColor(getContext(), R.color.color_DFE4E7));
                tv_pure_music.setBackgroundResource(R.drawable.shape_blue_alpha_0_14);
                tv_pure_music.setTextColor(ContextCompat.getColor(getContext(), R.color.color_8B9CA8));
                break;
            case 1:
                tv_white_noise.setBackgroundResource(R.drawable.shape_blue_alpha_0_14);
                tv_white_noise.setTextColor(ContextCompat.getColor(getContext(), R.color.color_8B9CA8));
                tv_pure_music.setBackgroundResource(R.drawable.shape_blue_alpha_14);
                tv_pure_music.setTextColor(ContextCompat.getColor(getContext(), R.color.color_DFE4E7));
                break;
        }
    }

    /**
     * While one-tap sleep is on the start button is not clickable, so a second tap cannot resend
     * the bed scene.
     */
    public final void updateStartButton(){
        img_start.setClickable(!App.getInstance().pendingFlag);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Returns the item after the selected one, wrapping from the last back to the first: with
     * three items and index 2 selected it returns index 0. The loop does not stop at a match, so
     * if several items are selected the last one decides. It returns null when nothing is selected
     * or the list is empty.
     */
    public final MusicBean getNextWhiteNoiseMusic() {
        int musicNum = whiteNoiseList.size();
        MusicBean musicBean = null;
        for (int i = 0; i < musicNum; i++) {
            if (whiteNoiseList.get(i).selected) {
                if (i == musicNum - 1) {
                    musicBean = whiteNoiseList.get(0);
                } else {
                    musicBean = whiteNoiseList.get(i + 1);
                }
            }
        }
        return musicBean;
    }

    /**
     * Same wrapping lookup over the pure-music list: with four items and index 1 selected it
     * returns index 2.
     */
    public final MusicBean getNextPureMusic() {
        int musicNum = pureMusicList.size();
        MusicBean musicBean = null;
        for (int i = 0; i < musicNum; i++) {
            if (pureMusicList.get(i).selected) {
                if (i == musicNum - 1) {
                    musicBean = pureMusicList.get(0);
                } else {
                    musicBean = pureMusicList.get(i + 1);
                }
            }
        }
        return musicBean;
    }


    /**
     * Returns the item before the selected one, but unlike the next lookup it does not wrap. At
     * index 0 it returns the first item itself, so going back from the first track replays it. It
     * returns null when nothing is selected.
     */
    public final MusicBean getPreviousWhiteNoiseMusic() {
        MusicBean musicBean = null;
        for (int i = 0; i < whiteNoiseList.size(); i++) {
            if (whiteNoiseList.get(i).selected) {
                if (i == 0) {
                    musicBean = whiteNoiseList.get(i);
                } else {
                    musicBean = whiteNoiseList.get(i - 1);
                }
            }
        }
        return musicBean;
    }

    /**
     * Pure-music version of the previous lookup, with the same rule that index 0 returns itself.
     */
    public final MusicBean getPreviousPureMusic() {
        MusicBean musicBean = null;
        for (int i = 0; i < pureMusicList.size(); i++) {
            if (pureMusicList.get(i).selected) {
                if (i == 0) {
                    musicBean = pureMusicList.get(i);
                } else {
                    musicBean = pureMusicList.get(i - 1);
                }
            }
        }
        return musicBean;
    }

    /**
     * Rebuilds the control strip from shared state: the start image and clickability come from
     * pendingFlag, the play icon from the player. Times are filled in only when paused; in any
     * state other than paused or playing the icon is left untouched.
     */
    public void refreshPlayerState(){
        img_start.setBackgroundResource(App.getInstance().pendingFlag ? R.mipmap.icon_likes_open_normal : R.mipmap.icon_likes_open_high);
        updateStartButton();
        if (MusicPlayerManager.getInstance().getPlayer().getPlayerState() == PlayerState.PAUSED) {
            img_pause.setBackgroundResource(R.mipmap.icon_start_music);
            tv_total.setText(formatDuration(MusicPlayerManager.getInstance().getPlayer().getDuration()));
            tv_current.setText(formatDuration(MusicPlayerManager.getInstance().getPlayer().getCurrentPosition()));
        } else if (MusicPlayerManager.getInstance().getPlayer().getPlayerState() == PlayerState.PLAYING) {
            img_pause.setBackgroundResource(R.mipmap.icon_pause_music);
        }
    }

    @Override
    public SmartBedContract.Presenter createPresenter() {
        return new SmartBedPresenter(this);
    }

    /**
     * Sends a bed command for the current device. A non-empty property goes out as a scene key;
     * otherwise offset goes out as an order. With no device it shows a tip and returns before
     * logging or sending anything. The progress popup is opened before the presenter call.
     */
    public final void sendBedCommand(String offset, String property) {
        if (UserManager.getInstance().getCurrentDevice() == null) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.edit_connect_tip));
            return;
        }
        Analytics.onEvent(requireContext(), "SleepAssist_CloseButton_Click_01");
        showOperatingPopup();
        BedControlBean bedControlBean = new BedControlBean();
        bedControlBean.setDevice_id(UserManager.getInstance().getCurrentDevice().device_id);
        if (!TextUtils.isEmpty(property)) {
            bedControlBean.setScene_key(property);
        } else {
            bedControlBean.setOrder(offset);
        }
        presenter.setBedControl(bedControlBean);
    }

    /**
     * Plays the track after the current one in the active category stored on App. Nothing happens
     * for a category other than 0 or 1, or when no item is selected.
     */
    public final void playNext() {
        if (pureMusicList == null) return;
        int music = App.getInstance().maxRetries;
        switch (music) {
            case 0:
                if (getNextWhiteNoiseMusic() == null) break;
                String nextPlayWhiteNoiseMusicUrl = getNextWhiteNoiseMusic().music_url;
                playWhiteNoise(nextPlayWhiteNoiseMusicUrl);
                break;
            case 1:
                if (getNextPureMusic() == null) break;
                String nextPlayPureMusicUrl = getNextPureMusic().music_url;
                playPureMusic(nextPlayPureMusicUrl);
                break;
        }
    }

    /**
     * Plays the track before the current one in the active category, using the non-wrapping
     * lookups.
     */
    public final void playPrevious() {
        if (whiteNoiseList == null) return;
        int music = App.getInstance().maxRetries;
        switch (music) {
            case 0:
                if (getPreviousWhiteNoiseMusic() == null) break;
                String previousPlayWhiteNoiseMusicUrl = getPreviousWhiteNoiseMusic().music_url;
                playWhiteNoise(previousPlayWhiteNoiseMusicUrl);
                break;
            case 1:
                if (getPreviousPureMusic() == null) break;
                String previousPlayPureMusicUrl = getPreviousPureMusic().music_url;
                playPureMusic(previousPlayPureMusicUrl);
                break;
        }
    }

    /**
     * Opens a progress popup that neither the back key nor a tap outside can close.
     */
    public final void showOperatingPopup() {
        new PopupDialog.PopupBuilder(App.getInstance())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .setBackgroundColor(-14930844)
                .asCustom(new GifAlarmOncePopupView(getContext(), getResources().getString(R.string.tran_bed_operating)))
                .show();
    }

    /**
     * Starts the pure-music track whose URL matches. That item is marked selected, the player is
     * stopped and restarted without looping, the category becomes 1, the URL is saved on App and
     * the cover image is shown. Every other pure item and all white-noise items are unselected,
     * and both lists are posted. A URL that matches nothing still clears all selections and plays
     * nothing.
     */
    public void playPureMusic(String url) {
        if (pureMusicList == null) {
            return;
        }
        for (int j = 0; j < pureMusicList.size(); j++) {
            if (pureMusicList.get(j).music_url.equals(url)) {
                pureMusicList.get(j).selected = true;
                // Stopping first makes the new stream replace the old one rather than overlap it.
                MusicPlayerManager.getInstance().stop();
                MusicPlayerManager.getInstance().setLooping(false);
                MusicPlayerManager.getInstance().play(UrlUtils.toMusicUrl(pureMusicList.get(j).music_url));
                Logger.d("music=====", "纯音乐正在播放");
                App.getInstance().maxRetries = 1;
                App.getInstance().appVersion = pureMusicList.get(j).music_url;
                ImageLoader.loadImage(getActivity(), UrlUtils.toImageUrl(pureMusicList.get(j).music_img_url), img_contral_bg, 0);
            } else {
                pureMusicList.get(j).selected = false;
            }
        }
        EventBus2.post(new EventMessage<>(25, pureMusicList));
        for (int i = 0; i < whiteNoiseList.size(); i++) {
            whiteNoiseList.get(i).selected = false;
        }
        EventBus2.post(new EventMessage<>(24, whiteNoiseList));
    }

    /**
     * Works like playPureMusic, except the track loops and the category becomes 0.
     */
    public void playWhiteNoise(String url) {
        if (whiteNoiseList == null) {
            return;
        }
        for (int j = 0; j < whiteNoiseList.size(); j++) {
            if (whiteNoiseList.get(j).music_url.equals(url)) {
                whiteNoiseList.get(j).selected = true;
                MusicPlayerManager.getInstance().stop();
                MusicPlayerManager.getInstance().setLooping(true);
                MusicPlayerManager.getInstance().play(UrlUtils.toMusicUrl(whiteNoiseList.get(j).music_url));
                Logger.d("12345678", "白噪音正在播放" + UrlUtils.toMusicUrl(whiteNoiseList.get(j).music_url));
                App.getInstance().maxRetries = 0;
                App.getInstance().appVersion = whiteNoiseList.get(j).music_url;
                ImageLoader.loadImage(getActivity(), UrlUtils.toImageUrl(whiteNoiseList.get(j).music_img_url), img_contral_bg, 0);
            } else {
                whiteNoiseList.get(j).selected = false;
            }
        }
        EventBus2.post(new EventMessage<>(24, whiteNoiseList));
        for (int i = 0; i < pureMusicList.size(); i++) {
            pureMusicList.get(i).selected = false;
        }
        EventBus2.post(new EventMessage<>(25, pureMusicList));
    }

    @Override
    public void showCalculatedBiologicalAge(CalculatingBiologicalAgeResponse b) {

    }

    @Override
    public void showBiologicalAge(ArrayList<CalculatingBiologicalAgeResponse> list) {
    }

    @Override
    public void showBiologicalAgeError(String data) {
    }

    @Override
    public void showUserInfo(UserInfoBean data) {

    }

    @Override
    public void onBedControlResult(int from, EmptyObj obj) {

    }

    @Override
    public void showArticles(ArrayList<ArticleBean> list) {

    }

    /**
     * Stores the fetched lists and restores the selection for the saved category. The pager and
     * tabs move to that category's page, the item whose URL equals the saved one is marked and its
     * cover shown, the other list is cleared, and both lists are posted. Nothing is played here.
     */
    @Override
    public void showHelpSleepMusic(YouLikesBean likesBean) {

        whiteNoiseList = likesBean.white_noise_music;
        pureMusicList = likesBean.pure_music;
        int MusicType = App.getInstance().maxRetries;
        if (MusicType == 0) {
            mViewPager.setCurrentItem(0, false);
            updateTabStyle(0);
            // With no saved URL, the first white-noise item becomes the default selection and its
            // URL is saved, so this step needs a non-empty list.
            if (App.getInstance().appVersion == null) {
                whiteNoiseList.get(0).selected = true;
                App.getInstance().appVersion = whiteNoiseList.get(0).music_url;
                EventBus2.post(new EventMessage<>(24, whiteNoiseList));
                EventBus2.post(new EventMessage<>(25, pureMusicList));
            } else {
                for (int j = 0; j < whiteNoiseList.size(); j++) {
                    if (whiteNoiseList.get(j).music_url.equals(App.getInstance().appVersion)) {
                        whiteNoiseList.get(j).selected = true;
                        ImageLoader.loadImage(getActivity(), UrlUtils.toImageUrl(whiteNoiseList.get(j).music_img_url), img_contral_bg, 0);
                    } else {
                        whiteNoiseList.get(j).selected = false;
                    }
                }
                for (int i = 0; i < pureMusicList.size(); i++) {
                    pureMusicList.get(i).selected = false;
                }
                EventBus2.post(new EventMessage<>(24, whiteNoiseList));
                EventBus2.post(new EventMessage<>(25, pureMusicList));
            }
        } else if (MusicType == 1) {
            mViewPager.setCurrentItem(1, false);
            updateTabStyle(1);
            for (int j = 0; j < pureMusicList.size(); j++) {
                if (pureMusicList.get(j).music_url.equals(App.getInstance().appVersion)) {
                    pureMusicList.get(j).selected = true;
                    ImageLoader.loadImage(getActivity(), UrlUtils.toImageUrl(pureMusicList.get(j).music_img_url), img_contral_bg, 0);
                } else {
                    pureMusicList.get(j).selected = false;
                }
            }
            for (int i = 0; i < whiteNoiseList.size(); i++) {
                whiteNoiseList.get(i).selected = false;
            }
            EventBus2.post(new EventMessage<>(24, whiteNoiseList));
            EventBus2.post(new EventMessage<>(25, pureMusicList));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Single handler for every control; the binding class routes clicks here through a debouncing
     * listener.
     */
    @OnClick({R.id.tv_white_noise, R.id.tv_pure_music, R.id.img_previous, R.id.img_pause, R.id.img_start, R.id.img_stop, R.id.img_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_white_noise:
                mViewPager.setCurrentItem(0, false);
                updateTabStyle(0);
                break;
            case R.id.tv_pure_music:
                mViewPager.setCurrentItem(1, false);
                updateTabStyle(1);
                break;
            case R.id.img_previous:
                playPrevious();
                break;
            case R.id.img_pause:
                // Toggles pause and resume. When the player is neither paused nor playing, nothing
                // has been loaded yet, so the saved URL is started in the saved category.
                if (MusicPlayerManager.getInstance().getPlayer().getPlayerState() == PlayerState.PAUSED) {
                    MusicPlayerManager.getInstance().resume();
                    img_pause.setBackgroundResource(R.mipmap.icon_pause_music);
                } else if (MusicPlayerManager.getInstance().getPlayer().getPlayerState() == PlayerState.PLAYING) {
                    MusicPlayerManager.getInstance().pause();
                    img_pause.setBackgroundResource(R.mipmap.icon_start_music);
                } else {
                    // 首次播放声音，无声音内容，默认播放上次序号
                    if (App.getInstance().maxRetries == 1) {
                        playPureMusic(App.getInstance().appVersion);
                    } else {
                        playWhiteNoise(App.getInstance().appVersion);
                    }
                    img_pause.setBackgroundResource(R.mipmap.icon_pause_music);
                }
                break;
            // Starts one-tap sleep: posts 9219, sends the bed scene, then handles sound. With no
            // device, sendBedCommand shows the tip and the return below skips the sound step too.
            case R.id.img_start:
                EventBus2.post(new EventMessage<>(9219, ""));
                // 一键助眠，调床
                sendBedCommand("", "one_key_sleep");
                // 一键助眠，播放声音
                if (UserManager.getInstance().getCurrentDevice() == null) return;
                Analytics.onEvent(requireContext(), "SleepAssist_OpenButton_Click_01");
                // A paused track is resumed and a playing one is left alone; otherwise the saved
                // track is started.
                if (MusicPlayerManager.getInstance().getPlayer().getPlayerState() == PlayerState.PAUSED) {
                    MusicPlayerManager.getInstance().resume();
                    img_pause.setBackgroundResource(R.mipmap.icon_pause_music);
                } else if (MusicPlayerManager.getInstance().getPlayer().getPlayerState() == PlayerState.PLAYING){

                    // 已经播放，此处不用再播放
                } else {
                    // 首次播放声音，无声音内容，默认播放上次序号
                    if (App.getInstance().maxRetries == 1) {
                        playPureMusic(App.getInstance().appVersion);
                    } else {
                        playWhiteNoise(App.getInstance().appVersion);
                    }
                    img_pause.setBackgroundResource(R.mipmap.icon_pause_music);
                }
                // Only a tap made while one-tap sleep is off turns it on, disables the button and
                // posts 2359809. launchTime below is reset on every pass.
                if (!App.getInstance().pendingFlag) {
                    img_start.setBackgroundResource(R.mipmap.icon_likes_open_normal);
                    App.getInstance().pendingFlag = true;
                    updateStartButton();
                    EventBus2.post(new EventMessage<>(2359809, ""));
                }
                // Read by the 9218 branch of handleEvent to log how long one-tap sleep ran.
                App.getInstance().launchTime = System.currentTimeMillis();
                break;
            // Stops one-tap sleep: sends the flat scene, pauses only if playing, restores the
            // start button and posts 9218, the code handleEvent answers by pausing and logging use
            // time. Unlike the start branch, this runs even when there is no device.
            case R.id.img_stop:
                sendBedCommand("", "rest_flat");
                // 关闭，停止播放
                if (MusicPlayerManager.getInstance().getPlayer().getPlayerState() == PlayerState.PLAYING) {
                    MusicPlayerManager.getInstance().pause();
                    img_pause.setBackgroundResource(R.mipmap.icon_start_music);
                }
                img_start.setBackgroundResource(R.mipmap.icon_likes_open_high);
                App.getInstance().pendingFlag = false;
                updateStartButton();

                EventBus2.post(new EventMessage<>(9218, ""));
                break;
            case R.id.img_next:
                playNext();
                break;
        }
    }
}
