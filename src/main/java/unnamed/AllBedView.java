/*
 * Calls AllBedPresenter makes on the all-beds screen: the bed list, the screens opened for binding
 * and set-up, the loading warning and its end, and the error, relogin, Bluetooth and GPS prompts.
 */
package unnamed;

import com.cyrolix.smartbed.entity.BleSearchBean;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.view.IAllBedView;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The all-beds screen as AllBedPresenter drives it.
 */
public interface AllBedView extends IAllBedView {
    void showToast(String content);

    void updateBeds(JSONArray beds);

    /**
     * Opened with the device id after a second-generation single bed's side is taken, or at once
     * for a first-generation single bed.
     */
    void openSelectBedType(String device_id);

    void openSelectBedSpace(String device_id);

    void openConnectStepOne();

    void openCaptureScanner();

    void openBleConnectStepTwo();

    void showWarning(String content);

    void hideLoading();

    void requestData(MessageEvent event);

    void showReloginDialog();

    void showError(String content);

    void showBtHint();

    void showGpsDialog();

    void showSearchedDevices(ArrayList<BleSearchBean> searchedDevices);

    void onScanFinished();
}
