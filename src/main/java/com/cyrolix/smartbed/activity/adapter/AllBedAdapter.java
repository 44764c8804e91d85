/*
 * Binds a JSONArray of bed records to list rows that show a bed icon, a shortened device id, a
 * remark and a bind or unbind button. As in the alarm list, a flag fixed from
 * CommonUtils.checkSmart selects between two record formats. init builds a position-to-bound map
 * on construction and again on setBeds. getView uses that map for old-format remarks, and each
 * button's click handler uses it to choose between the IAllBedView bind and unbind dialogs,
 * passing the row's record.
 */
package com.cyrolix.smartbed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.view.IAllBedView;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllBedAdapter extends BaseAdapter {
    private Context context;
    private JSONArray beds;
    /**
     * Scratch field shared by init and getItem; getView declares its own local of the same name.
     */
    private JSONObject jsonObject;
    private IAllBedView iAllBedView;
    /**
     * Maps list position to whether the bed is bound to this user. init rebuilds it wholesale, so
     * it must be recomputed whenever beds changes.
     */
    private Map<Integer, Boolean> isBunding;
    public static final String TAG = "AllBedAdapter";
    private boolean isNewGeneration;

    public AllBedAdapter(Context context, JSONArray beds, IAllBedView iAllBedView) {
        this.context = context;
        this.beds = beds;
        this.iAllBedView = iAllBedView;
        isNewGeneration = CommonUtils.checkSmart(context);
        init();
    }

    /**
     * Swaps the data and recomputes isBunding; the caller still has to notify the list.
     */
    public void setBeds(JSONArray beds) {
        this.beds = beds;
        init();
    }

    private void init() {
        // 初始化每一项是否被绑定
        isBunding = new HashMap<>();
        for (int i = 0; i < beds.length(); i++) {
            try {
                jsonObject = beds.getJSONObject(i);
                if (isNewGeneration) {
                    // New-format records carry select_status directly. A record lacking it throws,
                    // is skipped, and leaves no entry for that position.
                    isBunding.put(i, jsonObject.getBoolean("select_status"));
                } else {
                    // Old-format records count as bound when either side's index equals
                    // "sc_my_bed".
                    if ("sc_my_bed".equals(jsonObject.getString("left_side_index"))
                            || "sc_my_bed".equals(jsonObject.getString("right_side_index")))
                        isBunding.put(i, true);
                    else {
                        isBunding.put(i, false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        return beds.length();
    }

    @Override
    public Object getItem(int position) {
        try {
            jsonObject = (JSONObject) beds.get(position);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_allbed, null);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject jsonObject = beds.getJSONObject(position);
            String remark = "";

            if (isNewGeneration) {
                String deviceId = jsonObject.getString("device_id");
                // 非测试设备只显示后9位
                if ((deviceId.length() < 4 || !deviceId.toUpperCase().startsWith("TEST")) && deviceId.length() > 9) {
                    deviceId = deviceId.substring(deviceId.length() - 9);
                }
                holder.tv_deviceId.setText(deviceId);

                // A missing select_status is handled like false: a blank remark and a tiffanyBlue
                // bind button.
                if (jsonObject.has("select_status")) {
                    if (jsonObject.getBoolean("select_status")) {
                        holder.tv_remark.setText("我的床");
                        // Text color is set on every branch because recycled rows keep the
                        // previous row's color.
                        holder.btn_operation.setTextColor(context.getResources().getColor(R.color.white));
                        holder.btn_operation.setText("解绑");
                    } else {
                        holder.tv_remark.setText("");
                        holder.btn_operation.setTextColor(context.getResources().getColor(R.color.tiffanyBlue));
                        holder.btn_operation.setText("绑定");
                    }
                } else {
                    holder.tv_remark.setText("");
                    holder.btn_operation.setTextColor(context.getResources().getColor(R.color.tiffanyBlue));
                    holder.btn_operation.setText("绑定");
                }
            } else {
                // Old-format ids show only their first 8 characters.
                holder.tv_deviceId.setText(jsonObject.getString("device_id").substring(0, 8));
                if (isBunding.get(position)) {
                    holder.tv_remark.setText("我的床");
                    holder.btn_operation.setText("解绑");
                } else {
                    // For an unbound bed, the remark names whoever holds each side, skipping empty
                    // values and the literal "null" that getString yields for JSON null. Left "A"
                    // and right "B" give "A和B的床", only right "B" gives "B的床", and neither gives an
                    // empty remark.
                    boolean leftIsBinding = false;
                    boolean rightIsBinding = false;
                    if (!StringUtils.isEmpty(jsonObject.getString("left_side_index")) && !jsonObject.getString
                            ("left_side_index").equals("null")) {
                        leftIsBinding = true;
                        remark += jsonObject.getString("left_side_index");
                    }
                    String rigthRemark = "";
                    if (!StringUtils.isEmpty(jsonObject.getString("right_side_index")) && !jsonObject.getString
                            ("right_side_index").equals("null")) {
                        rightIsBinding = true;
                        rigthRemark = jsonObject.getString("right_side_index");
                    }

                    if(leftIsBinding&&rightIsBinding){
                        remark += "和";
                    }
                    remark += rigthRemark;
                    if (leftIsBinding || rightIsBinding) {
                        remark += "的床";
                    }
                    holder.tv_remark.setText(remark);
                    holder.btn_operation.setText("绑定");
                }
            }

            // A new listener is attached on every bind so it captures this row's position. The
            // dialog is chosen from isBunding, not from the button text, and a missing map entry
            // counts as unbound. JSON errors here are ignored, and no dialog opens.
            holder.btn_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!Boolean.TRUE.equals(isBunding.get(position))) {
                            iAllBedView.showBindDialog(beds.getJSONObject(position));
                        } else {
                            iAllBedView.showUnbindDialog(beds.getJSONObject(position));
                        }
                    } catch (JSONException e) {
                    }
                }
            });
            // The formats code bed_mode differently: new records use 3 for a double bed and
            // anything else for single, while old records use 0 for single and anything else for
            // double.
            if (isNewGeneration) {
                if (jsonObject.getInt("bed_mode") == 3) {
                    holder.iv_bed.setImageResource(R.mipmap.icon_doublebed);
                } else {
                    holder.iv_bed.setImageResource(R.mipmap.icon_singlebed);
                }
            } else {
                if (jsonObject.getInt("bed_mode") == 0) {
                    holder.iv_bed.setImageResource(R.mipmap.icon_singlebed);
                } else {
                    holder.iv_bed.setImageResource(R.mipmap.icon_doublebed);
                }
            }

        } catch (JSONException e) {
            // Binding stops at the first JSONException; the row is still returned with whatever
            // was set before it.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds the row's four child views, looked up once per inflated layout and reused through the
     * view tag.
     */
    class ViewHolder {
        ImageView iv_bed;
        TextView tv_remark;
        TextView tv_deviceId;
        Button btn_operation;

        public ViewHolder(View view) {
            this.iv_bed = (ImageView) view.findViewById(R.id.iv_itemAllBed_bed);
            this.tv_remark = (TextView) view.findViewById(R.id.tv_itemAllBed_remark);
            this.tv_deviceId = (TextView) view.findViewById(R.id.tv_itemAllBed_deviceId);
            this.btn_operation = (Button) view.findViewById(R.id.btn_itemAllBed_operation);
        }
    }
}
