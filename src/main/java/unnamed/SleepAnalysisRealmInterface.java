/*
 * Declares the accessors of a sleep-analysis record, named in the realmGet$/realmSet$ pattern
 * Realm uses for a model's field accessors. Each of its 28 properties has a getter and a setter of
 * the same type, and the setters are listed in a different order from the getters.
 */
package unnamed;

public interface SleepAnalysisRealmInterface {
    /**
     * The durations are float except qualityDuration, which is a String. The degree, count,
     * pattern and result properties are int.
     */
    float realmGet$clearDuration();

    float realmGet$deepSleepDuration();

    int realmGet$fatiqueDegree();

    float realmGet$hf();

    float realmGet$leftDuration();

    float realmGet$lf();

    float realmGet$lf_hf();

    float realmGet$msd();

    float realmGet$pnn50();

    int realmGet$recoverDegree();

    float realmGet$rmssd();

    float realmGet$sdnn();

    float realmGet$sdsd();

    float realmGet$shallowSleepDuration();

    float realmGet$sleepDuration();

    int realmGet$turnOverTimes();

    float realmGet$vlf();

    int realmGet$heartPattern();

    int realmGet$anomalyResult();

    int realmGet$hrvAnomalyResult();

    /**
     * Date, tips and the quality, sleep and wake times are held as plain Strings.
     */
    String realmGet$date();

    String realmGet$fatiqueTip();

    String realmGet$recoverTip();

    String realmGet$anomalyTip();

    String realmGet$hrvTip();

    String realmGet$qualityDuration();

    String realmGet$sleepTime();

    String realmGet$wakeTime();

    /**
     * Each setter takes the type its getter returns. Keep that pairing when adding or changing a
     * property.
     */
    void realmSet$clearDuration(float value);

    void realmSet$deepSleepDuration(float value);

    void realmSet$fatiqueDegree(int value);

    void realmSet$hf(float value);

    void realmSet$leftDuration(float value);

    void realmSet$lf(float value);

    void realmSet$lf_hf(float value);

    void realmSet$msd(float value);

    void realmSet$pnn50(float value);

    void realmSet$qualityDuration(String value);

    void realmSet$recoverDegree(int value);

    void realmSet$rmssd(float value);

    void realmSet$sdnn(float value);

    void realmSet$sdsd(float value);

    void realmSet$shallowSleepDuration(float value);

    void realmSet$sleepDuration(float value);

    void realmSet$sleepTime(String value);

    void realmSet$turnOverTimes(int value);

    void realmSet$vlf(float value);

    void realmSet$wakeTime(String value);

    void realmSet$heartPattern(int value);

    void realmSet$anomalyResult(int value);

    void realmSet$hrvAnomalyResult(int value);

    void realmSet$date(String value);

    void realmSet$fatiqueTip(String value);

    void realmSet$recoverTip(String value);

    void realmSet$anomalyTip(String value);

    void realmSet$hrvTip(String value);
}
