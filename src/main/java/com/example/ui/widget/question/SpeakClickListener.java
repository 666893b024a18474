/*
 * Opens a preview of one option picture: the path fixed at creation is put in a single-item list
 * and passed to AppRouter's openPreview on each click.
 */
package com.example.ui.widget.question;

import android.view.View;

import com.galnerex.common.AppRouter;

import java.util.ArrayList;

final class SpeakClickListener implements View.OnClickListener {
    private final String s;
    private SpeakClickListener(String s) {
        this.s = s;
    }
    public static View.OnClickListener of(String s){
        return new SpeakClickListener(s);
    }
    @Override
    public void onClick(View v) {
        ArrayList<String> list = new ArrayList<>();
        list.add(s);
        AppRouter.getInstance().openPreview(list);
    }
}
