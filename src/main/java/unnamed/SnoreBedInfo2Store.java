/*
 * Adds no behaviour to BedDataStore; it only passes the Realm on.
 */
package unnamed;

import io.realm.Realm;

/**
 * The BedDataStore under the name SnoreBedController uses.
 */
public class SnoreBedInfo2Store extends BedDataStore {
    public SnoreBedInfo2Store(Realm realm) {
        super(realm);
    }
}
