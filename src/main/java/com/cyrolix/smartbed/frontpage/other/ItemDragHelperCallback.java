/*
 * Drives ItemTouchHelper for drag-only reordering. Items can be swiped nowhere, and they can only
 * be dragged onto items of the same view type. Long-press dragging is off, so a drag starts only
 * when the caller asks the helper to start one. Accepted moves are reported through
 * ItemTouchAdapter, and drag start and end through ItemTouchViewHolder. Each is used only when the
 * adapter or view holder implements it, checked with instanceof before casting.
 */
package com.cyrolix.smartbed.frontpage.other;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * @Description: item 拖动帮助类
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // Grid managers allow dragging in four directions; any other layout manager allows only up
        // and down.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags = 0;
        if (layoutManager instanceof GridLayoutManager
                || layoutManager instanceof StaggeredGridLayoutManager) {
            // 网格布局的拖动方向
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            // 列表布局的拖动方向
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Zero swipe flags, together with isItemViewSwipeEnabled returning false, mean no swipe
        // starts, so onSwiped has nothing to do.
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With this false, a drag begins only through an explicit startDrag call on the
        // ItemTouchHelper.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder,
                          RecyclerView.ViewHolder targetViewHolder) {
        /**
         * 不同条目类型不允许移动
         */
        new StringBuilder().append(targetViewHolder.getItemViewType()).append("");
        // Returning false leaves the item where it is; onMoveRejected fires only when the target's
        // type is 3 or 1. For example, dragging a type 2 item over a type 1 item reports a
        // rejection, while dragging it over a type 4 item stays silent.
        if (srcViewHolder.getItemViewType() != targetViewHolder.getItemViewType()) {
            // 不同的Type直接返回false
            if (recyclerView.getAdapter() instanceof ItemTouchAdapter) {
                if (targetViewHolder.getItemViewType() == 3
                        || targetViewHolder.getItemViewType() == 1) {
                    ((ItemTouchAdapter) recyclerView.getAdapter()).onMoveRejected();
                }
            }
            return false;
        }

        // The adapter receives both adapter positions before true tells ItemTouchHelper that the
        // swap happened.
        if (recyclerView.getAdapter() instanceof ItemTouchAdapter) {
            ((ItemTouchAdapter) recyclerView.getAdapter()).onItemMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        }
        return true;
    }

    /**
     * When a drag ends, ItemTouchHelper reports IDLE with a null viewHolder, which the state check
     * and instanceof both skip; super runs in every case.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 不在闲置状态
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // 通知被拖拽的item已选中
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Runs when the interaction with the item ends, pairing each onItemSelected with an
     * onItemClear.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 拖拽结束通知item
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }

    /**
     * Optional adapter hooks: onItemMove for each accepted swap, onMoveRejected when a drag lands
     * on a different type whose value is 3 or 1.
     */
    public interface ItemTouchAdapter {
        /**
         * item 移动
         *
         * @param fromPosition
         * @param toPosition
         */
        void onItemMove(int fromPosition, int toPosition);

        void onMoveRejected();
    }

    /**
     * Optional view holder hooks called as a drag starts and after it ends.
     */
    public interface ItemTouchViewHolder {
        /**
         * @Description: item 开始拖动
         */
        void onItemSelected();

        /**
         * @Description: item 停止拖动
         */
        void onItemClear();
    }
}
