// Stand-in for GuideView's Component: a view shown beside the highlighted target of a Guide.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Lacks the library's getFitPosition and its left, right and over anchors.
 */
public interface Component {
    int ANCHOR_TOP = 0;
    int ANCHOR_BOTTOM = 1;

    View getView(LayoutInflater inflater);

    /** ANCHOR_TOP: above the target; ANCHOR_BOTTOM: below it. */
    int getAnchor();

    /** Shift from the anchored place, in dp. */
    int getXOffset();

    int getYOffset();
}
