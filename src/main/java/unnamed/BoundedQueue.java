/*
 * Abstract subtype of FixedSizeBuffer that passes its capacity to the parent constructor and adds
 * fifteen public long counter fields, each starting at zero.
 */
package unnamed;

public abstract class BoundedQueue<E> extends FixedSizeBuffer<E> {
    public long counterA;
    public long counterB;
    public long counterC;
    public long counterD;
    public long counterE;
    public long counterF;
    public long counterG;
    public long counterH;
    public long counterI;
    public long counterJ;
    public long counterK;
    public long counterL;
    public long counterM;
    public long counterY;
    public long counterZ;

    public BoundedQueue(int capacity) {
        super(capacity);
    }
}
