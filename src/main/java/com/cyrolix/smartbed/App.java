/*
 * Holds the app-wide singleton and the static and instance fields that screens share. It picks the
 * service host by build type or by a system property, and it starts the BLE library on every
 * launch. The other SDKs wait until the stored "showprotocolnew" flag is false. initSdks is the
 * one place that starts them and is public, so it can also run later in the same process.
 */
package com.cyrolix.smartbed;

import android.app.Application;

import com.clj.fastble.BleManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import unnamed.AppBuildType;
import unnamed.SpUtils;

/**
 * The application: keeps the app-wide state that screens share and sets up the SDKs once the
 * user has agreed to the protocol.
 */
public class App extends Application {
    private static App instance;
    /** Release builds talk to the first service host, every other build type to the second. */
    private static final String[] BASE_URLS = {"https://api.release.example/service/", "https://api.staging.example/service/"};
    public static List<Integer> pendingIds = new ArrayList<>();
    public static List<Integer> notificationIds = new ArrayList<>();

    public String appVersion;     // url of the sleep-aid track chosen last
    public boolean pendingFlag;   // sleep-aid music is playing
    public int maxRetries;        // sleep-aid music type: 0 white noise, 1 pure music
    public long launchTime;       // when sleep-aid music started
    public int connectMode;       // how a bed is being bound: 0 search, 1 QR code, 2 remote
    public int retryCount;
    public boolean musicInit;
    public int mode;              // device_status of the current bed

    /**
     * Screens get the instance set in onCreate, which Android runs before any activity of the
     * process starts.
     */
    public static App getInstance() {
        return instance;
    }

    public static AppBuildType defaultEnvironment() {
        return "release".equals(BuildConfig.BUILD_TYPE) ? AppBuildType.RELEASE : AppBuildType.DEV;
    }

    /** Base url of the service; the system property smartbed.server points it elsewhere. */
    public static String getBaseUrl(int index) {
        // A set property wins over the index, and a value without a trailing slash gets one
        // appended. The index is read only when the property is unset, and only then does an index
        // outside 0..1 throw ArrayIndexOutOfBoundsException.
        String server = System.getProperty("smartbed.server");
        if (server != null) {
            return server.endsWith("/") ? server : server + "/";
        }
        return BASE_URLS[index];
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // the BLE library, used by every bed set-up screen (the second-generation ones do not start it)
        BleManager.getInstance().init(this);
        // Once the user has agreed (ProtocolActivity), the SDKs start with the app.
        if (!(Boolean) SpUtils.get(this, "showprotocolnew", true)) {
            initSdks();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Starts the SDKs that may only run after the user has agreed to the protocol. */
    public void initSdks() {
        x.Ext.init(this);
    }
}
