package com.galnerex.interactive.ui.view;

/**
 * The countdown screen. Its presenter is a ReviewPresenter, so it is a ReviewView; the screen
 * counts down on its own.
 */
public interface CountDownView extends ReviewView {
}
