/*
 * StateAdapter subclass that starts with the empty view and first-loading state switched off.
 */
package com.galnerex.interactive.ui.adapter;

import com.example.ui.adapterv1.StateAdapter;

public class InteractiveAdapter extends StateAdapter {

    public InteractiveAdapter() {
        super();
        isShowEmpty = false;
        mIsFirstLoading = false;
    }
}
