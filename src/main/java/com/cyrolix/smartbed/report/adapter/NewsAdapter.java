/*
 * Lists ArticleBean entries as rows with a title, a description and a rounded image, using the
 * list_item_news layout. Each image URL goes through UrlUtils.toImageUrl before ImageLoader loads
 * it with 8.0 corner rounding. A tap on a row passes its article to the click listener when one is
 * set.
 */
package com.cyrolix.smartbed.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.bean.ArticleBean;

import unnamed.ImageLoader;
import unnamed.UrlUtils;

public class NewsAdapter extends ParentAdapter<ArticleBean> {
    public final Context context;

    public NewsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions past the end of the current list bind nothing.
        if (getItemCount() <= position) return;

        VH vh = (VH) holder;
        ArticleBean item = items.get(position);
        vh.titleText.setText(item.title);
        vh.descriptionText.setText(item.describe);

        // The image is loaded again on every bind, so a recycled row shows the new article's
        // picture rather than the previous one.
        ImageLoader.loadRoundedImage(context, UrlUtils.toImageUrl(item.img_url), vh.imageView, 8.0F);

        vh.parentLayout.setOnClickListener(v -> onItemClick(item, v));
    }

    /**
     * With no listener set, a tap does nothing.
     */
    private void onItemClick(ArticleBean item, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_news, parent, false);
        return new VH(v);
    }

    public class VH extends RecyclerView.ViewHolder {
        public LinearLayout parentLayout;
        public ImageView imageView;
        public TextView titleText;
        public TextView descriptionText;

        public VH(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent);
            imageView = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.tv_title);
            descriptionText = itemView.findViewById(R.id.tv_description);
        }
    }
}
