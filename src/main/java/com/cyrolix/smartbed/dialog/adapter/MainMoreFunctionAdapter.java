/*
 * Feeds a RecyclerView with FunctionBean items, each drawn as one TextView whose label is the
 * bean's name and whose top compound drawable is the bean's image. A click on a row is forwarded
 * with that row's bean to the listener given through setListener. The listener can be set or
 * replaced at any time, because it is read only when the click happens.
 */
package com.cyrolix.smartbed.dialog.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.FunctionBean;

import java.util.List;

public class MainMoreFunctionAdapter extends RecyclerView.Adapter<MainMoreFunctionAdapter.FunctionViewHolder> {

    public Context context;
    /**
     * The list is kept by reference, so changes to it show only after the matching notify call on
     * this adapter.
     */
    public List<FunctionBean> functions;
    public LayoutInflater inflater;
    public FunctionClickListener listener;

    public MainMoreFunctionAdapter(Context context, List<FunctionBean> functions) {
        this.context = context;
        this.functions = functions;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FunctionViewHolder(inflater.inflate(R.layout.item_main_more_function, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionViewHolder holder, int position) {
        FunctionBean functionBean = functions.get(position);
        holder.nameView.setText(functionBean.getName());
        Drawable drawable = context.getResources().getDrawable(functionBean.getImgId());
        // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
        // own minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.nameView.setCompoundDrawables(null, drawable, null, null);
        // A new click listener is attached on every bind, so the captured bean always matches the
        // item now bound to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(functionBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    public void setListener(FunctionClickListener listener) {
        this.listener = listener;
    }

    public static class FunctionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_function);
        }
    }

    public interface FunctionClickListener {
        void onItemClick(FunctionBean function);
    }
}
