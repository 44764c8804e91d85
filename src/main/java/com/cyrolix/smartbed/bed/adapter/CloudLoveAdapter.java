/*
 * Shows one card per cared-for person in a RecyclerView: avatar, display name, yesterday's date, a
 * sleep score ring, sleep length and a summary. Cards can also carry buttons that open real-time
 * data or remote-control screens. onBindViewHolder fills each row and hands the sleep part to
 * bindReportState or bindNoReportState, depending on is_sleep_date. Taps go either to the
 * inherited itemClickListener or to the CareClickListener set through setListener. updateBeans
 * swaps in a new list through a DiffUtil diff, so only changed rows are notified, and VH looks up
 * each row's views once when the row is inflated.
 */
package com.cyrolix.smartbed.bed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bed.DoubleLoveRealTimeDataActivity;
import com.cyrolix.smartbed.bed.LoveBedRemoteActivity;
import com.cyrolix.smartbed.bed.SingleLoveRealTimeDataActivity;
import com.cyrolix.smartbed.bed.other.CloudLoveBeanItemDiffCallBack;
import com.cyrolix.smartbed.util.ui.CircleProgress;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import unnamed.ImageLoader;
import unnamed.UrlUtils;
import unnamed.UserManager;

public class CloudLoveAdapter extends ParentAdapter<CloudLoveBean> {


    /**
     * Used for resources, colours and image loading, and for starting the real-time data and
     * remote-control activities.
     */
    public final Context context;

    public CloudLoveAdapter(Context context) {
        this.context = context;
    }


    /**
     * Forwards a card tap to the inherited itemClickListener and does nothing when none is set.
     */
    private void dispatchItemClick(CloudLoveBean bean, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, bean);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the position guard in onBindViewHolder also holds before
        // any data is set.
        return items == null ? 0 : items.size();
    }


    /**
     * The diff compares the current items with beans and notifies this adapter of the changes.
     * items is replaced only afterwards, so the callback is built with the old list still in
     * place.
     */
    public void updateBeans(List<CloudLoveBean> beans) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new CloudLoveBeanItemDiffCallBack(this.items, beans));
        result.dispatchUpdatesTo(this);
        items = beans;
    }

    /**
     * All steps run in one try, so any exception skips the rest of the binding for that row. For
     * example, a null sleep_abnormal_status makes the string switch throw.
     */
    public final void bindReportState(CloudLoveBean cloudLoveBean, @NonNull CloudLoveAdapter.VH holder) {
        try {
            holder.normalView.setText(cloudLoveBean.sleep_recommend);
            String sleep_abnormal_status = cloudLoveBean.sleep_abnormal_status;
            // Picks the card background from the status text. A value other than the three
            // literals leaves whatever background the row last had.
            switch (sleep_abnormal_status) {
                case "异常":
                    holder.backgroundLayout.setBackgroundResource(R.mipmap.icon_cloud_error_bg);
                    break;
                case "正常":
                    holder.backgroundLayout.setBackgroundResource(R.mipmap.icon_cloud_usual_bg);
                    break;
                case "无报告":
                    holder.backgroundLayout.setBackgroundResource(R.mipmap.icon_cloud_noreport_bg);
                    break;
            }

            holder.gradeView.setText(String.valueOf(cloudLoveBean.sleep_grade));
            holder.getProgressDescView().setText(cloudLoveBean.sleep_evaluate);
            holder.getProgressDescView().setVisibility(View.VISIBLE);

            // Ring colour follows the evaluation text. The literal "优秀" or the good string give
            // the good colour, and the average and poor strings give their own colours. Any other
            // text also falls back to the good colour.
            if ("优秀".equals(cloudLoveBean.sleep_evaluate) || context.getResources().getString(R.string.good).equals(cloudLoveBean.sleep_evaluate))
                holder.getProgressView().setProgressColor(ContextCompat.getColor(context, R.color.progress_good));
            else if (context.getResources().getString(R.string.average).equals(cloudLoveBean.sleep_evaluate)) {
                holder.getProgressView().setProgressColor(ContextCompat.getColor(context, R.color.progress_generally));
            } else if (context.getResources().getString(R.string.poor).equals(cloudLoveBean.sleep_evaluate)) {
                holder.getProgressView().setProgressColor(ContextCompat.getColor(context, R.color.progress_poor));
            } else holder.getProgressView().setProgressColor(ContextCompat.getColor(context, R.color.progress_good));

            holder.getProgressView().setProgress(cloudLoveBean.sleep_grade);
            // The duration is split as minutes: 135 shows hour 2 and minute 15, while 45 hides the
            // hour value and its unit and shows 45.
            int sleepTime = cloudLoveBean.sleep_duration;
            if (sleepTime >= 60) {
                holder.getHourView().setVisibility(View.VISIBLE);
                holder.getHourUnitView().setVisibility(View.VISIBLE);
                holder.getHourView().setText(String.valueOf(sleepTime / 60));
                holder.getMinuteView().setText(String.valueOf(sleepTime % 60));
            } else {
                holder.getHourView().setVisibility(View.GONE);
                holder.getHourUnitView().setVisibility(View.GONE);
                holder.getMinuteView().setText(String.valueOf(sleepTime % 60));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Callback for taps on the name area when care_type is not 3.
     */
    public interface  CareClickListener{
        void onCareClick(CloudLoveBean cloudLoveBean);
    }
    public  CareClickListener listener;

    public void setListener(CareClickListener listener) {
        this.listener = listener;
    }

    /**
     * Resets every sleep field to a placeholder (grade "--", 0 h 0 min, empty ring, description
     * hidden), so a recycled row shows no earlier report. The summary shows sleep_synopsis, or the
     * tran_ta_no_report string when the synopsis is empty.
     */
    public final void bindNoReportState(CloudLoveBean cloudLoveBean, @NonNull CloudLoveAdapter.VH holder) {
        holder.backgroundLayout.setBackgroundResource(R.mipmap.icon_cloud_noreport_bg);
        holder.gradeView.setText("--");
        holder.getHourView().setVisibility(View.VISIBLE);
        holder.getHourUnitView().setVisibility(View.VISIBLE);
        holder.getHourView().setText("0");
        holder.getMinuteView().setText("0");
        holder.getProgressDescView().setVisibility(View.GONE);
        holder.getProgressView().setProgress(0.0F);
        if (cloudLoveBean != null && TextUtils.isEmpty(cloudLoveBean.sleep_synopsis)) {
            holder.normalView.setText(context.getResources().getString(R.string.tran_ta_no_report));
            return;
        }
        holder.normalView.setText(cloudLoveBean.sleep_synopsis);
    }

    public List<SleepDayV7> sleepDays = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Without payloads the call goes to the superclass. With payloads the whole row is rebound
        // through the two-argument overload, so payload contents are not applied one by one.
        if (payloads.isEmpty()) {
            super.onBindViewHolder((VH) holder, position, payloads);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cloud_love, parent, false);
        return new VH(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Skips binding for a position at or beyond the current list size.
        if (getItemCount() <= position) return;
        VH vh = (VH) holder;
        CloudLoveBean itemExtra = items.get(position);
        // A non-empty photo other than the "glass_guy" marker is loaded from its URL, with the
        // current time in milliseconds added through UrlUtils.appendTimestamp. Otherwise the
        // bundled default head image is shown.
        if (!TextUtils.isEmpty(itemExtra.care_user_photo) && !itemExtra.care_user_photo.equals("glass_guy")) {
            String prifileUrl = UrlUtils.appendTimestamp(itemExtra.care_user_photo, String.valueOf(System.currentTimeMillis()));
            ImageLoader.loadUrl(context, prifileUrl, vh.headImage, R.mipmap.icon_head_glass_guy);
        } else {
            ImageLoader.loadResource(context, R.mipmap.icon_head_glass_guy, vh.headImage, R.mipmap.icon_head_glass_guy);
        }
        // Shows yesterday's date in yyyy.MM.dd form, taken from the clock rather than from the
        // bean.
        vh.dateView.setText(DateTime.now().minusDays(1).toString("yyyy.MM.dd"));
        // Name fallback order: track_index, then the literal "我的的另一半" when the care device is the
        // main user's bed device, then the device id. An id longer than 9 characters is cut to its
        // last 9 (a 12-character id shows characters 4 to 12). A null id gives an empty string.
        if (!TextUtils.isEmpty(itemExtra.track_index)) {
            vh.nameView.setText(itemExtra.track_index);
        } else {
            String device_id = itemExtra.care_device_id;
            String main_user_device_id = UserManager.getInstance().getBedInfo().device_id;
            try {
                // A null bed device id makes this equals call throw, and the catch then leaves the
                // name view as it was.
                if (main_user_device_id.equals(device_id)) {
                    vh.nameView.setText("我的的另一半");
                } else {
                    if (device_id != null && device_id.length() > 9) {
                        String str = device_id.substring(device_id.length() - 9);
                        vh.nameView.setText(str);
                    }else if (device_id != null){
                        vh.nameView.setText(device_id);
                    }
                    else{
                        vh.nameView.setText("");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        vh.nickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 entries go to the generic item listener, and every other type goes to the
                // CareClickListener.
                if (itemExtra.care_type==3){
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, itemExtra);
                    }
                }else{
                    if (listener!=null){
                        listener.onCareClick(itemExtra);
                    }
                }
            }
        });

        // A tap anywhere on the card also reports an item click.
        vh.parentLayout.setOnClickListener(v -> dispatchItemClick(itemExtra, v));

        if (itemExtra.is_sleep_date) {
            bindReportState(itemExtra, vh);
        } else {
            bindNoReportState(itemExtra, vh);
        }
        // The real-time data and remote-control buttons appear only for care_type 2 with a
        // non-empty ip_address. Otherwise both are hidden, so recycled rows lose them.
        if (itemExtra.care_type==2&&!TextUtils.isEmpty(itemExtra.ip_address)) {
            vh.getLoveDateView().setVisibility(View.VISIBLE);
            vh.getControlView().setVisibility(View.VISIBLE);
            vh.getLoveDateView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bed side 0 or 1 opens the single-side screen, and any other value opens the
                    // double-side one. Both receive the device id and the side as extras.
                    if (itemExtra.care_bed_side == 0 || itemExtra.care_bed_side == 1) {
                        Intent intent = new Intent(context, SingleLoveRealTimeDataActivity.class);
                        intent.putExtra("care_device_id", itemExtra.care_device_id);
                        intent.putExtra("care_bed_side", itemExtra.care_bed_side);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, DoubleLoveRealTimeDataActivity.class);
                        intent.putExtra("care_device_id", itemExtra.care_device_id);
                        intent.putExtra("care_bed_side", itemExtra.care_bed_side);
                        context.startActivity(intent);
                    }
                }
            });
            vh.getControlView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bed type, IP address and device id as intent extras.
                    Intent intent = new Intent(context, LoveBedRemoteActivity.class);
                    intent.putExtra("bed_type_id", itemExtra.bed_type_id);
                    intent.putExtra("ip_address", itemExtra.ip_address);
                    intent.putExtra("care_device_id", itemExtra.care_device_id);
                    context.startActivity(intent);
                }
            });
        } else {
            vh.getLoveDateView().setVisibility(View.GONE);
            vh.getControlView().setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views, found by id once when the row is inflated, so binding needs no
     * further lookups.
     */
    public class VH extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public TextView nameView;

        public TextView dateView;
        public RelativeLayout backgroundLayout;
        public TextView gradeView;
        public TextView normalView;
        public TextView hourView;
        public TextView hourUnitView;
        public TextView minuteView;
        public TextView progressDescView;
        public CircleProgress progressView;
        public LinearLayout parentLayout;
        public LinearLayout nickNameLayout;
        public final TextView loveDateView;
        public final TextView loveControlView;

        public TextView getMinuteView() {
            return minuteView;
        }

        public TextView getLoveDateView() {
            return loveDateView;
        }

        public TextView getControlView() {
            return loveControlView;
        }

        public TextView getProgressDescView() {
            return progressDescView;
        }

        public CircleProgress getProgressView() {
            return progressView;
        }

        public TextView getHourView() {
            return hourView;
        }

        public TextView getHourUnitView() {
            return hourUnitView;
        }

        public VH(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent);
            headImage = itemView.findViewById(R.id.iv_head);
            nameView = itemView.findViewById(R.id.tv_name);
            dateView = itemView.findViewById(R.id.tv_date);
            backgroundLayout = itemView.findViewById(R.id.rl_bg);
            gradeView = itemView.findViewById(R.id.tv_grade);
            normalView = itemView.findViewById(R.id.tv_normal);
            nickNameLayout = itemView.findViewById(R.id.item_change_nickName);
            loveDateView = itemView.findViewById(R.id.item_love_date);
            loveControlView = itemView.findViewById(R.id.item_love_control);
            hourView = itemView.findViewById(R.id.tv_sleep_length_hour);
            hourUnitView = itemView.findViewById(R.id.tv_sleep_length_hour_unit);
            minuteView = itemView.findViewById(R.id.tv_sleep_length_minute);
            progressView = itemView.findViewById(R.id.item_cpGrade);
            progressDescView = itemView.findViewById(R.id.progress_desc);
        }
    }
}
