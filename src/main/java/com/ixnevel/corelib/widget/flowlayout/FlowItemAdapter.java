package com.ixnevel.corelib.widget.flowlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the child views of a FlowLayout: one view per item, made when the adapter is set.
 */
public abstract class FlowItemAdapter {

    public abstract int getItemCount();

    public abstract Object getItem(int position);

    /**
     * @param parent the FlowLayout; inflate against it without attaching
     */
    public abstract View getView(Context context, ViewGroup parent, int position);
}
