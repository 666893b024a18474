package com.galnerex.interactive.ui.adapter;

import com.example.ui.adapterv1.EmptyStateAdapter;

/**
 * The list of the text reading screen: one row per sentence, drawn by TextTaskItem.
 */
public class TextItemAdapter extends EmptyStateAdapter {
}
