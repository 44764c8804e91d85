/*
 * Picks the user model once, at construction, by CommonUtils.checkSmart: AppUser2Model for the new
 * generation, AppUserModel otherwise. Both sit on a Realm the presenter opens and destroy closes.
 * loadData and the select methods keep gender and the view's selection in step. updateSex sends
 * the user carrying that gender, the answer returns as a MessageEvent to handleUpdateSexEvent, and
 * refreshUserInfo then writes the same gender into the stored user.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.biz.AppUserModel;
import com.cyrolix.smartbed.biz.v2.AppUser2Model;
import com.cyrolix.smartbed.entity.AppUser;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.ISexView;

import java.util.Map;

import io.realm.Realm;

/**
 * Presenter of the sex screen: the choice (0 male, 1 female) is kept here until confirm sends it;
 * the stored user takes it once the server has accepted it and the user has closed the dialog.
 */
public class SexPresenter {
    public final Context context;
    public final ISexView view;
    public final Realm realm;
    /**
     * This flag is fixed for the presenter's life, and exactly one of the two models below is set,
     * so every method branches on it.
     */
    public final boolean isNewGeneration;
    public AppUserModel appUserModel;
    public AppUser2Model appUser2Model;
    /**
     * Holds 0 or 1 when set by the select methods; loadData copies whatever value is stored.
     */
    public int gender;

    public SexPresenter(Context context, ISexView view) {
        this.context = context;
        this.view = view;
        realm = Realm.getDefaultInstance();
        isNewGeneration = CommonUtils.checkSmart(context);
        if (isNewGeneration) {
            appUser2Model = new AppUser2Model(realm);
        } else {
            appUserModel = new AppUserModel(realm);
        }
    }

    /** Shows the stored choice. */
    public void loadData() {
        if (isNewGeneration) {
            AppUser2 user = appUser2Model.getAppUser2();
            // No stored user counts as male (0).
            gender = user == null ? 0 : user.getGender();
        } else {
            AppUser user = appUserModel.getAppUser();
            gender = user == null ? 0 : user.getGender();
        }
        if (gender == 0) {
            view.selectMale();
        } else {
            view.selectFemale();
        }
    }

    public void selectMale() {
        gender = 0;
        view.selectMale();
    }

    public void selectFemale() {
        gender = 1;
        view.selectFemale();
    }

    public void updateSex() {
        if (isNewGeneration) {
            AppUser2 user = appUser2Model.getAppUser2();
            user.setGender(gender);
            // The answer arrives later as an event, not as a return value.
            AliFunction.updateUser(context, user);
        } else {
            AppUser user = appUserModel.getAppUser();
            user.setGender(gender);
            SoftideRestClient.updateUserV2(context, user);
        }
    }

    /** Update results arrive as event 5 (first generation) or 121; 20002 means the token ran out. */
    public void handleUpdateSexEvent(MessageEvent event) {
        try {
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            // The expired-token status is checked only for the new generation, and before the
            // event type, so an event of any type carrying it shows the relogin prompt.
            if (isNewGeneration && 20002 == (Integer) map.get("status")) {
                view.showTokenError();
                return;
            }
            if (event.getEventType() == 5 || event.getEventType() == 121) {
                if ((Integer) map.get("status") == 0) {
                    view.showSuccessDialog();
                } else {
                    view.showErrorToast(String.valueOf(map.get("responseString")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stores the sent choice. */
    public void refreshUserInfo() {
        if (isNewGeneration) {
            AppUser2 user = appUser2Model.getAppUser2();
            user.setGender(gender);
            appUser2Model.saveAppUser2(user);
        } else {
            AppUser user = appUserModel.getAppUser();
            user.setGender(gender);
            appUserModel.saveAppUser(user);
        }
    }

    public void clearUserData() {
        CommonUtils.cleanMessage(context);
    }

    public void destroy() {
        // After this the models' Realm is closed, so no other method may be called.
        realm.close();
    }
}
