/*
 * Supplies the empty-list view for the state holder base class by inflating a fixed layout.
 */
package com.example.ui.widget.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;
import com.example.ui.widget.base.BaseStateHolder;

public class EmptyStateHolder extends BaseStateHolder {
    public EmptyStateHolder(Context context, View parent) {
        super(context, parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params, and attaching is left
        // to the caller.
        return LayoutInflater.from(context).inflate(R.layout.ssound_adapter_base_empty, parent, false);
    }
}
