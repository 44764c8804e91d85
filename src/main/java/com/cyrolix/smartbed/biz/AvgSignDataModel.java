/*
 * Looks records up by their date field and saves them with copyToRealmOrUpdate, which Realm
 * accepts only for a class with a primary key. The Realm comes from the caller and is never closed
 * here.
 */
package com.cyrolix.smartbed.biz;

import com.cyrolix.smartbed.entity.AvgSignData;

import io.realm.Realm;

/**
 * 平均呼吸心率 by date. Saving replaces the record with the same id.
 */
public class AvgSignDataModel {
    private Realm realm;

    public AvgSignDataModel(Realm realm) {
        this.realm = realm;
    }

    /**
     * @return an unmanaged copy of the record of that date, or null
     */
    public AvgSignData getAvgSignDataByDate(String date) {
        // If several records share a date, findFirst returns one of them.
        AvgSignData avgSignData = realm.where(AvgSignData.class).equalTo("date", date).findFirst();
        return avgSignData == null ? null : realm.copyFromRealm(avgSignData);
    }

    public void saveAvgSignData(AvgSignData avgSignData) {
        // The call runs synchronously on the caller's thread.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(avgSignData));
    }
}
