// Stand-in for the MXCHIP EasyLink callback (the SDK is not served).
package io.fogcloud.easylink.helper;

public abstract class EasyLinkCallBack {
    public abstract void onSuccess(int code, String message);

    public abstract void onFailure(int code, String message);
}
