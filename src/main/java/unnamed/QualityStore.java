/*
 * Wraps SleepQualityDayModel on the Realm it is given. save and saveDay both call
 * saveSleepQualityDay, and findByDate and findDay both call getSleepQualityDayByDate, so each pair
 * behaves the same.
 */
package unnamed;

import com.cyrolix.smartbed.biz.SleepQualityDayModel;
import com.cyrolix.smartbed.entity.SleepQualityDay;

import io.realm.Realm;

/**
 * Daily sleep reports (first generation) under the names its callers use; see SleepQualityDayModel.
 */
public class QualityStore extends SleepQualityDayModel {

    public QualityStore(Realm realm) {
        super(realm);
    }

    public void save(SleepQualityDay sleepQualityDay) {
        saveSleepQualityDay(sleepQualityDay);
    }

    public void saveDay(SleepQualityDay sleepQualityDay) {
        saveSleepQualityDay(sleepQualityDay);
    }

    /**
     * The date string goes to the model unchanged.
     */
    public SleepQualityDay findByDate(String date) {
        return getSleepQualityDayByDate(date);
    }

    public SleepQualityDay findDay(String date) {
        return getSleepQualityDayByDate(date);
    }
}
