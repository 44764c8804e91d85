/*
 * Lists MusicBean tracks with name, the music_time text and an image loaded from the track's
 * picture URL. A tapped row's bean is passed to the inherited item click listener. The selection
 * flag is never read, so every row looks the same.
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
import com.cyrolix.smartbed.bean.MusicBean;

import unnamed.ImageLoader;
import unnamed.UrlUtils;

public class ZengNianAdapter extends ParentAdapter<MusicBean> {

    public final Context context;

    public ZengNianAdapter(Context context) {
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
        View view = inflater.inflate(R.layout.list_item_zhennian, parent, false);
        return new VH(view);
    }

    private void onItemClicked(final MusicBean item, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position at or past the end leaves the recycled row as it was.
        if (getItemCount() <= position) {
            return;
        }
        final VH vh = (VH) holder;
        final MusicBean item = items.get(position);

        // A null name or music_time shows as empty text.
        vh.titleView.setText(item.music_name);
        vh.timeView.setText(item.music_time);
        ImageLoader.loadImage(context, UrlUtils.toImageUrl(item.music_img_url), vh.imageView, 0);

        // The listener is rebound each time, so the tap reports the bean currently shown.
        vh.parentLayout.setOnClickListener(view -> onItemClicked(item, view));
    }

    public class VH extends RecyclerView.ViewHolder {

        public LinearLayout parentLayout;
        public ImageView imageView;
        public TextView titleView;
        public TextView timeView;

        public VH(View view) {
            super(view);
            parentLayout = view.findViewById(R.id.parent);
            imageView = view.findViewById(R.id.image);
            titleView = view.findViewById(R.id.tv_title);
            timeView = view.findViewById(R.id.tv_time);
        }
    }
}
