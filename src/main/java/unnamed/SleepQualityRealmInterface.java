/*
 * Lists the stored fields of one night's raw sleep quality record as Realm's get and set accessor
 * pairs. Heart-rate variability values (pnn50, sdnn) and the score are floats, counts and averages
 * are ints, and the date, the sleep and wake times, the tips and the score detail are kept as
 * strings.
 */
package unnamed;

/**
 * Realm accessors of the raw sleep quality record, one realmGet$/realmSet$ pair a stored field.
 */
public interface SleepQualityRealmInterface {
    int realmGet$anomalyResult();

    void realmSet$anomalyResult(int value);

    String realmGet$anomalyTip();

    void realmSet$anomalyTip(String value);

    int realmGet$hrvAnalyzeResult();

    void realmSet$hrvAnalyzeResult(int value);

    String realmGet$hrvTip();

    void realmSet$hrvTip(String value);

    float realmGet$pnn50();

    void realmSet$pnn50(float value);

    float realmGet$sdnn();

    void realmSet$sdnn(float value);

    /**
     * The record's day is kept as text, not as a date type.
     */
    String realmGet$date();

    void realmSet$date(String value);

    int realmGet$sleepStatus();

    void realmSet$sleepStatus(int value);

    float realmGet$sleepDuration();

    void realmSet$sleepDuration(float value);

    int realmGet$antiSnoreTimes();

    void realmSet$antiSnoreTimes(int value);

    int realmGet$avgBreathRate();

    void realmSet$avgBreathRate(int value);

    int realmGet$avgHeartRate();

    void realmSet$avgHeartRate(int value);

    int realmGet$turnOverTimes();

    void realmSet$turnOverTimes(int value);

    String realmGet$sleepTime();

    void realmSet$sleepTime(String value);

    /**
     * The field name wake_time is used with its underscore, unlike the other fields.
     */
    String realmGet$wake_time();

    void realmSet$wake_time(String value);

    float realmGet$score();

    void realmSet$score(float value);

    String realmGet$scoreDetail();

    void realmSet$scoreDetail(String value);
}
