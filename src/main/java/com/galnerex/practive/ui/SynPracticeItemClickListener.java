/*
 * Bridges TextBookDelegate item clicks to one SynPracticeFragment. The clicked TextBookItem and
 * its itemType go unchanged to openTextBook, which starts SynPracticeActivity with the book's
 * version name, content name and id.
 */
package com.galnerex.practive.ui;

import com.galnerex.practive.adapter.TextBookItem;
import com.galnerex.practive.adapter.delegate.TextBookDelegate;

final class SynPracticeItemClickListener implements TextBookDelegate.OnItemClickListener {
    private final SynPracticeFragment fragment;

    private SynPracticeItemClickListener(SynPracticeFragment fragment) {
        this.fragment = fragment;
    }

    public static TextBookDelegate.OnItemClickListener create(SynPracticeFragment fragment) {
        return new SynPracticeItemClickListener(fragment);
    }

    @Override
    public void onItemClick(TextBookItem item, int itemType) {
        SynPracticeFragment.openTextBook(fragment, item, itemType);
    }
}
