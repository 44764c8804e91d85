/*
 * Wraps a Realm handed in by the caller and never closes it. Reads return detached copies that
 * stay usable after the Realm closes.
 */
package com.cyrolix.smartbed.biz.v2;

import com.cyrolix.smartbed.entity.v2.AppBedInfo2;

import io.realm.Realm;

/**
 * 当前床的信息 (new generation). One record is kept: saving replaces the stored one.
 */
public class AppBedInfo2Model {
    private Realm realm;

    public AppBedInfo2Model(Realm realm) {
        this.realm = realm;
    }

    /**
     * @return an unmanaged copy of the stored record, or null
     */
    public AppBedInfo2 getAppBedInfo2() {
        AppBedInfo2 appBedInfo2 = realm.where(AppBedInfo2.class).findFirst();
        return appBedInfo2 == null ? null : realm.copyFromRealm(appBedInfo2);
    }

    public void saveAppBedInfo2(AppBedInfo2 appBedInfo2) {
        // Delete and insert share one synchronous transaction, so no reader sees an empty table
        // and a failed insert rolls back the delete.
        realm.executeTransaction(r -> {
            r.delete(AppBedInfo2.class);
            r.copyToRealm(appBedInfo2);
        });
    }
}
