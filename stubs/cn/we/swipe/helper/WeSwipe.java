// Stand-in for WeSwipe: lets the rows of a RecyclerView slide left under the finger, by their
// holders' getSwipeWidth(), to show what lies under them; one row is open at a time.
package cn.we.swipe.helper;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class WeSwipe implements RecyclerView.OnItemTouchListener {
    /** Rows follow the finger and snap open or shut; any other type leaves them still. */
    public static final int TYPE_FLOW = 2;

    private final RecyclerView recyclerView;
    private final int touchSlop;
    private int type = TYPE_FLOW;
    private WeSwipeHelper.SwipeLayoutTypeCallBack touched;
    private WeSwipeHelper.SwipeLayoutTypeCallBack open;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean swiping;

    private WeSwipe(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        recyclerView.addOnItemTouchListener(this);
    }

    public static WeSwipe attach(RecyclerView recyclerView) {
        return new WeSwipe(recyclerView);
    }

    public WeSwipe setType(int type) {
        this.type = type;
        return this;
    }

    /** Shuts the row of this holder, as when it is bound to other data. */
    void close(RecyclerView.ViewHolder holder) {
        if (holder instanceof WeSwipeHelper.SwipeLayoutTypeCallBack) {
            WeSwipeHelper.SwipeLayoutTypeCallBack row = (WeSwipeHelper.SwipeLayoutTypeCallBack) holder;
            row.needSwipeLayout().setTranslationX(0);
            if (open == row) {
                open = null;
            }
        }
    }

    private void slide(WeSwipeHelper.SwipeLayoutTypeCallBack row, float offset) {
        row.needSwipeLayout().setTranslationX(Math.max(-row.getSwipeWidth(), Math.min(0, offset)));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (type != TYPE_FLOW) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = e.getX();
                downY = e.getY();
                swiping = false;
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                RecyclerView.ViewHolder holder = child == null ? null : rv.getChildViewHolder(child);
                touched = holder instanceof WeSwipeHelper.SwipeLayoutTypeCallBack ? (WeSwipeHelper.SwipeLayoutTypeCallBack) holder : null;
                if (open != null && (open != touched || contains(open.onScreenView(), e))) {
                    // a tap anywhere but on the open row's revealed part shuts it
                    slide(open, 0);
                    open = null;
                    touched = null;
                    return true;
                }
                startOffset = touched == null ? 0 : touched.needSwipeLayout().getTranslationX();
                return false;
            }
            case MotionEvent.ACTION_MOVE:
                if (touched != null && !swiping && Math.abs(e.getX() - downX) > touchSlop
                        && Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
                    swiping = true;
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return swiping;
            default:
                return false;
        }
    }

    private boolean contains(View view, MotionEvent e) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int[] at = new int[2];
        recyclerView.getLocationOnScreen(at);
        return rect.contains((int) e.getX() + at[0], (int) e.getY() + at[1]);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (touched == null || !swiping) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                slide(touched, startOffset + e.getX() - downX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean opens = -touched.needSwipeLayout().getTranslationX() > touched.getSwipeWidth() / 2;
                slide(touched, opens ? -touched.getSwipeWidth() : 0);
                open = opens ? touched : null;
                swiping = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
