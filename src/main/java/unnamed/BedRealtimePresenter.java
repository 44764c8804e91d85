/*
 * start reads the saved bed, sets whether the control key shows, and then either clears both sides
 * or starts one poller per sensor. Each reply goes to that sensor's SideObserver, which updates
 * the screen and keeps a twitch count for its side. stop ends the polling, and onRelogin stops it
 * before wiping the user data. handleMessage only watches for an expired session.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.RealTimeDataOutput;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.SPUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Presenter of the two-sided bed's live readings: both sides of the bound bed ("deviceid", which the
 * first-generation bed selection keeps) are read from the cloud every 5 s while the screen shows,
 * as SingleBedPresenter reads one.
 */
public class BedRealtimePresenter {
    private final Context context;
    private final BedRealtimeView view;
    /**
     * Holds both pollers so that stop can end them together. clear leaves the set usable, so start
     * can run again after stop.
     */
    private final CompositeDisposable polling = new CompositeDisposable();
    /**
     * Twitch counts indexed by sensor number; each SideObserver writes only its own slot.
     */
    private final int[] twitches = new int[2];

    public BedRealtimePresenter(Context context, BedRealtimeView view) {
        this.context = context;
        this.view = view;
    }

    public void start() {
        String deviceId = (String) SPUtils.get(context, "deviceid", "");
        view.setBedCtrlVisible((Boolean) SPUtils.get(context, "is_bind_bed", false));
        // With no saved bed nothing is polled: both sides are cleared and start ends here.
        if (deviceId.isEmpty()) {
            view.resetBedData(0);
            view.resetBedData(1);
            return;
        }
        for (int side = 0; side < 2; side++) {
            // A lambda cannot capture the changing loop variable, so each sensor gets its own
            // final copy.
            final int sensor = side;
            // interval fires at once and then every 5 s. A failed request shows a toast and yields
            // nothing, so the poller keeps going. Each call to start adds two more pollers.
            polling.add(Observable.interval(0, 5, TimeUnit.SECONDS)
                    .flatMap(tick -> SmartBedApiClient.createService().fetchRealTimeData(deviceId, sensor)
                            .compose(RxSchedulers.applySchedulers())
                            .doOnError(e -> view.showErrorToast(String.valueOf(e.getMessage())))
                            .onErrorResumeNext(Observable.empty()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(new SideObserver(sensor)));
        }
    }

    public void stop() {
        polling.clear();
    }

    /** The control key opens the LAN remote in smart mode, else the MQTT remote. */
    public void onBedCtrlClick() {
        if (CommonUtils.isSmartMode(context)) {
            view.openBedCtrl();
        } else {
            view.openBedCtrlMqtt();
        }
    }

    /** A cloud reply that says the session has ended asks for a new login. */
    @SuppressWarnings("unchecked")
    public void handleMessage(MessageEvent event) {
        // Comparing from the constant's side means a missing or non-integer status simply fails
        // the test instead of throwing.
        if (event.getMessage() instanceof Map && Integer.valueOf(20002).equals(((Map<String, Object>) event.getMessage()).get("status"))) {
            view.showReloginDialog();
        }
    }

    public void onRelogin() {
        // Polling stops first, so no reply arrives for a user whose data is already gone.
        stop();
        CommonUtils.clearUserData(context);
    }

    private class SideObserver extends DisposableObserver<BaseRespose<RealTimeDataOutput>> {
        private final int side;

        SideObserver(int side) {
            this.side = side;
        }

        @Override
        public void onNext(BaseRespose<RealTimeDataOutput> reply) {
            if (!reply.isSuccess()) {
                view.showInfoToast(reply.getMsg());
                return;
            }
            RealTimeDataOutput reading = reply.getData();
            // Any lb other than "0" clears that side and restarts its twitch count.
            if (!"0".equals(reading.getLb())) {
                twitches[side] = 0;
                // the screen's bedin 0 is its left side, which sensor 1 reads
                view.resetBedData(1 - side);
                return;
            }
            int heart;
            int breath;
            try {
                // An unparsable rate shows the error and drops the whole reading, leaving the
                // twitch count unchanged.
                heart = Integer.parseInt(reading.getHr());
                breath = Integer.parseInt(reading.getBr());
            } catch (NumberFormatException e) {
                view.showErrorToast(String.valueOf(e.getMessage()));
                return;
            }
            boolean moved = "1".equals(reading.getBm());
            // Counts readings with bm "1" since the last reset; for example, bm values 1, 0, 1
            // give 2.
            if (moved) {
                twitches[side]++;
            }
            // sensor 0 is the right side, as the second generation's double screen shows it
            if (side == 1) {
                view.showLeftHeartRate(heart);
                view.showLeftBreath(breath);
                view.showLeftTwitch(twitches[1]);
            } else {
                view.showRightHeartRate(heart);
                view.showRightBreath(breath);
                view.showRightTwitch(twitches[0]);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Only the outer chain can reach here, since each request's own errors are swallowed.
            // Polling for this side then ends.
            view.showErrorToast(String.valueOf(e.getMessage()));
        }

        @Override
        public void onComplete() {
        }
    }
}
