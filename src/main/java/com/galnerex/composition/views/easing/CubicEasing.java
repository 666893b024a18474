package com.galnerex.composition.views.easing;

public class CubicEasing implements Easing {
    /**
     * 先快后慢
     *
     * @param t        current time（当前时间）；
     * @param b        beginning value（初始值）；
     * @param c        change in value（变化量）；
     * @param d        duration（持续时间）。
     */
    @Override
    public double easeOut(double t, double b, double c, double d) {
        // t becomes t/d - 1, so t=0 gives b and t=d gives b+c; at t=d/2 the result is b+0.875c.
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }

    /**
     * 先慢后快再慢
     *
     * @param t        current time（当前时间）；
     * @param b        beginning value（初始值）；
     * @param c        change in value（变化量）；
     * @param d        duration（持续时间）。
     */
    @Override
    public double easeInOut(double t, double b, double c, double d) {
        // t becomes progress in half-durations (0..2); both branches meet at b+c/2 when t reaches
        // 1.
        if ((t /= d / 2) < 1) {
            return c / 2 * t * t * t + b;
        } else {
            return c / 2 * ((t -= 2) * t * t + 2) + b;
        }
    }
}
