/*
 * Shows a rounded red count at a corner of a target view. show adds the badge once to the parent's
 * overlay, and place measures and positions it by hand, because the parent never lays out overlay
 * children. A layout listener on the target calls place again whenever the target moves or
 * resizes, using the position and margin fields.
 */
package com.cyrolix.smartbed.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Red count badge drawn over a corner of a target view (in its parent's overlay, so the layout is
 * left as it is). Position 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right; the margins move
 * it inwards from that corner.
 */
public class BadgeView extends AppCompatTextView {
    public final View target;
    public int badgePosition = 2;
    public int marginHorizontal;
    public int marginVertical;
    private boolean attached;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        // A radius larger than half the height rounds the ends fully.
        background.setCornerRadius(100);
        background.setColor(Color.RED);
        setBackground(background);
        setGravity(Gravity.CENTER);
        // 4 dp of side padding, converted to pixels.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setVisibility(GONE);
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place());
    }

    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.marginHorizontal = horizontal;
        this.marginVertical = vertical;
    }

    public void show() {
        // Attaches once; a target with no parent leaves the badge detached, and the next show
        // tries again.
        if (!attached && target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).getOverlay().add(this);
            attached = true;
        }
        setVisibility(VISIBLE);
        place();
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void place() {
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Width is at least the height, so a single digit gives a circle and longer counts a pill.
        int width = Math.max(getMeasuredWidth(), getMeasuredHeight());
        int height = getMeasuredHeight();
        boolean left = badgePosition == 1 || badgePosition == 3;
        boolean top = badgePosition == 1 || badgePosition == 2;
        // Coordinates are in the parent's space, which the overlay shares: target left 100, right
        // 300, badge 40 wide, margin 10 and position 2 give x = 250; any position other than 1 to
        // 4 ends up bottom-right.
        int x = left ? target.getLeft() + marginHorizontal : target.getRight() - width - marginHorizontal;
        int y = top ? target.getTop() + marginVertical : target.getBottom() - height - marginVertical;
        layout(x, y, x + width, y + height);
    }
}
