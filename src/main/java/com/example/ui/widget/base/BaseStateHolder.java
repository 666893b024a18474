package com.example.ui.widget.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A state placeholder (empty, loading, network error) shown inside a container view. Subclasses
 * build their view in createView; it is built once, on the first getView or show, so the public
 * options of a subclass must be set before that.
 */
public abstract class BaseStateHolder {

    protected Context context;
    /** The container the state view goes into; a non-ViewGroup container only lends its context. */
    protected View parentView;
    private View stateView;

    public BaseStateHolder(Context context, View parentView) {
        this.context = context;
        this.parentView = parentView;
    }

    /**
     * Builds the state view with the container's layout params, not attached to it.
     */
    protected abstract View createView(ViewGroup parent);

    /** The state view, built on the first call. */
    public View getView() {
        if (stateView == null) {
            ViewGroup container = parentView instanceof ViewGroup ? (ViewGroup) parentView : null;
            stateView = createView(container);
        }
        return stateView;
    }

    /**
     * Puts the state view into the container in place of anything it held, and shows the
     * container.
     */
    public void show() {
        View view = getView();
        if (parentView instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) parentView;
            if (view.getParent() != container) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.removeAllViews();
                container.addView(view);
            }
            container.setVisibility(View.VISIBLE);
        }
        view.setVisibility(View.VISIBLE);
    }

    /** Removes the state view from the container. */
    public void hide() {
        if (stateView != null && stateView.getParent() instanceof ViewGroup) {
            ((ViewGroup) stateView.getParent()).removeView(stateView);
        }
    }

    public Context getContext() {
        return context;
    }
}
