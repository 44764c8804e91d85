/*
 * Forwards the agree tick to the view and lets Next through only when heard is true, otherwise
 * showing a fixed hint. After a permission request it shows the location hint if any result was
 * denied, and otherwise asks the view to check the location service.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The first Wi-Fi set-up step: the user must tick that the bed beeped ("heard") before going on;
 * the scan needs its permissions granted.
 */
public class RemotePresenter {
    public Context context;
    public RemoteConfigView view;

    public RemotePresenter(Context context, RemoteConfigView view) {
        this.context = context;
        this.view = view;
    }

    public void onAgreeClicked(boolean checked) {
        view.setAgreeChecked(checked);
    }

    public void onNextClicked(boolean heard) {
        if (heard) {
            view.openStepTwo();
        } else {
            view.showMessageDialog("勾选听到后再进行下一步");
        }
    }

    public void onNextStep(boolean heard) {
        onNextClicked(heard);
    }

    /**
     * requestCode is not looked at; an empty result array counts as all granted and goes straight
     * to checkLocationService.
     */
    public void handlePermissionResult(int requestCode, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                view.showLocalOpenHint();
                return;
            }
        }
        view.checkLocationService();
    }
}
