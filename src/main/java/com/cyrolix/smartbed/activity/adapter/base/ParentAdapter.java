/*
 * Generic RecyclerView adapter base holding a list of T and two click-listener slots, and calling
 * notifyDataSetChanged after changes to the list.
 */
package com.cyrolix.smartbed.activity.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器属性的父类
 */

public abstract class ParentAdapter <T> extends RecyclerView.Adapter{

    public List<T> items = new ArrayList<>();

    /**
     * Listeners are only stored here; nothing in this class calls them.
     */
    public OnItemClickListener<T> itemClickListener;

    public OnItemClickWithPositionListener<T> itemClickWithPositionListener;

    /**
     * 设置条目点击监听
     */
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Appends in place; when items is null nothing is added, but the list is still told to
     * refresh.
     */
    public void addItems(List<T> items){
        if(this.items != null){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearItems(){
        if(this.items != null){
            this.items.clear();
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Keeps the given list itself, not a copy, so later edits by the caller appear after the next
     * notify; null is allowed and counts as zero rows.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickWithPositionListener(OnItemClickWithPositionListener<T> listener) {
        this.itemClickWithPositionListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    //条目点击监听
    public interface OnItemClickListener<T>{
        void onItemClick(View v,T data);
    }

    //条目点击监听
    public interface OnItemClickWithPositionListener<T>{
        void onItemClickWithPosition(View v,T data,int position);
    }
}
