/*
 * Binds a JSONArray of attention entries to plain one-line rows. MyAttentionView receives each tap
 * and long press along with the row's JSONObject. setData swaps in a new array together with the
 * user's bed side.
 */
package com.cyrolix.smartbed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MyAttentionView;

/**
 * Rows of the attention list: each shows its entry's name (index); a tap shows that entry, a long
 * press offers its actions.
 */
public class MyAttentionAdapter extends RecyclerView.Adapter<MyAttentionAdapter.Holder> {
    public final Context context;
    public final MyAttentionView view;
    public JSONArray attentions;
    /** The side of the user's own bed, as the presenter gives it. */
    public int side;

    public MyAttentionAdapter(Context context, JSONArray attentions, MyAttentionView view) {
        this.context = context;
        this.attentions = attentions;
        this.view = view;
    }

    /**
     * Swaps the data without notifying RecyclerView, so the caller must refresh the adapter
     * afterwards.
     */
    public void setData(JSONArray attentions, int side) {
        this.attentions = attentions;
        this.side = side;
    }

    @Override
    public int getItemCount() {
        // A null array, as before any data arrives, shows no rows.
        return attentions == null ? 0 : attentions.length();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The platform one-line layout; its TextView has the id text1, which Holder looks up.
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        JSONObject item = attentions.optJSONObject(position);
        // When "index" is absent the row falls back to "track_account": for example,
        // {"track_account":"a1"} shows a1.
        holder.name.setText(item.optString("index", item.optString("track_account")));
        holder.itemView.setOnClickListener(v -> view.onAttentionList(item));
        holder.itemView.setOnLongClickListener(v -> {
            // getAdapterPosition is read at press time, so the position stays right after rows
            // shift. Returning true consumes the long press, so no click follows it.
            view.onAttentionDetail(item, holder.getAdapterPosition());
            return true;
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
