/*
 * Lists sleep diary items as horizontal bars whose width grows with each item's days value,
 * labelled with that value shown as hours and minutes. The caller supplies itemScale, the pixels
 * per unit of days, and fills the items list held by ParentAdapter. Bars alternate blue and purple
 * by position, and tapping a row passes its item to the click listener if one is set.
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
import com.cyrolix.smartbed.bean.SleepDiaryListItem;

public class AvgMonthItemListAdapter extends ParentAdapter<SleepDiaryListItem> {
    public final Context context;
    /**
     * Pixels per unit of days for the bar width; for example, 135 times 2.0 gives a 270-pixel bar.
     */
    public final float itemScale;

    public AvgMonthItemListAdapter(Context context, float itemScale) {
        this.context = context;
        this.itemScale = itemScale;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position past the current list binds nothing and leaves the holder's old contents.
        if (getItemCount() <= position) return;

        VH vh = (VH) holder;
        SleepDiaryListItem item = items.get(position);
        vh.nameText.setText(item.name);
        // days is treated as minutes: 135 gives 2 hours and 15 minutes, with the unit strings from
        // resources appended after each number.
        int hours1 = item.days / 60;
        int minutes1 = item.days % 60;
        vh.daysText.setText(hours1 + context.getResources().getString(R.string.hour) + minutes1 + context.getResources().getString(R.string.minutes));

        // The int cast truncates, so 135 times 1.5 = 202.5 becomes 202 pixels; the height fills
        // the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (item.days * itemScale), LinearLayout.LayoutParams.MATCH_PARENT);
        vh.progressLayout.setLayoutParams(layoutParams);
        // Even positions are blue and odd ones purple, so a bar's color follows its position, not
        // its item.
        if (position % 2 == 0) {
            vh.progressLayout.setBackgroundResource(R.drawable.shape_alpha_blue_radius_right_4);
        } else {
            vh.progressLayout.setBackgroundResource(R.drawable.shape_alpha_purple_radius_right_4);
        }

        // The lambda captures this item, so a click reports the item bound at that time.
        vh.parentLayout.setOnClickListener(v -> onItemClick(item, v));
    }

    private void onItemClick(SleepDiaryListItem item, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_month_view, parent, false);
        return new VH(v);
    }

    public class VH extends RecyclerView.ViewHolder {
        public LinearLayout parentLayout;
        public ImageView icon;
        public TextView nameText, daysText;
        public LinearLayout progressLayout;

        public VH(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent);
            nameText = itemView.findViewById(R.id.name);
            daysText = itemView.findViewById(R.id.tv_days);
            progressLayout = itemView.findViewById(R.id.ll_progress);
        }
    }
}
