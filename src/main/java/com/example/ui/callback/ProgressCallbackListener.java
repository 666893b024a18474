package com.example.ui.callback;

/**
 * Older name of {@link ProgressCallback}; any instance is accepted wherever a ProgressCallback is.
 */
public interface ProgressCallbackListener extends ProgressCallback {
}
