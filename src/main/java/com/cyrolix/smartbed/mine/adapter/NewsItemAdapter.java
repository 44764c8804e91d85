/*
 * Shows a growing list of PushInfo messages in a RecyclerView, one item_news row per message with
 * its creation date string and push text. Callers append through addItems. Each NewsViewHolder
 * fills its two text views through ButterKnife when it is created, and onBindViewHolder only sets
 * their text.
 */
package com.cyrolix.smartbed.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.PushInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewsItemAdapter extends RecyclerView.Adapter<NewsItemAdapter.NewsViewHolder> {

    public final Context context;
    /**
     * Starts empty and only grows; nothing here removes entries.
     */
    public final List<PushInfo> items;
    public final LayoutInflater inflater;

    public NewsItemAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public void addItems(List<PushInfo> items) {
        this.items.addAll(items);
        // A full refresh redraws every row, even though only appended items changed.
        notifyDataSetChanged();
    }

    @NonNull
    @NotNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while parent
        // still supplies the layout params.
        View itemView = inflater.inflate(R.layout.item_news, parent, false);
        return new NewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull NewsViewHolder holder, int position) {
        PushInfo pushInfo = items.get(position);
        holder.mTimeV.setText(pushInfo.getCreate_date_str());
        holder.mMsgV.setText(pushInfo.getPush_text());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.news_time)
        public TextView mTimeV;
        @BindView(R.id.news_msg)
        public TextView mMsgV;

        public NewsViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            // ButterKnife.bind resolves NewsItemAdapter$NewsViewHolder_ViewBinding for this
            // holder, which fills mTimeV and mMsgV from itemView.
            ButterKnife.bind(this, itemView);
        }
    }

}
