package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * Both strings are passed in constructor order. Swapping title and timer would still compile but
 * would hand setTapTitle the wrong values.
 */
final class SetTapTitleAction implements Runnable {
    private final TestPaperV1Activity activity;
    private final int resIc;
    private final String title;
    private final String timer;

    private SetTapTitleAction(TestPaperV1Activity activity, int resIc, String title, String timer) {
        this.activity = activity;
        this.resIc = resIc;
        this.title = title;
        this.timer = timer;
    }

    public static Runnable create(TestPaperV1Activity activity, int resIc, String title, String timer) {
        return new SetTapTitleAction(activity, resIc, title, timer);
    }

    @Override
    public void run() {
        TestPaperV1Activity.setTapTitle(this.activity, this.resIc, this.title, this.timer);
    }
}
