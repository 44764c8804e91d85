/*
 * Gives the v5 daily sleep report store shorter method names; each method passes straight through
 * to the matching SleepDayV5Model method over the same Realm.
 */
package unnamed;

import com.cyrolix.smartbed.biz.v2.SleepDayV5Model;
import com.cyrolix.smartbed.entity.v2.SleepDayV5;

import io.realm.Realm;

import java.util.List;

/**
 * Daily sleep reports (v5) under the names its callers use; see SleepDayV5Model.
 */
public class SleepDayRepository extends SleepDayV5Model {

    /**
     * The Realm is handed to SleepDayV5Model, which does all the reading and writing.
     */
    public SleepDayRepository(Realm realm) {
        super(realm);
    }

    public void save(SleepDayV5 sleepDayV5) {
        saveSleepDayV5(sleepDayV5);
    }

    public SleepDayV5 findByDate(String date) {
        return getSleepDayV5ByDate(date);
    }

    public List<SleepDayV5> findAll() {
        return getSleepDayV5();
    }
}
