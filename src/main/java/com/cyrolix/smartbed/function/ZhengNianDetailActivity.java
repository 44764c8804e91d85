/*
 * Plays one audio item from a MusicBean passed as JSON in the "obj" intent extra, showing its
 * title, background image, elapsed and total time, and a progress bar. initView loads the source
 * into the shared PlayerManager with autoplay off; the img_pause button starts, pauses or resumes
 * it. Event codes 35 and 8705 refresh the times and the bar. App.musicInit stays true while the
 * screen lives; onDestroy releases the player and clears the flag.
 */
package com.cyrolix.smartbed.function;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pili.pldroid.player.PlayerState;
import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;
import com.cyrolix.smartbed.bean.MusicBean;

import java.util.Locale;

import unnamed.EventMessage;
import unnamed.ImageLoader;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.PlayerManager;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtils;
import unnamed.UrlUtils;

public class ZhengNianDetailActivity extends MyBaseActivity {

    @BindView(R.id.fake_status_bar) public View mFakeStatusBar;
    @BindView(R.id.ll_parent) public LinearLayout ll_parent;
    @BindView(R.id.img_bg) public ImageView img_bg;
    @BindView(R.id.tv_title) public TextView tv_title;
    @BindView(R.id.tv_total) public TextView tv_total;
    @BindView(R.id.tv_current) public TextView tv_current;
    @BindView(R.id.img_pause) public ImageView img_pause;
    @BindView(R.id.progress_bar) public ProgressBar progress_bar;

    public MusicBean musicBean;

    /**
     * Turns milliseconds into "mm:ss", or "hh:mm:ss" once an hour is reached, dropping the
     * fraction of a second. Example: 3725000 ms is 3725 s, giving 1 h, 2 min, 5 s and "01:02:05";
     * 59999 ms gives "00:59".
     */
    public static String formatDuration(long duration) {
        //强制转换类型，去除小数部分，只保留整型；
        //秒
        int second = (int) (duration / 1000) % 60;
        //分
        int minute = ((int) (duration / 1000) / 60) % 60;
        //时
        int hour = ((int) (duration / 1000) / 60) / 60;

        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format(Locale.US, "%02d:%02d", minute, second);
        }
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.color_151A34)
                .init();
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        final int type = message.getCode();
        switch (type) {
            // Code 35 fills both labels with the full duration and sets the bar to 1000, the top
            // of its 0..1000 scale.
            case 35:
                tv_total.setText(formatDuration(PlayerManager.getInstance().getPlayer().getDuration()));
                tv_current.setText(formatDuration(PlayerManager.getInstance().getPlayer().getDuration()));
                progress_bar.setProgress(1000);
                break;
            case 8705:
                tv_total.setText(formatDuration(PlayerManager.getInstance().getPlayer().getDuration()));
                tv_current.setText(formatDuration(PlayerManager.getInstance().getPlayer().getCurrentPosition()));
                // Position is scaled to 0..1000 in long arithmetic so the product cannot overflow
                // an int; 90000 ms of 360000 gives 250. A duration of 0 makes this division throw
                // ArithmeticException.
                progress_bar.setProgress((int) ((PlayerManager.getInstance().getPlayer().getCurrentPosition() * 1000L) / PlayerManager.getInstance().getPlayer().getDuration()));
                break;
        }
    }

    @Override
    public void initView() {
        // Set before anything else here and cleared again in onDestroy.
        App.getInstance().musicInit = true;
        final Intent intent = getIntent();
        if (intent != null) {
            String bean = (String) intent.getSerializableExtra("obj");
            // With no intent, musicBean stays null and the title line below throws, so the extra
            // must always be passed.
            musicBean = JsonUtils.fromJson(bean, MusicBean.class);

        }
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        // Moves the fake bar down by the system status bar height; the cast requires a
        // LinearLayout parent.
        params.topMargin = ScreenUtils.getStatusBarHeight(baseContext);

        tv_title.setText(musicBean.music_name);
        ImageLoader.load(baseContext, UrlUtils.toImageUrl(musicBean.background_img_url), img_bg, 0);
        // Autoplay is off, so playback waits for img_pause, whose last branch starts a player that
        // is neither paused nor playing.
        PlayerManager.getInstance().setAutoPlay(false);

        Logger.d("音乐地址=====", "" + musicBean.music_url);
        // Concatenating with "" turns a null music_url into the text "null" rather than passing
        // null.
        PlayerManager.getInstance().setDataSource(UrlUtils.toMusicUrl("" + musicBean.music_url));
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhengnian_detail;
    }

    @OnClick({R.id.iv_back, R.id.img_pause})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_pause:
                // Paused resumes and playing pauses. Any other state starts playback and shows the
                // pause icon.
                if (PlayerManager.getInstance().getPlayer().getPlayerState() == PlayerState.PAUSED) {
                    PlayerManager.getInstance().resume();
                    img_pause.setBackgroundResource(R.mipmap.icon_pause_white);
                } else if (PlayerManager.getInstance().getPlayer().getPlayerState() == PlayerState.PLAYING) {
                    PlayerManager.getInstance().pause();
                    img_pause.setBackgroundResource(R.mipmap.icon_start_white);
                } else {
                    PlayerManager.getInstance().getPlayer().play();
                    img_pause.setBackgroundResource(R.mipmap.icon_pause_white);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player after super.onDestroy, then clears the flag set in initView.
        PlayerManager.getInstance().release();
        App.getInstance().musicInit = false;
    }
}
