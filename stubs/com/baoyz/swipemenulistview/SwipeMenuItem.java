// Stand-in for SwipeMenuListView's SwipeMenuItem: one button of a row's swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Has no title or id setters, unlike the library's SwipeMenuItem.
 */
public class SwipeMenuItem {
    private final Context context;
    Drawable background;
    int width;
    Drawable icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        this.icon = context.getDrawable(resId);
    }
}
