/*
 * RealmBaseList of Double values, built from a Realm OsSet and realm that go straight to the
 * superclass.
 */
package unnamed;

import io.realm.BaseRealm;
import io.realm.internal.OsSet;

public class RealmDoubleList extends RealmBaseList<Double> {
    public RealmDoubleList(OsSet osSet, BaseRealm baseRealm) {
        super(osSet, baseRealm);
    }
}
