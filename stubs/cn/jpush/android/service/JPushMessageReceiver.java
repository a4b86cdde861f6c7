// Stand-in for the JPush Android client's JPushMessageReceiver (not served by Maven Central): the callbacks
// an app overrides. There is no push service; a broadcast with the SDK's action (ACTION_RECEIVE_MESSAGE, which
// the app's manifest declares for its receiver) names its event in EXTRA_EVENT and is handed to the callback:
// JPushInterface.ACTION_MESSAGE_RECEIVED to onMessage, ACTION_NOTIFICATION_OPENED to onNotifyMessageOpened,
// with the message id, message or title and alert, and extras under JPushInterface's EXTRA_ keys.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) return;
        String event = intent.getStringExtra(EXTRA_EVENT);
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(event)) {
            CustomMessage message = new CustomMessage();
            message.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onMessage(context, message);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(event)) {
            NotificationMessage message = new NotificationMessage();
            message.msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onNotifyMessageOpened(context, message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {}
    public void onCheckTagOperatorResult(Context context, JPushMessage message) {}
    public void onTagOperatorResult(Context context, JPushMessage message) {}
    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {}
    public void onCommandResult(Context context, CmdMessage message) {}
    public void onConnected(Context context, boolean isConnected) {}
    public void onMessage(Context context, CustomMessage message) {}
    public void onMultiActionClicked(Context context, Intent intent) {}
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {}
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {}
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {}
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}
    public void onRegister(Context context, String registrationId) {}
}
