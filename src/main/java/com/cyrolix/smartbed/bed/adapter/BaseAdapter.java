/*
 * A generic RecyclerView adapter that keeps a mutable item list, inflates a row layout per view
 * type and binds rows through an ItemDelegate or through a subclass that overrides convert.
 * getItemViewType returns a layout id, and onCreateViewHolder inflates that id directly, so the
 * view type and the layout resource are the same number. Every edit method changes items first and
 * then sends the matching fine-grained notify call. Row clicks and long clicks are wired once per
 * holder and forwarded to itemClickListener.
 */
package com.cyrolix.smartbed.bed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public ItemClickListener itemClickListener;

    /**
     * Default row layout. When a viewTypeResolver or itemDelegate is set, onCreateViewHolder
     * overwrites it with each new viewType, so it ends up holding the last layout inflated.
     */
    public int layoutResId;

    public Context context;

    /**
     * Holds the caller's list by reference, not a copy. The no-arg constructor leaves this,
     * context and layoutResId unset, so they must be assigned before the adapter is attached.
     */
    public List<T> items;

    /**
     * 是否可以回收
     */
    public boolean recyclable = true;

    public ViewTypeResolver<T> viewTypeResolver;

    public ItemDelegate<T> itemDelegate;

    public OnItemClickListener onItemChildClickListener;

    public BaseAdapter() {
        recyclable = true;
    }

    public BaseAdapter(Context context, int layoutResId) {
        this.layoutResId = layoutResId;
        this.context = context;
        this.items = new ArrayList<>();
        this.recyclable = true;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (items != null && items.size() > 0) {
            convert(holder, items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The delegate takes precedence over the resolver. Whichever one answers must return a
        // layout resource id, because onCreateViewHolder inflates the view type as a layout.
        if (itemDelegate != null) {
            return itemDelegate.getItemLayoutId(items.get(position), position);
        }
        if (viewTypeResolver != null) {
            return viewTypeResolver.getViewType(items.get(position), position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewTypeResolver != null || itemDelegate != null) {
            layoutResId = viewType;
        }
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        // 是否可以回收
        if (!recyclable) {
            // Such holders are kept out of the recycle pool, so each row keeps its own views.
            holder.setIsRecyclable(false);
        }
        attachClickListeners(holder);
        return holder;
    }


    /**
     * Requires itemDelegate unless a subclass overrides this method.
     */
    public void convert(BaseViewHolder holder, T t, int position) {
        itemDelegate.bindItem(holder, t, position);
    }

    public void removeAt(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void removeRange(int start, int count) {
        if (items.size() == 0) {
            return;
        }
        // With 5 items, start 3 and count 2 clear indices 3 and 4. Start 3 and count 3 would need
        // index 5, which is past the end, so nothing is removed.
        if (start + count > items.size()) {
            return;
        }
        items.subList(start, start + count).clear();
        notifyItemRangeRemoved(start, count);

    }

    public void remove(T item) {
        if (items.size() == 0) {
            return;
        }
        // indexOf matches by equals and gives -1 when the item is absent, which removeAt's range
        // check turns into a no-op.
        int position = items.indexOf(item);
        // removeAt already notifies the removal
        removeAt(position);
    }


    public void setItems(List<T> datas) {
        items = datas;
        if (items == null) {
            items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public boolean insert(int position, T t) {
        if (t == null) {
            return false;
        }
        // A position equal to size appends. Elements equal to one already present are refused, so
        // each element appears once.
        if (position < 0 || position > items.size()) {
            return false;
        }
        if (items.contains(t)) {
            return false;
        }
        items.add(position, t);
        notifyItemInserted(position);

        return true;
    }

    public boolean insertAll(int position, List<T> list) {
        if (list == null) {
            return false;
        }
        if (items.contains(list)) {
            return false;
        }
        items.addAll(position, list);
        // Reports list.size() rows starting at position, so 3 items inserted at position 2 become
        // rows 2 to 4.
        notifyItemRangeInserted(position, list.size());
        return true;
    }

    public boolean add(T t) {
        if (t == null) {
            return false;
        }
        if (items.contains(t)) {
            return false;
        }
        boolean result = items.add(t);

        // After add the new element is the last one, so size - 1 is its row.
        notifyItemInserted(items.size() - 1);
        return result;
    }

    public final void attachClickListeners(final BaseViewHolder holder) {
        if (holder.getRootView() == null) {
            return;
        }
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Both the position and the listener field are read when the click happens.
                    // The position therefore follows moves since the holder was created, and a
                    // listener set later still applies.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(view, holder, position);
                }
            }
        });
        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    return itemClickListener.onItemLongClick(view, holder, position);
                }
                // Returning false leaves the long press unconsumed when no listener is set.
                return false;
            }
        });
    }

    /**
     * 刷新position位置
     *
     * @param position 位置
     * @return 是否成功
     */
    public boolean notifyChanged(int position) {
        if (position < 0 || position >= items.size()) {
            return false;
        }
        notifyItemChanged(position);
        return true;
    }

    public boolean replace(T newObj) {
        if (newObj == null) {
            return false;
        }
        // An element equal to newObj is swapped for the new instance and its row is rebound.
        // Nothing changes when none matches.
        int position = items.indexOf(newObj);
        if (position >= 0) {
            items.set(position, newObj);
            notifyItemChanged(position);
            return true;
        }
        return false;
    }


    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {

        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position);

    }

    /**
     * A lambda can only pick this overload, because ItemClickListener declares two abstract
     * methods and so is not a functional interface.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemChildClickListener = onItemClickListener;
    }

    /** Clicks on views inside a row, told apart by the view. */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);

        default boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
            return false;
        }
    }

    /** Gives each item its row layout and binds it. */
    public interface ItemDelegate<T> {
        int getItemLayoutId(T item, int position);

        void bindItem(BaseViewHolder holder, T item, int position);
    }

    public interface ViewTypeResolver<T> {

        int getViewType(T t, int position);
    }

}
