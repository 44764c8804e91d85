// Stand-in for the JPush SDK's JPushMessageReceiver: the app's subclass, declared in the manifest
// for RECEIVE_MESSAGE, gets the push service's events (sent by standin.PushStandIn and
// JPushInterface) as callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import standin.PushStandIn;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable payload = intent.getSerializableExtra(PushStandIn.PAYLOAD);
        // Only four events reach a callback; the others below never run in this stub, whereas the
        // SDK also reports registration, connection, dismissed notifications and tag results.
        switch (String.valueOf(intent.getStringExtra(PushStandIn.EVENT))) {
            case PushStandIn.ARRIVED:
                onNotifyMessageArrived(context, (NotificationMessage) payload);
                break;
            case PushStandIn.OPENED:
                onNotifyMessageOpened(context, (NotificationMessage) payload);
                break;
            case PushStandIn.MESSAGE:
                onMessage(context, (CustomMessage) payload);
                break;
            case PushStandIn.ALIAS:
                onAliasOperatorResult(context, (JPushMessage) payload);
                break;
            default:
                break;
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }
}
