/*
 * Pairs the scan screen's callbacks with the presenter call that looks up a scanned code.
 */
package unnamed;

import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;

/**
 * Caring for a bed by its scanned code (CloudLoveForQrcodeFragment): the bed is looked up first.
 */
public interface DeviceScanContract {

    interface ScanView extends BaseView {
        /** The beds known under the scanned code. */
        void onDevicesFound(ArrayList<BleSearchBean> beds);

        void onUserInfoRefreshed(UserInfoBean result, boolean isActivity);

        void onTypedResult(EmptyObj result, String type);

        void onEmptyResult(EmptyObj result);

        void onRequestComplete();

        void onRequestError();

        void onUserInfoLoaded(UserInfoBean result, boolean isActivity);
    }

    interface Presenter extends BasePresenter {
        /**
         * The code is sent to the server as the device id.
         */
        void queryDevice(String code);
    }
}
