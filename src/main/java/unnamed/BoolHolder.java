/*
 * Mutable boolean holder whose getValue returns the public field's current value.
 */
package unnamed;

public class BoolHolder implements BoolGetter {
    public boolean bool;

    public BoolHolder(boolean b) {
        bool = b;
    }

    @Override
    public boolean getValue() {
        return bool;
    }
}
