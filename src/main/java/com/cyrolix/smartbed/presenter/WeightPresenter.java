/*
 * Shows, saves and uploads the user's weight for a weight screen, choosing one of two user stores
 * once at construction from CommonUtils.checkSmart. The new-generation path reads AppUser2 through
 * AppUser2Model and uploads with AliFunction. The other path reads AppUser through AppUserModel
 * and uploads with SoftideRestClient. All paths share one Realm instance opened in the
 * constructor, so closeRealm must come after every other call.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;

import com.cyrolix.smartbed.biz.AppUserModel;
import com.cyrolix.smartbed.biz.v2.AppUser2Model;
import com.cyrolix.smartbed.entity.AppUser;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.IWeightView;

import io.realm.Realm;

import java.util.Map;

public class WeightPresenter {


    /**
     * Fixed at construction, this decides which model field is set; the other model stays null,
     * and every method branches on this flag so it never touches the null one.
     */
    private boolean isNewGeneration;
    private Context context;
    private Realm realm;
    private AppUserModel appUserModel;
    private AppUser2Model appUser2Model;
    private IWeightView iWeightView;

    public WeightPresenter(Context context, IWeightView iWeightView) {
        this.context = context;
        this.iWeightView = iWeightView;

        // getDefaultInstance opens a Realm that must be closed; the model built below keeps using
        // it until closeRealm runs.
        realm = Realm.getDefaultInstance();
        isNewGeneration = CommonUtils.checkSmart(context);
        if (isNewGeneration) {
            appUser2Model = new AppUser2Model(realm);
        } else {
            appUserModel = new AppUserModel(realm);
        }
    }

    public void onResume() {
        if (isNewGeneration) {
            AppUser2 appUser2 = appUser2Model.getAppUser2();
            iWeightView.setWeight(appUser2.getWeight());
        } else {
            AppUser appUser = appUserModel.getAppUser();
            iWeightView.setWeight(appUser.getWeight());
        }
    }


    /**
     * Copies the weight typed in the view onto the stored user, then uploads it; nothing about the
     * outcome is returned here.
     */
    public void updateWeight() {
        if (isNewGeneration) {
            AppUser2 appUser2 = appUser2Model.getAppUser2();
            appUser2.setWeight(iWeightView.getWeight());
            AliFunction.updateUser(context, appUser2);
        } else {
            AppUser appUser = appUserModel.getAppUser();
            appUser.setWeight(iWeightView.getWeight());
            SoftideRestClient.updateUserV2(context, appUser);
        }
    }

    /**
     * Expects the event message to be a Map whose "status" is an Integer; a failed cast or a
     * missing status is caught and only printed, so the view then shows nothing.
     */
    public void disposeUpdateWeight(MessageEvent event) {
        final int UPDATE_RESULT = 5;
        try {
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            // 20002: token error
            if (isNewGeneration && 20002 == (Integer) map.get("status")) {
                iWeightView.showTokenError();
                return;
            }

            int eventType = event.getEventType();
            // Only event types 5 and 121 are answered: status 0 shows the success dialog, any
            // other status shows an error toast, and other types are ignored.
            if (eventType == UPDATE_RESULT || eventType == 121) {
                if ((Integer) map.get("status") == 0) {
                    iWeightView.showSuccessDialog();
                } else {
                    iWeightView.showErrorToast("更新有误");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists the weight locally through the model instead of uploading it.
     */
    public void saveWeight() {
        if (isNewGeneration) {
            AppUser2 appUser2 = appUser2Model.getAppUser2();
            appUser2.setWeight(iWeightView.getWeight());
            appUser2Model.saveAppUser2(appUser2);
        } else {
            AppUser appUser = appUserModel.getAppUser();
            appUser.setWeight(iWeightView.getWeight());
            appUserModel.saveAppUser(appUser);
        }
    }


    public void closeRealm() {
        if (null != realm) realm.close();
    }

    public void clearSP() {
        CommonUtils.cleanMessage(context);
    }
}
