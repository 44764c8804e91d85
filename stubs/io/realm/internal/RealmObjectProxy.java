// In-memory stand-in for realm-android's RealmObjectProxy, the interface of the generated proxy
// classes; the in-memory store makes no proxies, so nothing implements it here.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
