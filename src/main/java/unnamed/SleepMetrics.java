/*
 * A mutable holder for one sleep record: minutes spent in deep, light, REM and awake stages, a
 * sleep score, and five on/off flags for movement, snore, apnea, heart and HRV data. Getters and
 * setters only copy values, with no range checks, so negative or oversized numbers are kept as
 * given.
 */
package unnamed;

public class SleepMetrics {
    /**
     * Numeric fields default to 0 and flags to false until a setter runs, so an unset record reads
     * as zero minutes with every feature off.
     */
    public int deepSleepMinutes;
    public int lightSleepMinutes;
    public int remSleepMinutes;
    public int sleepScore;
    /**
     * Public like the other fields, so callers may also skip the setters and assign values
     * directly.
     */
    public boolean movementEnabled;
    public boolean snoreEnabled;
    public boolean apneaEnabled;
    public boolean heartEnabled;
    public boolean hrvEnabled;
    public int awakeMinutes;

    public int getAwakeMinutes() {
        return awakeMinutes;
    }

    public int getDeepSleepMinutes() {
        return deepSleepMinutes;
    }

    public int getLightSleepMinutes() {
        return lightSleepMinutes;
    }

    public int getRemSleepMinutes() {
        return remSleepMinutes;
    }

    public int getSleepScore() {
        return sleepScore;
    }

    public boolean isMovementEnabled() {
        return movementEnabled;
    }

    public boolean isSnoreEnabled() {
        return snoreEnabled;
    }

    public boolean isApneaEnabled() {
        return apneaEnabled;
    }

    public boolean isHeartEnabled() {
        return heartEnabled;
    }

    public boolean isHrvEnabled() {
        return hrvEnabled;
    }

    public void setAwakeMinutes(int awakeMinutes) {
        this.awakeMinutes = awakeMinutes;
    }

    public void setSnoreEnabled(boolean snoreEnabled) {
        this.snoreEnabled = snoreEnabled;
    }

    public void setApneaEnabled(boolean apneaEnabled) {
        this.apneaEnabled = apneaEnabled;
    }

    public void setMovementEnabled(boolean movementEnabled) {
        this.movementEnabled = movementEnabled;
    }

    public void setDeepSleepMinutes(int deepSleepMinutes) {
        this.deepSleepMinutes = deepSleepMinutes;
    }

    public void setLightSleepMinutes(int lightSleepMinutes) {
        this.lightSleepMinutes = lightSleepMinutes;
    }

    public void setRemSleepMinutes(int remSleepMinutes) {
        this.remSleepMinutes = remSleepMinutes;
    }

    public void setHeartEnabled(boolean heartEnabled) {
        this.heartEnabled = heartEnabled;
    }

    public void setHrvEnabled(boolean hrvEnabled) {
        this.hrvEnabled = hrvEnabled;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }
}
