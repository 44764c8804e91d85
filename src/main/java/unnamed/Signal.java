/*
 * Single-valued marker, so a click can be emitted as an item that holds nothing.
 */
package unnamed;

/**
 * The item a view's click stream emits: a click carries no value.
 */
public enum Signal {
    INSTANCE
}
