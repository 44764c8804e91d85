/*
 * Base RecyclerView adapter that keeps its rows in a public items list and redraws the whole list
 * with notifyDataSetChanged after each add, clear or replace.
 */
package com.cyrolix.smartbed.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ParentBaseAdapter<T> extends RecyclerView.Adapter {

    public List<T> items = new ArrayList<>();;

    /**
     * Raw-typed listener slot; the adapter only stores it, so subclasses decide when to call
     * onItemClick.
     */
    public OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * 列表点击的接口
     *
     * @param <T>
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T t, int position);
    }
    /**
     * 添加数据
     */
    public void addItems(List<T> items) {
        // The list can be null after setItems(null); then nothing is added, but a full refresh
        // still runs.
        if (this.items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }
    /**
     * 清空数据
     */
    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
            notifyDataSetChanged();
        }
    }
    public List<T> getItems() {
        return items;
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    public void setItems(List<T> items) {
        // The caller's list is kept by reference, so later changes the caller makes also change
        // the adapter's data, though rows redraw only on a notify call.
        this.items = items;
        notifyDataSetChanged();
    }

}
