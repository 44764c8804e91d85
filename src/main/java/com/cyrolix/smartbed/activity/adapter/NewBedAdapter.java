/*
 * Lists beds from a JSONArray as padded TextView rows and hands the tapped bed's JSONObject to a
 * Consumer. The BindDeviceView constructor only adapts that view's onBedInfo into the Consumer.
 */
package com.cyrolix.smartbed.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.function.Consumer;

import unnamed.BindDeviceView;

/** The beds found on the LAN (NewBedActivity): one row a bed, a tap binds it. */
public class NewBedAdapter extends RecyclerView.Adapter<NewBedAdapter.Holder> {
    public Context context;
    /** Told of the bed a row's tap picks. */
    public Consumer<JSONObject> onBedInfo;
    /**
     * Starts empty, so getItemCount is 0 before the first setData.
     */
    public JSONArray data = new JSONArray();

    public NewBedAdapter(Context context, BindDeviceView view) {
        // The cast turns the method reference into a Consumer, so this call picks the Consumer
        // constructor below rather than this one.
        this(context, (Consumer<JSONObject>) view::onBedInfo);
    }

    public NewBedAdapter(Context context, Consumer<JSONObject> onBedInfo) {
        this.context = context;
        this.onBedInfo = onBedInfo;
    }

    public void setData(JSONArray data) {
        // No notify here; the caller refreshes the adapter.
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        JSONObject bed = data.optJSONObject(position);
        // A bed without "Name" is labelled with its "Devicename".
        holder.name.setText(bed.optString("Name", bed.optString("Devicename")));
        holder.name.setOnClickListener(v -> onBedInfo.accept(bed));
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView name;

        public Holder(TextView name) {
            super(name);
            this.name = name;
            // Padding values are pixels, not dp.
            name.setPadding(40, 40, 40, 40);
        }
    }
}
