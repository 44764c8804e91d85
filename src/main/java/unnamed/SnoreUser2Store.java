/*
 * Adds no behaviour to UserRealmRepository; it only passes the Realm on.
 */
package unnamed;

import io.realm.Realm;

/**
 * The UserRealmRepository under the name SnoreBedController uses.
 */
public class SnoreUser2Store extends UserRealmRepository {
    public SnoreUser2Store(Realm realm) {
        super(realm);
    }
}
