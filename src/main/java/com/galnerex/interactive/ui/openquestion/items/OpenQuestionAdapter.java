/*
 * List adapter for the open-question rows; it exposes the inherited backing list mTList through
 * getList.
 */
package com.galnerex.interactive.ui.openquestion.items;

import com.example.ui.adapterv1.EmptyStateAdapter;

import java.util.List;

public class OpenQuestionAdapter extends EmptyStateAdapter {

    @Override
    public List getList() {
        return mTList;
    }

}
