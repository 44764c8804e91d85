/*
 * Adds no behaviour to BedInfoStore; it only passes the Realm on.
 */
package unnamed;

import io.realm.Realm;

/**
 * The BedInfoStore under the name SnoreBedController uses.
 */
public class SnoreBedInfoStore extends BedInfoStore {
    public SnoreBedInfoStore(Realm realm) {
        super(realm);
    }
}
