/*
 * EmptyStateAdapter that starts with its first-loading flag cleared.
 */
package com.galnerex.my.ui.adapter;

import com.example.ui.adapterv1.EmptyStateAdapter;

public class DelegateAdapter extends EmptyStateAdapter {

    public DelegateAdapter() {
        mIsFirstLoading = false;
    }

}
