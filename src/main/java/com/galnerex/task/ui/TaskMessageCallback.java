/*
 * Handler callback that hides the fragment's upload tip for any message it receives, ignoring the
 * message contents, and returns true so the message counts as handled.
 */
package com.galnerex.task.ui;

import android.os.Handler;
import android.os.Message;

final class TaskMessageCallback implements Handler.Callback {
    private final XSTaskWorkFragment owner;

    private TaskMessageCallback(XSTaskWorkFragment owner) {
        this.owner = owner;
    }

    public static Handler.Callback create(XSTaskWorkFragment owner) {
        return new TaskMessageCallback(owner);
    }

    @Override
    public boolean handleMessage(Message msg) {
        owner.hideUploadTip();
        return true;
    }
}
