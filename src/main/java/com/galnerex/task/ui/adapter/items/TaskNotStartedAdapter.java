package com.galnerex.task.ui.adapter.items;

import com.example.ui.adapterv1.EmptyStateAdapter;

/**
 * List of not-started tasks: date labels (TaskTimeLabel) each followed by their tasks
 * (TaskNotStartedData), bound by the delegates registered for those classes.
 */
public class TaskNotStartedAdapter extends EmptyStateAdapter {
}
