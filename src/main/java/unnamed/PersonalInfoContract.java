/*
 * Pairs the personal info screen with its presenter. The presenter's three calls go to the server,
 * and the view hears back through two callbacks: one after the user is loaded and one after a
 * change is saved.
 */
package unnamed;

import com.cyrolix.smartbed.bean.ChangeUserBean;
import com.cyrolix.smartbed.bean.ImageHeadBean;
import com.cyrolix.smartbed.bean.UserInfoBean;

/**
 * Contract between the personal info screen and its presenter.
 */
public interface PersonalInfoContract {
    interface View extends BaseView {
        /** The user as the server holds it after a change. */
        void onUserInfoSaved(UserInfoBean userInfoBean);

        /** The user as the server holds it, loaded. */
        void onUserInfoUpdated(UserInfoBean userInfoBean);
    }

    interface Presenter extends BasePresenter {
        void loadData();

        void updateUserInfo(ChangeUserBean changeUserBean);

        /**
         * The response carries no user data, so the new avatar reaches the view only through a
         * fresh load.
         */
        void uploadHeadImage(ImageHeadBean imageHeadBean);
    }
}
