package com.ixnevel.corelib.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served org.apmem.tools FlowLayout (children wrap into lines) with an adapter: setAdapter
 * replaces all children with the adapter's views, in item order.
 */
public class FlowLayout extends org.apmem.tools.layouts.FlowLayout {

    private FlowItemAdapter adapter;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(FlowItemAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            addView(adapter.getView(getContext(), this, i));
        }
    }

    public FlowItemAdapter getAdapter() {
        return adapter;
    }
}
