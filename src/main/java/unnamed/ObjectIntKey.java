/*
 * Composite key pairing any object, null allowed, with an int index; two keys are equal only when
 * both fields match.
 */
package unnamed;

public class ObjectIntKey {

    public Object key;

    public int index;

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof ObjectIntKey)) {
            return false;
        }

        final ObjectIntKey that = (ObjectIntKey) other;
        if (this.index != that.index) {
            return false;
        }

        if (this.key == null) {
            return that.key == null;
        }

        return this.key.equals(that.key);
    }

    @Override
    public int hashCode() {
        final int result = this.key == null ? 0 : this.key.hashCode();
        // Key hash times 31 plus index, so a null key with index 5 hashes to 5; the fields are
        // mutable, so changing one while the key is stored in a hash collection hides it.
        return 31 * result + (int) this.index;
    }
}
