/*
 * Every call carries the title's index and the total number of titles, so an implementer can treat
 * its first or last title differently.
 */
package unnamed;

/**
 * A tab title of a CommonNavigator: told when its page is selected or left, and how far the pager
 * has moved toward it (enter) or away from it (leave), 0 to 1.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onEnter(int index, int totalCount, float enterPercent);

    void onLeave(int index, int totalCount, float leavePercent);
}
