/*
 * Realm's generated proxy for the bed model implements these pairs, so a managed object's six
 * values are read and written through them; ints and strings keep their Java types with no
 * conversion.
 */
package io.realm;

/**
 * Realm accessors of a bed record, one realmGet$/realmSet$ pair a stored field.
 */
public interface AppBedInfoRealmProxyInterface {
    public int realmGet$antiSnore();
    public void realmSet$antiSnore(int value);
    public int realmGet$bedMode();
    public void realmSet$bedMode(int value);
    public String realmGet$bedType();
    public void realmSet$bedType(String value);
    public String realmGet$deviceId();
    public void realmSet$deviceId(String value);
    public int realmGet$lamp();
    public void realmSet$lamp(int value);
    public int realmGet$version();
    public void realmSet$version(int value);
}
