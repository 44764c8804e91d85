// Stand-in for FlycoTabLayout's OnTabSelectListener: a tab tapped (another one, or the current again).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
