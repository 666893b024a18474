package com.galnerex.interactive.ui.adapter.choose.list;

import com.example.ui.adapterv1.EmptyStateAdapter;

/**
 * The list of the choice screen: the stem, the sub-question and the options of the current step.
 */
public class ChooseAnswerAdapter extends EmptyStateAdapter {
}
