/*
 * Wraps SleepDay2Model on the given Realm. Every save name calls saveSleepDay2 and every lookup
 * name calls getSleepDay2ByDate, while findAll queries that same Realm directly for every stored
 * day.
 */
package unnamed;

import com.cyrolix.smartbed.biz.v2.SleepDay2Model;
import com.cyrolix.smartbed.entity.v2.SleepDay2;

import io.realm.Realm;

import java.util.List;

/**
 * Daily sleep reports (new generation) under the names its callers use; see SleepDay2Model.
 */
public class RealmSleepStore extends SleepDay2Model {
    /**
     * Kept alongside the model so findAll can build its own query on the same Realm.
     */
    private final Realm realm;

    public RealmSleepStore(Realm realm) {
        super(realm);
        this.realm = realm;
    }

    public void save(SleepDay2 sleepDay2) {
        saveSleepDay2(sleepDay2);
    }

    public void saveDay(SleepDay2 sleepDay2) {
        saveSleepDay2(sleepDay2);
    }

    public SleepDay2 get(String date) {
        return getSleepDay2ByDate(date);
    }

    public SleepDay2 findByDate(String date) {
        return getSleepDay2ByDate(date);
    }

    public SleepDay2 findDay(String date) {
        return getSleepDay2ByDate(date);
    }

    public List<SleepDay2> findAll() {
        // No filter or sort is applied, so the list holds every SleepDay2 in this Realm.
        return realm.where(SleepDay2.class).findAll();
    }
}
