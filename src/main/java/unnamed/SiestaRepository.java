/*
 * Wraps one Realm given by the caller, who owns and closes it. Writes go through a transaction,
 * lookups by date return detached copies, and findAll returns the store's live results.
 */
package unnamed;

import com.cyrolix.smartbed.entity.Siesta;

import io.realm.Realm;

import java.util.List;

/**
 * Nap reports by date in the Realm store. One record a date: saving a date again replaces it.
 */
public class SiestaRepository {
    private final Realm realm;

    public SiestaRepository(Realm realm) {
        this.realm = realm;
    }

    public void save(Siesta siesta) {
        // Updates the stored record with the same primary key instead of adding another; the
        // transaction commits as a whole.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(siesta));
    }

    /**
     * @return an unmanaged copy of the nap of that date, or null
     */
    public Siesta findByDate(String date) {
        Siesta siesta = realm.where(Siesta.class).equalTo("date", date).findFirst();
        return siesta == null ? null : realm.copyFromRealm(siesta);
    }

    public List<Siesta> findAll() {
        // These results stay tied to the Realm: they are readable only while it is open and on its
        // thread.
        return realm.where(Siesta.class).findAll();
    }
}
