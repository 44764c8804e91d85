/*
 * Eight values, each with a getter and setter pair that Realm's generated proxy implements for the
 * stored user record. The birthday and the sleep and wake times are Strings, and the body and id
 * values are ints, so no conversion happens in these accessors.
 */
package io.realm;

/**
 * Realm accessors of a user profile, one realmGet$/realmSet$ pair a stored field.
 */
public interface AppUserRealmProxyInterface {
    public String realmGet$birthday();
    public void realmSet$birthday(String value);
    public int realmGet$gender();
    public void realmSet$gender(int value);
    public int realmGet$height();
    public void realmSet$height(int value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$loginName();
    public void realmSet$loginName(String value);
    public String realmGet$sleepTime();
    public void realmSet$sleepTime(String value);
    public String realmGet$wakeTime();
    public void realmSet$wakeTime(String value);
    public int realmGet$weight();
    public void realmSet$weight(int value);
}
