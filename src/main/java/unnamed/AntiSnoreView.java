/*
 * Shows one night's anti-snore data that AntiSnorePresenter passes on.
 */
package unnamed;

import org.json.JSONArray;

/** The first-generation anti-snore page of one night. */
public interface AntiSnoreView {
    void setDate(String date);

    /** The night's snoring spells, one text each. */
    void showDurations(JSONArray durations);
}
