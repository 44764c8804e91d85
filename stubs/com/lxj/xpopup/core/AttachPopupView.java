// Stand-in for XPopup's AttachPopupView: the popup's layout placed next to the view it is attached
// to (popupInfo.atView), below it or above it for PopupPosition.Top, moved by offsetX/offsetY.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.PopupPosition;

public class AttachPopupView extends BasePopupView {
    public FrameLayout attachPopupContainer;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = new FrameLayout(context);
        addView(attachPopupContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    @Override
    protected ViewGroup getPopupContainer() {
        return attachPopupContainer;
    }

    @Override
    protected void onShow() {
        super.onShow();
        post(this::placeNextToAnchor);
    }

    private void placeNextToAnchor() {
        View anchor = popupInfo.atView;
        if (anchor == null) {
            return;
        }
        int[] anchorAt = new int[2];
        anchor.getLocationOnScreen(anchorAt);
        int[] rootAt = new int[2];
        getLocationOnScreen(rootAt);
        LayoutParams params = (LayoutParams) attachPopupContainer.getLayoutParams();
        params.leftMargin = Math.max(0, anchorAt[0] - rootAt[0] + popupInfo.offsetX);
        // The popup goes below the anchor unless Top is set. XPopup's class also flips the popup
        // above the anchor on its own when the anchor sits low on the screen.
        int top = popupInfo.popupPosition == PopupPosition.Top
                ? anchorAt[1] - rootAt[1] - attachPopupContainer.getHeight()
                : anchorAt[1] - rootAt[1] + anchor.getHeight();
        params.topMargin = Math.max(0, top + popupInfo.offsetY);
        attachPopupContainer.setLayoutParams(params);
    }
}
