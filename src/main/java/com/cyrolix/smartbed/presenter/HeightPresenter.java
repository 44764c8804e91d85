/*
 * Shows and changes the user's height for either bed generation, chosen once in the constructor:
 * newer beds use AppUser2 with AliFunction, older ones AppUser with SoftideRestClient. onResume
 * puts the stored height on the view, and disposeUpdateHeight turns the server's reply into a
 * success dialog, an error toast or a token error. The constructor opens a Realm that closeRealm
 * must close.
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
import com.cyrolix.smartbed.view.IHeightView;

import io.realm.Realm;

import java.util.Map;

/**
 * Presenter for the height screen, as WeightPresenter is for the weight: updateHeight sends the
 * picked height, saveHeight stores it once the server has accepted it.
 */
public class HeightPresenter {
    /**
     * Fixed at construction; only the model of that generation is created, and the other stays
     * null.
     */
    private boolean isNewGeneration;
    private Context context;
    private Realm realm;
    private AppUserModel appUserModel;
    private AppUser2Model appUser2Model;
    private IHeightView iHeightView;

    public HeightPresenter(Context context, IHeightView iHeightView) {
        this.context = context;
        this.iHeightView = iHeightView;
        // Realm.getDefaultInstance counts its opens, so every presenter needs its own closeRealm.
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
            iHeightView.setHeight(appUser2Model.getAppUser2().getHeight());
        } else {
            iHeightView.setHeight(appUserModel.getAppUser().getHeight());
        }
    }

    public void updateHeight() {
        if (isNewGeneration) {
            AppUser2 appUser2 = appUser2Model.getAppUser2();
            // The height is set on the stored user object and sent; nothing is written locally
            // until saveHeight.
            appUser2.setHeight(iHeightView.getHeight());
            AliFunction.updateUser(context, appUser2);
        } else {
            AppUser appUser = appUserModel.getAppUser();
            appUser.setHeight(iHeightView.getHeight());
            SoftideRestClient.updateUserV2(context, appUser);
        }
    }

    /** Update results arrive as event 5 (first generation) or 121; 20002 means the token ran out. */
    public void disposeUpdateHeight(MessageEvent event) {
        try {
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            // For newer beds an expired token is checked before the event type, so it shows for
            // any event carrying status 20002.
            if (isNewGeneration && 20002 == (Integer) map.get("status")) {
                iHeightView.showTokenError();
                return;
            }
            int eventType = event.getEventType();
            // Other event types are ignored; a message that is not a Map, or has no status, ends
            // in the catch.
            if (eventType == 5 || eventType == 121) {
                if ((Integer) map.get("status") == 0) {
                    iHeightView.showSuccessDialog();
                } else {
                    iHeightView.showErrorToast("更新有误");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveHeight() {
        if (isNewGeneration) {
            AppUser2 appUser2 = appUser2Model.getAppUser2();
            // The height is read from the view again rather than taken from the object that was
            // sent.
            appUser2.setHeight(iHeightView.getHeight());
            appUser2Model.saveAppUser2(appUser2);
        } else {
            AppUser appUser = appUserModel.getAppUser();
            appUser.setHeight(iHeightView.getHeight());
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
