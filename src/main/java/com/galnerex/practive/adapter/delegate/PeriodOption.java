package com.galnerex.practive.adapter.delegate;

/**
 * A school period of the textbook chooser (小学, 初中, 高中), by its period code 2 to 4.
 */
public class PeriodOption {
    public int period;
    public String title;
    public boolean selected;
    /**
     * Set on the selected period, whose sections follow it without a divider.
     */
    public boolean hideDivider;

    private PeriodOption(int period, String title, boolean selected) {
        this.period = period;
        this.title = title;
        this.selected = selected;
        this.hideDivider = selected;
    }

    public static PeriodOption create(int period, String title, boolean selected) {
        return new PeriodOption(period, title, selected);
    }
}
