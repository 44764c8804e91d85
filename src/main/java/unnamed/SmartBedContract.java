/*
 * Defines what the function screens show and what they ask for. A screen calls a Presenter request
 * with the user's account or a request bean, and the presenter later answers through the matching
 * View method. Biological age has a list result, a single calculated result and an error message.
 */
package unnamed;

import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.BedControlBean;
import com.cyrolix.smartbed.bean.BiologicalAgeBean;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.YouLikesBean;

import java.util.ArrayList;

/**
 * The function screens (sleep aid, articles, biological age) and SmartBedPresenter, which asks the
 * server for them.
 */
public interface SmartBedContract {

    interface View {
        void showHelpSleepMusic(YouLikesBean youLikesBean);

        void showUserInfo(UserInfoBean userInfoBean);

        /** code 0: the bed took the command; 1: it did not. */
        void onBedControlResult(int code, EmptyObj emptyObj);

        /**
         * Articles arrive as one list, the kind chosen by the type given to requestArticles.
         */
        void showArticles(ArrayList<ArticleBean> articles);

        void showBiologicalAge(ArrayList<CalculatingBiologicalAgeResponse> results);

        void showCalculatedBiologicalAge(CalculatingBiologicalAgeResponse result);

        /**
         * Receives only a message text, not a code.
         */
        void showBiologicalAgeError(String message);
    }

    interface Presenter extends BasePresenter {
        void requestHelpSleepMusic(String userAccount, String type);

        void requestUserInfo(String userAccount);

        void setBedControl(BedControlBean bedControlBean);

        /**
         * type is a boxed Integer, so a caller may pass null.
         */
        void requestArticles(String userAccount, Integer type);

        void requestBiologicalAge(String userAccount);

        void calculateBiologicalAge(BiologicalAgeBean biologicalAgeBean);
    }
}
