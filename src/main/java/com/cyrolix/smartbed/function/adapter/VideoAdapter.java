/*
 * Lists Mp4Bean videos as tiles. Each bean's selected flag decides which of its two drawable
 * resource ids is shown and how the title is colored. A tap goes to both inherited listeners, and
 * the second also gets the row position. The images come from resource ids held in the bean, not
 * from URLs.
 */
package com.cyrolix.smartbed.function.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.bean.Mp4Bean;

public class VideoAdapter extends ParentAdapter<Mp4Bean> {

    public final Context context;

    public VideoAdapter(Context context) {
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
        View view = inflater.inflate(R.layout.list_item_video, parent, false);
        return new VH(view);
    }

    /**
     * Either listener may be null; when both are set, the plain one fires first.
     */
    private void onItemClicked(final Mp4Bean item, int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, item);
        }
        if (itemClickWithPositionListener != null) {
            itemClickWithPositionListener.onItemClickWithPosition(view, item, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions at or beyond the item count are skipped.
        if (getItemCount() <= position) {
            return;
        }
        final VH vh = (VH) holder;
        final Mp4Bean item = items.get(position);

        vh.titleView.setText(item.title);
        // Selected tiles draw item.resource with opaque white text on a 10% white fill (alpha 0x1A
        // is 26 of 255). Unselected tiles draw item.resource_select with 70% white text (0xB3 is
        // 179) on a 5% fill (0x0D is 13).
        if (item.selected) {
            vh.imageView.setBackgroundResource(item.resource);
            vh.titleView.setTextColor(0xFFFFFFFF);
            vh.titleView.setBackgroundColor(0x1AFFFFFF);
        } else {
            vh.imageView.setBackgroundResource(item.resource_select);
            vh.titleView.setTextColor(0xB3FFFFFF);
            vh.titleView.setBackgroundColor(0x0DFFFFFF);
        }
        // position is the value captured at this bind; if rows move without a rebind, the reported
        // position can drift from the item's index.
        vh.parentLayout.setOnClickListener(view -> onItemClicked(item, position, view));
    }

    public class VH extends RecyclerView.ViewHolder {

        public RelativeLayout parentLayout;
        public ImageView imageView;
        public TextView titleView;
        public TextView textView;

        public VH(View view) {
            super(view);
            parentLayout = view.findViewById(R.id.parent);
            imageView = view.findViewById(R.id.image);
            titleView = view.findViewById(R.id.tv_title);
        }
    }
}
