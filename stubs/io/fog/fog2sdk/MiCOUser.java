// Stand-in for the MXCHIP fog cloud's user API, a sign-in service that is not rebuilt: any
// non-empty name and password or code signs in, and tokens are made up here.
package io.fog.fog2sdk;

import android.os.Handler;
import android.os.Looper;

import io.fog.callbacks.MiCOCallBack;

import java.util.UUID;

public class MiCOUser {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void login(String name, String password, String appId, MiCOCallBack callback) {
        answer(isSet(name) && isSet(password), signIn(), "login failed", callback);
    }

    public void refreshToken(String token, MiCOCallBack callback) {
        answer(isSet(token), signIn(), "token invalid", callback);
    }

    public void getVerifyCode(String name, String appId, MiCOCallBack callback) {
        answer(isSet(name), "{\"meta\":{\"code\":0,\"message\":\"sent\"}}", "no name", callback);
    }

    public void checkVerifyCode(String name, String code, String appId, MiCOCallBack callback) {
        answer(isSet(name) && isSet(code), signIn(), "wrong code", callback);
    }

    public void setPassword(String password, MiCOCallBack callback, String token) {
        answer(isSet(password) && isSet(token), "{\"meta\":{\"code\":0,\"message\":\"ok\"}}", "not signed in", callback);
    }

    private static String signIn() {
        return "{\"token\":\"" + UUID.randomUUID() + "\",\"clientid\":\"" + UUID.randomUUID() + "\"}";
    }

    private static boolean isSet(String s) {
        return s != null && !s.isEmpty();
    }

    private void answer(boolean ok, String result, String error, MiCOCallBack callback) {
        main.post(() -> {
            if (ok) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(1, error);
            }
        });
    }
}
