/*
 * Single-method listener that receives the confirmed date as a PickedDate.
 */
package unnamed;

/**
 * Told the date the user confirmed in a date picker.
 */
public interface OnDatePickedCallback {
    void onDatePicked(PickedDate date);
}
