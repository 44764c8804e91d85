// Stand-in for WeSwipe's WeSwipeHelper: what a swipeable row's view holder tells WeSwipe.
package cn.we.swipe.helper;

import android.view.View;

public class WeSwipeHelper {

    public interface SwipeLayoutTypeCallBack {
        /** How far, in px, the row opens. */
        float getSwipeWidth();

        /** The view that slides aside to show what lies under it. */
        View needSwipeLayout();

        /** The row's visible face: a tap on it while the row is open closes the row. */
        View onScreenView();
    }
}
