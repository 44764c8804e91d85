/*
 * Wraps a Realm handed in by the caller and never closes it. Reads return detached copies that
 * stay usable after the Realm closes.
 */
package com.cyrolix.smartbed.biz;

import com.cyrolix.smartbed.entity.AppUser;

import io.realm.Realm;

/**
 * 本地用户信息 (first generation). One record is kept: saving replaces the stored one.
 */
public class AppUserModel {
    private Realm realm;

    public AppUserModel(Realm realm) {
        this.realm = realm;
    }

    /**
     * @return an unmanaged copy of the stored record, or null
     */
    public AppUser getAppUser() {
        AppUser appUser = realm.where(AppUser.class).findFirst();
        return appUser == null ? null : realm.copyFromRealm(appUser);
    }

    public void saveAppUser(AppUser appUser) {
        // The delete and copy run in one transaction, so if the copy fails the old user record is
        // kept.
        realm.executeTransaction(r -> {
            r.delete(AppUser.class);
            r.copyToRealm(appUser);
        });
    }
}
