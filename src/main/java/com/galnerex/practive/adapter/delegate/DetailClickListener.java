/*
 * Handles a click on a lesson row bound by PracticeDetailDelegate and ignores fast repeat clicks.
 * Interactive lessons open the interactive task screen with the unit, book and lesson ids and a
 * label built by the owner's formatUnitName. Other lessons start through the item's listener:
 * directly when the owner has no activity, otherwise only after the record-audio permission
 * request reports success through PermissionGrantedCallback.
 */
package com.galnerex.practive.adapter.delegate;

import android.Manifest;
import android.view.View;

import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.galnerex.common.AppRouter;

final class DetailClickListener implements View.OnClickListener {
    private final PracticeDetailDelegate owner;
    private final LessonItem item;

    private DetailClickListener(PracticeDetailDelegate owner, LessonItem item) {
        this.owner = owner;
        this.item = item;
    }

    public static View.OnClickListener create(PracticeDetailDelegate owner, LessonItem item) {
        return new DetailClickListener(owner, item);
    }


    @Override
    public void onClick(View view) {
        if (XSScreenUtils.isFastClick()) return;
        if (item.interactive) {
            AppRouter.getInstance().openInteractiveTask(item.unit.getUnit_id(), item.unit.getBook_id(), item.lesson.getLesson_id(), item.title, owner.formatUnitName(item.unit.getUnit_name(), item.lesson.getAname()));
        } else {
            if (owner.activity == null) {
                item.listener.startLesson(item);
            } else {
                PermissionHelp.with(owner.activity).permissions(new String[]{Manifest.permission.RECORD_AUDIO}).request(PermissionGrantedCallback.create(item));
            }
        }
    }
}
