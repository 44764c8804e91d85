/*
 * Fills RecyclerView rows with BLE search results. Each row shows the device id, the bed type
 * name, an icon and label chosen by bed_mode, and a bind button whose text, colour and
 * transparency depend on whether the bed is offline and whether it is bound. The items list and
 * itemClickListener come from ParentAdapter. A tap on the bind button and a tap on the whole row
 * both go to the same itemClickListener.onItemClick, with the tapped view and the row's bean.
 */
package com.cyrolix.smartbed.activity.adapter;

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
import com.cyrolix.smartbed.entity.BleSearchBean;

public class BleSearchListAdapter extends ParentAdapter<BleSearchBean> {
    
    public Context mContext;
    
    public BleSearchListAdapter(Context context){
        this.mContext = context;
    }
    
    /**
     * This helper and onItemClick do the same thing; the listener can tell a button tap from a row
     * tap only by the View it receives.
     */
    private void onConnectClick(BleSearchBean bean, View v) {
        if (null != itemClickListener)
            itemClickListener.onItemClick(v, bean);
    }
    
    private void onItemClick(BleSearchBean bean, View v) {
        if (null != itemClickListener)
            itemClickListener.onItemClick(v, bean);
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        
        // This guard skips binding when the position lies past the end of the list, for example
        // position 3 with 3 items.
        if (getItemCount() <= position)
            return;
        
        VH vh = (VH) holder;
        
        final BleSearchBean bean;
        
        bean = items.get(position);
        
        vh.idText.setText("ID：" + bean.device_id);
        vh.kindText.setText(mContext.getResources().getString(R.string.lauer_bed_type) + bean.bed_type_name);
        
        // Mode 2 is shown as a single bed, the same as mode 1. Any mode other than 0 to 3 sets
        // neither the label nor the icon in this chain.
        int bedType = bean.bed_mode; // 0离线 1单人床  3双人床
        if (bedType == 3) {
            vh.typeText.setText(mContext.getResources().getString(R.string.layer_double));
            vh.bedImage.setBackgroundResource(R.drawable.icon_bed_double);
        } else if (bedType == 1) {
            vh.typeText.setText(mContext.getResources().getString(R.string.layer_single_bed));
            vh.bedImage.setBackgroundResource(R.drawable.icon_bed_single);
        } else if (bedType == 2) {
            vh.typeText.setText(mContext.getResources().getString(R.string.layer_single_bed));
            vh.bedImage.setBackgroundResource(R.drawable.icon_bed_single);
        } else if (bedType == 0) {
            vh.typeText.setText(mContext.getResources().getString(R.string.layer_smart_bed));
            vh.bedImage.setBackgroundResource(R.drawable.icon_bed_disconn);
        }
        
        // When the bed is offline (mode 0), the bind state is ignored: the button reads "unable to
        // connect" in translucent grey and the row is dimmed to 0.5. The type and icon are set
        // again to the disconnected look.
        if (bean.bed_mode == 0) {
            vh.bindText.setText(mContext.getResources().getString(R.string.tran_unable_connect));
            vh.bindText.setTextColor(0x99C7C7C7);
            vh.bindText.setBackgroundResource(R.drawable.bg_bed_gray);
            vh.parentLayout.setAlpha(0.5f);
            vh.typeText.setText(mContext.getResources().getString(R.string.layer_smart_bed));
            vh.bedImage.setBackgroundResource(R.drawable.icon_bed_disconn);
        } else {
            // If is_bind is neither 0 nor 1, the bind button and the row alpha keep whatever a
            // recycled holder last had.
            if (bean.is_bind == 0) {  // 未配网
                vh.bindText.setText(mContext.getResources().getString(R.string.connect));
                vh.bindText.setTextColor(0xFF53f1ff);
                vh.bindText.setBackgroundResource(R.drawable.bg_bed_green);
                // Alpha is reset to 1.0 because rows are recycled, and an earlier bound or offline
                // bed may have left this holder at 0.5.
                vh.parentLayout.setAlpha(1.0f);
            } else if (bean.is_bind == 1) { // 已配网
                vh.bindText.setText(mContext.getResources().getString(R.string.layer_connected));
                vh.bindText.setTextColor(0x99C7C7C7);
                vh.bindText.setBackgroundResource(R.drawable.bg_bed_gray);
                vh.parentLayout.setAlpha(0.5f);
            }
        }
        
        // The listeners are set again on every bind, so each one captures the bean for the current
        // position and not one from a recycled row.
        vh.bindText.setOnClickListener(v -> {
            onConnectClick(bean, v);
        });
        
        vh.parentLayout.setOnClickListener(view -> {
            onItemClick(bean,view);
        });
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself, while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ble_search_result, parent, false);
        return new VH(view);
    }
    
    /**
     * Each of these fields is looked up once, when a row is inflated, and then reused on every
     * later bind of that holder.
     */
    public class VH extends RecyclerView.ViewHolder {
        public TextView idText;
        public RelativeLayout parentLayout;
        
        public TextView typeText;
        public ImageView bedImage;
        public TextView kindText;
        public TextView bindText;
        
        public VH(View itemView) {
            super(itemView);
            
            idText = itemView.findViewById(R.id.tv_id);
            parentLayout = itemView.findViewById(R.id.parent);
            typeText = itemView.findViewById(R.id.tv_type);
            bedImage = itemView.findViewById(R.id.image);
            kindText = itemView.findViewById(R.id.tv_kind);
            bindText = itemView.findViewById(R.id.tv_to_bind);
        }
    }
    
}
