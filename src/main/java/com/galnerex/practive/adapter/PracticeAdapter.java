/*
 * Exposes the inherited mTList as the list that getList returns.
 */
package com.galnerex.practive.adapter;

import java.util.List;

import com.example.ui.adapterv1.EmptyStateAdapter;

public class PracticeAdapter extends EmptyStateAdapter {
    @Override
    public List getList() {
        return this.mTList;
    }
}
