/*
 * A network-error view whose root is kept in a public field, and which becomes clickable when a
 * listener was set before inflation.
 */
package com.example.ui.widget.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;
import com.example.ui.widget.base.BaseStateHolder;

public class NetworkStateHolder extends BaseStateHolder {

    public ViewGroup networkView;

    public View.OnClickListener clickListener;

    public NetworkStateHolder(Context context, View parentView) {
        super(context, parentView);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.ssound_adapter_base_network, parent, false);
        // The layout root must be a ViewGroup, or this cast throws.
        networkView = (ViewGroup) inflate;
        // With a listener, the root is made visible; without one, it keeps the layout's visibility
        // and gets no click handler.
        if (clickListener != null) {
            networkView.setOnClickListener(clickListener);
            networkView.setVisibility(View.VISIBLE);
        }
        return inflate;
    }

}
