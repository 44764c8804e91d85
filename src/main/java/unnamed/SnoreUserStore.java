/*
 * Adds no behaviour to UserStore; it only passes the Realm on.
 */
package unnamed;

import io.realm.Realm;

/**
 * The UserStore under the name SnoreBedController uses.
 */
public class SnoreUserStore extends UserStore {
    public SnoreUserStore(Realm realm) {
        super(realm);
    }
}
