/*
 * Tests the home screens after login, backed by a local CloudServer that starts fresh before each
 * test and stops after it. The second-generation MainActivity is reached through open(). The
 * first-generation home is built from the intent that LoginActivity starts in
 * logInToTheFirstGeneration. Replies from the server arrive asynchronously, so await and click
 * advance the main looper until the expected state shows. Reflection reaches private CloudState
 * members to read what the server holds, or to change the signed-in account's bed before a screen
 * loads.
 */
package com.cyrolix.smartbed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.v2.My2Activity;
import com.cyrolix.smartbed.activity.v2.SleepDataDetail2Activity;
import com.cyrolix.smartbed.bean.FunctionBean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.frontpage.activity.MainEditFunctionActivity;
import com.cyrolix.smartbed.frontpage.fragment.MineFragment;
import com.cyrolix.smartbed.frontpage.fragment.RemoteFragment;
import com.cyrolix.smartbed.frontpage.fragment.SleepFragment;
import com.cyrolix.smartbed.function.DoubleRealTimeDataActivity;
import com.cyrolix.smartbed.function.YouLikesActivity;
import com.cyrolix.smartbed.login.Screens;
import com.cyrolix.smartbed.mine.AlarmClockListActivity;
import com.cyrolix.smartbed.mine.HelpFankuiActivity;
import com.cyrolix.smartbed.mine.HitSnoringActivity;
import com.cyrolix.smartbed.mine.PersonalInfoNewActivity;
import com.cyrolix.smartbed.mine.SleepPrivacyActivity;
import com.cyrolix.smartbed.report.SleepDiaryDayActivity;
import com.cyrolix.standin.cloud.CloudServer;
import com.cyrolix.standin.cloud.CloudState;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.DialogHelper;
import unnamed.SpUtils;
import unnamed.UserManager;

/** The main screen after login: four tabs, the day's score and the tiles of the sleep tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The account saved in setUp, used to look up its nights, its bed and the first-generation
     * login.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        // Started before the user is saved, so every screen built in a test finds the server up.
        CloudServer.start();
        UserInfoBean user = new UserInfoBean();
        user.phone = PHONE;
        // Stored through UserManager so MainActivity opens as this signed-in account.
        UserManager.getInstance().saveUser(user);
    }

    @After
    public void tearDown() {
        // Each test gets a new server state; the seed swap in the abnormal-night test also depends
        // on this stop and start.
        CloudServer.stop();
    }

    /**
     * Up to 300 rounds, each moving the looper clock 20 ms and sleeping 10 ms of real time: about
     * 6 s of looper time and at least 3 s of wall time for replies from other threads to land.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails with "no reply" instead of passing
        // silently.
        assertTrue("no reply", done.getAsBoolean());
    }

    /** ButterKnife drops a click until the main looper has run its re-enable, so each click idles. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView tiles(SleepFragment sleep) {
        // measure(0, 0) measures with no limit in either direction, and the 10000-pixel height
        // lets every tile get a child view for getChildAt.
        sleep.functionRecy.measure(0, 0);
        sleep.functionRecy.layout(0, 0, 1080, 10000);
        return sleep.functionRecy;
    }

    private static MainActivity open() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SleepFragment sleep = (SleepFragment) main.fragments.get(MainActivity.TAB_SLEEP);
        // The day's score and the home data come in separate replies, and both must have arrived
        // before a test reads them.
        await(() -> sleep.sleepDay != null && sleep.manPageInfo != null);
        return main;
    }

    @Test
    public void theSleepTabShowsTheDaysScoreItsTilesOpenTheirFunctionsAndTheTabsSwitch() throws Exception {
        MainActivity main = open();
        SleepFragment sleep = (SleepFragment) main.fragments.get(MainActivity.TAB_SLEEP);
        // The private sleepDayV7(phone, date) gives the night the server holds, here for the date
        // that CloudState.date(-1) returns.
        Method day = CloudState.class.getDeclaredMethod("sleepDayV7", String.class, String.class);
        day.setAccessible(true);
        JsonObject night = (JsonObject) day.invoke(CloudServer.state(), PHONE, CloudState.date(-1));
        // The ring shows the night's sleep_grade as it stands in the server's data.
        assertEquals(night.get("sleep_grade").getAsString(), sleep.tvGrade.getText().toString());
        // the home data reached the tab as event 9: the account's bed
        assertEquals("KSWF04S000000101", sleep.manPageInfo.bed_info.device_id);

        // the first run's eight tiles and the sort row; the first tile opens the sleep-aid music
        assertEquals(9, sleep.functionAdapter.getItemCount());
        click(tiles(sleep).getChildAt(0));
        Intent aid = shadowOf(main).getNextStartedActivity();
        assertEquals(YouLikesActivity.class.getName(), aid.getComponent().getClassName());
        // The sleep-aid tile passes "0" under "obj".
        assertEquals("0", aid.getStringExtra("obj"));

        // On the mine tab the bed id is shortened: for KSWF04S000000101 the last nine characters
        // are 000000101 and characters five to seven are 04S.
        click(main.findViewById(R.id.ll_mine));
        assertEquals(MainActivity.TAB_MINE, main.vpMain.getCurrentItem());
        assertTrue(main.findViewById(R.id.ll_mine).isSelected());
        // the bed's id, its last nine characters with the fifth to seventh in brackets
        assertEquals("ID:000000101 (04S)", ((MineFragment) main.fragments.get(MainActivity.TAB_MINE)).tv_deviceid.getText().toString());
        click(main.findViewById(R.id.ll_remote));
        assertEquals(MainActivity.TAB_REMOTE, main.vpMain.getCurrentItem());
        // Goes back to the sleep tab before its score ring is tapped.
        click(main.findViewById(R.id.ll_shuiba));
        // a tap on the score ring turns to the report tab
        click(sleep.getView().findViewById(R.id.progress_rela));
        // The ring tap, like the tab bar, moves the pager and marks the report tab's button as
        // selected.
        assertEquals(MainActivity.TAB_REPORT, main.vpMain.getCurrentItem());
        assertTrue(main.findViewById(R.id.ll_report).isSelected());
    }

    @Test
    public void aUserWithNoBedHasNoneOnTheHome() throws Exception {
        // unselect(phone, null) clears the account's bed on the server before the home first
        // loads.
        Method unselect = CloudState.class.getDeclaredMethod("unselect", String.class, String.class);
        unselect.setAccessible(true);
        unselect.invoke(CloudServer.state(), PHONE, null);
        MainActivity main = open();
        // the home data names no bed (an empty device_id): none is kept, the remote tab offers to add one
        assertEquals("", ((SleepFragment) main.fragments.get(MainActivity.TAB_SLEEP)).manPageInfo.bed_info.device_id);
        // An empty device_id is not kept as the account's bed, so getBedInfo stays null.
        assertEquals(null, UserManager.getInstance().getBedInfo());
        click(main.findViewById(R.id.ll_remote));
        // The remote tab shows its empty view, which offers to add a bed.
        assertEquals(View.VISIBLE, ((RemoteFragment) main.fragments.get(MainActivity.TAB_REMOTE)).ll_emptyView.getVisibility());
    }

    @Test
    public void anAbnormalNightAsksOnceThatDayAndTheAnswerReachesTheCloud() throws Exception {
        // a seed whose last night's heart beats 20 a minute faster: above the normal range
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/com/cyrolix/standin/cloud/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // The seed's first night is edited: each heart value goes up by 20, so a 60 becomes 80.
        JsonObject night = seed.getAsJsonArray("nights").get(0).getAsJsonObject();
        JsonArray heart = new JsonArray();
        night.getAsJsonArray("heart").forEach(h -> heart.add(h.getAsInt() + 20));
        night.add("heart", heart);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // The server is restarted on the edited seed via the smartbed.seed property. The property
        // and the temporary file are removed right after start, so the server must read the seed
        // during start and later tests get the default seed.
        CloudServer.stop();
        System.setProperty("smartbed.seed", file.toString());
        CloudServer.start();
        System.clearProperty("smartbed.seed");
        Files.delete(file);

        MainActivity main = open();
        SleepFragment sleep = (SleepFragment) main.fragments.get(MainActivity.TAB_SLEEP);
        // The most recent dialog is the abnormal-night question raised by the home load.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(sleep.sleepDay.abnormal_pushing_text, ((TextView) popup.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(sleep.sleepDay.abnormal_pushing_prompt, ((TextView) popup.findViewById(R.id.tv_tishi)).getText().toString());
        ((TextView) popup.findViewById(R.id.et_feedback)).setText("Had coffee late");
        // The answer is sent asynchronously, so the private feedback list is polled below until it
        // holds one entry.
        click(popup.findViewById(R.id.tv_confirm));
        Field sent = CloudState.class.getDeclaredField("feedback");
        sent.setAccessible(true);
        List<?> feedback = (List<?>) sent.get(CloudServer.state());
        await(() -> feedback.size() == 1);
        assertEquals("Had coffee late", ((JsonObject) feedback.get(0)).get("feedback_text").getAsString());

        // the day read again the same day asks no more
        SleepDayV7 before = sleep.sleepDay;
        sleep.refreshSleepData();
        // Waits for a new day object, which shows the re-read has finished.
        await(() -> sleep.sleepDay != before);
        // reduce keeps the last shown dialog that has a feedback field; if it is still the first
        // popup, no second question was raised that day.
        assertEquals(popup, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.et_feedback) != null).reduce((a, b) -> b).get());
    }

    @Test
    public void theLoadingDialogGoesAfterADiarySave() throws Exception {
        MainActivity main = open();
        // "obj" carries the date of the diary to open, the same night the home shows.
        SleepDiaryDayActivity day = Robolectric.buildActivity(SleepDiaryDayActivity.class, new Intent().putExtra("obj", CloudState.date(-1))).setup().get();
        await(() -> day.diary != null);
        day.SleepRecycleView.measure(0, 0);
        // Laid out by hand so that child 1 exists to be tapped.
        day.SleepRecycleView.layout(0, 0, 1080, 1920);
        // Tapping the row and the fatigue answer gives the diary something to save before submit.
        click(day.SleepRecycleView.getChildAt(1).findViewById(R.id.parent));
        click(day.findViewById(R.id.img_fatigue_agree));
        // Submit is not followed by an idle; await drives the looper until the save finishes the
        // screen.
        day.tv_submite.performClick();
        await(day::isFinishing);
        // the sleep tab reads the day's diary again behind the activity's loading dialog, which then goes
        await(() -> !main.loadingDialog.isShowing());
    }

    @Test
    public void theSortRowOpensTheSortScreenAndTheSavedOrderComesBack() throws Exception {
        MainActivity main = open();
        SleepFragment sleep = (SleepFragment) main.fragments.get(MainActivity.TAB_SLEEP);
        RecyclerView grid = tiles(sleep);
        click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.function_sort));
        // The sort row starts its screen for a result, which receiveResult answers below.
        ShadowActivity.IntentForResult sort = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainEditFunctionActivity.class.getName(), sort.intent.getComponent().getClassName());

        // what the sort screen saves
        SpUtils.put(main, "function_sort_list", "12-9-1-14");
        shadowOf(main).receiveResult(sort.intent, Activity.RESULT_OK, null);
        // The result reaches the fragment on the looper, so the list is rebuilt before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, sleep.functionAdapter.getItemCount());
        FunctionBean first = sleep.functionAdapter.functions.get(0);
        assertEquals(12, first.getFunctionType());
    }

    @Test
    public void theFirstGenerationHomeOpensTheNightsDetailAndThePersonalPage() throws Exception {
        LoginActivity login = logInToTheFirstGeneration();
        // three unread messages counted by the push receivers badge the mail icon
        SpUtils.put(login, "mail_number", 3);
        // The home is built from the intent the login started, so it gets whatever extras the
        // login passed on.
        MainActivityOneGen home = Robolectric.buildActivity(MainActivityOneGen.class, Screens.nextStarted(login)).setup().get();
        assertEquals(View.VISIBLE, home.badgeView.getVisibility());
        assertEquals("3", home.badgeView.getText().toString());

        // the account has no pad thickness yet ("--"): the detail screen asks for weight and thickness, not to bind a bed
        Screens.click(home, R.id.tv_sleep_report);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(SleepDataDetail2Activity.class.getName(), detail.getComponent().getClassName());
        // The two-second idle lets the detail screen load the account before its dialog is
        // checked.
        Robolectric.buildActivity(SleepDataDetail2Activity.class, detail).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(DialogHelper.gobindDialog.isShowing());
        // The dialog has no bind-a-bed text line, so it is the weight and thickness question.
        assertNull(DialogHelper.gobindDialog.findViewById(R.id.tv_words)); // no "Please bind a bed first"

        // online, the personal page opens on the smart-mode login's user and stays: no login screen
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        // Marks the active network as having internet, since the personal page opens its content
        // only online.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        Screens.click(home, R.id.iv_main_my);
        Intent my = shadowOf(home).getNextStartedActivity();
        assertEquals(My2Activity.class.getName(), my.getComponent().getClassName());
        My2Activity page = Robolectric.buildActivity(My2Activity.class, my).setup().get();
        // Nothing started means the page did not send the user to a login screen.
        assertNull(shadowOf(page).getNextStartedActivity());
        // The page shows the smart-mode account's sleep period, which starts at 22:30.
        assertTrue(page.tvDuringTime.getText().toString().startsWith("22:30"));
    }

    @Test
    public void theFirstGenerationHomesGuideShowsEachStepsButtonAndGotItLoadsTheHome() throws Exception {
        LoginActivity login = logInToTheFirstGeneration();
        MainActivityOneGen home = Robolectric.buildActivity(MainActivityOneGen.class, Screens.nextStarted(login)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The guide popup is shown after a short delay on a new home, so the looper is moved 200
        // ms first.
        assertTrue(home.popupWindow.isShowing());
        // until the guide closes, the home loads nothing
        assertFalse(home.getScore().matches("\\d+"));

        // each step shows its own button within the full-screen guide: Next, Next, Got it
        int[] buttons = {R.id.bt_confirm_1, R.id.bt_confirm_2, R.id.bt_confirm_3};
        for (int i = 0; i < buttons.length; i++) {
            for (int other : buttons) {
                View button = home.popupWindow.getContentView().findViewById(other);
                // A button counts as showing only if it is shown and has some area on screen, so a
                // button outside the popup's bounds fails the check.
                assertEquals(other == buttons[i], button.isShown() && button.getGlobalVisibleRect(new Rect()));
            }
            // The last button, "Got it", closes the guide and starts the home's load.
            click(home.popupWindow.getContentView().findViewById(buttons[i]));
        }
        assertFalse(home.popupWindow.isShowing());
        await(() -> home.getScore().matches("\\d+"));
    }

    /** Cancel tapped on a pushed question just after its chat button: the chat's late close of the question finds it gone. */
    @Test
    public void theFirstGenerationQuestionCancelledRightAfterItsChatLeavesTheHomeRunning() throws Exception {
        LoginActivity login = logInToTheFirstGeneration();
        ActivityController<MainActivityOneGen> controller = Robolectric.buildActivity(MainActivityOneGen.class, Screens.nextStarted(login)).setup();
        MainActivityOneGen home = controller.get();
        // A new intent with aim "question" brings up the pushed question as dialog2.
        controller.newIntent(new Intent().putExtra("aim", "question").putExtra("words", "How did you sleep?").putExtra("date", "2024-05-09"));
        View question = home.dialog2.getWindow().getDecorView();
        // The chat tap is followed at once by cancel, before the chat's own delayed close of the
        // question runs.
        question.findViewById(R.id.tv_go_im).performClick();
        question.findViewById(R.id.iv_result_cancel).performClick();
        // One second of looper time lets that late close run against a question already closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(home.dialog2);
        assertFalse(home.isFinishing());
    }

    /** Logs in on the first generation's login screen, which then starts its home. */
    private static LoginActivity logInToTheFirstGeneration() throws Exception {
        // Resets the shared screen helper so nextStarted sees only this login's start.
        Screens.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.et_login_LoginName, PHONE);
        Screens.type(login, R.id.et_login_Password, "abc12345");
        ((CheckBox) login.findViewById(R.id.cb_reg_protocol)).setChecked(true);
        Screens.click(login, R.id.btn_login_Login);
        return login;
    }

    private static void layOut(View view) {
        // Exact specs size the view to a 1080 by 1920 screen, so its lists create child views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theMineMenusAndTheMoreTileOpenTheirScreens() throws Exception {
        MainActivity main = open();
        SleepFragment sleep = (SleepFragment) main.fragments.get(MainActivity.TAB_SLEEP);
        View mine = main.fragments.get(MainActivity.TAB_MINE).getView();
        // The menus and the screens they open are paired by index.
        int[] menus = {R.id.ll_alarm_clock, R.id.personalinfo_rela, R.id.ll_help, R.id.ll_sleep_privacy};
        Class<?>[] screens = {AlarmClockListActivity.class, PersonalInfoNewActivity.class, HelpFankuiActivity.class, SleepPrivacyActivity.class};
        for (int i = 0; i < menus.length; i++) {
            click(mine.findViewById(menus[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // the home data's bed is kept (no login ran in this process), so the anti-snore screen opens
        // and reads the level from the home data it is handed
        click(mine.findViewById(R.id.ll_anti_snore_level));
        Intent level = shadowOf(main).getNextStartedActivity();
        HitSnoringActivity snoring = Robolectric.buildActivity(HitSnoringActivity.class, level).setup().get();
        assertEquals(sleep.manPageInfo.bed_info.anti_snore_level, snoring.antiSnoreLevel);

        // the last tile lists the other functions; live readings of the two-person bed (bed_mode 3)
        click(tiles(sleep).getChildAt(7));
        View more = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's views are laid out by hand so its list has children to read and tap.
        layOut(more);
        RecyclerView functions = more.findViewById(R.id.more_function_recy);
        // light names on the popup's dark ground
        assertEquals(0xFFFFFFFF, ((android.widget.TextView) functions.getChildAt(2).findViewById(R.id.item_function)).getCurrentTextColor());
        // The third entry opens the live readings of the two-person bed.
        click(functions.getChildAt(2));
        assertEquals(DoubleRealTimeDataActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
