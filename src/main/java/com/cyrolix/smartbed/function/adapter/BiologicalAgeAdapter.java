/*
 * Shows CalculatingBiologicalAgeResponse items as inflated rows with role name, biological age,
 * date and role image. A row tap passes its item to the inherited click listener. The item list
 * and the listener come from ParentAdapter; this class only reads them and treats a null list as
 * empty.
 */
package com.cyrolix.smartbed.function.adapter;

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
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;

import unnamed.ImageLoader;
import unnamed.UrlUtils;

public class BiologicalAgeAdapter extends ParentAdapter<CalculatingBiologicalAgeResponse> {

    public final Context context;

    public BiologicalAgeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false so the parent's layout params apply without adding the row,
        // because RecyclerView adds it itself.
        View view = inflater.inflate(R.layout.list_item_biological_age, parent, false);
        return new VH(view);
    }

    private void onItemClicked(final CalculatingBiologicalAgeResponse item, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position at or past the end returns without binding (for example position 3 with 3
        // items), and the recycled row keeps its previous content.
        if (getItemCount() <= position) {
            return;
        }
        final VH vh = (VH) holder;
        final CalculatingBiologicalAgeResponse item = items.get(position);

        // Concatenating with an empty string turns any value into text; a null reference shows as
        // the word null.
        vh.titleView.setText("" + item.role_name);
        vh.ageView.setText("" + item.bio_age);
        vh.timeView.setText("" + item.date);
        ImageLoader.loadRoleImage(context, UrlUtils.toImageUrl(item.role_img), vh.imageView, 0);

        // The listener is replaced on every bind, so a recycled row reports the item it shows now,
        // not the one it was created for.
        vh.parentLayout.setOnClickListener(view -> onItemClicked(item, view));
    }

    /**
     * Looks up the row's subviews once per inflated view, so each bind reuses them instead of
     * searching the hierarchy again.
     */
    public class VH extends RecyclerView.ViewHolder {

        public LinearLayout parentLayout;
        public ImageView imageView;
        public TextView titleView;
        public TextView timeView;
        public TextView ageView;

        public VH(View view) {
            super(view);
            parentLayout = view.findViewById(R.id.parent);
            imageView = view.findViewById(R.id.image);
            titleView = view.findViewById(R.id.tv_title);
            timeView = view.findViewById(R.id.tv_time);
            ageView = view.findViewById(R.id.tv_age);
        }
    }
}
