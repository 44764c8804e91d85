/*
 * Forwards to SleepQualityInitalModel on the given Realm. The four date lookups are aliases of one
 * query and return the same result for a date.
 */
package unnamed;

import com.cyrolix.smartbed.biz.SleepQualityInitalModel;
import com.cyrolix.smartbed.entity.SleepQualityInital;

import io.realm.Realm;

import java.util.List;

/**
 * Raw sleep quality by date under the names its callers use; see SleepQualityInitalModel.
 */
public class ApiDayStore extends SleepQualityInitalModel {

    public ApiDayStore(Realm realm) {
        super(realm);
    }

    /**
     * Stores a night's raw sleep quality through saveSleepQualityInital.
     */
    public void save(SleepQualityInital sleepQualityInital) {
        saveSleepQualityInital(sleepQualityInital);
    }

    public SleepQualityInital getByDate(String date) {
        return getSleepQualityInitalByDate(date);
    }

    public SleepQualityInital findByDate(String date) {
        return getSleepQualityInitalByDate(date);
    }

    public SleepQualityInital queryByDate(String date) {
        return getSleepQualityInitalByDate(date);
    }

    public SleepQualityInital cacheDay(String date) {
        return getSleepQualityInitalByDate(date);
    }

    /**
     * All stored records, as getSleepQualityInitals returns them.
     */
    public List<SleepQualityInital> findAll() {
        return getSleepQualityInitals();
    }
}
