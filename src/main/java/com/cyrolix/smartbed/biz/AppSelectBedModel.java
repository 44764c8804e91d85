/*
 * Wraps a Realm handed in by the caller and never closes it. Reads return detached copies, so
 * changing the returned object does not touch the store until it is saved again.
 */
package com.cyrolix.smartbed.biz;

import com.cyrolix.smartbed.entity.AppSelectBed;

import io.realm.Realm;

/**
 * 当前选择的床和床侧 (first generation). One record is kept: saving replaces the stored one.
 */
public class AppSelectBedModel {
    private Realm realm;

    public AppSelectBedModel(Realm realm) {
        this.realm = realm;
    }

    /**
     * @return an unmanaged copy of the stored record, or null
     */
    public AppSelectBed getAppSelectBed() {
        AppSelectBed appSelectBed = realm.where(AppSelectBed.class).findFirst();
        return appSelectBed == null ? null : realm.copyFromRealm(appSelectBed);
    }

    public void saveAppSelect(AppSelectBed appSelectBed) {
        // Both steps run in one synchronous transaction, so no reader sees the table empty and a
        // failed copy undoes the delete.
        realm.executeTransaction(r -> {
            r.delete(AppSelectBed.class);
            r.copyToRealm(appSelectBed);
        });
    }
}
