/*
 * Binds a JSONArray of snore durations to a list with one row per array entry. Each row gets a
 * coloured point and a notice sentence picked by its position in a repeating cycle of four. It
 * also shows its duration text unless the entry counts as empty, in which case the duration block
 * is hidden. setDurations replaces the array without any change notification, so the owner has to
 * refresh the list itself.
 */
package com.cyrolix.smartbed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;

import org.json.JSONArray;
import org.json.JSONException;

public class SnoreDurationAdapter extends RecyclerView.Adapter<SnoreDurationAdapter.SnoreItemHolder> {

    /**
     * Backing data: its length is the row count, and entry i is read as a string for row i.
     */
    public JSONArray durations;

    public Context context;

    public SnoreDurationAdapter(Context context,JSONArray durations) {
        this.context = context;
        this.durations = durations;
    }

    @Override public SnoreItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_snoreduration, parent, false);
        return new SnoreItemHolder(view);
    }

    @Override public void onBindViewHolder(SnoreItemHolder holder, int position) {
        try {

            // Position modulo 4 picks the style, so rows 0, 4 and 8 share the orange point;
            // position 5 gives 5 % 4 = 1, the blue point. Cases 1 and 3 use the same text and
            // differ only in point colour.
            switch (position % 4) {
                case 0:
                    holder.pointImage.setImageResource(R.mipmap.point_orange);
                    holder.noticeText.setText("您有打鼾，我有帮助您哦");
                    break;
                case 1:
                    holder.pointImage.setImageResource(R.mipmap.point_blue);
                    holder.noticeText.setText("您昨晚有打鼾迹象，已为您成功干预");
                    break;
                case 2:
                    holder.pointImage.setImageResource(R.mipmap.point_pink);
                    holder.noticeText.setText("您的打鼾情况得到了缓解，鼾声守护与您同在");
                    break;
                case 3:
                    holder.pointImage.setImageResource(R.mipmap.point_white);
                    holder.noticeText.setText("您昨晚有打鼾迹象，已为您成功干预");
                    break;
            }

            // The duration block is hidden for an empty string, or when the whole array is the
            // single entry "0". A "0" among two or more entries is still shown: ["0","12"] shows
            // "0" on row 0. A JSONException while reading is printed and ends the bind early.
            if (durations.length() >= 1) {
                if (!(durations.length() == 1 && durations.getString(position).equals("0")) && !durations.getString(
                        position).equals("")) {
                    holder.timeText.setText(durations.getString(position));
                } else {
                    SnoreItemHolder.getSnoreLayout(holder).setVisibility(View.GONE);
                }
            } else {
                SnoreItemHolder.getSnoreLayout(holder).setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override public int getItemCount() {
        return durations.length();
    }

    /**
     * Only swaps the reference; AntiSnoreFragment follows this call with setAdapter so the list
     * re-reads the new array.
     */
    public void setDurations(JSONArray durations) {
        this.durations = durations;
    }

    /**
     * Looks up the four views of item_snoreduration once per inflated row and keeps them for reuse
     * on each bind.
     */
    public class SnoreItemHolder extends RecyclerView.ViewHolder {

        public ImageView pointImage;

        public LinearLayout snoreLayout;

        public TextView timeText, noticeText;

        public SnoreItemHolder(View itemView) {
            super(itemView);

            pointImage = itemView.findViewById(R.id.iv_itemAntisnore_point);
            timeText = itemView.findViewById(R.id.tv_itemAntisnore_time);
            noticeText = itemView.findViewById(R.id.tv_itemAntisnore_notice);
            snoreLayout = itemView.findViewById(R.id.ll_itemAntisnore_snore);

        }

        public static LinearLayout getSnoreLayout(SnoreItemHolder holder) {
            return holder.snoreLayout;
        }
    }
}
