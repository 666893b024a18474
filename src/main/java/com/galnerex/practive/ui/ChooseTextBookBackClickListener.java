/*
 * Adapts the toolbar's left-button callback to one ChooseTextBookActivity: create binds the
 * activity, and each click calls that activity's onBackPressed, so back handling stays in the
 * activity.
 */
package com.galnerex.practive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class ChooseTextBookBackClickListener implements SToolBar.LeftClickListener {
    private final ChooseTextBookActivity activity;

    private ChooseTextBookBackClickListener(ChooseTextBookActivity activity) {this.activity = activity;}

    public static SToolBar.LeftClickListener create(ChooseTextBookActivity activity) {
        return new ChooseTextBookBackClickListener(activity);
    }

    @Override
    public void onClick(View lettView) {
        activity.onBackPressed();
    }
}
