/*
 * Main-thread action that works on the activity's mTvJumpAudio view and mTpCorePresenter fields
 * directly, not through a static helper, so both must be set before action() runs.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

import com.ixnevel.corelib.utils.UIThreadUtil;

class ShowJumpAudioAction implements UIThreadUtil.OnMainAction {
    final TestPaperV1Activity activity;
    final String desc;

    ShowJumpAudioAction(TestPaperV1Activity activity, String desc) {
        this.activity = activity;
        this.desc = desc;
    }

    /**
     * The label shows the given text, and a click on it stops the presenter.
     */
    public void action() {
        this.activity.mTvJumpAudio.setVisibility(View.VISIBLE);
        this.activity.mTvJumpAudio.setText(this.desc);
        this.activity.mTvJumpAudio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The field is read at click time, not when action() ran.
                activity.mTpCorePresenter.stop();
            }
        });
    }
}
