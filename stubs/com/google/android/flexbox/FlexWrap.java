// Stand-in for Google's flexbox library (com.google.android:flexbox), which this build does not
// carry: only the wrap constant the app passes to FlexboxLayoutManager.
package com.google.android.flexbox;

/**
 * Wrap modes understood by {@link FlexboxLayoutManager}.
 */
public final class FlexWrap {

    /** An item that no longer fits on the current line starts a new one. */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
