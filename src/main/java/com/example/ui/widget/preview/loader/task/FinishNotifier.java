/*
 * Reports a finished download to an ImageLoadCallback once the dispatcher runs it, using the
 * downloaded file.
 */
package com.example.ui.widget.preview.loader.task;

import com.example.ui.util.ImageLoader;
import com.example.ui.widget.preview.util.ImageTypeUtil;

import java.io.File;

final class FinishNotifier implements ImageLoadTask.Dispatcher.Notifier {
    private final ImageLoader.ImageLoadCallback callback;
    private final File file;

    private FinishNotifier(ImageLoader.ImageLoadCallback callback, File file) {
        this.callback = callback;
        this.file = file;
    }

    public static ImageLoadTask.Dispatcher.Notifier of(ImageLoader.ImageLoadCallback callback, File file) {
        return new FinishNotifier(callback, file);
    }

    @Override
    public void notifyCallback() {
        // The calls run in a fixed order: onFinish, then onCacheMiss with the type ImageTypeUtil
        // derives from the file, then onSuccess with the same file.
        callback.onFinish();
        callback.onCacheMiss(ImageTypeUtil.getImageType(file), file);
        callback.onSuccess(file);
    }
}
