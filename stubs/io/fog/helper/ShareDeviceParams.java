// Stand-in for the MXCHIP fog SDK's share parameters (the SDK is not served).
package io.fog.helper;

public class ShareDeviceParams {
    public String bindvercode;
    public int role;
    public String deviceid;
    public String devicepw;
    public String bindingtype;
    public boolean iscallback;
}
