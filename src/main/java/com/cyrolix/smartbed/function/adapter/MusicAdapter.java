/*
 * Lists MusicBean tracks by name with a picture. The selected track gets full white text and its
 * music image, while other tracks get dimmed text and their background image. A tap sends the bean
 * to the inherited item click listener.
 */
package com.cyrolix.smartbed.function.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class MusicAdapter extends ParentAdapter<MusicBean> {

    public final Context context;

    public MusicAdapter(Context context) {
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
        View view = inflater.inflate(R.layout.list_item_music, parent, false);
        return new VH(view);
    }

    private void onItemClicked(final MusicBean item, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions at or beyond the item count are left unbound.
        if (getItemCount() <= position) {
            return;
        }
        final VH vh = (VH) holder;
        final MusicBean item = items.get(position);

        vh.nameView.setText(item.music_name);
        // Each branch sets both the text color and the image, so a recycled row never keeps the
        // previous item's selection look.
        if (item.selected) {
            vh.nameView.setTextColor(Color.WHITE);
            ImageLoader.loadImage(context, UrlUtils.toImageUrl(item.music_img_url), vh.imageView, 0);
        } else {
            // In ARGB, 0x40FFFFFF is white with alpha 0x40, which is 64 of 255, about 25% opaque.
            vh.nameView.setTextColor(0x40FFFFFF);
            ImageLoader.loadImage(context, UrlUtils.toImageUrl(item.background_img_url), vh.imageView, 0);
        }

        // The listener is reattached on every bind, so the tap reports the bean the row currently
        // shows.
        vh.parentLayout.setOnClickListener(view -> onItemClicked(item, view));
    }

    public class VH extends RecyclerView.ViewHolder {

        public LinearLayout parentLayout;
        public ImageView imageView;
        public TextView nameView;

        public VH(View view) {
            super(view);
            parentLayout = view.findViewById(R.id.parent);
            imageView = view.findViewById(R.id.image);
            nameView = view.findViewById(R.id.name);
        }
    }
}
