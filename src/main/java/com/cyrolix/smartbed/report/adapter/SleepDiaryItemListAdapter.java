/*
 * Binds each SleepDiaryListItem into a row that shows its name, its day count and a horizontal bar
 * whose width is the day count times the per-day width given to the constructor. Bar colours
 * alternate by row position, and a tap on a row passes the row's view and its item to the click
 * listener held by ParentAdapter, if one is set.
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

public class SleepDiaryItemListAdapter extends ParentAdapter<SleepDiaryListItem> {

	public final Context mContext;
	/**
	 * Width of the bar for one day, in pixels, since LayoutParams widths are pixels: with 12 and
	 * an item of 5 days the bar is 60 pixels wide.
	 */
	public final int mDayWidth;

	public SleepDiaryItemListAdapter(Context context, int dayWidth) {
		mContext = context;
		mDayWidth = dayWidth;
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_sleep_view_diary, parent, false);
		return new VH(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
		// A position past the end of the list binds nothing, and a null list counts as zero items
		// here, so no row is bound.
		if (getItemCount() <= position) return;
		VH holder = (VH) vh;

		SleepDiaryListItem item = items.get(position);
		holder.name.setText(item.name);
		holder.days.setText("" + item.days);

		// bar length grows with the number of days
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mDayWidth * item.days, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.progress.setLayoutParams(layoutParams);
		// Even positions get the blue bar and odd ones the purple, so rows 0, 2 and 4 are blue and
		// rows 1 and 3 are purple.
		if (position % 2 == 0) {
			holder.progress.setBackgroundResource(R.drawable.shape_alpha_blue_radius_right_4);
		} else {
			holder.progress.setBackgroundResource(R.drawable.shape_alpha_purple_radius_right_4);
		}

		// The lambda captures the item bound now, so a click reports that item rather than looking
		// it up again by position.
		holder.parent.setOnClickListener(v -> notifyItemClick(item, v));
	}

	public class VH extends RecyclerView.ViewHolder {

		public LinearLayout parent;
		public TextView name;
		public TextView days;
		public ImageView icon;
		public LinearLayout progress;

		public VH(View itemView) {
			super(itemView);
			parent = (LinearLayout) itemView.findViewById(R.id.parent);
			name = (TextView) itemView.findViewById(R.id.name);
			days = (TextView) itemView.findViewById(R.id.tv_days);
			progress = (LinearLayout) itemView.findViewById(R.id.ll_progress);
		}
	}

	/**
	 * Clicks are dropped while no listener is registered.
	 */
	private void notifyItemClick(SleepDiaryListItem item, View view) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(view, item);
		}
	}

}
