/*
 * The app's routes to a bed are exercised under Robolectric against a bed registered with
 * BedStandIn, which keeps a log of every command it receives. setUp registers one bed and makes
 * the active network report Wi-Fi with internet. tearDown closes MQTT and resets BedStandIn, so
 * neither the connection nor the log carries over. The presenter tests record view calls, the TCP
 * test runs real socket threads and polls with short sleeps, and the MQTT client test records its
 * result codes in call order.
 */
package com.cyrolix.smartbed.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.presenter.BedCtrlForMqttPresenter;
import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.view.IBedCtrlV1View;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.BedStandIn;
import unnamed.ConnectInfo;
import unnamed.ConnectionListener;
import unnamed.ControlCommand;
import unnamed.DeviceConnection;
import unnamed.FrameLengthCalculator;
import unnamed.PayloadCodec;
import unnamed.ReceivedData;
import unnamed.TcpClient;
import unnamed.TcpClientFactory;
import unnamed.MqttClientManager;
import unnamed.MqttConnectConfig;
import unnamed.MqttResultCode;
import unnamed.ResultCallback;

/**
 * The bed as the app reaches it: remote commands over MQTT and TCP, live readings, a lost link,
 * and the MQTT client's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class BedDeviceTest {
    private Context context;
    private BedStandIn.Bed bed;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The bed's deviceId is the key used below both in SPUtils and in BedStandIn's command
        // log.
        bed = BedStandIn.addBed("KSWF04S0001", "AA:BB:CC:00:00:01", "KSWF04S0001", "1");
        // the phone is on Wi-Fi
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The capabilities are attached to the current active network so that connectivity checks
        // see Wi-Fi with internet.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    @After
    public void tearDown() {
        // The presenter connects through MqttUtils, so the connection is closed here before the
        // next test.
        MqttUtils.closeMqtt();
        BedStandIn.reset();
    }

    private static void idle() {
        // This runs the main-looper tasks posted so far, so callbacks from onResume or a connect
        // happen before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only hintNoDevice and showRemote are recorded, which lets a test compare what was shown as
     * one joined string.
     */
    private BedCtrlForMqttPresenter remote(List<String> shown) {
        return new BedCtrlForMqttPresenter(context, new IBedCtrlV1View() {
            @Override
            public void requestData(MessageEvent messageEvent) {
            }

            @Override
            public void showInfo(String info) {
            }

            @Override
            public void showToast(String info) {
            }

            @Override
            public void hintNoDevice() {
                shown.add("no device");
            }

            @Override
            public void showRemote(int type) {
                shown.add("remote " + type);
            }
        });
    }

    @Test
    public void remoteKeyReachesTheBedOverMqtt() {
        // The presenter reads both keys, so a command is published only when the device id and the
        // bind flag are both set.
        SPUtils.put(context, "deviceid", bed.deviceId);
        SPUtils.put(context, "is_bind_bed", true);
        List<String> shown = new ArrayList<>();
        BedCtrlForMqttPresenter presenter = remote(shown);
        presenter.onResume();
        // Idling lets the work started by onResume finish before the key event arrives.
        idle();
        presenter.requestData(new MessageEvent(1006, null));

        assertEquals("[remote 41]", shown.toString());
        // instruction frame: AA 01 06, code 4096, mode 0, value 0, checksum, 55
        assertEquals("[mqtt /YOUR_PRODUCT_KEY/KSWF04S0001/user/control AA0106000010000000E855]",
                BedStandIn.commands(bed.deviceId).toString());
    }

    @Test
    public void remoteSendsNothingWithoutABoundOrOnlineBed() {
        List<String> shown = new ArrayList<>();
        BedCtrlForMqttPresenter presenter = remote(shown);
        presenter.onResume();
        // With no stored device, the presenter shows "no device" but still shows remote 41, and
        // nothing is published.
        presenter.requestData(new MessageEvent(1006, null));
        assertEquals("[no device, remote 41]", shown.toString());

        SPUtils.put(context, "deviceid", bed.deviceId);
        presenter.onResume();
        idle();
        // Here a device id is stored but the bind flag is not yet set; the next event is sent once
        // the bed is bound but offline. The single empty-log check covers both cases.
        presenter.requestData(new MessageEvent(1006, null));
        SPUtils.put(context, "is_bind_bed", true);
        BedStandIn.takeOffline(bed.deviceId);
        presenter.requestData(new MessageEvent(1006, null));
        assertTrue(BedStandIn.commands(bed.deviceId).isEmpty());
    }

    /** Waits (in real time, for the socket threads) until the bed's log has n lines. */
    private static List<String> awaitCommands(String id, int n) throws InterruptedException {
        // The loop polls at most 200 times at 20 ms, about four seconds, and then returns the log
        // whatever it holds, so a timeout shows up as a failed assert.
        for (int i = 0; i < 200 && BedStandIn.commands(id).size() < n; i++) {
            Thread.sleep(20);
        }
        return BedStandIn.commands(id);
    }

    @Test
    public void tcpLinkCarriesCommandsReadingsAndItsLoss() throws Exception {
        // Joining the LAN gives the bed the ip that the client dials on port 20000.
        bed.joinLan();
        List<String> heard = new ArrayList<>();
        DeviceConnection link = TcpClientFactory.open(new ConnectInfo(bed.ip, 20000));
        // frames as the board cuts them: 5-byte header, 0x7D at 0 means a 22-byte body, at 3 one byte
        link.setOptions(new TcpClient.Builder(link.getOptions()).setReaderProtocol(new FrameLengthCalculator() {
            @Override
            public int getHeaderLength() {
                return 5;
            }

            @Override
            public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                return header[0] == 125 ? 22 : header[3] == 125 ? 1 : 0;
            }
        }).build());
        link.registerListener(new ConnectionListener() {
            @Override
            public void onConnected(ConnectInfo info, String action) {
                heard.add("connected " + info);
            }

            @Override
            public void onError(ConnectInfo info, String action, Exception e) {
                heard.add("lost " + action);
            }

            @Override
            public void onReadResponse(ConnectInfo info, String action, ReceivedData data) {
                // Each body is recorded as hex, so a one-byte body appears as two characters such
                // as AB.
                heard.add(PayloadCodec.toHexString(data.getBody()));
            }
        });
        link.connect();
        // connect returns before the socket is up, so the test waits up to about four seconds for
        // isConnected.
        for (int i = 0; i < 200 && !link.isConnected(); i++) {
            Thread.sleep(20);
        }
        link.send(new ControlCommand(4096));
        // 00001000 is 4096 written in hex, so the bed logged the same control code that was sent.
        assertEquals("[tcp 02 00001000]", awaitCommands(bed.deviceId, 1).toString());

        BedStandIn.pushReadings(bed.deviceId, 60, 16, 0, true);
        // The second log line marks the pushed readings; the 60 and 16 reappear as hr and br in
        // the body asserted below.
        awaitCommands(bed.deviceId, 2);
        BedStandIn.takeOffline(bed.deviceId);
        // The loop idles on every pass so that a loss callback posted to the main looper is
        // delivered.
        for (int i = 0; i < 200 && !heard.contains("lost action_disconnection"); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("connected " + bed.ip + ":20000", heard.get(0));
        assertEquals("AB", heard.get(1));
        // {"hr":60,"br":16} after the 10 hex digits that mark a reading
        assertTrue(heard.get(2).startsWith("1020000" + PayloadCodec.encode("{\"hr\":60,\"br\":16}")));
        // The last entry is checked, not a fixed index, because frames may still arrive before the
        // loss.
        assertEquals("lost action_disconnection", heard.get(heard.size() - 1));
        assertFalse(link.isConnected());
    }

    @Test
    public void mqttClientChecksItsState() {
        List<String> results = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(int code, String message) {
                results.add("ok " + code);
            }

            @Override
            public void onFailure(int code, String message) {
                results.add("fail " + code);
            }
        };
        // The calls below run in order, each adding one result: publish before connect, connect
        // without a region, connect with one, a second connect, publish at QoS 3, and two
        // disconnects.
        MqttClientManager client = new MqttClientManager(context);
        client.publish("/t", 1, callback);
        MqttConnectConfig config = new MqttConnectConfig();
        config.productKey = "p";
        config.deviceName = bed.deviceId;
        config.deviceSecret = "s";
        client.connect(config, callback);
        // The parameter error leaves the client unconnected, which is why the next connect is
        // accepted.
        assertFalse(client.connected);
        config.region = "r";
        client.connect(config, callback);
        // Idling lets the connect finish, so its ok 0 is the third result and the following
        // connect is refused as already connected.
        idle();
        client.connect(config, callback);
        client.publish("/t", 3, callback);
        client.disconnect(callback);
        // The first disconnect succeeds, so this second one reports NOT_CONNECTED.
        client.disconnect(callback);
        assertEquals("[fail " + MqttResultCode.NOT_CONNECTED_CODE + ", fail " + MqttResultCode.PARAM_ERROR_CODE
                + ", ok 0, fail " + MqttResultCode.ALREADY_CONNECTED_CODE + ", fail " + MqttResultCode.QOS_ERROR_CODE
                + ", ok 0, fail " + MqttResultCode.NOT_CONNECTED_CODE + "]", results.toString());
    }
}
