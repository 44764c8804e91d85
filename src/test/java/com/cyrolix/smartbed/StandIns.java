package com.cyrolix.smartbed;

import com.cyrolix.standin.cloud.CloudServer;

import standin.BedStandIn;

/**
 * Starts and stops the stand-ins that the app talks to here: the cloud server and the beds.
 * -Dbeds="name/mac/deviceId/mode;..." adds stand-in beds for the start command.
 */
public final class StandIns {
    private StandIns() {
    }

    public static void start() {
        CloudServer.start();
        BedStandIn.reset();
        for (String bed : System.getProperty("beds", "").split(";")) {
            String[] f = bed.split("/");
            if (f.length == 4) {
                BedStandIn.addBed(f[0], f[1], f[2], f[3]);
            }
        }
    }

    public static void stop() {
        CloudServer.stop();
    }
}
