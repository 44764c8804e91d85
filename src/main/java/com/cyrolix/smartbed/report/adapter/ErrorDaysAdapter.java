/*
 * Shows a list of ErrorDayBean dates as month and day labels, one row each, using the
 * list_item_date layout. Rows have no click handling.
 */
package com.cyrolix.smartbed.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.bean.ErrorDayBean;

public class ErrorDaysAdapter extends ParentAdapter<ErrorDayBean> {
    public final Context context;

    public ErrorDaysAdapter(Context context) {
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
        ErrorDayBean item = items.get(position);
        try {
            // date is split on hyphens, and parts 1 and 2 are read as month and day, so in a
            // year-month-day string a zero-padded part such as 07 becomes 7, followed by the
            // localized unit.
            String[] dateParts = item.date.split("-");
            vh.dayText.setText(Integer.parseInt(dateParts[1]) + context.getResources().getString(R.string.month) + Integer.parseInt(dateParts[2]) + context.getResources().getString(R.string.day));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_date, parent, false);
        return new VH(v);
    }

    public class VH extends RecyclerView.ViewHolder {
        public LinearLayout parentLayout;
        public TextView dayText;

        public VH(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent);
            dayText = itemView.findViewById(R.id.tvDay);
        }
    }
}
