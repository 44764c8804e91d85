package com.cyrolix.smartbed;

import io.fog.callbacks.MiCOCallBack;
import io.fog.fog2sdk.MiCODevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SpUtils;

/**
 * Refreshes the stored devicepw when it receives the "com.song.getdeviceinfo" broadcast.
 */
public class MyReceiver extends BroadcastReceiver
{

    public MiCODevice apiClient;

    public Context context;

    /**
     * Lets the anonymous callback read the receiver's current context field.
     */
    public static Context getContext(MyReceiver receiver)
    {
        return receiver.context;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // This must be set before requestDeviceInfo, which reads this field for the client and
        // stored values.
        this.context = context;
        String action = intent.getAction();

        // The action must not be null here, or equals throws.
        if (action.equals("com.song.getdeviceinfo"))
        {
            requestDeviceInfo();
        }
    }

    public final void requestDeviceInfo()
    {
        // 发送请求，获得设备信息，通过回调的方式
        apiClient = new MiCODevice(context);
        // Uses the stored "deviceid" and "token"; each is an empty string if not stored.
        apiClient.getDeviceInfo((String) SpUtils.get(context, "deviceid", ""), new MiCOCallBack()
        {
            @Override
            public void onSuccess(String result)
            {
                try
                {
                    final JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // If "data" or "devicepw" is missing, this throws JSONException and the stored
                    // value is left unchanged.
                    String deviceId = data.getString("devicepw");
                    SpUtils.put(getContext(MyReceiver.this), "devicepw", deviceId);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, String result)
            {
                // 请求失败时不做处理
            }
        }, (String) SpUtils.get(context, "token", ""));
    }
}
