// Stand-in for the JPush client SDK (cn.jpush.android), which no registry serves: the receiver
// base class the app extends; it turns delivered intents into the callbacks the app overrides.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Base of the app's push receiver. A broadcast with {@link JPushInterface#ACTION_RECEIVE} is
 * routed by its {@link JPushInterface#EXTRA_KIND} to one callback; every callback does nothing
 * here, so a subclass overrides the ones it cares for.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !JPushInterface.ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        String kind = intent.getStringExtra(JPushInterface.EXTRA_KIND);
        if (JPushInterface.KIND_REGISTER.equals(kind)) {
            onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.KIND_CONNECTION.equals(kind)) {
            onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTED, false));
        } else if (JPushInterface.KIND_MESSAGE.equals(kind)) {
            onMessage(context, CustomMessage.fromIntent(intent));
        } else if (JPushInterface.KIND_NOTIFICATION_ARRIVED.equals(kind)) {
            onNotifyMessageArrived(context, NotificationMessage.fromIntent(intent));
        } else if (JPushInterface.KIND_NOTIFICATION_OPENED.equals(kind)) {
            onNotifyMessageOpened(context, NotificationMessage.fromIntent(intent));
        } else if (JPushInterface.KIND_NOTIFICATION_DISMISSED.equals(kind)) {
            onNotifyMessageDismiss(context, NotificationMessage.fromIntent(intent));
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    /** A tap on a button of a notification; the intent carries the button's action extra. */
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
