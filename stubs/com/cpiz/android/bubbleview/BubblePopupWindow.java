// Stand-in for BubbleView's BubblePopupWindow: a PopupWindow holding a bubble view, placed beside
// an anchor view with the bubble's arrow pointing at it; taps inside or outside may close it.
package com.cpiz.android.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {
    private final BubbleStyle bubbleView;
    private boolean cancelOnTouch;
    private int padding;

    public BubblePopupWindow(View contentView, BubbleStyle bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.bubbleView = bubbleView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView.setOnTouchListener((v, event) -> {
            if (cancelOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return false;
        });
    }

    /** A tap on the bubble itself closes it. */
    public void setCancelOnTouch(boolean cancel) {
        this.cancelOnTouch = cancel;
    }

    /** A tap outside the bubble closes it. */
    public void setCancelOnTouchOutside(boolean cancel) {
        setOutsideTouchable(cancel);
        setFocusable(cancel);
    }

    /** Least distance, in px, between the bubble and the screen's edges. */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    /** The bubble on the side its arrow does not point to, centred on the anchor. */
    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection direction) {
        switch (direction) {
            case Down:
                showArrowTo(anchor, new RelativePos(RelativePos.CENTER, RelativePos.BEFORE), 0, 0);
                break;
            case Left:
                showArrowTo(anchor, new RelativePos(RelativePos.AFTER, RelativePos.CENTER), 0, 0);
                break;
            case Right:
                showArrowTo(anchor, new RelativePos(RelativePos.BEFORE, RelativePos.CENTER), 0, 0);
                break;
            default:
                showArrowTo(anchor, new RelativePos(RelativePos.CENTER, RelativePos.AFTER), 0, 0);
                break;
        }
    }

    public void showArrowTo(View anchor, RelativePos pos, int marginH, int marginV) {
        BubbleStyle.ArrowDirection direction = pos.vertical == RelativePos.AFTER ? BubbleStyle.ArrowDirection.Up
                : pos.vertical == RelativePos.BEFORE ? BubbleStyle.ArrowDirection.Down
                : pos.horizontal == RelativePos.AFTER ? BubbleStyle.ArrowDirection.Left : BubbleStyle.ArrowDirection.Right;
        bubbleView.setArrowDirection(direction);
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        int x = pos.horizontal == RelativePos.BEFORE ? at[0] - width - marginH
                : pos.horizontal == RelativePos.AFTER ? at[0] + anchor.getWidth() + marginH
                : at[0] + (anchor.getWidth() - width) / 2;
        int y = pos.vertical == RelativePos.BEFORE ? at[1] - height - marginV
                : pos.vertical == RelativePos.AFTER ? at[1] + anchor.getHeight() + marginV
                : at[1] + (anchor.getHeight() - height) / 2;
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        x = Math.max(padding, Math.min(x, screenWidth - width - padding));
        y = Math.max(padding, y);
        showAtLocation(anchor, 0, x, y);
    }
}
