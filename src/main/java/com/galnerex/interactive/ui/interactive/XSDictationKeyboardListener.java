/*
 * Connects a keyboard ActionListener to the dictation activity: each onAction call submits the
 * current answer through submitAnswer.
 */
package com.galnerex.interactive.ui.interactive;

import com.example.ui.widget.keyboard.ActionListener;

final class XSDictationKeyboardListener implements ActionListener {

    private final XSDictationActivity activity;

    private XSDictationKeyboardListener(XSDictationActivity activity) {
        this.activity = activity;
    }

    /**
     * New listener per call, bound to the given activity.
     */
    public static ActionListener create(XSDictationActivity activity) {
        return new XSDictationKeyboardListener(activity);
    }

    @Override
    public void onAction() {
        activity.submitAnswer();
    }
}
