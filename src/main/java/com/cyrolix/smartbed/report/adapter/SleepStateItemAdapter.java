/*
 * Binds each SleepStateBean into a legend row: the name followed by a colon, the day count, a
 * colour swatch painted with the bean's colour and the percentage followed by a percent sign. A
 * tap on a row passes the row's view and its bean to the click listener kept by ParentAdapter,
 * when one is set.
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
import com.cyrolix.smartbed.bean.SleepStateBean;

public class SleepStateItemAdapter extends ParentAdapter<SleepStateBean> {

	public final Context mContext;
	public int weight;

	public SleepStateItemAdapter(Context context, int weight) {
		mContext = context;
		this.weight = weight;
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_sleep_state, parent, false);
		return new VH(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
		// Skips binding when the position is beyond the list; a null list gives a count of zero,
		// so every position is skipped.
		if (getItemCount() <= position) return;
		VH holder = (VH) vh;

		SleepStateBean item = items.get(position);
		holder.name.setText(item.name + ":");
		holder.days.setText("" + item.days);
		// setBackgroundColor takes a colour int, not a resource id, so color must already hold
		// alpha and RGB, for example 0xFF3366CC.
		holder.cube.setBackgroundColor(item.color);
		// The value is appended as stored, with no rounding or formatting: a percent of 42 shows
		// as "42%".
		holder.percent.setText(item.percent + "%");

		holder.parent.setOnClickListener(v -> notifyItemClick(item, v));
	}

	public class VH extends RecyclerView.ViewHolder {

		public LinearLayout parent;
		public TextView name;
		public TextView days;
		public ImageView icon;
		public TextView cube;
		public TextView percent;

		public VH(View itemView) {
			super(itemView);
			parent = (LinearLayout) itemView.findViewById(R.id.parent);
			name = (TextView) itemView.findViewById(R.id.tv_name);
			cube = (TextView) itemView.findViewById(R.id.tv_cube);
			percent = (TextView) itemView.findViewById(R.id.tv_percent);
			days = (TextView) itemView.findViewById(R.id.tv_days);
		}
	}

	/**
	 * Clicks are ignored until a listener is registered.
	 */
	private void notifyItemClick(SleepStateBean item, View view) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(view, item);
		}
	}

}
