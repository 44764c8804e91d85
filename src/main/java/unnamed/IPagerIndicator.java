/*
 * Both lists follow title order. onPageScrolled then gives the page position and a fractional
 * offset, so the mark can be placed between two of those bounds.
 */
package unnamed;

import android.graphics.RectF;

import java.util.List;

/**
 * The mark under the tab titles of a CommonNavigator. It gets each title's bounds (and the bounds
 * of its text) and follows the pager as it scrolls.
 */
public interface IPagerIndicator {
    void onTitlesPlaced(List<RectF> titleBounds, List<RectF> contentBounds);

    void onPageScrolled(int position, float positionOffset);
}
