// Stand-in for the JPush client SDK (cn.jpush.android), which no registry serves: the
// notification message handed to JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Intent;

/**
 * A notification the push service showed, as handed to the receiver when it arrives, is opened
 * or is dismissed. {@link #notificationExtras} holds the sender's extra fields as a JSON string.
 */
public class NotificationMessage {

    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    /** JSON object text with the sender's extra fields, e.g. {"type":1,"task_id":"7"}. */
    public String notificationExtras;

    public NotificationMessage() {
    }

    /**
     * Reads a message from a delivery intent (see {@link cn.jpush.android.service.JPushMessageReceiver}).
     */
    public static NotificationMessage fromIntent(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_CONTENT);
        message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        return message;
    }

    @Override
    public String toString() {
        return "NotificationMessage{msgId=" + msgId + ", title=" + notificationTitle
                + ", content=" + notificationContent + ", extras=" + notificationExtras + "}";
    }
}
