/*
 * Shows each search result as a row with the device id, the bed type name, a single or double bed
 * label and image, and a connect button whose look depends on the bed mode and bind state.
 * onBindViewHolder fills a VH whose views were looked up once when it was created. It wires both
 * the button and the whole row to the parent adapter's itemClickListener and passes the clicked
 * view, so the listener can tell the two apart.
 */
package com.cyrolix.smartbed.bed.adapter;

import android.content.Context;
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
import com.cyrolix.smartbed.entity.BleSearchBean;

public class BleSearchListAdapter extends ParentAdapter<BleSearchBean> {

    public final Context context;

    public BleSearchListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Positions at or beyond the count are ignored instead of reading past the list.
        if (getItemCount() <= i) {
            return;
        }
        VH vh = (VH) viewHolder;
        BleSearchBean bleSearchBean = items.get(i);
        vh.idText.setText(bleSearchBean.device_id + "");
        vh.kindText.setText(context.getResources().getString(R.string.lauer_bed_type) + bleSearchBean.bed_type_name);
        // Mode 3 is drawn as a double bed, and modes 0, 1 and 2 as single. Any other mode leaves
        // the label and image as the recycled row last had them.
        if (bleSearchBean.bed_mode == 3) {
            vh.typeText.setText(context.getResources().getString(R.string.layer_double));
            vh.bedImage.setBackgroundResource(R.mipmap.icon_bed_double_new);
        } else if (bleSearchBean.bed_mode == 1) {
            vh.typeText.setText(context.getResources().getString(R.string.layer_single_bed));
            vh.bedImage.setBackgroundResource(R.mipmap.icon_bed_single_new);
        } else if (bleSearchBean.bed_mode == 2) {
            vh.typeText.setText(context.getResources().getString(R.string.layer_single_bed));
            vh.bedImage.setBackgroundResource(R.mipmap.icon_bed_single_new);
        } else if (bleSearchBean.bed_mode == 0) {
            vh.typeText.setText(context.getResources().getString(R.string.layer_single_bed));
            vh.bedImage.setBackgroundResource(R.mipmap.icon_bed_single_new);
        }

        // is_bind: 1 = bound, 0 = not bound
        if (bleSearchBean.bed_mode == 0) {
            vh.bindButton.setText(context.getResources().getString(R.string.connect));
            vh.bindButton.setTextColor(ContextCompat.getColor(this.context, R.color.white));
            vh.bindButton.setBackgroundResource(R.drawable.bg_bed_green);
            vh.parentLayout.setAlpha(1.0f);
            vh.typeText.setText(context.getResources().getString(R.string.layer_single_bed));
            vh.bedImage.setBackgroundResource(R.mipmap.icon_bed_double_new);
        } else if (bleSearchBean.is_bind == 0) {
            vh.bindButton.setText(context.getResources().getString(R.string.connect));
            vh.bindButton.setTextColor(ContextCompat.getColor(this.context, R.color.white));
            vh.bindButton.setBackgroundResource(R.drawable.bg_bed_green);
            vh.parentLayout.setAlpha(1.0f);
        } else if (bleSearchBean.is_bind == 1) {
            vh.bindButton.setText(context.getResources().getString(R.string.layer_connected));
            vh.bindButton.setTextColor(ContextCompat.getColor(this.context, R.color.color_B4C1C9));
            vh.bindButton.setBackgroundResource(R.drawable.bg_bed_gray);
        }

        // The lambdas capture this bind's bean, so a click reports the item shown when the row was
        // last bound.
        vh.bindButton.setOnClickListener(view -> onBindClick(bleSearchBean, view));
        vh.parentLayout.setOnClickListener(view -> onItemClick(bleSearchBean, view));
    }

    /**
     * Both click paths forward in the same way; only the view passed on differs.
     */
    private void onBindClick(BleSearchBean bleSearchBean, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, bleSearchBean);
        }
    }

    private void onItemClick(BleSearchBean bleSearchBean, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, bleSearchBean);
        }

    }

    public class VH extends RecyclerView.ViewHolder {
        public TextView idText;
        public RelativeLayout parentLayout;
        public TextView typeText;
        public ImageView bedImage;
        public TextView kindText;
        public TextView bindButton;

        public VH(View view) {
            super(view);
            idText = view.findViewById(R.id.tv_id);
            parentLayout = view.findViewById(R.id.parent);
            typeText = view.findViewById(R.id.tv_type);
            bedImage = view.findViewById(R.id.image);
            kindText = view.findViewById(R.id.tv_kind);
            bindButton = view.findViewById(R.id.tv_to_bind);
        }
    }

    /**
     * Every row uses one layout, so the view type is ignored. attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.list_item_ble_search_result_new,
                viewGroup,
                false);
        return new VH(view);
    }
}
