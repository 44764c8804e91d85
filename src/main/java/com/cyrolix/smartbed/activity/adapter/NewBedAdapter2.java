package com.cyrolix.smartbed.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NewBedView2;

/** The beds found on the LAN (NewBedActivity2): one row a bed, a tap binds it. */
public class NewBedAdapter2 extends RecyclerView.Adapter<NewBedAdapter.Holder> {
    public Context context;
    public NewBedView2 view;
    public JSONArray data = new JSONArray();

    public NewBedAdapter2(Context context, NewBedView2 view) {
        this.context = context;
        this.view = view;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    @NonNull
    @Override
    public NewBedAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewBedAdapter.Holder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull NewBedAdapter.Holder holder, int position) {
        JSONObject bed = data.optJSONObject(position);
        holder.name.setText(bed.optString("Name", bed.optString("Devicename")));
        holder.name.setOnClickListener(v -> view.onBedInfo(bed));
    }

    @Override
    public int getItemCount() {
        return data.length();
    }
}
