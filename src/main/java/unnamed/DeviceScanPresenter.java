/*
 * queryDevice wraps the code in a DeviceIdBean, posts it to the bed list endpoint and hands the
 * result to the view.
 */
package unnamed;

import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.DeviceIdBean;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;

/**
 * Presenter of the bed code scan: looks the scanned bed up on the server.
 */
public class DeviceScanPresenter extends BasePresenter2<DeviceScanContract.ScanView> implements DeviceScanContract.Presenter {

    public DeviceScanPresenter(DeviceScanContract.ScanView view) {
        super(view);
    }

    @Override
    public void queryDevice(String code) {
        DeviceIdBean bean = new DeviceIdBean();
        bean.setDevice_id(code);
        // doOnSubscribe passes the subscription to the presenter's addDisposable before the
        // request runs.
        SmartBedApiClient.createService("/zm/bedController/api/v1/requestAllBed").searchBleDevices(bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<ArrayList<BleSearchBean>>>() {
            @Override
            public void onSuccess(BaseRespose<ArrayList<BleSearchBean>> baseRespose) {
                // A detached view or an empty body ends the callback without touching the screen.
                if (view == null || baseRespose == null) {
                    return;
                }
                // onRequestComplete runs for both a success and a server-side failure.
                view.onRequestComplete();
                if (baseRespose.isSuccess()) {
                    view.onDevicesFound(baseRespose.getData());
                } else {
                    // super.onFail is HttpObserver's own handling, so a server refusal skips the
                    // onRequestError call in the override below.
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }

            @Override
            public void onFail(String msg, int code) {
                // Transport failures notify the view first and then still get the base handling.
                if (view != null) {
                    view.onRequestError();
                }
                super.onFail(msg, code);
            }
        });
    }
}
