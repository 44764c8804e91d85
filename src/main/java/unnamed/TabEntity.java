/*
 * Wraps a tab's title and two icon resources for CommonTabLayout, which reads them through the
 * CustomTabEntity getters.
 */
package unnamed;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of a CommonTabLayout: its title and the icons it shows selected and unselected.
 */
public class TabEntity implements CustomTabEntity {
    public String title;
    public int unselectedIcon;
    public int selectedIcon;

    /**
     * The unselected icon comes before the selected one here, while the getters list selected
     * first.
     */
    public TabEntity(String title, int unselectedIcon, int selectedIcon) {
        this.title = title;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    /**
     * Returns the icon shown while this tab is selected.
     */
    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
