/*
 * Lists alarms in a RecyclerView with swipe-to-reveal rows. Each row shows a time and a weekday
 * text parsed from the alarm's cron string, plus an on/off switch. setAlarms replaces the list and
 * refreshes it, and removeItem drops one row with a removal animation. The switch and the delete
 * button report to the AlarmActionListener, while tapping the row opens AlarmSettingsActivity with
 * the alarm as JSON. Each holder also supplies WeSwipeHelper with its swipe width and views.
 */
package com.cyrolix.smartbed.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.we.swipe.helper.WeSwipeHelper;
import cn.we.swipe.helper.WeSwipeProxyAdapter;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.AlarmBean;
import com.cyrolix.smartbed.mine.AlarmSettingsActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;
import unnamed.ActivityNavigator;

public class RecAdapter extends WeSwipeProxyAdapter<RecAdapter.RecViewholder> {
    /**
     * The same list instance for the adapter's lifetime; getAlarms hands it out directly, so edits
     * made through it show only after a notify call.
     */
    public final List<AlarmBean> alarms = new ArrayList<>();
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * May stay null; every callback checks it before calling.
     */
    public AlarmActionListener listener;

    public RecAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    public List<AlarmBean> getAlarms() {
        return alarms;
    }
    //闹钟格式转换
    public final String getFormatAlarmTime(String strHouse,String strMinute) {
        String strTime ;
        if (1==strHouse.length()) {
            strHouse = "0"+strHouse;
        }
        if (1==strMinute.length()){
            strMinute = "0"+strMinute;
        }
        strTime = strHouse +":" + strMinute;
        return strTime;
    }
    //星期转换
    public final String getDay(String strDay){
        // Each day name is appended after a space, so the result starts with a space; an empty
        // input returns an empty string.
        String str = "";
        char[] chars = strDay.toCharArray();
        // Reads only even indices, because i also advances at the end of the body, so input must
        // be single digits separated by one character: "1,3,5" reads 1, 3 and 5 and yields the
        // Sunday, Tuesday and Thursday strings. Digits outside 1 to 7 add nothing.
        for(int i =0;i<strDay.length();i++){
            //char转int
            int num = chars[i]-'0';
            switch (num){
                case 1:
                    str = str+" "+context.getResources().getString(R.string.sunday2);
                    break;
                case 2:
                    str = str+" "+context.getResources().getString(R.string.monday2);
                    break;
                case 3:
                    str = str+" "+context.getResources().getString(R.string.tuesday2);
                    break;
                case 4:
                    str = str+" "+context.getResources().getString(R.string.wednesday2);
                    break;
                case 5:
                    str = str+" "+context.getResources().getString(R.string.thursday2);
                    break;
                case 6:
                    str = str+" "+context.getResources().getString(R.string.friday2);
                    break;
                case 7:
                    str = str+" "+context.getResources().getString(R.string.saturday2);
                    break;
            }
            i++;
        }
        return str;
    }
    @Override
    public void onBindViewHolder(final RecViewholder holder, int position) {
        // Reads the holder's current adapter position rather than the position argument.
        int pos = holder.getAdapterPosition();
        AlarmBean alarm = alarms.get(pos);
        //"0 50 16 ? * 1,2,3,4,5,6,7"
        String[] split = alarm.cron.split("\\s+");
        String m = split[1];
        String H = split[2];
        String day = split[3];
        String month = split[4];
        String week = split[5];
        holder.timeView.setText(getFormatAlarmTime(H, m));
        //如果是周期闹钟
        if((day.startsWith("?")) || (day.startsWith("*"))){
            holder.weekdayView.setText(getDay(week));
        }
        else{
            holder.weekdayView.setText(context.getResources().getString(R.string.layer_single));
        }

        // 获取 开关的状态
        if (alarm.alarm_switch==0) {
            holder.switchView.setChecked(true);
            holder.timeView.setTextColor(0xffffffff);
            holder.weekdayView.setTextColor(ContextCompat.getColor(context,R.color.color_B4C1C9_2));
        } else {
            holder.switchView.setChecked(false);
            holder.timeView.setTextColor(0xccffffff);
            holder.weekdayView.setTextColor(ContextCompat.getColor(context,R.color.color_B4C1C9));
        }

        holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Only user presses pass. The setChecked calls above run while a recycled holder
                // still carries the previous bind's listener, and this check stops that listener
                // from reporting a change for the old alarm.
                if ((!button.isPressed()) && (!button.isPressed())) {
                    return;
                }
                //闹钟开关
                if (listener != null) {
                    // The position is read at event time, so it stays correct after earlier rows
                    // were removed without rebinding this one.
                    listener.onAlarmSwitchChanged(holder.getAdapterPosition(), alarm, isChecked);
                }
            }
        });

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the context, the target activity class and the alarm serialized to JSON to
                // ActivityNavigator.start.
                ActivityNavigator.start(getContext(RecAdapter.this), AlarmSettingsActivity.class, JsonUtils.toJson(alarm));
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    //闹钟删除
                    listener.onAlarmDelete(holder.getAdapterPosition(), alarm);
                }
            }
        });
    }

    @Override
    public RecViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.layout_item_twotype, parent, false);
        RecViewholder recViewholder = new RecViewholder(inflate);
        return recViewholder;
    }

    public void removeItem(int pos) {
        // Out-of-range positions, including -1, are ignored and no removal is notified.
        if (pos >= 0 && pos < alarms.size()) {
            alarms.remove(pos);
            // Notifies only the removed slot, so the other holders shift without rebinding.
            notifyItemRemoved(pos);
        }
    }

    public void setListener(AlarmActionListener alarmActionListener) {
        this.listener = alarmActionListener;
    }

    public interface AlarmActionListener {
        void onAlarmSwitchChanged(int pos, AlarmBean alarmInfo, boolean isOn);

        void onAlarmDelete(int pos, AlarmBean alarmInfo);
    }

    public void setAlarms(List<AlarmBean> alarms) {
        // Copies into the existing list, so later edits to the caller's list do not reach the
        // adapter.
        this.alarms.clear();
        this.alarms.addAll(alarms);
        notifyDataSetChanged();
    }

    /**
     * An inner class, so it can reach the adapter's context when sizing its swipe width.
     */
    public class RecViewholder extends RecyclerView.ViewHolder implements WeSwipeHelper.SwipeLayoutTypeCallBack {
        public TextView timeView;
        public TextView weekdayView;
        public Switch switchView;
        public TextView deleteView;
        public LinearLayout parentLayout;
        // 滑动列表
        public LinearLayout slideLayout;
        // 滑动 item布局
        public RelativeLayout itemLayout;

        public RecViewholder(View inflate) {
            super(inflate);
            timeView = (TextView) inflate.findViewById(R.id.tv_time);
            deleteView = (TextView) inflate.findViewById(R.id.shanchu);
            slideLayout = (LinearLayout) inflate.findViewById(R.id.slide);
            itemLayout = (RelativeLayout) inflate.findViewById(R.id.slide_itemView);
            weekdayView = (TextView) inflate.findViewById(R.id.tv_itemAlarm_weekday);
            switchView = (Switch) inflate.findViewById(R.id.switch_btn);
            parentLayout = (LinearLayout) inflate.findViewById(R.id.ll_parent);
        }

        @Override
        public float getSwipeWidth() {
            // The revealed swipe area is 70 dp, converted to pixels for this display.
            return dpToPx(RecAdapter.getContext(RecAdapter.this), 70);
        }

        @Override
        public View needSwipeLayout() {
            // itemLayout is the view handed to WeSwipeHelper as the swipe layout, and parentLayout
            // is handed over as the on-screen view.
            return itemLayout;
        }

        @Override
        public View onScreenView() {
            return parentLayout;
        }

    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 70 dp at density 2.75 gives
        // 192.5 + 0.5, which truncates to 193 px.
        int px = (int) (dp * density + 0.5f);
        return px;
    }

    public static Context getContext(RecAdapter recAdapter) {
        return recAdapter.context;
    }
}
