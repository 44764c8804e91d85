// Stand-in for the MXCHIP EasyLink parameters (the SDK is not served).
package io.fogcloud.easylink.helper;

public class EasyLinkParams {
    public String ssid;
    public String password;
    public int runSecond;
    public int sleeptime;
}
