/*
 * Opens a full-screen preview of one image when a view is clicked. It wraps the URL in a
 * one-element list and hands that list to the app router. ImageQuestionItem uses it for the
 * picture in the image answer row.
 */
package com.galnerex.interactive.ui.openquestion.items;

import android.text.TextUtils;
import android.view.View;

import com.galnerex.common.AppRouter;

import java.util.ArrayList;

/**
 * 大图预览
 */

final class ImageClickListener implements View.OnClickListener {

    /**
     * URL fixed when the listener is created, so a recycled view opens the path from its most
     * recent bind.
     */
    private final String imageUrl;

    private ImageClickListener(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public static View.OnClickListener create(String imageUrl) {
        return new ImageClickListener(imageUrl);
    }

    @Override
    public void onClick(View v) {
        // A null or empty URL, as in a row with no picture yet, makes the click do nothing instead
        // of opening an empty preview.
        if (!TextUtils.isEmpty(imageUrl)) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(imageUrl);
            AppRouter.getInstance().openPreview(photos);
        }
    }
}
