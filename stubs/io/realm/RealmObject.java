// In-memory stand-in for realm-android's RealmObject: the base class of the stored entities.
package io.realm;

/**
 * Has no methods here, unlike realm-android's RealmObject, which offers isValid and
 * deleteFromRealm.
 */
public abstract class RealmObject {
}
