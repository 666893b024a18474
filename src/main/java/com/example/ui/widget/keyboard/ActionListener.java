/*
 * Declares a single no-argument callback to run when an action fires.
 */
package com.example.ui.widget.keyboard;

public interface ActionListener {
    public abstract void onAction();
}
