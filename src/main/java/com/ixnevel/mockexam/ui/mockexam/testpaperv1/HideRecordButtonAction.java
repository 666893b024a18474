package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The boolean is fixed when create runs. run() forwards that saved value to
 * hideRecordButtonIfRecorderType, whatever the source holds later.
 */
final class HideRecordButtonAction implements Runnable {
    private final TestPaperV1Activity activity;
    private final boolean isRecorderType;

    private HideRecordButtonAction(TestPaperV1Activity activity, boolean isRecorderType) {
        this.activity = activity;
        this.isRecorderType = isRecorderType;
    }

    public static Runnable create(TestPaperV1Activity activity, boolean isRecorderType) {
        return new HideRecordButtonAction(activity, isRecorderType);
    }

    @Override
    public void run() {
        TestPaperV1Activity.hideRecordButtonIfRecorderType(this.activity, this.isRecorderType);
    }
}
