/*
 * Only one constant exists: setAnimated(false) picks it, and setAnimated(true) passes null.
 */
package unnamed;

/** How a popup comes in: NoAnimation shows it at once. */
public enum PopupAnimation {
    NoAnimation
}
