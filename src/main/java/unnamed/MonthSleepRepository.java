/*
 * Wraps SleepPeriodV5Model on the Realm it is given. findByDate returns exactly what
 * getSleepPeriodV5ByDate returns for the same date text.
 */
package unnamed;

import com.cyrolix.smartbed.biz.v2.SleepPeriodV5Model;
import com.cyrolix.smartbed.entity.v2.SleepPeriodV5;

import io.realm.Realm;

/**
 * Sleep period reports (v5) under the names its callers use; see SleepPeriodV5Model.
 */
public class MonthSleepRepository extends SleepPeriodV5Model {

    public MonthSleepRepository(Realm realm) {
        super(realm);
    }

    public SleepPeriodV5 findByDate(String date) {
        return getSleepPeriodV5ByDate(date);
    }
}
