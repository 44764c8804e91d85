/*
 * Sets up everything a Robolectric run of the app talks to. start brings up CloudServer and fakes
 * a phone connected to a home Wi-Fi with a back camera. It then adds the BedStandIn beds described
 * by the beds system property, optionally with a daemon thread per bed that sends readings. start
 * must run before any screen opens, and stop shuts the cloud server down at the end. signIn logs a
 * phone in against the running cloud and waits for the reply by pumping the main looper. tap
 * delivers a finger touch to whatever view lies at another view's centre.
 */
package com.cyrolix.smartbed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyrolix.smartbed.bean.LoginBean;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.standin.cloud.CloudServer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.cyrolix.smartbed.bean.BaseRespose;
import unnamed.HttpObserver;
import unnamed.RxSchedulers;
import unnamed.SmartBedApiClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.BedStandIn;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts and stops the stand-ins that the app talks to here: the cloud server and the beds.
 * -Dbeds="name/mac/deviceId/mode[/lan[/heart,breath[,heart,breath]]];..." adds stand-in beds for the start
 * command (with /lan the bed is on the phone's Wi-Fi already, as a bound bed is; the readings are of
 * someone in bed on each side, sent once a second).
 */
public final class StandIns {
    private StandIns() {
    }

    public static void start() {
        // The native runtime's JNI helpers (libnativehelper's JniConstants) set themselves up on first
        // use, and two threads doing it at once (Glide decoding a screen's images on its pool) each run
        // the setup with the other's JNIEnv: the JVM aborts with "JniConstants: Class not found:
        // java/nio/FloatBuffer". On a phone the runtime sets them up before the app runs; here this
        // thread does, before any screen opens.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // The cloud server comes up before any bed is added or any login is sent, since signIn
        // sends its request to it.
        CloudServer.start();
        // the phone is on the home Wi-Fi, the network the stand-in beds join
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // An active, connected network of TYPE_WIFI is exactly what WifiUtils.isWifiConnected
        // checks for, so the set-up screens see the phone as on Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Wi-Fi transport and internet capability are attached to the active network, for code
        // that asks through NetworkCapabilities instead of NetworkInfo.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // it has a back camera, which the scan screens open
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // its Wi-Fi is one for the whole phone: each screen's WifiManager (one per context here) tells it too
        homeWifi(RuntimeEnvironment.getApplication());
        // onActivityPreCreated runs before each activity's onCreate, so every new screen's
        // WifiManager already reports the home network when the screen first reads it.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle state) {
                homeWifi(activity);
            }

            // The remaining callbacks are required by the interface and do nothing.
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        // Beds left from an earlier start are cleared, so only the ones in the property exist.
        BedStandIn.reset();
        // With no property, the default "" splits into one empty entry with fewer than four
        // fields, which adds no bed. Traced example: bed/AA:BB:CC:DD:EE:FF/dev1/1/lan/70,16 adds a
        // bed with deviceId dev1 and mode 1, joins it to the phone's network and starts readings
        // for sensor 0.
        for (String bed : System.getProperty("beds", "").split(";")) {
            String[] f = bed.split("/");
            // Entries with fewer than four slash-separated fields are skipped, and fields after
            // the sixth are ignored.
            if (f.length >= 4) {
                BedStandIn.Bed added = BedStandIn.addBed(f[0], f[1], f[2], f[3]);
                // Only the exact word lan in the fifth field joins the bed to the phone's network;
                // readings in the sixth field are sent either way.
                if (f.length > 4 && f[4].equals("lan")) {
                    added.joinLan();
                }
                if (f.length > 5) {
                    // someone in bed: heart,breath of each side (sensor 0, 1), sent once a second
                    String[] r = f[5].split(",");
                    Thread person = new Thread(() -> {
                        try {
                            while (true) {
                                // Values are read in pairs, so the pair starting at i goes to
                                // sensor i/2. Four values feed sensors 0 and 1, and a trailing odd
                                // value is ignored.
                                for (int i = 0; i + 1 < r.length; i += 2) {
                                    BedStandIn.pushReadings(added.deviceId, i / 2, Integer.parseInt(r[i]), Integer.parseInt(r[i + 1]), 0, true);
                                }
                                Thread.sleep(1000);
                            }
                        } catch (InterruptedException e) {
                            // the run is over
                        }
                    }, "in-bed-" + added.deviceId);
                    // As a daemon, the thread never keeps the JVM alive once the run ends. It
                    // stops only on interrupt or when the process exits.
                    person.setDaemon(true);
                    person.start();
                }
            }
        }
    }

    /** The home network "Home" (2.4 GHz) as context's WifiManager tells it. */
    private static void homeWifi(Context context) {
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("Home");
        // Wi-Fi is switched on for this context's manager, so it reports Wi-Fi as enabled
        // alongside the connection set below.
        context.getSystemService(WifiManager.class).setWifiEnabled(true);
        ScanResult seen = new ScanResult();
        seen.SSID = "Home";
        seen.frequency = 2437;
        // The same network is given as both the current connection and the only scan result, so a
        // screen that lists nearby networks finds the one the phone is on.
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(home);
        shadowOf(context.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(seen));
    }

    public static void stop() {
        CloudServer.stop();
    }

    /** The cloud's answer to the phone's password login (the stand-ins' demo password). */
    public static LoginRespons signIn(String phone) throws InterruptedException {
        LoginBean bean = new LoginBean();
        bean.setPhone(phone);
        bean.setPassword("abc12345");
        // The reply is collected in a list because the callback runs later, outside this method's
        // flow.
        List<LoginRespons> replies = new ArrayList<>();
        // createService is given the login path, and applySchedulers picks the threads the request
        // and the reply run on. Only a reply that reaches onSuccess adds anything.
        SmartBedApiClient.createService("/zm/userController/api/v1/login").login(bean).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<LoginRespons>>() {
                    @Override
                    public void onSuccess(BaseRespose<LoginRespons> response) {
                        replies.add(response.getData());
                    }
                });
        // Pumps the main looper so a reply delivered there gets processed. It checks every 10 ms,
        // at most 3000 times (about 30 seconds), and stops as soon as one reply is in.
        for (int i = 0; i < 3000 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A failed or slow login leaves the list empty, and the method fails here with the message
        // no login reply.
        assertFalse("no login reply", replies.isEmpty());
        return replies.get(0);
    }

    /** A finger's tap on the middle of view as its parent lays it out: the touch goes to whatever view lies there. */
    public static void tap(View view) {
        // The parent must be a ViewGroup. The touch goes to the parent rather than the view, so
        // whichever child is on top at that point receives it.
        ViewGroup parent = (ViewGroup) view.getParent();
        // The centre is in the parent's coordinates: a view at left 100 with width 200 gives x
        // 200, and y comes likewise from top and height.
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, well short of a long press,
        // so it counts as a click.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click after the up event, so idling the main looper runs the click
        // handler before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
