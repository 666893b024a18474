package com.galnerex.interactive.ui.adapter.complete.list;

import com.example.ui.adapterv1.EmptyStateAdapter;

/**
 * The list of the completion screen: the current group of sentences to complete.
 */
public class CompleteSentenceAdapter extends EmptyStateAdapter {
}
