package com.cyrolix.smartbed.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BindDeviceView;

/** The beds found on the LAN (NewBedActivity): one row a bed, a tap binds it. */
public class NewBedAdapter extends RecyclerView.Adapter<NewBedAdapter.Holder> {
    public Context context;
    public BindDeviceView view;
    public JSONArray data = new JSONArray();

    public NewBedAdapter(Context context, BindDeviceView view) {
        this.context = context;
        this.view = view;
    }

    public void setData(JSONArray data) {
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
        holder.name.setText(bed.optString("Name", bed.optString("Devicename")));
        holder.name.setOnClickListener(v -> view.onBedInfo(bed));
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
            name.setPadding(40, 40, 40, 40);
        }
    }
}
