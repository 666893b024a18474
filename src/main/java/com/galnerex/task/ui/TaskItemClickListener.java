/*
 * Click handler bound to one fragment; any click on the attached view calls that fragment's
 * onRefresh, so the view acts as a reload trigger.
 */
package com.galnerex.task.ui;

import android.view.View;

final class TaskItemClickListener implements View.OnClickListener{

    private final XSTaskWorkFragment owner;

    private TaskItemClickListener(XSTaskWorkFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(XSTaskWorkFragment owner){
        return new TaskItemClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onRefresh();
    }
}
