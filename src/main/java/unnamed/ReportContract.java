/*
 * Pairs a report screen with its presenter. The presenter loads a report for a date and app key,
 * receives the result or an error, and can save a report record with an auto flag. The view shows
 * messages, report lists, user info and siesta data, and hides its loading state.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.bean.DataReportBean;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.SiestaV2;
import com.cyrolix.smartbed.bean.UserInfoBean;

import java.util.ArrayList;

public interface ReportContract {
    interface ReportView extends BaseView {
        void showMessage(String message, int titleText);

        void showReportList(ArrayList<ReportList> reportLists);

        void showUserInfo(UserInfoBean userInfoBean);

        void showSiesta(SiestaV2 siesta);

        void showUserInfoDetail(UserInfoBean userInfoBean);

        void hideLoading4();
    }
    interface ReportPresenter extends BasePresenter{
        void loadReportByDate(String date,String appKey);

        void showReport(DataReportBean bean, Context mActivity);

        void onReportError(String error);

        void saveReportRecord(String reportJson, String appKey, int isAuto);
    }
}
