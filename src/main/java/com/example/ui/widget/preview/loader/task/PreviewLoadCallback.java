/*
 * Bridges DownloadSubscriber's report hooks to an ImageLoadCallback: each progress, success or
 * failure report is wrapped in the matching Notifier and handed to
 * ImageLoadTask.Dispatcher.dispatch rather than calling the callback directly.
 */
package com.example.ui.widget.preview.loader.task;

import android.content.Context;

import com.example.ui.util.ImageLoader;

import java.io.File;

class PreviewLoadCallback extends DownloadSubscriber {
    final ImageLoadTask outer;
    final ImageLoader.ImageLoadCallback callback;
    PreviewLoadCallback(ImageLoadTask outer, Context context,
                               ImageLoader.ImageLoadCallback loadCallback) {
        super(context);
        this.outer=outer;
        this.callback = loadCallback;
    }

    @Override
    protected void reportProgress(final int progress) {
        ImageLoadTask.Dispatcher.dispatch(ProgressNotifier.of(
                callback, progress));
    }

    @Override
    protected void reportSuccess(final File result) {
        ImageLoadTask.Dispatcher.dispatch(FinishNotifier.of(callback,
                result));
    }

    @Override
    protected void reportFailure(final Throwable error) {
        // The stack trace is printed before dispatching, so the failure shows on standard error
        // even if the callback ignores it.
        error.printStackTrace();
        ImageLoadTask.Dispatcher.dispatch(FailNotifier.of(callback, error));
    }
}
