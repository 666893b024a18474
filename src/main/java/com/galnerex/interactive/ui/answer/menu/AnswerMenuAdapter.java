package com.galnerex.interactive.ui.answer.menu;

import com.example.ui.adapterv1.EmptyStateAdapter;

/**
 * The answer menu: one row per group, each with its numbered items.
 */
public class AnswerMenuAdapter extends EmptyStateAdapter {
}
