/*
 * Shared stateless click handler: one instance is created when the class loads and handed out by
 * getInstance, and every click asks AppRouter to open composition correction.
 */
package com.galnerex.task.ui;

import android.view.View;

import com.galnerex.common.AppRouter;

final class DefaultClickListener implements View.OnClickListener {

    private static final DefaultClickListener instance = new DefaultClickListener();

    private DefaultClickListener() {}

    public static View.OnClickListener getInstance(){
        return instance;
    }

    @Override
    public void onClick(View v) {
        AppRouter.getInstance().openCompositionCorrect();
    }
}
