/*
 * Overrides only getYOffset, returning the marginTop given at construction; the click listener
 * goes to GuideComponent unchanged.
 */
package unnamed;

import android.view.View;

/**
 * The guide's pointer under the add-device button, pushed marginTop dp further down.
 */
public class AddDeviceGuideComponent extends GuideComponent {
    public final int marginTop;

    public AddDeviceGuideComponent(int marginTop, View.OnClickListener listener) {
        super(listener);
        this.marginTop = marginTop;
    }

    @Override
    public int getYOffset() {
        return marginTop;
    }
}
