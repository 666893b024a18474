/*
 * Pairs one percentage with a callback as a notifier that ImageLoadTask.Dispatcher posts to the
 * main thread, where it calls onProgress.
 */
package com.example.ui.widget.preview.loader.task;

import com.example.ui.util.ImageLoader;

/**
 * Carries a download percentage to the callback's onProgress when the dispatcher runs it.
 */
final class ProgressNotifier implements ImageLoadTask.Dispatcher.Notifier {
    private final ImageLoader.ImageLoadCallback callback;
    private final int progress;

    private ProgressNotifier(ImageLoader.ImageLoadCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    /**
     * Each report gets its own instance, so queued values stay distinct.
     */
    public static ImageLoadTask.Dispatcher.Notifier of(ImageLoader.ImageLoadCallback callback, int progress) {
        return new ProgressNotifier(callback, progress);
    }

    @Override
    public void notifyCallback() {
        callback.onProgress(progress);
    }
}
