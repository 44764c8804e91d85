package com.cyrolix.smartbed.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyrolix.smartbed.bean.MusicBean;
import com.pili.pldroid.player.PlayerState;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.JsonUtils;
import unnamed.PlayerManager;
import unnamed.UrlUtils;

@RunWith(RobolectricTestRunner.class)
public class SleepAidTest {

    static MusicBean track(String name, String url, int millis) {
        MusicBean bean = new MusicBean();
        bean.music_name = name;
        bean.music_url = url;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UrlUtils.toMusicUrl(url)), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return bean;
    }

    @Test
    public void theMeditationPlayerWaitsForATapPlaysToTheEndAndLetsGo() {
        MusicBean bean = track("Body scan", "music/6.mp3", 90_000);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ZhengNianDetailActivity.class)
                .putExtra("obj", JsonUtils.toJson(bean));
        ActivityController<ZhengNianDetailActivity> controller = Robolectric.buildActivity(ZhengNianDetailActivity.class, open).setup();
        ZhengNianDetailActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Body scan", screen.tv_title.getText().toString());
        assertEquals(PlayerState.PAUSED, PlayerManager.getInstance().getPlayerState());

        screen.img_pause.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getPlayerState());
        assertEquals("01:30", screen.tv_total.getText().toString());
        assertEquals("00:30", screen.tv_current.getText().toString());
        assertEquals(333, screen.progress_bar.getProgress());

        screen.img_pause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerState.PAUSED, PlayerManager.getInstance().getPlayerState());
        screen.img_pause.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1000, screen.progress_bar.getProgress());
        assertEquals("01:30", screen.tv_current.getText().toString());

        controller.pause().stop().destroy();
        assertEquals(PlayerState.IDLE, PlayerManager.getInstance().getPlayerState());
    }
}
