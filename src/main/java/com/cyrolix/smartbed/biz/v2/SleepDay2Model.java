/*
 * Looks records up by their date field and saves with copyToRealmOrUpdate, which Realm allows only
 * when SleepDay2 has a primary key. The caller owns the Realm.
 */
package com.cyrolix.smartbed.biz.v2;

import com.cyrolix.smartbed.entity.v2.SleepDay2;

import io.realm.Realm;

/**
 * 睡眠日报 (new generation) by date. One record a date: saving a date again replaces it.
 */
public class SleepDay2Model {
    private Realm realm;

    public SleepDay2Model(Realm realm) {
        this.realm = realm;
    }

    /**
     * @return an unmanaged copy of the record of that date, or null
     */
    public SleepDay2 getSleepDay2ByDate(String date) {
        // If several records share a date, findFirst returns one of them.
        SleepDay2 sleepDay2 = realm.where(SleepDay2.class).equalTo("date", date).findFirst();
        return sleepDay2 == null ? null : realm.copyFromRealm(sleepDay2);
    }

    public void saveSleepDay2(SleepDay2 sleepDay2) {
        // Runs synchronously on the caller's thread.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(sleepDay2));
    }
}
