/*
 * Looks records up by date and returns detached copies of them. Saving keeps at most one record
 * per date by clearing that date before inserting, and the Realm it works on is owned by the
 * caller.
 */
package com.cyrolix.smartbed.biz;

import com.cyrolix.smartbed.entity.SleepQualityDay;

import io.realm.Realm;

/**
 * 睡眠日报 (first generation) by date. One record a date: saving a date again replaces it.
 */
public class SleepQualityDayModel {
    private Realm realm;

    public SleepQualityDayModel(Realm realm) {
        this.realm = realm;
    }

    /**
     * @return an unmanaged copy of the record of that date, or null
     */
    public SleepQualityDay getSleepQualityDayByDate(String date) {
        // With no primary key, this finds the first record whose date field equals the given
        // string exactly.
        SleepQualityDay sleepQualityDay = realm.where(SleepQualityDay.class).equalTo("date", date).findFirst();
        return sleepQualityDay == null ? null : realm.copyFromRealm(sleepQualityDay);
    }

    public void saveSleepQualityDay(SleepQualityDay sleepQualityDay) {
        // SleepQualityDay has no primary key, so the date's old record is deleted first.
        realm.executeTransaction(r -> {
            // The delete shares the insert's transaction, so a failed insert leaves the old record
            // of that date in place.
            r.where(SleepQualityDay.class).equalTo("date", sleepQualityDay.getDate()).findAll().deleteAllFromRealm();
            r.copyToRealm(sleepQualityDay);
        });
    }
}
