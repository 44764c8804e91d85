/*
 * Adds no behaviour to BedRepository; it only passes the Realm on.
 */
package unnamed;

import io.realm.Realm;

/**
 * The BedRepository under the name SnoreBedController uses.
 */
public class SnoreSelectBed2Store extends BedRepository {
    public SnoreSelectBed2Store(Realm realm) {
        super(realm);
    }
}
