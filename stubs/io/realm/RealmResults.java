// In-memory stand-in for realm-android's RealmResults: the objects a query found, as a list.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * A fixed list, unlike realm-android's auto-updating RealmResults.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    /** Deletes the found objects from the store; needs a transaction. */
    public boolean deleteAllFromRealm() {
        realm.remove(objects);
        return !objects.isEmpty();
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
