/*
 * Renders TextSelectBean items as text chips whose color and background follow each item's select
 * flag. A tap goes to both inherited listeners, and the second one also gets the row position.
 * This adapter only reads the flags and never changes them, so the owner must update the beans and
 * refresh the list to move the highlight.
 */
package com.cyrolix.smartbed.function.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.bean.TextSelectBean;

public class ItemTextSelectAdapter extends ParentAdapter<TextSelectBean> {

    public final Context context;

    public ItemTextSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_text_select, parent, false);
        return new VH(view);
    }

    /**
     * Either listener may be null; when both are set, the plain one fires before the positional
     * one.
     */
    private void onItemClicked(final TextSelectBean item, int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, item);
        }
        if (itemClickWithPositionListener != null) {
            itemClickWithPositionListener.onItemClickWithPosition(view, item, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Stale positions past the end are skipped, for example position 5 in a 5-item list.
        if (getItemCount() <= position) {
            return;
        }
        final VH vh = (VH) holder;
        final TextSelectBean item = items.get(position);

        vh.nameView.setText(item.name);
        // Both branches set the text color and the background, because a recycled row may still
        // carry the other state's look.
        if (item.select) {
            vh.nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            vh.themeLayout.setBackgroundResource(R.drawable.shape_select_blue_16);
        } else {
            vh.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_94D7FF));
            vh.themeLayout.setBackgroundResource(R.drawable.shape_unselect_blue_16);
        }

        // position is the value captured at bind time; if rows move without a rebind, the reported
        // position can differ from the item's current index.
        vh.parentLayout.setOnClickListener(view -> onItemClicked(item, position, view));
    }

    public class VH extends RecyclerView.ViewHolder {

        public LinearLayout parentLayout;
        public TextView nameView;
        public LinearLayout themeLayout;

        public VH(View view) {
            super(view);
            parentLayout = view.findViewById(R.id.parent);
            nameView = view.findViewById(R.id.name);
            themeLayout = view.findViewById(R.id.ll_theme);
        }
    }
}
