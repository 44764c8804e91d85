/*
 * Shows messages from a JSONArray as rows with a title, a text and a timestamp. A flag fixed from
 * CommonUtils.checkSmart picks which keys hold the text and the date: push_text and
 * create_date_str for new records, content and date for older ones. Both formats use the same type
 * rule for the title. A record missing a needed key hides the row's inner layout instead of
 * failing.
 */
package com.cyrolix.smartbed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.view.IMessageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private JSONArray messages;
    private boolean newGeneration = false;

    private IMessageView iMessageView;

    public MessageAdapter(Context context, JSONArray messages) {
        this.context = context;
        this.messages = messages;
        newGeneration = CommonUtils.checkSmart(context);
    }

    /**
     * Replaces the data only; the caller must notify the list to redraw.
     */
    public void setMessages(JSONArray messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.length();
    }

    @Override
    public Object getItem(int position) {
        // Stays null when the element is absent or not an object.
        JSONObject jsonObject = null;
        try {
            jsonObject = messages.getJSONObject(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset on every bind because a recycled row may have been hidden by an earlier malformed
        // message.
        holder.ll_msg.setVisibility(View.VISIBLE);
        try {
            if (newGeneration) {
                JSONObject jsonObject = messages.getJSONObject(position);
                holder.tv_message.setText(jsonObject.getString("push_text"));
                // Keeps the first 19 characters, so a value shaped like yyyy-MM-dd HH:mm:ss.SSS is
                // cut to the second.
                holder.tv_date.setText(jsonObject.getString("create_date_str").substring(0, 19));
                // Type 1 is titled as an abnormal-event alert; any other or missing type is titled
                // as a system message.
                if (jsonObject.has("type") && 1 == jsonObject.getInt("type")) {
                    holder.tv_title.setText("异常提醒");
                } else {
                    holder.tv_title.setText("系统消息");
                }
            } else {
                JSONObject jsonObject = messages.getJSONObject(position);
                holder.tv_message.setText(jsonObject.getString("content"));
                holder.tv_date.setText(jsonObject.getString("date").substring(0, 19));
                if (jsonObject.has("type") && 1 == jsonObject.getInt("type")) {
                    holder.tv_title.setText("异常提醒");
                } else {
                    holder.tv_title.setText("系统消息");
                }
            }
        } catch (JSONException e) {
            // Only the inner layout is hidden; the row view itself stays in the list.
            holder.ll_msg.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's four child views once per inflated layout for reuse through the view tag.
     */
    public class ViewHolder {
        public TextView tv_message;
        public TextView tv_date;
        public TextView tv_title;
        public LinearLayout ll_msg;

        public ViewHolder(View view) {
            this.tv_message = (TextView) view.findViewById(R.id.tv_itemMessage_message);
            this.tv_date = (TextView) view.findViewById(R.id.tv_itemMessage_date);
            this.tv_title = (TextView) view.findViewById(R.id.tv_itemMessage_title);
            this.ll_msg = (LinearLayout) view.findViewById(R.id.ll_msg);
        }
    }
}
