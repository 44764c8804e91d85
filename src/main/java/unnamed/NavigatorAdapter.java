/*
 * Abstract source that a navigator asks for its tab count, a title view for each index and one
 * indicator, each built with the given Context.
 */
package unnamed;

import android.content.Context;

/**
 * Gives a CommonNavigator its tab count, one title view per tab and the indicator view.
 */
public abstract class NavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
