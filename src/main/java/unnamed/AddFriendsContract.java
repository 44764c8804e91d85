/*
 * Pairs the add-care screen with its presenter. Each Presenter call starts one request and answers
 * through a View callback: searchUser through onSearchResult, sendCareApply through
 * onCareApplySent or onCareRequestFailed, and connectByBleName through onBleDevicesFound.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.bean.CareApplyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;

/**
 * Adding a care (AddFriendsActivity): search an account, care for a scanned account, or care for
 * a bed by its Bluetooth name.
 */
public interface AddFriendsContract {

    interface View extends BaseView {
        /** The account searched for; isQrcodeScanResult tells a scanned code from a typed one. */
        void onSearchResult(UserInfoBean userInfoBean, boolean isQrcodeScanResult);

        void onUserInfoLoaded(UserInfoBean userInfoBean, boolean success);

        void onCareApplySent(EmptyObj emptyObj);

        /**
         * Receives the reply data and message of a refused request; the presenter calls it only
         * for a reply that arrived but was not successful.
         */
        void onCareRequestFailed(EmptyObj emptyObj, String msg);

        /** The beds known under a scanned Bluetooth name. */
        void onBleDevicesFound(ArrayList<BleSearchBean> bleSearchBeans);
    }

    interface Presenter extends BasePresenter {
        void searchUser(Context context, String account, boolean isQrcodeScanResult);

        void sendCareApply(CareApplyBean bean);

        void connectByBleName(String bleName);
    }
}
