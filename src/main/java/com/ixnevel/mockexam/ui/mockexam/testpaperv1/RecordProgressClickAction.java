/*
 * Click listener bound to one activity at creation; create makes a new instance per call, and each
 * click hands the activity and the clicked view to the static record-progress handler.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

final class RecordProgressClickAction implements View.OnClickListener {
    private final TestPaperV1Activity activity;

    private RecordProgressClickAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TestPaperV1Activity activity) {
        return new RecordProgressClickAction(activity);
    }

    public void onClick(View view) {
        TestPaperV1Activity.onRecordProgressClick(this.activity, view);
    }
}
