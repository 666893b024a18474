/*
 * Supplies a BaseStateHolder with a fixed loading placeholder, inflated from a layout with nothing
 * to configure.
 */
package com.example.ui.widget.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;

public class LoadingStateView extends BaseStateHolder {

    public LoadingStateView(Context context, View nestView) {
        super(context, nestView);
    }

    @Override protected View createView(ViewGroup container) {
        // Passing container with false only borrows its layout params, and the view comes back
        // unattached.
        return LayoutInflater.from(context).inflate(R.layout.ssound_adapter_loading, container, false);
    }
}
