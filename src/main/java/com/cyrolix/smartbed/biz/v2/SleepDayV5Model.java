/*
 * Reads one date's record as a detached copy or every record as live results, and saves with
 * copyToRealmOrUpdate, which needs a primary key on SleepDayV5. The caller owns the Realm and
 * closes it.
 */
package com.cyrolix.smartbed.biz.v2;

import com.cyrolix.smartbed.entity.v2.SleepDayV5;

import io.realm.Realm;

import java.util.List;

/**
 * 睡眠日报 (v5) by date. One record a date: saving a date again replaces it.
 */
public class SleepDayV5Model {
    private Realm realm;

    public SleepDayV5Model(Realm realm) {
        this.realm = realm;
    }

    /**
     * @return an unmanaged copy of the record of that date, or null
     */
    public SleepDayV5 getSleepDayV5ByDate(String date) {
        SleepDayV5 sleepDayV5 = realm.where(SleepDayV5.class).equalTo("date", date).findFirst();
        return sleepDayV5 == null ? null : realm.copyFromRealm(sleepDayV5);
    }

    /**
     * @return every stored record, in the order saved
     */
    public List<SleepDayV5> getSleepDayV5() {
        // These are live managed results, not copies: they follow later writes and can be used
        // only on this Realm's thread while it stays open.
        return realm.where(SleepDayV5.class).findAll();
    }

    public void saveSleepDayV5(SleepDayV5 sleepDayV5) {
        // Runs synchronously on the caller's thread.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(sleepDayV5));
    }
}
