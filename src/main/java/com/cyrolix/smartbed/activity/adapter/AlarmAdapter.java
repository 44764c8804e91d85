/*
 * Turns a JSONArray of alarm records into list rows that show a time and a day label. A flag fixed
 * in the constructor selects between two record formats. One holds cron strings, parsed in getView
 * and formatted by getTime2, getWeekday2 and judgeDay. The other holds separate hour, minute and
 * day_of_week fields, read by getTime and getWeekday. Rows reuse inflated views through ViewHolder
 * tags, so each bind has to set text, visibility and colors again.
 */
package com.cyrolix.smartbed.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.util.CommonUtils;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class AlarmAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each element is one alarm record, and its shape depends on newGeneration.
     */
    private JSONArray alarms;
    private boolean newGeneration = false;

    public AlarmAdapter(Context context, JSONArray alarms) {
        this.context = context;
        this.alarms = alarms;
        // Decided once from CommonUtils.checkSmart: true makes getView expect cron records, false
        // the separate-field records.
        newGeneration = CommonUtils.checkSmart(context);
    }

    /**
     * Replaces the data only; the list redraws when the caller invokes notifyDataSetChanged.
     */
    public void setAlarms(JSONArray alarms) {
        this.alarms = alarms;
    }

    @Override
    public int getCount() {
        return alarms.length();
    }

    @Override
    public Object getItem(int position) {
        // Stays null when the index is out of range or the element is not an object, because the
        // JSONException is swallowed.
        JSONObject jsonObject = null;
        try {
            jsonObject = alarms.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are inflated and looked up only for a fresh row; a recycled row brings its
        // ViewHolder in its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alarm, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (newGeneration) {
            try {
                // Re-parses the element's text form, so an alarm stored as a JSON string or as an
                // object both yield a JSONObject; a missing cron key throws and hides the row.
                JSONObject jsonObject = new JSONObject(alarms.getString(position));
                String strTime = jsonObject.getString("cron");
                // cron fields: second minute hour day_of_month month day_of_week [year]
                String[] s = strTime.split("\\s+");
                // The indexes skip the seconds field, so "0 30 7 ? * 2,4" gives minute 30, hour 7,
                // day_of_month ?, month * and day_of_week 2,4.
                String minute = s[1];
                String hour = s[2];
                String day_of_month = s[3];
                String month = s[4];
                String day_of_week = s[5];
                String year = s.length > 6 ? s[6] : "";
                // Only alarms whose time fields are plain numbers and date fields plain numbers,
                // ? or * are shown. Patterns with other symbols are hidden.
                if (!CommonUtils.containsSymbol2(minute) && !CommonUtils.containsSymbol2(hour)
                        && !CommonUtils.containsSymbol(day_of_month) && !CommonUtils.containsSymbol(month)) {
                    // Both the inner layout and the row are made visible again, because a recycled
                    // view may have been hidden by an earlier filtered or malformed alarm.
                    holder.ll_alarm.setVisibility(View.VISIBLE);
                    convertView.setVisibility(View.VISIBLE);
                    holder.tv_time.setText(getTime2(hour, minute));
                    // A ? or * day of month means the alarm repeats by weekday, so the day_of_week
                    // list is shown and the row is always white.
                    if (day_of_month.startsWith("?") || day_of_month.startsWith("*")) {
                        holder.tv_weekday.setText(getWeekday2(day_of_week));
                        holder.tv_weekday.setTextColor(Color.WHITE);
                        holder.tv_time.setTextColor(Color.WHITE);
                    } else {
                        // A fixed day of month means a one-time alarm: judgeDay checks it against
                        // the current time within this year, and the row turns gray once that
                        // moment has passed.
                        if (judgeDay(Integer.parseInt(month), Integer.parseInt(day_of_month), Integer.parseInt(hour),
                                Integer.parseInt(minute))) {
                            holder.tv_weekday.setTextColor(Color.WHITE);
                            holder.tv_time.setTextColor(Color.WHITE);
                        } else {
                            holder.tv_weekday.setTextColor(Color.GRAY);
                            holder.tv_time.setTextColor(Color.GRAY);
                        }
                        holder.tv_weekday.setText("仅响一次");
                    }
                } else {
                    // Filtered alarms stay in the array and in getCount; only their views are
                    // collapsed.
                    holder.ll_alarm.setVisibility(View.GONE);
                    convertView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // A record without a readable cron string is hidden in the same way, so the list
                // keeps working.
                holder.ll_alarm.setVisibility(View.GONE);
                convertView.setVisibility(View.GONE);
            }
        } else {
            // Older records carry separate fields; no visibility or color is set on this path.
            holder.tv_time.setText(getTime(position));
            holder.tv_weekday.setText(getWeekday(position));
        }
        return convertView;
    }

    /**
     * 判断闹钟时间（当年）是否在当前时间之后
     */
    private boolean judgeDay(int month, int day, int hour, int minutu) {
        // Builds the alarm moment in the current year, with seconds at zero, and compares it with
        // now. For example, month 12, day 25 at 08:00 gives true at any earlier moment that year.
        // A day the month cannot hold, such as day 30 of month 2, makes the Joda constructor
        // throw, and the method then returns false.
        try {
            DateTime currentTimeDate = new DateTime();
            int currentYear = currentTimeDate.getYear();
            DateTime alarmTimeDate = new DateTime(currentYear, month, day, hour, minutu);
            LogUtil.e("api:dae" + month + day + hour);
            if (alarmTimeDate.isAfter(currentTimeDate)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取时间（新床垫）
     */
    private String getTime2(String hour, String minute) {
        // Left-pads single-digit parts with a zero, so hour "7" and minute "5" give "07:05";
        // longer strings pass unchanged.
        if (1 == hour.length()) {
            hour = "0" + hour;
        }
        if (1 == minute.length()) {
            minute = "0" + minute;
        }
        return hour + ":" + minute;
    }

    /**
     * 获取星期（新床垫）
     */
    private String getWeekday2(String day_of_week) {
        String weekday = "";
        // Steps two characters at a time, so it reads single digits joined by one separator. "2,4"
        // gives 周一周三, with the names run together. 1 is Sunday through 7 Saturday, and any other
        // character adds nothing.
        for (int i = 0; i < day_of_week.length(); i++, i++) {
            switch (day_of_week.charAt(i)) {
                case '1':
                    weekday += "周日";
                    break;
                case '2':
                    weekday += "周一";
                    break;
                case '3':
                    weekday += "周二";
                    break;
                case '4':
                    weekday += "周三";
                    break;
                case '5':
                    weekday += "周四";
                    break;
                case '6':
                    weekday += "周五";
                    break;
                case '7':
                    weekday += "周六";
                    break;
            }
        }
        return weekday;
    }

    private String getTime(int position) {
        StringBuilder sBuilder = new StringBuilder();
        try {
            JSONObject jsonObject = alarms.getJSONObject(position);
            // Values below 10 are zero-padded, so 9 and 5 give "09:05". If either key is missing,
            // the exception is caught and the text built so far, possibly empty, is returned.
            int hour = jsonObject.getInt("hour");
            int minute = jsonObject.getInt("minute");
            if (hour < 10) {
                sBuilder.append("0" + hour + ":");
            } else {
                sBuilder.append(hour + ":");
            }
            if (minute < 10) {
                sBuilder.append("0" + minute);
            } else {
                sBuilder.append(minute);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sBuilder.toString();
    }

    private String getWeekday(int position) {
        try {
            StringBuilder sBuilder = new StringBuilder();
            JSONObject jsonObject = alarms.getJSONObject(position);
            String dayOfWeek = jsonObject.getString("day_of_week");
            // An empty day_of_week marks a single alarm, and its label is returned at once.
            if (StringUtils.isEmpty(dayOfWeek)) {
                sBuilder.append("单次闹钟");
                return sBuilder.toString();
            }
            // Days are comma-separated integers with 0 as Sunday through 6 as Saturday, unlike the
            // cron format's 1 to 7. Each name is followed by a full-width comma.
            String[] days = dayOfWeek.split(",");
            for (int index = 0; index < days.length; index++) {
                switch (Integer.parseInt(days[index])) {
                    case 0:
                        sBuilder.append("周日，");
                        break;
                    case 1:
                        sBuilder.append("周一，");
                        break;
                    case 2:
                        sBuilder.append("周二，");
                        break;
                    case 3:
                        sBuilder.append("周三，");
                        break;
                    case 4:
                        sBuilder.append("周四，");
                        break;
                    case 5:
                        sBuilder.append("周五，");
                        break;
                    case 6:
                        sBuilder.append("周六，");
                        break;
                }
            }
            String ret = sBuilder.toString();
            // Drops the trailing comma, so "1,3" builds 周一，周三， and returns 周一，周三. Any parse
            // failure is caught, and null is returned.
            ret = ret.substring(0, ret.length() - 1);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Caches the row's three child views once per inflated layout, so rebinding avoids repeated
     * findViewById lookups.
     */
    class ViewHolder {
        public TextView tv_time;
        public TextView tv_weekday;
        public LinearLayout ll_alarm;

        public ViewHolder(View view) {
            this.tv_weekday = (TextView) view.findViewById(R.id.tv_itemAlarm_weekday);
            this.tv_time = (TextView) view.findViewById(R.id.tv_itemAlarm_time);
            this.ll_alarm = (LinearLayout) view.findViewById(R.id.ll_alarm);
        }
    }
}
