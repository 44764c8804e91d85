// Stand-in for SwipeMenuListView: a ListView whose rows slide left under the finger to show the
// buttons its SwipeMenuCreator made; a tap on a button goes to the OnMenuItemClickListener, which
// returns false to close the row again.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Rows move by having their offset set at once, with no scroll animation, and swipe only leftward;
 * the library's list animates them open and shut and can swipe either way.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private RowLayout touchedRow;
    private RowLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    /**
     * This is the only listener offered; the library also has swipe and menu-state listeners and
     * smoothOpenMenu.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void open(RowLayout row) {
        if (openRow != null && openRow != row) {
            openRow.slide(0);
        }
        row.slide(-row.menuWidth());
        openRow = row;
    }

    private void closeOpenRow() {
        if (openRow != null) {
            openRow.slide(0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touchedRow = child instanceof RowLayout ? (RowLayout) child : null;
            if (openRow != null && openRow != touchedRow) {
                closeOpenRow();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchedRow == null || touchedRow.menuWidth() == 0) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    float start = touchedRow == openRow ? -touchedRow.menuWidth() : 0;
                    touchedRow.slide(Math.max(-touchedRow.menuWidth(), Math.min(0, start + dx)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (-touchedRow.contentOffset() > touchedRow.menuWidth() / 2f) {
                        open(touchedRow);
                    } else {
                        touchedRow.slide(0);
                        if (openRow == touchedRow) {
                            openRow = null;
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the adapter's view over a strip of menu buttons along its right edge. */
    private final class RowLayout extends FrameLayout {
        final LinearLayout menuView;
        View content;
        SwipeMenu menu;
        int position;

        RowLayout(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void bind(View newContent, int position) {
            this.position = position;
            if (content != newContent) {
                if (content != null) {
                    removeView(content);
                }
                content = newContent;
                addView(content);
            }
            content.setTranslationX(0);
            menuView.removeAllViews();
            menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                // Each button shows only the item's icon; the library's buttons can also show a
                // title.
                ImageView button = new ImageView(getContext());
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setBackground(item.background);
                button.setImageDrawable(item.icon);
                final int index = i;
                button.setOnClickListener(v -> {
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(this.position, menu, index);
                    if (!keepOpen) {
                        slide(0);
                        if (openRow == this) {
                            openRow = null;
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.width;
            }
            return width;
        }

        float contentOffset() {
            return content.getTranslationX();
        }

        void slide(float offset) {
            content.setTranslationX(offset);
        }
    }

    /** Wraps the caller's adapter so that each of its views comes inside a RowLayout. */
    private final class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(parent.getContext());
            if (row == openRow) {
                openRow = null;
            }
            row.bind(adapter.getView(position, row.content, row), position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // One view type is always reported, whatever the wrapped adapter says; the library
            // passes on the wrapped adapter's view types and count.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
