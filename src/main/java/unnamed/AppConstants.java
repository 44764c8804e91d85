package unnamed;

import com.clj.fastble.data.BleDevice;

/**
 * State that the bed set-up and account screens hand to each other while the app runs.
 */
public class AppConstants {
    /** The bed connected over BLE during set-up, or null. */
    public static BleDevice connectedDevice;
    /** Which screen the login flow came from: 0 login, 1 password change, 2 settings. */
    public static int pendingCount;
    /** 1 while the care list waits for an answer. */
    public static int pendingFlag;
    /** Step of the bed set-up in progress: 0 none, 2 searching, 3 configuring. */
    public static int pendingIndex;
    /** How the personal info screen was reached: 0 from the profile, 2 from bed set-up. */
    public static int pendingMode;
    /** The text read from the last scanned QR code (a device id or a user). */
    public static String pendingText;
}
