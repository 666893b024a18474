/*
 * Delivers a load failure to an ImageLoadCallback when the dispatcher runs it.
 */
package com.example.ui.widget.preview.loader.task;

import com.example.ui.util.ImageLoader;

final class FailNotifier implements ImageLoadTask.Dispatcher.Notifier {
    private final ImageLoader.ImageLoadCallback callback;
    private final Throwable error;

    private FailNotifier(ImageLoader.ImageLoadCallback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    public static ImageLoadTask.Dispatcher.Notifier of(ImageLoader.ImageLoadCallback callback, Throwable error) {
        return new FailNotifier(callback, error);
    }

    @Override
    public void notifyCallback() {
        // onFail accepts only Exception, so any other Throwable, such as an Error, becomes the
        // cause of a new Exception; an Exception is passed through unchanged.
        callback.onFail(error instanceof Exception ? (Exception) error : new Exception(error));
    }
}
