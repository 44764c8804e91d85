/*
 * Realm's proxy for the daily-average record implements these pairs. Every measurement, including
 * both rates, the snore duration and the turn-over sum, is stored as a String; only sensorNo is an
 * int. Numeric use therefore needs parsing where the value is read.
 */
package io.realm;

/**
 * Realm accessors of a day's average signs, one realmGet$/realmSet$ pair a stored field.
 */
public interface AvgSignDataRealmProxyInterface {
    public String realmGet$avgBreathRate();
    public void realmSet$avgBreathRate(String value);
    public String realmGet$avgHeartRate();
    public void realmSet$avgHeartRate(String value);
    public String realmGet$createDate();
    public void realmSet$createDate(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$sensorNo();
    public void realmSet$sensorNo(int value);
    public String realmGet$snoreDuration();
    public void realmSet$snoreDuration(String value);
    public String realmGet$sumTurnOver();
    public void realmSet$sumTurnOver(String value);
}
