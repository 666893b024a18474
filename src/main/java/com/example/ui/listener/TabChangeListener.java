package com.example.ui.listener;

/**
 * Told the position of the tab that became selected.
 */
public interface TabChangeListener {
    void onTabChanged(int position);
}
