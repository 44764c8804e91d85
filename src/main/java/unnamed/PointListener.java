/*
 * Callback for reset notices and for points carrying one int and two floats.
 */
package unnamed;

public interface PointListener {
    void onReset();

    void onPoint(int i, float f, float f2);
}
