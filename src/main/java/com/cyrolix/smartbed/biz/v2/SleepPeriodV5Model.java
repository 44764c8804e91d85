/*
 * Looks records up by their date field and saves with copyToRealmOrUpdate, which Realm accepts
 * only when SleepPeriodV5 has a primary key. The Realm comes from the caller and is never closed
 * here.
 */
package com.cyrolix.smartbed.biz.v2;

import com.cyrolix.smartbed.entity.v2.SleepPeriodV5;

import io.realm.Realm;

/**
 * 睡眠周期报告 (v5) by its last date. One record a date: saving a date again replaces it.
 */
public class SleepPeriodV5Model {
    private Realm realm;

    public SleepPeriodV5Model(Realm realm) {
        this.realm = realm;
    }

    /**
     * @return an unmanaged copy of the record of that date, or null
     */
    public SleepPeriodV5 getSleepPeriodV5ByDate(String date) {
        SleepPeriodV5 sleepPeriodV5 = realm.where(SleepPeriodV5.class).equalTo("date", date).findFirst();
        // A detached copy is returned, so edits to it are not stored until it is saved again.
        return sleepPeriodV5 == null ? null : realm.copyFromRealm(sleepPeriodV5);
    }

    public void saveSleepPeriodV5(SleepPeriodV5 sleepPeriodV5) {
        // Runs synchronously on the caller's thread.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(sleepPeriodV5));
    }
}
