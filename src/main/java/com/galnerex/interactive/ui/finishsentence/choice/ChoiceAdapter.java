package com.galnerex.interactive.ui.finishsentence.choice;

import com.example.ui.adapterv1.EmptyStateAdapter;

/**
 * The inner list of a choice row: the stem, the sub-question and the options.
 */
public class ChoiceAdapter extends EmptyStateAdapter {
}
