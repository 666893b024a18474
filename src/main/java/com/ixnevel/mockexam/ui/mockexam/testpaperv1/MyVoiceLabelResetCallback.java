/*
 * Audio playback callback that resets the activity's voice label to the same fixed text when
 * playback either completes or fails; both paths post the update through the main-thread helper.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.UIThreadUtil;

class MyVoiceLabelResetCallback implements AudioStateCallback {
    final TestPaperV1Activity activity;

    MyVoiceLabelResetCallback(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public void audioPlayComplete() {
        // Routed through ensureRunOnMainThread so the label is set on the main thread whichever
        // thread reports the end of playback.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            public void action() {
                activity.setMyVoiceText("我的录音");
            }
        });
    }

    public void audioPlayError() {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            public void action() {
                activity.setMyVoiceText("我的录音");
            }
        });
    }

    /**
     * Duration reports are ignored; only the end of playback changes the label.
     */
    public void audioUrlDuration(long duration) {
    }
}
