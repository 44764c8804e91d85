/*
 * Wraps a Realm handed in by the caller and never closes it. Reads return detached copies, which
 * stay usable after that Realm closes and never change with later writes.
 */
package com.cyrolix.smartbed.biz;

import com.cyrolix.smartbed.entity.AppBedInfo;

import io.realm.Realm;

/**
 * 当前床的信息 (first generation). One record is kept: saving replaces the stored one.
 */
public class AppBedInfoModel {
    private Realm realm;

    public AppBedInfoModel(Realm realm) {
        this.realm = realm;
    }

    /**
     * @return an unmanaged copy of the stored record, or null
     */
    public AppBedInfo getAppBedInfo() {
        AppBedInfo appBedInfo = realm.where(AppBedInfo.class).findFirst();
        return appBedInfo == null ? null : realm.copyFromRealm(appBedInfo);
    }

    public void saveAppBedInfo(AppBedInfo appBedInfo) {
        // Delete and insert share one synchronous transaction, so no reader sees an empty table
        // and a failed insert rolls back the delete.
        realm.executeTransaction(r -> {
            r.delete(AppBedInfo.class);
            r.copyToRealm(appBedInfo);
        });
    }
}
