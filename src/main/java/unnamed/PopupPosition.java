/*
 * Has a single value, which PopupBuilder.setPosition stores in the popup's settings.
 */
package unnamed;

/** Where an attached popup goes beside its anchor view (below it when none is given). */
public enum PopupPosition {
    Top
}
