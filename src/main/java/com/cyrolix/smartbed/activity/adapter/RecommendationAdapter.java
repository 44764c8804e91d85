/*
 * Shows a list of strings as padded TextViews, one per item. The TextView itself is the row's
 * view, so binding only sets its text.
 */
package com.cyrolix.smartbed.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One text row per recommendation of the sleep quality screen.
 */
public class RecommendationAdapter extends RecyclerView.Adapter<RecommendationAdapter.Holder> {

    public Context context;
    public List<String> data;

    public RecommendationAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<String> data) {
        // Replaces the list without notifying RecyclerView; the caller refreshes.
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // Pixel padding: 32 left and right, 16 top and bottom.
        text.setPadding(32, 16, 32, 16);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(TextView itemView) {
            super(itemView);
        }
    }
}
