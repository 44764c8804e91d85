// Stand-in for the MXCHIP fog SDK's device-management callback (the SDK is not served).
package io.fog.callbacks;

public abstract class ManageDeviceCallBack {
    public abstract void onSuccess(String message);

    public abstract void onFailure(int code, String message);
}
