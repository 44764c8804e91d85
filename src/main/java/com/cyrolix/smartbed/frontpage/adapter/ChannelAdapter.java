/*
 * Shows two editable lists of function tiles in one RecyclerView by mapping adapter positions onto
 * them. Position 0 is the first title, positions 1 to sortList.size() are the front-page tiles,
 * the next position is the second title and the rest are the "more" tiles. Taps call
 * moveToOtherList and drags call onItemMove; both change the lists in place and then report the
 * move, so lists and positions must always change together. The lists passed to setData are kept
 * as given, so the caller reads the edited order back from them.
 */
package com.cyrolix.smartbed.frontpage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.FunctionBean;
import com.cyrolix.smartbed.frontpage.other.ItemDragHelperCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ToastUtils;

/**
 * The two function lists of the sort screen: a title row, the front-page ("sort") tiles, a second
 * title row and the "more" tiles. A tap moves a tile to the other list, a long press starts a drag
 * that reorders it within its own list.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemDragHelperCallback.ItemTouchAdapter {
    public static final int TYPE_SORT_TITLE = 0;
    public static final int TYPE_SORT = 1;
    public static final int TYPE_MORE_TITLE = 2;
    public static final int TYPE_MORE = 3;

    public Context context;
    public ItemTouchHelper itemTouchHelper;
    public LayoutInflater inflater;
    /**
     * Both start empty so the row count works before setData; each list holds its tiles in the
     * order shown.
     */
    public List<FunctionBean> sortList = new ArrayList<>();
    public List<FunctionBean> moreList = new ArrayList<>();

    public ChannelAdapter(Context context, ItemTouchHelper itemTouchHelper) {
        this.context = context;
        this.itemTouchHelper = itemTouchHelper;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's own list objects and rebinds every row.
     */
    public void setData(List<FunctionBean> sortList, List<FunctionBean> moreList) {
        this.sortList = sortList;
        this.moreList = moreList;
        notifyDataSetChanged();
    }

    public List<FunctionBean> getSortList() {
        return sortList;
    }

    public List<FunctionBean> getMoreList() {
        return moreList;
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the titles; with 3 front-page and 2 more tiles there are 7 rows, and
        // even two empty lists still show both titles.
        return sortList.size() + moreList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SORT_TITLE;
        } else if (position <= sortList.size()) {
            return TYPE_SORT;
        } else if (position == sortList.size() + 1) {
            return TYPE_MORE_TITLE;
        }
        return TYPE_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SORT || viewType == TYPE_MORE) {
            return new ChannelViewHolder(inflater.inflate(R.layout.item_function, parent, false));
        }
        // Title rows are plain TextViews built in code; onBindViewHolder casts title rows to
        // TextView, so the two must agree.
        TextView title = new TextView(context);
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) context.getResources().getDimension(R.dimen.dp_12);
        title.setPadding(padding, padding, padding, padding);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the title.
        return new RecyclerView.ViewHolder(title) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_SORT_TITLE) {
            ((TextView) holder.itemView).setText(R.string.item_fun_sort);
            return;
        }
        if (type == TYPE_MORE_TITLE) {
            ((TextView) holder.itemView).setText(R.string.popup_more_fun);
            return;
        }
        ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
        // Front-page row p is sortList[p-1]; a more row p is moreList[p - sortList.size() - 2],
        // e.g. row 5 with 3 front-page tiles is moreList[0].
        FunctionBean bean = type == TYPE_SORT ? sortList.get(position - 1) : moreList.get(position - sortList.size() - 2);
        channelHolder.mText.setText(bean.getName());
        Drawable icon = ContextCompat.getDrawable(context, bean.getImgId());
        if (icon != null) {
            // setCompoundDrawables draws only within the bounds it is given, so they are set to
            // the drawable's minimum size; a missing drawable leaves the text without an icon.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        }
        channelHolder.mText.setCompoundDrawables(icon, null, null, null);
        channelHolder.mMove.setVisibility(View.VISIBLE);
        // The position is read at click time: drags move the rows after they were bound.
        channelHolder.itemView.setOnClickListener(v -> moveToOtherList(channelHolder.getAdapterPosition()));
        channelHolder.itemView.setOnLongClickListener(v -> {
            // Returning true consumes the long press so it does not also count as a tap.
            itemTouchHelper.startDrag(channelHolder);
            return true;
        });
    }

    /**
     * A front-page tile goes to the end of the "more" list, a "more" tile to the end of the
     * front-page list.
     */
    public void moveToOtherList(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int type = getItemViewType(position);
        if (type == TYPE_SORT) {
            // With 3 front-page and 2 more tiles, tapping row 2 moves sortList[1] to the end of
            // moreList; the count stays 7, so the tile becomes row 6.
            moreList.add(sortList.remove(position - 1));
            notifyItemMoved(position, getItemCount() - 1);
        } else if (type == TYPE_MORE) {
            // Tapping row 6 (moreList[1]) appends the tile to sortList, which grows to 4, so it
            // becomes row 4, the last front-page row, and the second title shifts to row 5.
            sortList.add(moreList.remove(position - sortList.size() - 2));
            notifyItemMoved(position, sortList.size());
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // ItemDragHelperCallback only passes rows of the same type, so both are in one list.
        if (getItemViewType(fromPosition) == TYPE_SORT) {
            Collections.swap(sortList, fromPosition - 1, toPosition - 1);
        } else {
            int offset = sortList.size() + 2;
            // With 3 front-page tiles the offset is 5, so rows 5 and 6 are moreList[0] and
            // moreList[1].
            Collections.swap(moreList, fromPosition - offset, toPosition - offset);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onMoveRejected() {
        ToastUtils.show(context, context.getResources().getString(R.string.sort_move_tip));
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder implements ItemDragHelperCallback.ItemTouchViewHolder {
        public TextView mText;
        public ImageView mMove;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.function_text);
            mMove = itemView.findViewById(R.id.function_desc);
        }

        @Override
        public void onItemSelected() {
            // Dims the row while it is dragged; onItemClear restores full opacity.
            itemView.setAlpha(0.6f);
        }

        @Override
        public void onItemClear() {
            itemView.setAlpha(1f);
        }
    }
}
