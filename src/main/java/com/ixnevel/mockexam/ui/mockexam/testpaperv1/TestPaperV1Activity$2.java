package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Playback callbacks may arrive off the UI thread, so label changes are routed through
 * ensureRunOnMainThread.
 */
class TestPaperV1Activity$2 implements AudioStateCallback {
    final /* synthetic */ TestPaperV1Activity this$0;

    TestPaperV1Activity$2(TestPaperV1Activity this$0) {
        this.this$0 = this$0;
    }

    public void audioPlayComplete() {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            public void action() {
                TestPaperV1Activity$2.this.this$0.setMyVoiceText("我的录音");
            }
        });
    }

    /**
     * An error sets the same label text as completion, so both ways playback ends leave one label.
     */
    public void audioPlayError() {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            public void action() {
                TestPaperV1Activity$2.this.this$0.setMyVoiceText("我的录音");
            }
        });
    }

    /**
     * Duration reports are ignored.
     */
    public void audioUrlDuration(long l) {
    }
}
