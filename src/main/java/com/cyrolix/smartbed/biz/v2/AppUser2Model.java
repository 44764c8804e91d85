/*
 * Wraps a Realm handed in by the caller and never closes it. Reads return detached copies that
 * stay usable after the Realm closes.
 */
package com.cyrolix.smartbed.biz.v2;

import com.cyrolix.smartbed.entity.v2.AppUser2;

import io.realm.Realm;

/**
 * 本地用户信息 (new generation). One record is kept: saving replaces the stored one.
 */
public class AppUser2Model {
    private Realm realm;

    public AppUser2Model(Realm realm) {
        this.realm = realm;
    }

    /**
     * @return an unmanaged copy of the stored record, or null
     */
    public AppUser2 getAppUser2() {
        AppUser2 appUser2 = realm.where(AppUser2.class).findFirst();
        return appUser2 == null ? null : realm.copyFromRealm(appUser2);
    }

    public void saveAppUser2(AppUser2 appUser2) {
        // The delete and copy run in one transaction, so if the copy fails the old user record is
        // kept.
        realm.executeTransaction(r -> {
            r.delete(AppUser2.class);
            r.copyToRealm(appUser2);
        });
    }
}
