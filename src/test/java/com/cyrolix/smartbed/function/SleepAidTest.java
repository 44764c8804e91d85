/*
 * Drives the sleep-aid screens under Robolectric: the meditation player in
 * ZhengNianDetailActivity, the white noise, pure music, relax and yoga pages of YouLikesActivity,
 * and the home tiles that open them. Each test registers track lengths with ShadowMediaPlayer
 * through track(), opens a screen, and then advances the main looper's fake clock with idle or
 * idleFor. This lets playback, progress and end-of-track handling run without real waiting.
 * PlayerManager and MusicPlayerManager are read as singletons after each step, and signIn() sets
 * the shared UserManager user and bed before a page is opened. Tests that reach the network start
 * CloudServer first and stop it at the end.
 */
package com.cyrolix.smartbed.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.StandIns;
import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.frontpage.fragment.SleepFragment;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.MusicBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.function.fragment.WhiteNoiseFragment;
import com.cyrolix.smartbed.function.fragment.YJFSFragment;
import com.cyrolix.smartbed.function.fragment.YJMFragment;
import com.cyrolix.smartbed.function.fragment.YJZMFragment;
import com.cyrolix.standin.cloud.CloudServer;
import com.pili.pldroid.player.PlayerState;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.BedStandIn;
import unnamed.JsonUtils;
import unnamed.MusicPlayerManager;
import unnamed.PlayerManager;
import unnamed.UrlUtils;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class SleepAidTest {

    /**
     * Builds a track bean and registers its length, with no loading delay, for the URL that
     * UrlUtils.toMusicUrl makes of it, so the shadow media player can prepare and play it. The
     * registration is keyed by that converted URL, not the raw one, and some tests call this only
     * for the registration and drop the bean.
     */
    static MusicBean track(String name, String url, int millis) {
        MusicBean bean = new MusicBean();
        bean.music_name = name;
        bean.music_url = url;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UrlUtils.toMusicUrl(url)), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return bean;
    }

    @Test
    public void theMeditationPlayerWaitsForATapPlaysToTheEndAndLetsGo() {
        // 90 000 ms gives a total of 01:30; the screen reads the track from the JSON in the "obj"
        // extra.
        MusicBean bean = track("Body scan", "music/6.mp3", 90_000);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ZhengNianDetailActivity.class)
                .putExtra("obj", JsonUtils.toJson(bean));
        ActivityController<ZhengNianDetailActivity> controller = Robolectric.buildActivity(ZhengNianDetailActivity.class, open).setup();
        ZhengNianDetailActivity screen = controller.get();
        // After this idle the track is prepared but paused, waiting for a tap.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Body scan", screen.tv_title.getText().toString());
        assertEquals(PlayerState.PAUSED, PlayerManager.getInstance().getPlayerState());

        screen.img_pause.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getPlayerState());
        assertEquals("01:30", screen.tv_total.getText().toString());
        assertEquals("00:30", screen.tv_current.getText().toString());
        // Progress runs from 0 to 1000: 30 of 90 seconds is a third of 1000, shown as 333.
        assertEquals(333, screen.progress_bar.getProgress());

        // The second tap pauses; the third resumes from 00:30.
        screen.img_pause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerState.PAUSED, PlayerManager.getInstance().getPlayerState());
        screen.img_pause.performClick();
        // 30 s already played plus 61 s passes the 90 s end, so the bar stops full and the clock
        // rests at the total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1000, screen.progress_bar.getProgress());
        assertEquals("01:30", screen.tv_current.getText().toString());

        // The player is released through the screen's lifecycle, so the state is read only after
        // destroy has run.
        controller.pause().stop().destroy();
        assertEquals(PlayerState.IDLE, PlayerManager.getInstance().getPlayerState());
    }

    @Test
    public void aMeditationTrackTappedWhileItLoadsPlaysOnceLoaded() {
        MusicBean bean = new MusicBean();
        bean.music_name = "Body scan";
        bean.music_url = "music/6.mp3";
        // the track takes two seconds to load
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UrlUtils.toMusicUrl(bean.music_url)), new ShadowMediaPlayer.MediaInfo(90_000, 2_000));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ZhengNianDetailActivity.class)
                .putExtra("obj", JsonUtils.toJson(bean));
        ActivityController<ZhengNianDetailActivity> controller = Robolectric.buildActivity(ZhengNianDetailActivity.class, open).setup();
        // With a 2 s load still pending after setup, the player has not left IDLE, unlike the
        // first test where loading is immediate.
        assertEquals(PlayerState.IDLE, PlayerManager.getInstance().getPlayerState());

        controller.get().img_pause.performClick();
        // 3 s covers the 2 s load; the tap made while loading is kept, and playback starts once
        // the track is prepared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getPlayerState());
        controller.pause().stop().destroy();
    }

    /**
     * Returns the first fragment of the given type that the manager holds, failing the test with
     * the type's name when none is attached. Only one level is searched, so nested pages need the
     * parent's child manager.
     */
    static <T> T page(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static YouLikesActivity open(String tab) {
        // The "obj" extra picks the page: in these tests "0" shows YJZMFragment, "1" YJFSFragment
        // and "3" YJMFragment.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YouLikesActivity.class).putExtra("obj", tab);
        return Robolectric.buildActivity(YouLikesActivity.class, open).setup().get();
    }

    /**
     * Sets the signed-in user on the singleton UserManager and either a bed or null; passing null
     * also clears a bed left by an earlier test.
     */
    static void signIn(boolean withBed) {
        UserInfoBean user = new UserInfoBean();
        user.phone = "13800000001";
        UserManager.getInstance().setUserInfo(user);
        BedInfo bed = null;
        if (withBed) {
            bed = new BedInfo();
            bed.device_id = "KSWF04S000000101";
        }
        UserManager.getInstance().setBedInfo(bed);
    }

    @Test
    public void aWhiteNoiseTrackStartsAndStopsAndPureMusicMovesOn() throws InterruptedException {
        CloudServer.start();
        signIn(true);
        // the stand-in numbers its tracks: pure music 1-2, white noise 3-5
        for (int id = 1; id <= 5; id++) {
            track("", "music/" + id + ".mp3", 60_000);
        }
        YouLikesActivity likes = open("0");
        YJZMFragment aid = page(likes.getSupportFragmentManager(), YJZMFragment.class);
        // The track lists arrive from CloudServer off the main thread, so the test waits for them
        // before touching the list.
        BiologicalAgeTest.await(() -> aid.whiteNoiseList != null);
        WhiteNoiseFragment noise = page(aid.getChildFragmentManager(), WhiteNoiseFragment.class);
        // A RecyclerView creates item views only when laid out; without measure and layout,
        // getChildAt would return null.
        noise.musicList.measure(0, 0);
        noise.musicList.layout(0, 0, 1080, 1920);
        // Child 1 is the second white-noise item, matching index 1 of whiteNoiseList.
        StandIns.tap(noise.musicList.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerState.PLAYING, MusicPlayerManager.getInstance().getPlayerState());
        assertTrue(aid.whiteNoiseList.get(1).selected);
        // 5 s of fake time moves the 60 s track to 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:05", aid.tv_current.getText().toString());

        aid.img_stop.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerState.PAUSED, MusicPlayerManager.getInstance().getPlayerState());

        // a pure music track that ends gives way to the next
        aid.playPureMusic("music/1.mp3");
        // 61 s passes the 60 s length of music/1.mp3, so its completion selects the second
        // pure-music entry and MusicPlayerManager keeps playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(aid.pureMusicList.get(1).selected);
        assertEquals(PlayerState.PLAYING, MusicPlayerManager.getInstance().getPlayerState());
        CloudServer.stop();
    }

    @Test
    public void playResumesThePureMusicTrackAfterTheMusicWasStopped() throws InterruptedException {
        CloudServer.start();
        signIn(true);
        for (int id = 1; id <= 5; id++) {
            track("", "music/" + id + ".mp3", 60_000);
        }
        YouLikesActivity likes = open("0");
        YJZMFragment aid = page(likes.getSupportFragmentManager(), YJZMFragment.class);
        BiologicalAgeTest.await(() -> aid.whiteNoiseList != null);
        aid.playPureMusic("music/2.mp3");
        shadowOf(Looper.getMainLooper()).idle();
        // a yoga video stops the music
        MusicPlayerManager.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();

        // After the outside stop, img_pause restarts the track still selected in pureMusicList,
        // music/2.mp3 at index 1.
        aid.img_pause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerState.PLAYING, MusicPlayerManager.getInstance().getPlayerState());
        assertTrue(aid.pureMusicList.get(1).selected);
        CloudServer.stop();
    }

    @Test
    public void theYogaVideosLieSideBySideAndATapChoosesOne() throws InterruptedException {
        CloudServer.start();
        // No bed is needed to browse the yoga videos.
        signIn(false);
        YouLikesActivity likes = open("3");
        // the screen colours its texts light, so it is dark
        assertEquals(likes.getColor(R.color.color_1C2C64), ((ColorDrawable) likes.getWindow().getDecorView().getBackground()).getColor());
        YJMFragment yoga = page(likes.getSupportFragmentManager(), YJMFragment.class);
        yoga.recyclerView.measure(0, 0);
        // Laid out 1080 wide and 200 high so that item views exist; child 1 is the second video.
        yoga.recyclerView.layout(0, 0, 1080, 200);
        StandIns.tap(yoga.recyclerView.getChildAt(1));
        assertEquals(likes.getString(R.string.yky_supine), yoga.tv_title_big.getText().toString());
        CloudServer.stop();
    }

    @Test
    public void aRelaxSceneGoesToTheBedOnlyWithABed() throws InterruptedException {
        CloudServer.start();
        // BedStandIn keeps beds and received commands across tests, so it is reset before one bed
        // is registered under the device id that signIn(true) uses.
        BedStandIn.reset();
        BedStandIn.addBed("SmartBed", "AA:BB:CC:DD:EE:01", "KSWF04S000000101", "3");
        signIn(false);
        YouLikesActivity likes = open("1");
        YJFSFragment relax = page(likes.getSupportFragmentManager(), YJFSFragment.class);
        // Without a bed on the user, the tap only shows the connect tip.
        relax.img_start.performClick();
        assertEquals(likes.getString(R.string.edit_connect_tip), ShadowToast.getTextOfLatestToast());

        signIn(true);
        // Idle runs anything posted by the sign-in before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        relax.img_start.performClick();
        // The command goes out off the main thread, so the test polls the commands recorded for
        // that device.
        BiologicalAgeTest.await(() -> !BedStandIn.commands("KSWF04S000000101").isEmpty());
        String sent = BedStandIn.commands("KSWF04S000000101").get(0);
        // The payload is the last space-separated field of the recorded command, hex-encoded; once
        // decoded it must name the one_key_relax scene.
        assertTrue(new String(BedStandIn.unhex(sent.substring(sent.lastIndexOf(' ') + 1))).contains("one_key_relax"));
        // After sending, the start button stops taking taps.
        assertFalse(relax.img_start.isClickable());
        CloudServer.stop();
    }

    @Test
    public void theHomeTilesOpenTheSleepAidPagesTheBiologicalAgeAndTheArticles() throws InterruptedException {
        CloudServer.start();
        signIn(false);
        // Saved before MainActivity is built, so the home page starts with this tile order.
        unnamed.SpUtils.put(RuntimeEnvironment.getApplication(), "function_sort_list", "2-10-8-9-12-14");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SleepFragment home = (SleepFragment) main.fragments.get(MainActivity.TAB_SLEEP);
        // Tiles load asynchronously; seven are expected from this saved order.
        BiologicalAgeTest.await(() -> home.functionAdapter.getItemCount() == 7);
        home.functionRecy.measure(0, 0);
        // A 10 000-pixel height lays out every tile, so getChildAt reaches the first five.
        home.functionRecy.layout(0, 0, 1080, 10000);
        Class<?>[] screens = {YouLikesActivity.class, YouLikesActivity.class, YouLikesActivity.class, BiologicalAgeActivity.class, SelectLibraryActivity.class};
        // relax, after drinking and yoga are the sleep aid's pages 1, 2 and 3
        String[] pages = {"1", "2", "3", null, "0"};
        // getNextStartedActivity removes each Intent from the queue, so every round sees only its
        // own tap. BiologicalAgeActivity gets no "obj" extra, hence the null.
        for (int i = 0; i < screens.length; i++) {
            home.functionRecy.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(pages[i], next.getStringExtra("obj"));
        }
        CloudServer.stop();
    }
}
