package com.cyrolix.smartbed;

/**
 * Starts and stops the stand-ins that the app talks to here: the cloud server and the bed.
 */
public final class StandIns {
    private StandIns() {
    }

    public static void start() throws Exception {
    }

    public static void stop() {
    }
}
