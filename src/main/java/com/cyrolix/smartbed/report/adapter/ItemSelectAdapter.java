/*
 * Displays selectable sleep diary items whose look follows each item's focus flag. Focused items
 * use their picFocus background with bold white text; the others use picUnfocus with normal grey
 * text. Tapping a row reports it to whichever of ParentAdapter's two listeners are set. The
 * adapter never changes focus itself, so the caller must update the items and refresh the list for
 * a new selection to show.
 */
package com.cyrolix.smartbed.report.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.bean.SleepDiaryItem;

public class ItemSelectAdapter extends ParentAdapter<SleepDiaryItem> {
    public final Context context;

    public ItemSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemCount() <= position) return;

        VH vh = (VH) holder;
        SleepDiaryItem item = items.get(position);
        vh.nameText.setText(item.name);
        // Both branches set the background, color and typeface, so a recycled holder never keeps
        // its previous item's style.
        if (item.focus) {
            // picFocus and picUnfocus are drawable resource ids carried by each item, so every
            // entry has its own pair of backgrounds.
            vh.parentLayout.setBackgroundResource(item.picFocus);
            vh.nameText.setTextColor(ContextCompat.getColor(context, R.color.white));
            vh.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            vh.parentLayout.setBackgroundResource(item.picUnfocus);
            vh.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_B4C1C9));
            vh.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // position is the value at bind time; if the list changes without a rebind, the reported
        // position may not match the item's new place.
        vh.parentLayout.setOnClickListener(v -> onItemClick(item, position, v));
    }

    /**
     * When both listeners are set, both fire, the plain one first.
     */
    private void onItemClick(SleepDiaryItem item, int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, item);
        }
        if (itemClickWithPositionListener != null) {
            itemClickWithPositionListener.onItemClickWithPosition(v, item, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sleep_diary, parent, false);
        return new VH(v);
    }

    public class VH extends RecyclerView.ViewHolder {
        public RelativeLayout parentLayout;
        public ImageView icon;
        public TextView nameText;

        public VH(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent);
            nameText = itemView.findViewById(R.id.name);
        }
    }
}
