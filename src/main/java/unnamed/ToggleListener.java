/*
 * Declares a boolean toggle callback and six int constants valued 1 to 6.
 */
package unnamed;

public interface ToggleListener {
    int MODE_ONE = 1;
    int MODE_TWO = 2;
    int MODE_THREE = 3;
    int MODE_FOUR = 4;
    int MODE_FIVE = 5;
    int MODE_SIX = 6;

    void onToggled(boolean value);
}
