/*
 * Wraps a Realm handed in by the caller and never closes it. Reads return detached copies, so
 * changing the returned object does not touch the store until it is saved again.
 */
package com.cyrolix.smartbed.biz.v2;

import com.cyrolix.smartbed.entity.v2.AppSelectBed2;

import io.realm.Realm;

/**
 * 当前选择的床和床侧 (new generation). One record is kept: saving replaces the stored one.
 */
public class AppSelectBed2Model {
    private Realm realm;

    public AppSelectBed2Model(Realm realm) {
        this.realm = realm;
    }

    /**
     * @return an unmanaged copy of the stored record, or null
     */
    public AppSelectBed2 getAppSelectBed2() {
        AppSelectBed2 appSelectBed2 = realm.where(AppSelectBed2.class).findFirst();
        return appSelectBed2 == null ? null : realm.copyFromRealm(appSelectBed2);
    }

    public void saveAppSelect2(AppSelectBed2 appSelectBed2) {
        // Both steps run in one synchronous transaction, so no reader sees the table empty and a
        // failed copy undoes the delete.
        realm.executeTransaction(r -> {
            r.delete(AppSelectBed2.class);
            r.copyToRealm(appSelectBed2);
        });
    }
}
