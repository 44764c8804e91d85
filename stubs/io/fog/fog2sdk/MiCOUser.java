// Stand-in for the MXCHIP fog cloud's user API, the first-generation sign-in service, which is not
// rebuilt: it signs in against the cloud stand-in's accounts (the same people), texts its codes to
// the phone through it and answers with its tokens.
package io.fog.fog2sdk;

import android.os.Handler;
import android.os.Looper;

import com.cyrolix.standin.cloud.CloudServer;
import com.cyrolix.standin.cloud.CloudState;
import com.google.gson.JsonObject;

import io.fog.callbacks.MiCOCallBack;

public class MiCOUser {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void login(String name, String password, String appId, MiCOCallBack callback) {
        ask("login", null, callback, "phone", name, "password", password);
    }

    public void refreshToken(String token, MiCOCallBack callback) {
        ask("refreshToken", token, callback);
    }

    public void getVerifyCode(String name, String appId, MiCOCallBack callback) {
        ask("requestVerificationCode", null, callback, "phone", name);
    }

    /** A right code signs the phone in (a new phone gets its account), as the code login does. */
    public void checkVerifyCode(String name, String code, String appId, MiCOCallBack callback) {
        ask("login", null, callback, "phone", name, "verification_code", code);
    }

    public void setPassword(String password, MiCOCallBack callback, String token) {
        ask("initPassword", token, callback, "password", password);
    }

    private void ask(String op, String token, MiCOCallBack callback, String... fields) {
        JsonObject p = new JsonObject();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            p.addProperty(fields[i], fields[i + 1]);
        }
        CloudState state = CloudServer.state();
        String result = null;
        String error = "the cloud is not reachable";
        if (state != null) {
            try {
                synchronized (state) {
                    result = String.valueOf(state.answer("POST", "/api/v1/" + op, p, token));
                }
            } catch (RuntimeException e) {
                error = e.getMessage();
            }
        }
        String ok = result;
        String refused = error;
        main.post(() -> {
            if (ok != null) {
                callback.onSuccess(ok);
            } else {
                callback.onFailure(1, refused);
            }
        });
    }
}
