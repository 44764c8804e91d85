/*
 * Two values, each with a getter and setter pair that Realm's proxy implements for the
 * selected-bed record.
 */
package io.realm;

/**
 * Realm accessors of the chosen bed side, one realmGet$/realmSet$ pair a stored field.
 */
public interface AppSelectBedRealmProxyInterface {
    public int realmGet$bedSide();
    public void realmSet$bedSide(int value);
    public String realmGet$deviceId();
    public void realmSet$deviceId(String value);
}
