/*
 * Drives a QR authorization screen: a status map from an event becomes a stored token and an
 * expiry, which generateQrCode packs with stored device and account values into a JSON payload
 * rendered as a QR image with a centre icon. Each rendering starts a three-minute countdown that
 * reports remaining seconds to the view and, when it ends, sets timeout and tells the view. The
 * single countDownTimer field is shared by both timer callbacks, stopTimer and startTimer:
 * stopTimer cancels and nulls it, and the next startTimer builds a fresh one. Failures are printed
 * and swallowed.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.QRAuthorizationView;
import com.google.zxing.BarcodeFormat;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthQrPresenter {
    public Context context;
    public QRAuthorizationView view;
    /**
     * Read only by generateQrCode; it stays -1, or keeps an earlier response's value, when a
     * response has no user_info.
     */
    public long expTime = -1;
    /**
     * Copied into serve_tag at each generateQrCode call, so a change affects only the next code.
     */
    public String serveTag = "";
    /**
     * Only gates the status 20002 check in onMessageEvent; while false that status is not read at
     * all.
     */
    public boolean enabled = true;
    /**
     * True from the countdown finishing until the next startTimer clears it.
     */
    public boolean timeout = false;
    // QR code validity countdown: 3 minutes, ticking every second
    public CountDownTimer countDownTimer = new CountDownTimer(180000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // After stopTimer has nulled the field, ticks stop updating the view.
                if (countDownTimer == null) {
                    return;
                }
                // Integer division gives whole seconds: 179400 ms becomes 179.
                view.freshLastTime(Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            Logger.log("end counting");
            try {
                // The flag is set before the view is told, so it already reads true inside
                // setOutTime.
                timeout = true;
                view.setOutTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };



    /**
     * The countdown is built by the field initializer before these assignments, but its callbacks
     * read view only when they fire.
     */
    public AuthQrPresenter(Context context, QRAuthorizationView view) {
        this.context = context;
        this.view = view;
    }

    public AuthQrPresenter(Context context, QRAuthorizationView view, String serveTag) {
        this.context = context;
        this.view = view;
        this.serveTag = serveTag;
    }

    /**
     * The dialog is dismissed first in every case. Status 0 stores the token and optional expiry
     * and generates a code, status 2 offers a refresh with the no-network message, and any other
     * status shows the token error. A missing status, missing token or malformed JSON lands in the
     * catch, so no code is generated.
     */
    public final void handleAuthResponse(Map<String, Object> data) {
        try {
            view.dismissDialog();
            int i = (Integer) data.get("status");
            if (i != 0) {
                if (i == 2) {
                    view.showFresh(true);
                    view.showError(this.context.getResources().getString(R.string.no_net));
                    return;
                }
            } else {
                JSONObject responseJson = new JSONObject((String) data.get("responseString"));
                // Saved before exp is read, so a user_info without exp still leaves the new token
                // stored.
                SpUtils.put(this.context, "alitoken",
                        responseJson.getString("token"));
                if (responseJson.has("user_info")) {
                    this.expTime = responseJson.getJSONObject("user_info")
                            .getLong("exp");
                }
                generateQrCode();
                return;
            }
            view.showTokenError();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing here waits for the refresh; handleAuthResponse acts only when onMessageEvent
     * receives event type 145.
     */
    public void reset() {
        view.showLoading("");
        AliFunction.refreshToken(this.context);
    }

    /**
     * Nulling the field lets startTimer build a new timer.
     */
    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void generateQrCode() {
        JSONObject qrJson = new JSONObject();
        try {
            qrJson.put("exp", this.expTime);
            // Absent stored values become empty strings in the payload.
            qrJson.put("device_id", (String) SpUtils.get(this.context, "deviceid2", ""));
            qrJson.put("user_account", (String) SpUtils.get(this.context, "loginname2", ""));
            qrJson.put("serve_tag", this.serveTag);
            qrJson.put("app_code", "YOUR_APP_CODE");
            qrJson.put("qr_code", "authorization");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Started before rendering, so the countdown runs even if building the image throws.
        startTimer();
        try {
            view.setQRCode(CommonUtils.createQrCodeWithLogo(qrJson.toString(),
                    CommonUtils.drawableToBitmap(context.getResources().getDrawable(R.mipmap.icon_auth_code_center)),
                    BarcodeFormat.QR_CODE, -16777216));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onMessageEvent(MessageEvent event) {
        try {
            Map<String, Object> message = (Map) event.getMessage();
            // This check runs for every event type and wins over 145; with enabled true, a missing
            // status throws on unboxing and is caught.
            if ((this.enabled) && (20002 == (Integer) message.get("status"))) {
                this.view.showTokenError();
                return;
            }
            if (event.getEventType() == 145) {
                handleAuthResponse(message);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setServeTag(String serveTag) {
        this.serveTag = serveTag;
    }

    /**
     * Builds a new timer only after stopTimer; otherwise it starts the existing one again.
     */
    public final void startTimer() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(180000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        if (countDownTimer == null) {
                            return;
                        }
                        view.freshLastTime(Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    Logger.log("end counting");
                    try {
                        timeout = true;
                        view.setOutTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }

        // Cleared on each start so an earlier expiry does not carry over to the new code.
        timeout = false;
        countDownTimer.start();
    }
}
