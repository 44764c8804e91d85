/*
 * Receives a string picker's choice: where it is, what it shows and the item behind it.
 */
package unnamed;

/**
 * Told which item of a string picker was chosen: its position, its text and the item itself.
 */
public interface StringPickerListener<T> {
    void onPicked(int position, String text, T data);
}
