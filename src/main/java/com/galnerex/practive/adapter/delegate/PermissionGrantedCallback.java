/*
 * Permission callback that starts the held lesson through the lesson's own listener once the
 * request reports success; no other outcome is handled here.
 */
package com.galnerex.practive.adapter.delegate;

import com.ixnevel.corelib.callback.PermissionReturn;

final class PermissionGrantedCallback implements PermissionReturn {

    private final LessonItem item;

    private PermissionGrantedCallback(LessonItem item) {
        this.item = item;
    }

    public static PermissionReturn create(LessonItem item) {
        return new PermissionGrantedCallback(item);
    }

    @Override
    public void success() {
        item.listener.startLesson(item);
    }
}
