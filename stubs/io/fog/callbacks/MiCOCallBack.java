// Stand-in for the MXCHIP fog SDK's result callback (the SDK is not served).
package io.fog.callbacks;

public abstract class MiCOCallBack {
    public abstract void onSuccess(String message);

    public abstract void onFailure(int code, String message);
}
