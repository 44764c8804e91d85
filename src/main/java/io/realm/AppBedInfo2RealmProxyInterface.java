/*
 * Declares Realm getter and setter pairs for a bed record, one realmGet$ and one realmSet$ per
 * field, nine fields in all: five Strings and four ints. A class implementing it exposes each
 * persisted field through these pairs.
 */
package io.realm;

public interface AppBedInfo2RealmProxyInterface {
    public String realmGet$bedType();
    public void realmSet$bedType(String value);
    public int realmGet$bestBedTypeId();
    public void realmSet$bestBedTypeId(int value);
    public int realmGet$antiSnore();
    public void realmSet$antiSnore(int value);
    public int realmGet$bedMode();
    public void realmSet$bedMode(int value);
    public int realmGet$shareFlag();
    public void realmSet$shareFlag(int value);
    public String realmGet$softwareVersion();
    public void realmSet$softwareVersion(String value);
    public String realmGet$hardwareVersion();
    public void realmSet$hardwareVersion(String value);
    public String realmGet$ipAddress();
    public void realmSet$ipAddress(String value);
    public String realmGet$deviceId();
    public void realmSet$deviceId(String value);
}
