package unnamed;

import com.clj.fastble.data.BleDevice;

/**
 * State that the bed set-up and account screens hand to each other while the app runs.
 */
public class AppConstants {
    /** The bed connected over BLE during set-up, or null. */
    public static BleDevice connectedDevice;
    /** Set to 0 or 1 by the login screens and to 2 by the settings screen before they move on. */
    public static int pendingCount;
    /** Set by the attention list (0 or 1). */
    public static int pendingFlag;
    /** Set by the bed set-up screens (0, 2 or 3); the remote screens compare it with 0. */
    public static int pendingIndex;
    /** Set to 0 by the personal info screens and to 2 by the BLE bed configurator. */
    public static int pendingMode;
    /** The text read from the last scanned QR code (a device id or a user). */
    public static String pendingText;
}
