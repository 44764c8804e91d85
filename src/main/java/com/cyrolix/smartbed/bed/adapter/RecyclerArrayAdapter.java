/*
 * Keeps a list of data items framed by optional header and footer views and maps them onto one
 * RecyclerView position space: headers first, then data, then footers. Each mutator changes the
 * item list under a lock and then sends the matching RecyclerView notification, with positions
 * shifted by the header count. Header and footer ItemViews use their hashCode as view type, so
 * onCreateViewHolder and createSpecialView turn them into full-span special holders, while other
 * types go to the subclass's createNormalViewHolder. Click listeners, span lookup and a
 * per-RecyclerView scroll observer all convert adapter positions back to data indices.
 */
package com.cyrolix.smartbed.bed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Adapter 基类
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseMViewHolder> {
    /**
     * Header views fill adapter positions 0 to size-1, and each one's hashCode is its view type.
     */
    public final ArrayList<ItemView> headerViews = new ArrayList<>();

    /**
     * Footer views come after all data items, starting at header count plus data count.
     */
    public final ArrayList<ItemView> footerViews = new ArrayList<>();

    public Context context;

    /**
     * Guards changes to items; the RecyclerView notifications are mostly sent after the lock is
     * released.
     */
    public final Object lock = new Object();

    /**
     * Always a private ArrayList copy made by init, indexed by data index, which excludes headers.
     */
    public List<T> items;

    /**
     * When false, data mutators change items without notifying; header and footer add, remove and
     * clear notify regardless.
     */
    public boolean notifyOnChange = true;

    public OnItemClickListener itemClickListener;

    public OnItemLongClickListener itemLongClickListener;

    public OnItemChildClickListener itemChildClickListener;

    /**
     * The scroll-to-top observer of each list view the adapter is attached to.
     */
    public final Map<RecyclerView, ScrollToTopObserver> scrollObservers = new HashMap<>();

    /**
     * 构造方法
     */
    public RecyclerArrayAdapter(Context context) {
        init(context, new ArrayList<T>());
    }

    /**
     * 构造方法
     */
    public RecyclerArrayAdapter(Context context, T[] array) {
        // Arrays.asList is fixed-size, but init copies it into a new ArrayList, so later adds and
        // removes work.
        init(context, Arrays.asList(array));
    }

    /**
     * 构造方法
     */
    public RecyclerArrayAdapter(Context context, List<T> list) {
        init(context, list);
    }

    /**
     * Copying means later changes to the caller's list are not seen by the adapter, and the
     * reverse.
     */
    public final void init(Context context, List<T> items) {
        this.context = context;
        this.items = new ArrayList<>(items);

    }

    // 在指定位置插入指定元素
    public void addItem(T element, int position) {
        synchronized (lock) {
            items.add(position, element);
        }
        if (notifyOnChange) {
            // Data index becomes adapter position by adding the header count, e.g. 2 headers and
            // insert at 3 notifies position 5.
            notifyItemInserted(position + headerViews.size());
        }
    }

    //在指定位置插入集合对象
    public void addAllAt(Collection<? extends T> collection, int position) {
        synchronized (lock) {
            items.addAll(position, collection);
        }
        int size = collection == null ? 0 : collection.size();
        if (notifyOnChange) {
            // The range starts at the first inserted element's adapter position and spans the
            // collection's size.
            notifyItemRangeInserted(position + headerViews.size(), size);
        }
    }

    //在指定位置插入数组对象
    public void addArrayAt(T[] objects, int position) {
        synchronized (lock) {
            items.addAll(position, Arrays.asList(objects));
        }
        int size = objects.length;
        if (notifyOnChange) {
            notifyItemRangeInserted(position + headerViews.size(), size);
        }
    }

    /**
     * Set this on a GridLayoutManager so header and footer rows take the whole row width.
     */
    public GridSpanSizeLookup createGridSpanSizeLookup(int spanCount) {
        return new GridSpanSizeLookup(spanCount);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public ItemView getHeaderView(int index) {
        return headerViews.get(index);
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public ItemView getFooterView(int index) {
        return footerViews.get(index);
    }

    /**
     * 得到数据长度
     */
    public int getDataCount() {
        return items.size();
    }

    /**
     * 返回对应位置的数据对象
     */
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain adapter positions, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }



    @Override
    public final BaseMViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A non-null view means viewType belongs to a header or footer; those get a plain holder
        // with no click listeners.
        View view = createSpecialView(viewGroup, i);
        if (view != null) {
            return new SpecialViewHolder(view);
        }
        final BaseMViewHolder viewHolder = createNormalViewHolder(viewGroup, i);
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it stays current after moves; e.g. 1
                    // header and adapter position 4 gives data index 3.
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition() - headerViews.size());
                }
            });
        }
        if (itemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return itemLongClickListener.onItemLongClick(viewHolder.getAdapterPosition() - headerViews.size());
                }
            });
        }
        return viewHolder;
    }

    /**
     * 构造正常的ViewHolder
     */
    public abstract BaseMViewHolder createNormalViewHolder(ViewGroup parent, int viewType);

    public void removeAt(int position) {
        synchronized (lock) {
            items.remove(position);
        }
        if (notifyOnChange) {
            // Shifted by the header count, like every data notification.
            notifyItemRemoved(position + headerViews.size());
        }
    }

    public void remove(T obj) {
        // Index is taken before removal; List.remove removes the first equal element, the same one
        // indexOf found. If obj is absent, remove returns false and nothing is notified.
        int position = items.indexOf(obj);
        synchronized (lock) {
            boolean remove = items.remove(obj);
            if (remove && notifyOnChange) {
                notifyItemRemoved(position + headerViews.size());
            }
        }
    }

    public void clear() {
        // Count is captured before clearing so the removed range can be reported.
        final int itemCount = items.size();
        synchronized (lock) {
            items.clear();
        }
        if (notifyOnChange) {
            notifyItemRangeRemoved(headerViews.size(), itemCount);
        }
    }

    public void clearFooterViews() {
        final int itemCount = footerViews.size();
        footerViews.clear();
        // Footers start right after headers and data; this notifies even when notifyOnChange is
        // false.
        notifyItemRangeRemoved(headerViews.size() + getDataCount(), itemCount);
    }

    public void clearHeaderViews() {
        final int itemCount = headerViews.size();
        headerViews.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    public void removeFooterView(ItemView iv) {
        // Position is computed before removal, while the footer is still in the list.
        final int index = headerViews.size() + getDataCount() + footerViews.indexOf(iv);
        footerViews.remove(iv);
        notifyItemRemoved(index);
    }

    public void removeHeaderView(ItemView iv) {
        final int index = headerViews.indexOf(iv);
        headerViews.remove(iv);
        notifyItemRemoved(index);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    /**
     * Sorting can move any item, so the whole set is refreshed instead of single ranges.
     */
    public void sort(Comparator<? super T> comparator) {
        synchronized (lock) {
            Collections.sort(items, comparator);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 设置指定索引个数据对象
     */
    public void set(T object, int position) {
        synchronized (lock) {
            items.set(position, object);
        }
        if (notifyOnChange) {
            notifyItemChanged(position + headerViews.size());
        }
    }

    /**
     * 绑定具体的ViewHolder
     */
    public final void bindItem(BaseMViewHolder holder, int position) {
        // position here is a data index; onBindViewHolder has already subtracted the header count.
        holder.bind(getItem(position));
    }

    /**
     * 返回正常ViewType, 主要用于返回正常ViewHolder的CreateType
     */
    public int getNormalViewType(int position) {
        // Subclasses may override this; returned types must differ from every header and footer
        // hashCode, because createSpecialView checks those first.
        return 0;
    }

    @Override
    public final void onBindViewHolder(BaseMViewHolder holder, int position) {
        // The bound view's id is set to its adapter position.
        holder.itemView.setId(position);
        if (headerViews.size() != 0 && position < headerViews.size()) {
            headerViews.get(position).bindView(holder.itemView);
            return;
        }
        // Example: 1 header, 3 data items, 2 footers; position 5 gives 5-1-3=1, the second footer.
        int contentPosition = position - headerViews.size() - getDataCount();
        if (footerViews.size() != 0 && contentPosition >= 0) {
            footerViews.get(contentPosition).bindView(holder.itemView);
            return;
        }
        // 绑定具体的VH
        bindItem(holder, (position - headerViews.size()));
    }

    @Override
    @Deprecated
    public final int getItemViewType(int position) {
        if (headerViews.size() != 0 && position < headerViews.size()) {
            // The same hashCode is matched in createSpecialView to build this view.
            return headerViews.get(position).hashCode();
        }
        if (footerViews.size() != 0) {
            int contentPosition = position - headerViews.size() - getDataCount();
            if (contentPosition >= 0) {
                return footerViews.get(contentPosition).hashCode();
            }
        }
        position = position - headerViews.size();

        return getNormalViewType(position);
    }

    @Override
    @Deprecated
    public final int getItemCount() {
        // Total positions: headers + data + footers.
        return getDataCount() + headerViews.size() + footerViews.size();
    }

    /**
     * 添加一个元素
     */
    public void add(T object) {
        // Null objects are dropped without any notification.
        if (object != null) {
            synchronized (lock) {
                items.add(object);
            }
        }
        if (object != null && notifyOnChange) {
            notifyItemInserted(getDataCount() + headerViews.size());
        }
    }

    /**
     * 添加集合中的元素
     */
    public void addAll(Collection<? extends T> collection) {
        if (collection != null && collection.size() != 0) {
            synchronized (lock) {
                items.addAll(collection);
            }
        }
        int size = collection == null ? 0 : collection.size();
        if (notifyOnChange) {
            // Computed after the add, so new count minus size points at the first new item; e.g. 5
            // items, 1 header, add 3 gives 8+1-3=6.
            notifyItemRangeInserted(getDataCount() + headerViews.size() - size, size);
        }
    }

    /**
     * 添加多个元素
     */
    public void addArray(T[] array) {
        // A null or empty array adds nothing and results in a zero-length range.
        if (array != null && array.length != 0) {
            synchronized (lock) {
                Collections.addAll(items, array);
            }
        }
        int size = array == null ? 0 : array.length;
        if (notifyOnChange) {
            notifyItemRangeInserted(getDataCount() + headerViews.size() - size, size);
        }
    }

    public void addFooterView(ItemView iv) {
        Objects.requireNonNull(iv, "ItemView can't be null");
        footerViews.add(iv);
        // The new footer is now the last adapter position.
        notifyItemInserted(getDataCount() + headerViews.size() + footerViews.size() - 1);
    }

    public void addHeaderView(ItemView iv) {
        Objects.requireNonNull(iv, "ItemView can't be null");
        headerViews.add(iv);
        // The new header is the last header, right before the first data item.
        notifyItemInserted(headerViews.size() - 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // A new observer is registered on every attach, and unregistered on detach.
        ScrollToTopObserver observer = new ScrollToTopObserver(recyclerView);
        scrollObservers.put(recyclerView, observer);
        // One observer per RecyclerView, kept in scrollObservers so detach can unregister the same
        // instance.
        registerAdapterDataObserver(observer);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes and unregisters the observer stored for this RecyclerView on attach.
        unregisterAdapterDataObserver(scrollObservers.remove(recyclerView));
    }

    public void clearData() {
        final int itemCount = items.size();
        synchronized (lock) {
            items.clear();
        }
        if (notifyOnChange) {
            // Unlike clear, this refreshes the whole set instead of reporting a removed range.
            notifyDataSetChanged();
        }
    }

    /**
     * Searches headers, then footers, for the one whose hashCode equals viewType and wraps its
     * layout params, or MATCH_PARENT by WRAP_CONTENT if none, as full-span
     * StaggeredGridLayoutManager params. Returns null for normal types; a header whose createView
     * returns null also yields null, so onCreateViewHolder falls back to createNormalViewHolder.
     */
    public final View createSpecialView(ViewGroup parent, int viewType) {
        for (ItemView itemView : headerViews) {
            if (itemView.hashCode() == viewType) {
                View v = itemView.createView(parent);
                if (null == v) {
                    return null;
                }
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams sglp = (lp != null ? new StaggeredGridLayoutManager.LayoutParams(lp) :
                        new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT));
                sglp.setFullSpan(true);
                v.setLayoutParams(sglp);
                return v;
            }
        }
        for (ItemView itemView : footerViews) {
            if (itemView.hashCode() == viewType) {
                View v = itemView.createView(parent);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams sglp = (lp != null ? new StaggeredGridLayoutManager.LayoutParams(lp) :
                        new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT));
                sglp.setFullSpan(true);
                v.setLayoutParams(sglp);
                return v;
            }
        }
        return null;
    }


    public List<T> getItemsCopy(){
      // A new list holding the same element references, so later adapter changes do not alter it.
      return new ArrayList<>(this.items);
    }

    /**
     * Headers and footers take spanCount columns, and every data item takes 1; the header, footer
     * and item lists are read live on each call.
     */
    public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{
        public final int spanCount;

        public GridSpanSizeLookup(int spanCount) {

            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int position) {

            if (headerViews.size() != 0 && position < headerViews.size()) {
                return spanCount;
            }
            int contentPosition = position - headerViews.size() - items.size();
            if (footerViews.size() != 0 && contentPosition >= 0) {
                return spanCount;
            }
            return 1;
        }
    }

    /**
     * Scrolls the list to the top when footers exist and one insert adds exactly as many items as
     * the data now holds, e.g. addAll of 10 into an empty list with a footer.
     */
    public class ScrollToTopObserver extends RecyclerView.AdapterDataObserver{
        public final RecyclerView recyclerView;

        public ScrollToTopObserver(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // The current adapter is read from the RecyclerView at callback time, and only a
            // RecyclerArrayAdapter is checked.
            RecyclerView.Adapter adapter =  recyclerView.getAdapter();
            if (adapter instanceof RecyclerArrayAdapter) {
                RecyclerArrayAdapter rawAdapter = (RecyclerArrayAdapter) adapter;
                //当脚注非0并且添加进来的元素为所有元素，就滚动到顶部
                if (rawAdapter.getFooterCount() > 0 && rawAdapter.getDataCount() == itemCount){
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    public OnItemChildClickListener getItemChildClickListener() {
        return itemChildClickListener;
    }

    public Context getContext() {
        return context;
    }

    public int indexOf(T element) {
        return items.indexOf(element);
    }

    /**
     * Receives a data index: header count already subtracted.
     */
    public interface OnItemClickListener {
        /**
         * 当一条目被点击时调用
         */

        void onItemClick(int position);
    }

    /**
     * Its return value is returned from the View's long-click handler.
     */
    public interface OnItemLongClickListener {
        /**
         * 当项目被长按时调用
         *
         * @return YES 消费点击事件
         */

        boolean onItemLongClick(int position);
    }

    public interface OnItemChildClickListener {

        void onItemChildClick(View view, int position);
    }

    /**
     * createView runs when a holder is created for this view type; bindView runs on each bind of
     * that position.
     */
    public interface ItemView {
        /**
         * 根据父级创建视图
         */
        View createView(ViewGroup parent);

        /**
         * 绑定视图
         */
        void bindView(View headerView);
    }

    /**
     * Holder for header and footer views; onBindViewHolder hands these to the ItemView and never
     * to bindItem.
     */
    public class SpecialViewHolder extends BaseMViewHolder {
        public SpecialViewHolder(View itemView) {
            super(itemView);
        }
    }
}
