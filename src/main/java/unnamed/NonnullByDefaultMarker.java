/*
 * Marker interface carrying the JSR-305 annotation that treats parameters as non-null by default.
 */
package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface NonnullByDefaultMarker {

}
