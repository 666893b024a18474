/*
 * Click handler that opens the phone-skill screen through AppRouter for a fixed text, after
 * removing every "/" and trimming, so "/ae/ " becomes "ae".
 */
package com.galnerex.interactive.ui.evaldetail;

import android.view.View;

import com.galnerex.common.AppRouter;

final class SpeakClickListener implements View.OnClickListener {

    private final String text;

    private SpeakClickListener(String text) {
        this.text = text;
    }

    public static View.OnClickListener withText(String text) {
        return new SpeakClickListener(text);
    }

    @Override
    public void onClick(View v) {
        AppRouter.getInstance().openPhoneSkill(text.replaceAll("/", "").trim());
    }
}
