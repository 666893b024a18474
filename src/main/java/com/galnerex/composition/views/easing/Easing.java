/*
 * Easing curves that map elapsed time within a duration to an interpolated value.
 */
package com.galnerex.composition.views.easing;

public interface Easing {
    /**
     * 先快后慢
     */
    double easeOut(double time, double start, double end, double duration);

    /**
     * 先慢后快再慢
     */
    double easeInOut(double time, double start, double end, double duration);
}
