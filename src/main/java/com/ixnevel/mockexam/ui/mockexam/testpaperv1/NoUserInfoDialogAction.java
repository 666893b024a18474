package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

/**
 * The string is fixed at creation. The latch is the caller's own object, so the effect of
 * showNoUserInfoDialog on it reaches anyone holding that same latch.
 */
final class NoUserInfoDialogAction implements Runnable {
    private final TestPaperV1Activity activity;
    private final String msg;
    private final CountDownLatchWithTag latch;

    private NoUserInfoDialogAction(TestPaperV1Activity activity, String msg, CountDownLatchWithTag latch) {
        this.activity = activity;
        this.msg = msg;
        this.latch = latch;
    }

    public static Runnable create(TestPaperV1Activity activity, String msg, CountDownLatchWithTag latch) {
        return new NoUserInfoDialogAction(activity, msg, latch);
    }

    @Override
    public void run() {
        TestPaperV1Activity.showNoUserInfoDialog(this.activity, this.msg, this.latch);
    }
}
