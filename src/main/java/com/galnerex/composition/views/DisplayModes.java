package com.galnerex.composition.views;

/**
 * How ImageViewTouch places its bitmap.
 */
public final class DisplayModes {

    private DisplayModes() {
    }

    public enum DisplayType {
        /**
         * The bitmap at its own size, centred; it shrinks only when larger than the view.
         */
        NONE,
        /**
         * The bitmap scaled up or down to fit the view, centred.
         */
        FIT_TO_SCREEN
    }
}
