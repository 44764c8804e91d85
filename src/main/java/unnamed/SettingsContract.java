/*
 * Pairs the settings screen with its presenter. The presenter's onUserInfoUpdated sends a
 * ChangeUserBean, and the view's onUserInfoSaved receives the user the server returned.
 */
package unnamed;

import com.cyrolix.smartbed.bean.ChangeUserBean;
import com.cyrolix.smartbed.bean.UserInfoBean;

/**
 * The settings screen: it sends the chosen language to the user's record.
 */
public interface SettingsContract {
    interface SettingsContractView extends BaseView {
        /** The changed user came back from the server. */
        void onUserInfoSaved(UserInfoBean userInfoBean);

        void onUserInfoUpdated(UserInfoBean userInfoBean);
    }

    interface SettingsContractPresenter extends BasePresenter {
        /** Sends the changed fields of the user. */
        void onUserInfoUpdated(ChangeUserBean changeUserBean);
    }
}
