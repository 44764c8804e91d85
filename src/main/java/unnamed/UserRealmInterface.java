/*
 * Declares realmGet$ and realmSet$ accessor pairs for sixteen user fields. Six are int (id,
 * gender, height, weight, siestaSwitch and sleepSwitch), and the other ten are String. These are
 * the same fields, in the same order, that UserRealmRepository copies one by one.
 */
package unnamed;

public interface UserRealmInterface {
    int realmGet$id();

    String realmGet$birthday();

    int realmGet$gender();

    int realmGet$height();

    int realmGet$weight();

    String realmGet$phone();

    String realmGet$sleepTime();

    String realmGet$wakeTime();

    String realmGet$siestaBedTime();

    String realmGet$siestaWakeTime();

    int realmGet$siestaSwitch();

    String realmGet$sleepBedTime();

    int realmGet$sleepSwitch();

    String realmGet$sleepWakeTime();

    String realmGet$userName();

    String realmGet$bed_pad_thick();

    /**
     * The setters follow the same order and types as the getters above.
     */
    void realmSet$id(int p0);

    void realmSet$birthday(String p0);

    void realmSet$gender(int p0);

    void realmSet$height(int p0);

    void realmSet$weight(int p0);

    void realmSet$phone(String p0);

    void realmSet$sleepTime(String p0);

    void realmSet$wakeTime(String p0);

    void realmSet$siestaBedTime(String p0);

    void realmSet$siestaWakeTime(String p0);

    void realmSet$siestaSwitch(int p0);

    void realmSet$sleepBedTime(String p0);

    void realmSet$sleepSwitch(int p0);

    void realmSet$sleepWakeTime(String p0);

    void realmSet$userName(String p0);

    void realmSet$bed_pad_thick(String p0);
}
