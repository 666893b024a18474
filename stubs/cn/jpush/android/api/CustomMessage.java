// Stand-in for the JPush client SDK (cn.jpush.android), which no registry serves: the custom
// (in-app, not shown) message handed to JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Intent;

/**
 * A custom message: delivered to the app only, never shown as a notification.
 */
public class CustomMessage {

    public String messageId;
    public String title;
    public String message;
    public String extra;

    public CustomMessage() {
    }

    /**
     * Reads a message from a delivery intent (see {@link cn.jpush.android.service.JPushMessageReceiver}).
     */
    public static CustomMessage fromIntent(Intent intent) {
        CustomMessage custom = new CustomMessage();
        custom.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        custom.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        custom.message = intent.getStringExtra(JPushInterface.EXTRA_CONTENT);
        custom.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        return custom;
    }

    @Override
    public String toString() {
        return "CustomMessage{messageId=" + messageId + ", title=" + title + ", message=" + message
                + ", extra=" + extra + "}";
    }
}
