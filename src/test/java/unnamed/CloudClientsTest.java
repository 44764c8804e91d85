/*
 * Runs the app's cloud clients against the local CloudServer, which is started before each test
 * and stopped after it. Calls made through SmartBedApiClient hand their replies to an
 * HttpObserver. CloudApi and AliClient instead post MessageEvents on the default EventBus, which
 * this test subscribes to and collects. Replies come back on other threads and on the main looper,
 * so every check first waits with await. The tests cover a successful and a refused login, a
 * sleep-day reply computed from seeded data, and the failure path when the server is gone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.LoginBean;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.secondhttp.AliClient;
import com.cyrolix.standin.cloud.CloudServer;
import com.cyrolix.standin.cloud.CloudState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud clients reach the stand-in, and their results (or errors) arrive as the code posts them. */
@RunWith(RobolectricTestRunner.class)
public class CloudClientsTest {
    /**
     * The account phone used for every login and sleep-day lookup; the successful login proves the
     * server knows it.
     */
    private static final String PHONE = "13800000001";
    /**
     * Filled by onEvent as EventBus delivers events. Tests clear it before a second call, so
     * event() cannot return an earlier reply of the same type.
     */
    private final List<MessageEvent> events = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // The server has to be up before any client call; tearDown undoes both steps in reverse
        // order.
        CloudServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        CloudServer.stop();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 seconds in all, idling the main looper each
     * round so callbacks posted to it can run. If the condition still fails after that, the assert
     * ends the test with "no reply".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> event(int type) throws InterruptedException {
        await(() -> events.stream().anyMatch(e -> e.getEventType() == type));
        return (Map<String, Object>) events.stream().filter(e -> e.getEventType() == type).findFirst().get().getMessage();
    }

    /**
     * Only onSuccess is overridden, so a refused login still counts as a reply: it arrives as a
     * response whose isSuccess is false and that carries the error code.
     */
    private List<BaseRespose<LoginRespons>> login(String password) throws InterruptedException {
        LoginBean bean = new LoginBean();
        bean.setPhone(PHONE);
        bean.setPassword(password);
        List<BaseRespose<LoginRespons>> replies = new ArrayList<>();
        SmartBedApiClient.createService("/zm/userController/api/v1/login").login(bean)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<LoginRespons>>() {
                    @Override
                    public void onSuccess(BaseRespose<LoginRespons> response) {
                        replies.add(response);
                    }
                });
        await(() -> !replies.isEmpty());
        return replies;
    }

    @Test
    public void loginSignsInAndAWrongPasswordIsTurnedDown() throws Exception {
        BaseRespose<LoginRespons> ok = login("abc12345").get(0);
        assertTrue(ok.isSuccess());
        assertEquals(PHONE, ok.getData().user_info.phone);
        assertEquals("KSWF04S000000101", ok.getData().bed_info.device_id);
        assertNotNull(ok.getData().token);

        BaseRespose<LoginRespons> refused = login("wrong").get(0);
        assertFalse(refused.isSuccess());
        assertEquals(10003, refused.getCode());
    }

    @Test
    public void sleepDayArrivesComputedFromTheSeededNight() throws Exception {
        // Yesterday has a seeded night and the reply carries status 0; thirty days back has none,
        // and the second call reports status 1.
        CloudApi.checkSleepDayByPhone(context, PHONE, CloudState.date(-1));
        Map<String, Object> day = event(8);
        assertEquals(0, day.get("status"));
        // 85 epochs of 5 minutes make 425 minutes, about 7.08 hours; the 0.01 tolerance means the
        // reply carries that figure rounded to 7.1.
        JSONObject data = new JSONObject((String) day.get("responseString"));
        assertEquals(CloudState.date(-1), data.getString("date"));
        // the seeded night of yesterday: 85 epochs of sleep of 5 minutes
        assertEquals(7.1, data.getDouble("sleepDuration"), 0.01);

        // The list must be cleared because event(8) returns the first matching event, which would
        // otherwise be yesterday's reply.
        events.clear();
        CloudApi.checkSleepDayByPhone(context, PHONE, CloudState.date(-30));
        assertEquals(1, event(8).get("status"));
    }

    @Test
    public void gatewayLoginPostsItsEventAndItsRefusal() throws Exception {
        // The gateway login takes a form-encoded body. Its result arrives as event 103, with
        // status 0 on success and the error code 10003 as the status for a wrong password.
        AliClient.login(context, "phone=" + PHONE + "&password=abc12345");
        Map<String, Object> ok = event(103);
        assertEquals(0, ok.get("status"));
        assertEquals(PHONE, new JSONObject((String) ok.get("responseString")).getJSONObject("user_info").getString("phone"));

        events.clear();
        AliClient.login(context, "phone=" + PHONE + "&password=bad");
        assertEquals(10003, event(103).get("status"));
    }

    @Test
    public void serverDownDeliversTheFailure() throws Exception {
        CloudServer.stop();
        // With the server stopped, the clients are pointed at a local port the test expects no
        // reply from, so both the CloudApi call and the direct login have to end in failure.
        System.setProperty("smartbed.server", "http://127.0.0.1:9");
        CloudApi.getSelectedBed(context);
        // Event 1 carries status 2 when the request cannot reach the server.
        assertEquals(2, event(1).get("status"));

        List<String> failures = new ArrayList<>();
        SmartBedApiClient.createService("/zm/userController/api/v1/login").login(new LoginBean())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<LoginRespons>>() {
                    @Override
                    public void onFailure(String msg, int code) {
                        failures.add(msg);
                    }
                });
        // The test passes as soon as onFailure has delivered any message; neither its text nor its
        // code is checked.
        await(() -> !failures.isEmpty());
    }
}
