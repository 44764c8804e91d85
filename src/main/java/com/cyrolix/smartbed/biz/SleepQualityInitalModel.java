/*
 * Reads one date's record as a detached copy or all records as live results, and saves with
 * copyToRealmOrUpdate, which needs a primary key on SleepQualityInital. The caller owns the Realm.
 */
package com.cyrolix.smartbed.biz;

import com.cyrolix.smartbed.entity.SleepQualityInital;

import io.realm.Realm;

import java.util.List;

/**
 * 睡眠质量原始数据 by date. One record a date: saving a date again replaces it.
 */
public class SleepQualityInitalModel {
    private Realm realm;

    public SleepQualityInitalModel(Realm realm) {
        this.realm = realm;
    }

    /**
     * @return an unmanaged copy of the record of that date, or null
     */
    public SleepQualityInital getSleepQualityInitalByDate(String date) {
        SleepQualityInital sleepQualityInital = realm.where(SleepQualityInital.class).equalTo("date", date).findFirst();
        return sleepQualityInital == null ? null : realm.copyFromRealm(sleepQualityInital);
    }

    /**
     * @return every stored record, in the order saved
     */
    public List<SleepQualityInital> getSleepQualityInitals() {
        // Unlike the by-date getter, this returns Realm's live managed results, not copies: they
        // follow later writes and can be used only on this Realm's thread while it stays open.
        return realm.where(SleepQualityInital.class).findAll();
    }

    public void saveSleepQualityInital(SleepQualityInital sleepQualityInital) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(sleepQualityInital));
    }
}
