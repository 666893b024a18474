// Stand-in for Google's flexbox library (com.google.android:flexbox), which this build does not
// carry: only the direction constant the app passes to FlexboxLayoutManager.
package com.google.android.flexbox;

/**
 * Main-axis directions understood by {@link FlexboxLayoutManager}. The app only lays items out
 * from left to right.
 */
public final class FlexDirection {

    /** Items run from left to right, lines stack downwards. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
