package com.example.ui.widget.preview.activity;

import android.view.View;

/**
 * Forwards a tap on a preview image to its adapter, which closes the preview.
 */
final class PreviewClickListener implements View.OnClickListener {
    private final PreviewActivity.PreviewAdapter adapter;

    private PreviewClickListener(PreviewActivity.PreviewAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener of(PreviewActivity.PreviewAdapter adapter) {
        return new PreviewClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        adapter.onPreviewClick(v);
    }
}
