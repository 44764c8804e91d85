/*
 * Lists ArticleBean entries as rows with title, description, date and picture, and passes the
 * tapped row's article to the inherited click listener. No selection state is kept, so every row
 * is drawn the same way from its bean.
 */
package com.cyrolix.smartbed.function.adapter;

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

public class SelectLibraryAdapter extends ParentAdapter<ArticleBean> {

    public final Context context;

    public SelectLibraryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_select_library, parent, false);
        return new VH(view);
    }

    private void onItemClicked(final ArticleBean item, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions at or beyond the item count return without binding.
        if (getItemCount() <= position) {
            return;
        }
        final VH vh = (VH) holder;
        final ArticleBean item = items.get(position);

        // The bean's strings go straight into setText, and TextView shows a null value as empty
        // text.
        vh.titleView.setText(item.title);
        vh.descriptionView.setText(item.describe);
        vh.timeView.setText(item.date);
        ImageLoader.loadImage(context, UrlUtils.toImageUrl(item.img_url), vh.imageView, 0);

        // The listener is set on every bind, so a recycled row reports its current article.
        vh.parentLayout.setOnClickListener(view -> onItemClicked(item, view));
    }

    public class VH extends RecyclerView.ViewHolder {

        public LinearLayout parentLayout;
        public TextView titleView;
        public TextView timeView;
        public TextView descriptionView;
        public ImageView imageView;

        public VH(View view) {
            super(view);
            parentLayout = view.findViewById(R.id.parent);
            titleView = view.findViewById(R.id.tv_title);
            timeView = view.findViewById(R.id.tv_time);
            descriptionView = view.findViewById(R.id.tv_description);
            imageView = view.findViewById(R.id.img_pic);
        }
    }
}
