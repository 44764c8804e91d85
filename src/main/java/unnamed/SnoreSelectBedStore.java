/*
 * Adds no behaviour to BedRepository2; it only passes the Realm on.
 */
package unnamed;

import io.realm.Realm;

/**
 * The BedRepository2 under the name SnoreBedController uses.
 */
public class SnoreSelectBedStore extends BedRepository2 {
    public SnoreSelectBedStore(Realm realm) {
        super(realm);
    }
}
