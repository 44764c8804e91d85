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
 * Contract of the function screens (biological age, sleep aid, article library) and their one
 * presenter, SmartBedPresenter.
 */
public interface SmartBedContract {

    interface View extends BaseView {
        void showUserInfo(UserInfoBean userInfoBean);

        /** The sleep-aid music lists. */
        void showYouLikes(YouLikesBean youLikesBean);

        void showArticles(ArrayList<ArticleBean> articles);

        /** The result of a biological-age test just calculated. */
        void showBiologicalAge(CalculatingBiologicalAgeResponse response);

        /** The past biological-age results. */
        void showBiologicalAgeList(ArrayList<CalculatingBiologicalAgeResponse> list);

        /** A bed command's outcome: 0 done, 1 failed. */
        void onEmptyResult(int code, EmptyObj emptyObj);
    }

    interface Presenter extends BasePresenter {
        void requestHelpSleepMusic(String userAccount, String type);

        void requestUserInfo(String userAccount);

        void setBedControl(BedControlBean bedControlBean);

        void requestArticles(String userAccount, Integer type);

        void requestBiologicalAge(String userAccount);

        void calculateBiologicalAge(BiologicalAgeBean biologicalAgeBean);
    }
}
