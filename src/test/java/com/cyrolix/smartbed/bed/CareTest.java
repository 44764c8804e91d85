/*
 * Runs the care features end to end under Robolectric: following by QR code or phone, care
 * requests and their answers, nicknames, sleep reports, the add page's set-up path and the
 * cared-for bed's remote. Each test sets who is acting, either with session (a cloud login written
 * to SPUtils) or signIn (a user in UserManager), and switches accounts the same way before
 * building the next screen. It then clicks views and uses await to poll the main looper until
 * asynchronous replies reach adapters, fields or started intents. Helpers build on each other:
 * requestCare drives the add and result pages, agreeToRequest answers on the "1" tab, and friends,
 * page, row and shownRow locate lists and rows. setUp and tearDown bracket every test, so no test
 * depends on state left by another.
 */
package com.cyrolix.smartbed.bed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.login.Screens;
import com.cyrolix.smartbed.StandIns;
import com.cyrolix.smartbed.activity.MyAttentionActivity;
import com.cyrolix.smartbed.activity.v2.NewAuthActivity;
import com.cyrolix.smartbed.activity.v2.NickSetActivity;
import com.cyrolix.smartbed.activity.v2.auth.QRAuthorizationActivity;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bed.fragment.CloudLoveReportDialyFragment;
import com.cyrolix.smartbed.bed.fragment.CloudLoveReportMonthFragment;
import com.cyrolix.smartbed.bed.fragment.LoveMyFragment;
import com.cyrolix.smartbed.bed.fragment.MyLoveFragment;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.presenter.newyear.AttentionOnePresenter;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.secondhttp.AliClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.AttentionOneView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BedStandIn;
import unnamed.AppConstants;
import unnamed.JsonUtils;
import unnamed.SpUtils;
import unnamed.UserManager;

/** Care: following people, their reports, and the remote of a cared-for bed, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CareTest {

    @Before
    public void setUp() {
        // Paired with StandIns.stop in tearDown, so each test starts with StandIns freshly
        // started.
        StandIns.start();
    }

    @After
    public void tearDown() {
        // lets ButterKnife take clicks again after a test's last click
        shadowOf(Looper.getMainLooper()).idle();
        // Beds added with BedStandIn.addBed in one test are reset here before StandIns stops, so a
        // later test adding the same ids is not affected by them.
        BedStandIn.reset();
        StandIns.stop();
    }

    /**
     * Polls at most 3000 rounds, each running the main looper's queued tasks and then sleeping 10
     * ms, which is roughly 30 s of sleep before failing. Idling lets replies posted to the main
     * thread run. Sleeping gives work on other threads time to finish. The condition is checked
     * once more after the loop, so a condition that becomes true in the last round still passes.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before each round, so a condition that already holds returns
        // without idling at all.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The two accounts every relation in these tests is built between; session and signIn both
     * take them.
     */
    private static final String A = "13800000001";
    private static final String B = "13800000002";

    /** A cloud session of phone, as the login leaves it: token, account and bed in the settings. */
    private static void session(String phone) throws InterruptedException {
        // Signs in through StandIns, then stores the reply's token, the phone and the bed's device
        // id under the keys the cloud calls in these tests read. A later test reads "deviceid2"
        // back to find A's bed.
        LoginRespons reply = StandIns.signIn(phone);
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "alitoken", reply.token);
        SPUtils.put(app, "loginname2", phone);
        SPUtils.put(app, "deviceid2", reply.bed_info.device_id);
    }

    /** The attention list's screen: gets the cloud's replies and keeps the list shown. */
    public static class Attentions implements AttentionOneView {
        /**
         * The presenter reports back to this object, since it is built with this as its view. A
         * new Attentions is made per wait, so no state carries over between waits.
         */
        final AttentionOnePresenter presenter = new AttentionOnePresenter(RuntimeEnvironment.getApplication(), this);
        /**
         * Event types in arrival order, duplicates kept; the tests only ask whether a type is
         * present.
         */
        final List<Integer> events = new ArrayList<>();
        /**
         * Stays null until the presenter's first refreshList, so a null here means no reply has
         * arrived yet.
         */
        JSONArray shown;

        /**
         * EventBus calls this for every MessageEvent posted while the object is registered, by
         * default on the posting thread. It records the type before handing the event on, so a
         * test can wait for a type even if the presenter ignores that event.
         */
        @Subscribe
        public void requestData(MessageEvent event) {
            events.add(event.getEventType());
            presenter.requestData(event);
        }

        public void refreshList(JSONArray careInfos) {
            shown = careInfos;
        }

        /**
         * Both callbacks are left empty; the tests read only shown and events.
         */
        public void showNoList(boolean empty) {
        }

        public void forwardCare() {
        }
    }

    /** The relations phone follows, as the attention list gets them. */
    private static JSONArray attentions(String phone) throws InterruptedException {
        // The screen is registered before getMyAttention is called, so the reply's event cannot
        // arrive unseen. It is unregistered afterwards so it stops forwarding later events to its
        // presenter. The result may be empty; one test asserts a length of 0.
        Attentions screen = new Attentions();
        EventBus.getDefault().register(screen);
        AliFunction.getMyAttention(RuntimeEnvironment.getApplication(), phone);
        await(() -> screen.shown != null);
        EventBus.getDefault().unregister(screen);
        return screen.shown;
    }

    private static String decode(Bitmap code) throws Exception {
        // One int per pixel, so a 300 by 300 code needs 90000 entries.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // The stride equals the width, so each row of the bitmap lands right after the previous
        // one in the array.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing reads luminance from these ARGB values. If no code is found, decode throws, and
        // the test fails at that point.
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        // a drawn code, not a photo: read it whole (the logo over its middle can hide an alignment pattern)
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void bedIsAuthorisedByItsQrCodeAndGivenANickname() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        session(A);
        // The serve_tag given here must come back unchanged inside the decoded code.
        Intent show = new Intent(app, QRAuthorizationActivity.class).putExtra("serve_tag", "1,2");
        QRAuthorizationActivity qr = Robolectric.buildActivity(QRAuthorizationActivity.class, show).setup().get();
        // The code image is set asynchronously, so the test waits for a drawable before reading
        // it.
        await(() -> qr.qrImage.getDrawable() != null);
        // The decoded text is itself a JSON object, and the checks below read its fields.
        JSONObject code = new JSONObject(decode(((BitmapDrawable) qr.qrImage.getDrawable()).getBitmap()));
        assertEquals("authorization", code.getString("qr_code"));
        assertEquals(A, code.getString("user_account"));
        // This is expected to be the bed that A's session carries.
        assertEquals("KSWF04S000000101", code.getString("device_id"));
        assertEquals("1,2", code.getString("serve_tag"));
        // exp is in seconds and is multiplied to milliseconds for the comparison, so an exp 180 s
        // ahead becomes 180000 ms ahead of now.
        assertTrue(code.getLong("exp") * 1000 > System.currentTimeMillis());

        // B scans it within its three minutes: B may now see A's bed
        session(B);
        // Registered before the call so that the event type 164 posted for the reply is recorded.
        Attentions scanner = new Attentions();
        EventBus.getDefault().register(scanner);
        // The request is rebuilt from the decoded fields, with B as applicant and A as the one
        // replying, as a scan would send it.
        AliClient.qrCodeAuthorization(app, "apply_account=" + B + "&reply_account=" + A + "&device_id=" + code.getString("device_id")
                + "&exp=" + code.getLong("exp") + "&serve_tag=" + code.getString("serve_tag") + "&qr_code=authorization");
        await(() -> scanner.events.contains(164));
        EventBus.getDefault().unregister(scanner);
        // B must now follow exactly one relation, and its be_focused_account must be A.
        JSONArray followed = attentions(B);
        assertEquals(1, followed.length());
        JSONObject relation = followed.getJSONObject(0);
        assertEquals(A, relation.getString("be_focused_account"));

        // The relation's id and current remarks are passed with from 3 and attentionMy false, the
        // same extras the nick helper uses for the follower's side.
        Intent nick = new Intent(app, NickSetActivity.class).putExtra("from", 3).putExtra("attentionMy", false)
                .putExtra("nick", relation.getString("focus_remarks")).putExtra("id", relation.getInt("id"));
        NickSetActivity set = Robolectric.buildActivity(NickSetActivity.class, nick).setup().get();
        set.nickEdit.setText("Mum's bed");
        set.findViewById(R.id.tv_save).performClick();
        // Saving finishes the page once the reply arrives, so finishing marks that the new name
        // has been stored.
        await(set::isFinishing);
        assertEquals("Mum's bed", attentions(B).getJSONObject(0).getString("focus_remarks"));

        // an unused code runs out after three minutes and offers a new one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals(View.VISIBLE, qr.refreshImage.getVisibility());
        assertEquals(qr.getString(R.string.qr_out_time), qr.lastTimeText.getText().toString());
    }

    @Test
    public void trackingRequestByPhoneIsSentAndTheAgreedPersonIsFollowed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        session(A);
        // A static flag that outlives a test, so it is set explicitly before NewAuthActivity is
        // built.
        AppConstants.pendingFlag = 0;
        NewAuthActivity ask = Robolectric.buildActivity(NewAuthActivity.class).setup().get();
        ask.phoneEdit.setText(B);
        ask.findViewById(R.id.tv_apply).performClick();
        await(ask::isFinishing);
        // Sending the request alone gives A nothing to follow yet.
        assertEquals(0, attentions(A).length());

        // B agrees, as the attention list answers a request
        session(B);
        Attentions replies = new Attentions();
        EventBus.getDefault().register(replies);
        // B answers A's request with 1, and the test waits for event type 164's counterpart here,
        // type 126, before checking the result.
        AliFunction.replyTrack(app, A, B, 1);
        await(() -> replies.events.contains(126));
        EventBus.getDefault().unregister(replies);
        // After B agrees, A's first followed relation is B.
        assertEquals(B, attentions(A).getJSONObject(0).getString("be_focused_account"));
    }

    private static void signIn(String phone) {
        // Unlike session, this only places a user with the phone in UserManager. It stores no
        // token or device id in the settings.
        UserInfoBean user = new UserInfoBean();
        user.phone = phone;
        UserManager.getInstance().setUserInfo(user);
    }

    /** The signed-in user searches phone on the add page and asks to care for them from its result page. */
    private static void requestCare(String phone) throws InterruptedException {
        // Drives the real path: search on the add page, check that the started intent carries the
        // phone, and build the result page from that same intent.
        AddFriendsActivity add = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        add.et_password.setText(phone);
        add.findViewById(R.id.tv_search).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent intent = shadowOf(add).getNextStartedActivity();
        assertEquals(phone, intent.getExtras().getString("phone"));
        SearchLoveResultActivity result = Robolectric.buildActivity(SearchLoveResultActivity.class, intent).setup().get();
        result.findViewById(R.id.tv_request_care).performClick();
        await(result::isFinishing);
        // The toast is checked after the page finishes, so a failed request, which leaves the page
        // open, fails the test at the await instead.
        assertEquals(result.getString(R.string.dialog_request_send), ShadowToast.getTextOfLatestToast());
    }

    /** The care lists of the signed-in user, on the tab given (0 whom I care for, 1 who cares for me). */
    private static ActivityController<CloudFriendsActivity> friends(String tab) {
        // The tab is chosen by the "obj" extra as a string. The controller is returned so callers
        // can pause, resume or destroy the lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudFriendsActivity.class).putExtra("obj", tab);
        return Robolectric.buildActivity(CloudFriendsActivity.class, intent).setup();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(CloudFriendsActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(RecyclerView list, int position, int id) {
        // The list is laid out at 1080 by 1920 before the lookup, because a RecyclerView that has
        // never been laid out has no bound view holders. A position outside the laid-out area has
        // no holder either, and the dereference then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The care page laid out on a phone's screen: the row shown at position, or a failure when the list shows none. */
    private static View shownRow(CloudLoveActivity love, int position) {
        View screen = love.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = love.rl_care.findViewHolderForAdapterPosition(position);
        assertTrue("the care list shows no row", row != null && row.itemView.getHeight() > 0 && row.itemView.isShown());
        return row.itemView;
    }

    /** The signed-in user agrees to the one request for them; their care lists stay open. */
    private static ActivityController<CloudFriendsActivity> agreeToRequest() throws InterruptedException {
        ActivityController<CloudFriendsActivity> controller = friends("1");
        LoveMyFragment loveMy = page(controller.get(), LoveMyFragment.class);
        await(() -> loveMy.adapter.getItems().size() == 1);
        // The row is looked up through a fresh layout each time, because the adapter's contents
        // change between lookups.
        StandIns.tap(row(loveMy.recyclerView, 0, R.id.tv_agree));
        await(() -> loveMy.adapter.getItems().size() == 1 && loveMy.adapter.getItems().get(0).type == 4);
        ShadowDialog.getLatestDialog().dismiss();
        // an agreed request no longer offers agree and refuse
        assertFalse(row(loveMy.recyclerView, 0, R.id.tv_agree).isShown());
        assertFalse(row(loveMy.recyclerView, 0, R.id.tv_reject).isShown());
        return controller;
    }

    @Test
    public void careRequestIsAgreedToThenCancelled() throws Exception {
        signIn(A);
        requestCare(B);

        signIn(B);
        ActivityController<CloudFriendsActivity> controller = agreeToRequest();
        CloudFriendsActivity friends = controller.get();
        LoveMyFragment loveMy = page(friends, LoveMyFragment.class);
        // The agreed row names A as the one who cares, and the tab's counter is formatted with
        // "1".
        assertEquals(A, loveMy.adapter.getItems().get(0).track_user_account);
        assertEquals(friends.getString(R.string.format_love_my, "1"), friends.tv_love_my.getText().toString());

        // the one who cares is opened from the list and no longer let care
        StandIns.tap(row(loveMy.recyclerView, 0, R.id.ll_parent));
        // Tapping the row's ll_parent starts the info page, which is built from that intent.
        Intent info = shadowOf(friends).getNextStartedActivity();
        LoverInfoActivity lover = Robolectric.buildActivity(LoverInfoActivity.class, info).setup().get();
        lover.findViewById(R.id.ll_delete).performClick();
        // Deleting asks in a dialog, and the confirm button there sends the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(lover::isFinishing);
        // Pausing and resuming the still-open lists makes them load again. The test then waits for
        // the empty list and a counter of "0".
        controller.pause().resume();
        await(() -> loveMy.adapter.getItems().isEmpty());
        assertEquals(friends.getString(R.string.format_love_my, "0"), friends.tv_love_my.getText().toString());
    }

    /** The signed-in user's name for the other one of a relation: followed (attentionMy) or following. */
    private static void nick(int relation, boolean attentionMy, String name) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NickSetActivity.class).putExtra("from", 3)
                .putExtra("attentionMy", attentionMy).putExtra("nick", "").putExtra("id", relation);
        NickSetActivity set = Robolectric.buildActivity(NickSetActivity.class, intent).setup().get();
        set.nickEdit.setText(name);
        set.findViewById(R.id.tv_save).performClick();
        await(set::isFinishing);
    }

    @Test
    public void eachSideKeepsItsNameForTheOtherAndTheAttentionListShowsIt() throws Exception {
        signIn(B);
        requestCare(A);
        signIn(A);
        ActivityController<CloudFriendsActivity> lists = agreeToRequest();
        LoveMyFragment loveMy = page(lists.get(), LoveMyFragment.class);
        // track_id from A's agreed row is the relation id that both nick calls use.
        int relation = loveMy.adapter.getItems().get(0).track_id;
        nick(relation, false, "Mum");
        nick(relation, true, "Son");
        // After a reload, A's row shows "Son", the name set with attentionMy true.
        lists.pause().resume();
        await(() -> "Son".equals(loveMy.adapter.getItems().get(0).tracked_index));

        // B's attention list names A as B does
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginname2", B);
        MyAttentionActivity attention = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        await(() -> attention.adapter.getItemCount() == 1);
        // B's single row shows "Mum", the name set with attentionMy false.
        assertEquals("Mum", ((android.widget.TextView) row(attention.recyclerView, 0, android.R.id.text1)).getText().toString());
    }

    @Test
    public void caredForPersonsDayAndMonthReportsShowTheirNights() throws Exception {
        signIn(B);
        requestCare(A);
        signIn(A);
        // A agrees to B's request, so B can care for A; the controller's lists stay open.
        agreeToRequest();

        // the care page lists A, whose card opens A's report
        signIn(B);
        Intent care = new Intent(RuntimeEnvironment.getApplication(), CloudLoveActivity.class).putExtra("obj", "0");
        CloudLoveActivity love = Robolectric.buildActivity(CloudLoveActivity.class, care).setup().get();
        await(() -> love.adapter.getItemCount() == 1);
        // the night's length reads in hours and minutes
        assertTrue(Screens.find(shownRow(love, 0), love.getString(R.string.minute)).isShown());
        StandIns.tap(shownRow(love, 0));
        Intent intent = shadowOf(love).getNextStartedActivity();
        // the day's reply is in before the pager builds its pages at the first layout, as a fast network's can be
        ActivityController<CloudLoveReportPreviewActivity> controller = Robolectric.buildActivity(CloudLoveReportPreviewActivity.class, intent).create().start().postCreate(null).resume();
        CloudLoveReportPreviewActivity preview = controller.get();
        await(() -> preview.sleepDay != null);
        // Only now is the window attached, so the first layout happens after sleepDay is set.
        controller.visible();
        // the pages take the screen's height; the day picker is a popup
        View root = preview.getWindow().getDecorView();
        // At 540 by 960 the pager must be taller than 480, half the height, so it cannot have
        // collapsed under the picker.
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 540, 960);
        assertTrue(preview.vpReport.getHeight() > 480);
        // The pager's fragments are taken by index: 0 is the day page and 1 is the month page.
        CloudLoveReportDialyFragment day = (CloudLoveReportDialyFragment) preview.getSupportFragmentManager().getFragments().get(0);
        await(() -> day.sleepReport != null);
        assertEquals(A, day.sleepReport.curr_user_account);
        assertTrue(day.sleepReport.sleep_grade > 0);
        // The grade is shown as its plain integer text, so a grade of 85 reads "85".
        assertEquals(String.valueOf(day.sleepReport.sleep_grade), day.tvGrade.getText().toString());

        preview.findViewById(R.id.llMonth).performClick();
        // the chosen tab's title reads on the tab's ground (white on the page's light ground before)
        assertTrue(((android.graphics.drawable.ColorDrawable) preview.llMonth.getBackground()).getColor() != preview.tvMonth.getCurrentTextColor());
        CloudLoveReportMonthFragment month = (CloudLoveReportMonthFragment) preview.getSupportFragmentManager().getFragments().get(1);
        await(() -> month.report != null);
        assertTrue(month.report.avg_sleep_grade > 0);
        assertEquals(String.valueOf(month.report.avg_sleep_grade), month.tvGrade.getText().toString());
        // The count is rounded before display, so a value of 2.5 reads "3" and 2.4 reads "2".
        assertEquals(String.valueOf(Math.round(month.report.anti_snore_times.value)), month.tvAntiTimes.getText().toString());
    }

    /** The signed-in user cares for a bed as one (its sides together). */
    private static CloudLoveForSelectBedSideActivity careForBed(String deviceId) throws InterruptedException {
        // The page receives the bed as BleSearchBean JSON in "obj". Only device_id is set.
        BleSearchBean found = new BleSearchBean();
        found.device_id = deviceId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudLoveForSelectBedSideActivity.class).putExtra("obj", JsonUtils.toJson(found));
        CloudLoveForSelectBedSideActivity side = Robolectric.buildActivity(CloudLoveForSelectBedSideActivity.class, intent).setup().get();
        side.findViewById(R.id.llSingle).performClick();
        // The looper is idled so the choice of llSingle is handled before confirm is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        side.findViewById(R.id.tvConfirm).performClick();
        await(side::isFinishing);
        // The finished page is returned so callers can read the nickname page it started.
        return side;
    }

    /** The nickname page offers side tabs only for a double bed named side by side. */
    @Test
    public void nicknamePageShowsSideTabsOnlyForADoubleBedNamedBySide() {
        // Runs the same check for modes 1 and 3; only mode 3 must show tvLeft and llRight2.
        for (int mode : new int[]{1, 3}) {
            BleSearchBean bed = new BleSearchBean();
            bed.bed_mode = mode;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudLoveForSetBedNickActivity.class)
                    .putExtra("obj", JsonUtils.toJson(bed)).putExtra("mode", Integer.valueOf(1));
            CloudLoveForSetBedNickActivity nick = Robolectric.buildActivity(CloudLoveForSetBedNickActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(mode == 3, nick.tvLeft.isShown());
            assertEquals(mode == 3, nick.llRight2.isShown());
        }
    }

    @Test
    public void bedIsCaredForOnOneSideAndListedUnderItsNickname() throws Exception {
        session(A);
        signIn(B);
        BleSearchBean found = new BleSearchBean();
        // Reads the device id that session(A) stored, so B cares for A's bed.
        found.device_id = (String) SPUtils.get(RuntimeEnvironment.getApplication(), "deviceid2", "");
        CloudLoveForSelectBedSideActivity side = careForBed(found.device_id);

        // The nickname page is built from the intent the side page started on finishing.
        CloudLoveForSetBedNickActivity nick = Robolectric.buildActivity(CloudLoveForSetBedNickActivity.class, shadowOf(side).getNextStartedActivity()).setup().get();
        nick.etNick.setText("Mum's bed");
        nick.findViewById(R.id.tvSave).performClick();
        await(nick::isFinishing);
        // After saving, the flow moves on to the add page.
        assertEquals(AddFriendsActivity.class.getName(), shadowOf(nick).getNextStartedActivity().getComponent().getClassName());

        Intent care = new Intent(RuntimeEnvironment.getApplication(), CloudLoveActivity.class).putExtra("obj", "0");
        CloudLoveActivity love = Robolectric.buildActivity(CloudLoveActivity.class, care).setup().get();
        await(() -> love.adapter.getItemCount() == 1);
        assertEquals("Mum's bed", ((android.widget.TextView) shownRow(love, 0).findViewById(R.id.tv_name)).getText().toString());
        // the row's remote key opens the cared-for bed's remote
        StandIns.tap(shownRow(love, 0).findViewById(R.id.item_love_control));
        Intent remote = shadowOf(love).getNextStartedActivity();
        assertEquals(LoveBedRemoteActivity.class.getName(), remote.getComponent().getClassName());
        // The remote is started with the cared-for bed's id in care_device_id.
        assertEquals(found.device_id, remote.getStringExtra("care_device_id"));

        // a bed the cloud first meets here has nobody's nights; beds count as no one followed or following
        BedStandIn.addBed("KSWF04S0010", "AA:BB:CC:DD:EE:10", "SB000010", "1");
        // A second bed is cared for, one whose only cloud history begins here.
        careForBed("SB000010");
        // B's bed info is reloaded from a fresh sign-in before the care page is built again.
        UserManager.getInstance().setBedInfo(StandIns.signIn(B).bed_info);
        CloudLoveActivity both = Robolectric.buildActivity(CloudLoveActivity.class, care).setup().get();
        await(() -> both.adapter.getItemCount() == 2);
        // The new bed's row, at position 1, shows "--" as its grade, having no nights.
        assertEquals("--", ((android.widget.TextView) row(both.rl_care, 1, R.id.tv_grade)).getText().toString());
        CloudFriendsActivity friends = friends("0").get();
        // Caring for beds leaves both counters at "0", because beds are not counted as people
        // followed or following.
        await(() -> friends.tv_my_love.getText().toString().equals(friends.getString(R.string.format_my_love, "0")));
        assertEquals(friends.getString(R.string.format_love_my, "0"), friends.tv_love_my.getText().toString());
    }

    @Test
    public void theAddPagesDeviceCheckReachesTheCareSetUpOnTheLan() throws Exception {
        signIn(B);
        Context app = RuntimeEnvironment.getApplication();
        // Camera, location and Bluetooth permissions, the location switch and the Bluetooth
        // adapter are all set before the add page is built, so the device check that follows meets
        // them granted and on.
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_ADVERTISE,
                android.Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(android.location.LocationManager.class)).setLocationEnabled(true);
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
        ActivityController<AddFriendsActivity> adding = Robolectric.buildActivity(AddFriendsActivity.class).setup();
        AddFriendsActivity add = adding.get();
        add.findViewById(R.id.tv_go_conn).performClick();
        ActivityController<CloudLoveForScanDeviceActivity> scanning = Robolectric.buildActivity(CloudLoveForScanDeviceActivity.class,
                shadowOf(add).getNextStartedActivity()).setup();
        CloudLoveForScanDeviceActivity scan = scanning.get();
        // its tab bar turns to the remote page, whose next step asks for the home Wi-Fi
        scan.findViewById(R.id.remote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment index 2 is the page the remote tab shows. Its check box must be ticked before
        // next is clicked.
        View page = scan.getSupportFragmentManager().getFragments().get(2).getView();
        page.findViewById(R.id.ll_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.tv_next).performClick();
        Intent wifi = shadowOf(scan).getNextStartedActivity();
        // The Wi-Fi page is told through "obj" which flow started it; its next step leads to the
        // LAN device search.
        assertEquals("cloudCareRemote", wifi.getStringExtra("obj"));
        ActivityController<InputWifiInfoActivity> inputting = Robolectric.buildActivity(InputWifiInfoActivity.class, wifi).setup();
        inputting.get().findViewById(R.id.tv_next).performClick();
        // ButterKnife takes taps again once the looper has run (its flag outlives the test)
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CloudLoveForMdnsSearchDeviceListActivity.class.getName(),
                shadowOf(inputting.get()).getNextStartedActivity().getComponent().getClassName());
        // Controllers are torn down in reverse order of creation: Wi-Fi page, then scan page, then
        // add page.
        inputting.pause().stop().destroy();
        scanning.pause().stop().destroy();
        adding.pause().stop().destroy();
    }

    @Test
    public void refusedCareRequestDisappearsAndMayBeAskedAgain() throws Exception {
        // B already cares for A
        signIn(B);
        requestCare(A);
        signIn(A);
        // The agreed lists are destroyed at once; only the relation they created is needed.
        agreeToRequest().pause().stop().destroy();

        requestCare(B);
        ActivityController<CloudFriendsActivity> asker = friends("0");
        MyLoveFragment myLove = page(asker.get(), MyLoveFragment.class);
        // A's outgoing request to B shows as one item in A's "0" tab.
        await(() -> myLove.adapter.getItems().size() == 1);
        asker.pause().stop().destroy();

        signIn(B);
        ActivityController<CloudFriendsActivity> refuser = friends("1");
        LoveMyFragment loveMy = page(refuser.get(), LoveMyFragment.class);
        await(() -> loveMy.adapter.getItems().size() == 1);
        // Refusing should remove only the new request, not the care relation B already has for A.
        StandIns.tap(row(loveMy.recyclerView, 0, R.id.tv_reject));
        await(() -> loveMy.adapter.getItems().isEmpty());
        refuser.pause().stop().destroy();
        // B's own care for A holds
        ActivityController<CloudFriendsActivity> carer = friends("0");
        MyLoveFragment mine = page(carer.get(), MyLoveFragment.class);
        await(() -> mine.adapter.getItems().size() == 1);
        // B's existing care for A is still there, with type 1.
        assertEquals(1, mine.adapter.getItems().get(0).type);
        carer.pause().stop().destroy();

        signIn(A);
        MyLoveFragment again = page(friends("0").get(), MyLoveFragment.class);
        // Emptiness already holds before any reply could arrive, so await would pass at once. A
        // fixed 300 ms wait followed by an idle gives a wrong reply time to fill the list.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.adapter.getItems().isEmpty());
        // asked again, the request reaches B once more
        requestCare(B);
        signIn(B);
        LoveMyFragment asked = page(friends("1").get(), LoveMyFragment.class);
        await(() -> asked.adapter.getItems().size() == 1);
        // The repeated request reaches B as a fresh item with type 3.
        assertEquals(3, asked.adapter.getItems().get(0).type);
    }

    @Test
    public void theCareTileOpensTheCarePageWithItsRequestCountWhoseButtonsOpenAddingAndTheCareLists() throws Exception {
        signIn(B);
        requestCare(A);
        signIn(A);
        // The home page's function list is set before MainActivity is built, and the test then
        // expects three function items.
        SpUtils.put(RuntimeEnvironment.getApplication(), "function_sort_list", "6-14");
        com.cyrolix.smartbed.activity.MainActivity main = Robolectric.buildActivity(com.cyrolix.smartbed.activity.MainActivity.class).setup().get();
        com.cyrolix.smartbed.frontpage.fragment.SleepFragment home = (com.cyrolix.smartbed.frontpage.fragment.SleepFragment) main.fragments.get(0);
        // Waits for both the function items and the home data, since the tile's click reads the
        // request count from that data.
        await(() -> home.functionAdapter.getItemCount() == 3 && home.manPageInfo != null);
        // measure(0, 0) uses an unspecified spec, so the list measures to its content. The 10000
        // pixel layout then lays out all three items.
        home.functionRecy.measure(0, 0);
        home.functionRecy.layout(0, 0, 1080, 10000);
        home.functionRecy.getChildAt(0).performClick();
        Intent care = shadowOf(main).getNextStartedActivity();
        assertEquals(CloudLoveActivity.class.getName(), care.getComponent().getClassName());
        // B's request waits for an answer: the home data's count reaches the care page's badge
        assertEquals("1", care.getStringExtra("obj"));
        assertEquals(1, UserManager.getInstance().getBadgeCount());
        CloudLoveActivity love = Robolectric.buildActivity(CloudLoveActivity.class, care).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each click is followed by an idle so its start of a new page is recorded before it is
        // read.
        love.findViewById(R.id.img_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AddFriendsActivity.class.getName(), shadowOf(love).getNextStartedActivity().getComponent().getClassName());
        love.findViewById(R.id.img_red_point).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent lists = shadowOf(love).getNextStartedActivity();
        assertEquals(CloudFriendsActivity.class.getName(), lists.getComponent().getClassName());
        // The red point opens the care lists on tab "0".
        assertEquals("0", lists.getStringExtra("obj"));
    }

    @Test
    public void careRequestForAnUnknownAccountIsTurnedDown() throws Exception {
        signIn(A);
        // The phone is not one any test signs in, so the request is refused.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLoveResultActivity.class).putExtra("phone", "13899999999");
        SearchLoveResultActivity result = Robolectric.buildActivity(SearchLoveResultActivity.class, intent).setup().get();
        result.findViewById(R.id.tv_request_care).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("account not registered", ShadowToast.getTextOfLatestToast());
        // On refusal the result page stays open and shows the reply's message as a toast.
        assertFalse(result.isFinishing());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // One event at (1, 1) with down time and event time both now, and meta state 0, dispatched
        // straight to the view without going through a window.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void remoteSendsKeysToTheCaredForBed() throws Exception {
        // The bed joins the LAN, so its ip can be handed to the remote.
        BedStandIn.Bed bed = BedStandIn.addBed("KSWF04S0009", "AA:BB:CC:DD:EE:09", "SB000009", "3").joinLan();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoveBedRemoteActivity.class)
                .putExtra("bed_type_id", 0).putExtra("ip_address", bed.ip).putExtra("care_device_id", bed.deviceId);
        ActivityController<LoveBedRemoteActivity> controller = Robolectric.buildActivity(LoveBedRemoteActivity.class, intent).setup();
        LoveBedRemoteActivity activity = controller.get();
        // Waits until the presenter's manager holds a connected connection before checking what
        // the remote stored.
        await(() -> activity.remotePresenter.manager.connection != null && activity.remotePresenter.manager.connection.isConnected());
        // While the remote is open, love_deviceid holds the cared-for bed's id.
        assertEquals(bed.deviceId, SpUtils.get(activity, "love_deviceid", ""));

        View flat = activity.findViewById(R.id.v_flat);
        // A press is a down followed by an up on v_flat. The test then waits until the bed has
        // recorded the matching command.
        touch(flat, MotionEvent.ACTION_DOWN);
        touch(flat, MotionEvent.ACTION_UP);
        await(() -> BedStandIn.commands(bed.deviceId).contains("tcp 02 08000000"));

        // After the remote is destroyed, love_deviceid reads back as the empty default.
        controller.pause().stop().destroy();
        assertEquals("", SpUtils.get(activity, "love_deviceid", ""));
    }
}
