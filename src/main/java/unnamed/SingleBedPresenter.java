/*
 * start reads the stored device id, shows or hides the control key, then polls fetchRealTimeData
 * every 5 seconds, starting at once, until stop disposes the polling. Each reply goes to
 * ReadingObserver on the main thread, which shows heart and breath rate and counts body movements.
 * logout stops polling before clearing the user's data.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.RealTimeDataOutput;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.view.ISingleBedRealtimeView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Presenter of the one-bed live readings screen: the bound bed's readings ("deviceid", which the
 * first-generation bed selection keeps) are read from the cloud every 5 s while the screen shows,
 * as the care screens read them. A reading with
 * lb 1 (nobody in bed) clears the screen; a refusal (such as an offline bed) is shown.
 */
public class SingleBedPresenter {
    private final Context context;
    private final ISingleBedRealtimeView view;
    private Disposable polling;
    /**
     * Counts body movements since the bed was last reported empty.
     */
    private int twitches;

    public SingleBedPresenter(Context context, ISingleBedRealtimeView view) {
        this.context = context;
        this.view = view;
    }

    public void start() {
        String deviceId = (String) SPUtils.get(context, "deviceid", "");
        view.showCtrl((Boolean) SPUtils.get(context, "is_bind_bed", false));
        // Without a bound device, the screen is cleared and no polling starts.
        if (deviceId.isEmpty()) {
            view.cleanData();
            return;
        }
        polling = Observable.interval(0, 5, TimeUnit.SECONDS)
                .flatMap(tick -> SmartBedApiClient.createService().fetchRealTimeData(deviceId, 0)
                        .compose(RxSchedulers.applySchedulers())
                        .doOnError(e -> view.showToast(String.valueOf(e.getMessage())))
                        .onErrorResumeNext(Observable.empty()))
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ReadingObserver());
    }

    public void stop() {
        if (polling != null) {
            // The field is nulled after disposing, so a second stop, or logout after stop, does
            // nothing.
            polling.dispose();
            polling = null;
        }
    }

    /** The control key opens the LAN remote in smart mode, else the MQTT remote. */
    public void toggleBedCtrl() {
        if (CommonUtils.isSmartMode(context)) {
            view.forwardBedCtrl(0);
        } else {
            view.forwardBedCtrl();
        }
    }

    /** A cloud reply that says the session has ended asks for a new login. */
    @SuppressWarnings("unchecked")
    public void handleDeviceMessage(MessageEvent event) {
        // Calling equals on the boxed value copes with a missing status, and messages that are not
        // maps are ignored.
        if (event.getMessage() instanceof Map && Integer.valueOf(20002).equals(((Map<String, Object>) event.getMessage()).get("status"))) {
            view.showTokenError();
        }
    }

    public void logout() {
        stop();
        CommonUtils.clearUserData(context);
    }

    private class ReadingObserver extends DisposableObserver<BaseRespose<RealTimeDataOutput>> {
        @Override
        public void onNext(BaseRespose<RealTimeDataOutput> reply) {
            if (!reply.isSuccess()) {
                view.hintMsg(reply.getMsg());
                return;
            }
            RealTimeDataOutput reading = reply.getData();
            // Any lb other than "0", including null, counts as an empty bed and resets the
            // movement count.
            if (!"0".equals(reading.getLb())) {
                twitches = 0;
                view.cleanData();
                return;
            }
            view.setHeartRate(Integer.parseInt(reading.getHr()));
            view.setBreathRate(Integer.parseInt(reading.getBr()));
            if ("1".equals(reading.getBm())) {
                // The count grows by one for each reading with bm "1", so it totals movements
                // instead of showing the current state.
                view.setTwitch(++twitches);
            }
        }

        @Override
        public void onError(Throwable e) {
            // This is reached only if the polling stream itself fails, since fetch errors are
            // caught above; polling then stops.
            view.showToast(String.valueOf(e.getMessage()));
        }

        @Override
        public void onComplete() {
        }
    }
}
